/*
 * Auto-rotating image banner built from a ViewPager, a title line and a row of dots. Construction
 * copies the titles into a list, makes one clickable ImageView per image resource, inflates the
 * banner layout, adds one dot per image, attaches the adapter and a page-change listener, and then
 * starts scrolling. A single-thread scheduler posts a message every four seconds, and the handler
 * advances currentItem on the thread that created the view. The listener maps each page position
 * modulo the image count to a title and a dot, so currentItem can keep growing. onStop shuts the
 * scheduler down.
 */
package com.example.mytu2.ScenceList;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mytu2.CityRaidersWebActivity;
import com.example.mytu2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BannerView extends LinearLayout {
	private ViewPager banner_vwp;
	/**
	 * Grows by one on each scheduler tick and is reset to the selected page by the listener, so it
	 * is shared between the handler and the listener.
	 */
	private int currentItem = 0;
	private ScheduledExecutorService scheduledExecutorService;
	private MyPageChangeListener myPageChangeListener;
	private MyBannerAdapter adapter;
	private LinearLayout layout_point;
	private TextView tv_title;
	private int[] fromImages;
	private String[] fromTitles;
	private String[] urls;
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<String> titles = new ArrayList<String>();
	private List<ImageView> points;
	
	/**
	 * Inflation constructor: the banner gets one title entry and no images or URLs, so it builds
	 * no pages and no dots.
	 */
	public BannerView(final Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.fromTitles = new String[] { "" };
		this.fromImages = new int[0];
		this.urls = new String[0];
		initView();
	}

	/**
	 * The arrays are used as given. titles and urls are indexed by image position, so each needs
	 * at least as many entries as fromImgs, and titles needs at least one entry because initView
	 * reads titles.get(0).
	 */
	public BannerView(final Context context, final String[] tlitles, final int[] fromImgs, final String[] prurls) {
		super(context);
		imageViews.clear();
		titles.clear();
		
		this.fromTitles = tlitles;
		this.fromImages = fromImgs;
		this.urls = prurls;
		initView();
	}

	public void initView() {
		for (int i = 0; i < fromTitles.length; i++) {
			final String title = fromTitles[i];
			titles.add(title);
		}
		
		for (int i = 0; i < fromImages.length; i++) {
			// A final copy of the index lets the click listener below read the title and URL that
			// belong to this image.
			final int position = i;
			ImageView imageView = (ImageView) View.inflate(getContext(), R.layout.imageview, null);
			imageView.setImageResource(fromImages[i]);
			imageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A tap opens CityRaidersWebActivity with the title and URL stored at the same
					// index as the tapped image.
					Intent intent = new Intent(getContext(), CityRaidersWebActivity.class);
					intent.putExtra("title", titles.get(position));
					intent.putExtra("weburl", urls[position]);
					getContext().startActivity(intent);
				}
			});
			imageViews.add(imageView);
		}
		
		// The banner layout must be inflated into this view before the findViewById calls below
		// can find its children.
		LayoutInflater.from(getContext()).inflate(R.layout.banner, this);
		
		layout_point = (LinearLayout) findViewById(R.id.layout_point);
		layout_point.removeAllViews();
        points = new ArrayList<ImageView>();
        for (int i = 0; i < imageViews.size(); i++) {
            //小圆点
            ImageView point = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.point, null);
            // LayoutParams sizes are in pixels, so each dot is 15 by 15 pixels with 5 pixels of
            // margin on every side.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);//设置点点点view的宽高
            lp.setMargins(5, 5, 5, 5);
            point.setLayoutParams(lp);//给每个点设置间距
            points.add(point);//往点点集合里添加点点
            layout_point.addView(point);//往布局文件里的线性布局里添加点点
        }
        tv_title = (TextView) findViewById(R.id.tv_title);
        // This fails on an empty titles list, which is why at least one title must be supplied.
        tv_title.setText(titles.get(0));
        banner_vwp = (ViewPager) findViewById(R.id.banner_vwp);
        banner_vwp.setFocusable(false);//不获取焦点
        banner_vwp.removeAllViews();//清空view
        adapter = new MyBannerAdapter(imageViews);
        banner_vwp.setAdapter(adapter);
        myPageChangeListener = new MyPageChangeListener();
        banner_vwp.setOnPageChangeListener(myPageChangeListener);
        
        // Scrolling starts as soon as the view is built, so the view starts scrolling even if
        // onStart is never called.
        onStart();
	}
	
	public void onStart() {
		// Each call stores a new executor in the field, so onStop only shuts down the executor
		// from the most recent onStart.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first tick comes after one second, and later ticks come every four seconds.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 4, TimeUnit.SECONDS);
	}
	
	public void onStop() {
		// shutdown stops future ticks, but messages already posted to the handler are still
		// delivered.
		scheduledExecutorService.shutdown();
	}
	
	/**
     * 执行轮播图切换任务
     *
     */
    private class ScrollTask implements Runnable {

        /**
         * This runs on the scheduler thread and only posts a message, so the ViewPager itself is
         * changed only inside handleMessage.
         */
        public void run() {
            synchronized (banner_vwp) {
                //让viewpager切换到下一张图片
                handler.obtainMessage().sendToTarget();//相当于发空消息
            }
        }
    }
    
    /**
     * A Handler built with no Looper binds to the Looper of the thread running this field
     * initializer, which is the thread that constructs the BannerView.
     */
    private Handler handler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		// For example, a tick at page 2 requests page 3; with three images, the listener then
    		// shows title and dot index 0.
    		currentItem = currentItem + 1;
    		banner_vwp.setCurrentItem(currentItem);
    	}
    };
	
	/**
     * 当ViewPager中页面的状态发生改变时调用
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Starts at 0 to match the first dot, so the first selection clears dot 0.
         */
        private int oldPosition = 0;

        /**
         * This method will be invoked when a new page becomes selected.
         * position: Position index of the new selected page.
         */
        public void onPageSelected(int position) {
            currentItem = position;//让当前的currentItem与滑到的item对应起来
            // The raw position is reduced to an image index; for example, position 7 with three
            // images gives index 1.
            int newPosition = position % imageViews.size();
            tv_title.setText(titles.get(newPosition));
            // The previous dot is reset before the new one is highlighted, so only one dot is
            // focused at a time.
            points.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
            points.get(newPosition).setBackgroundResource(R.drawable.dot_focused);
            oldPosition = newPosition;
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
             
        }

        public void onPageScrollStateChanged(int arg0) {
            
        }
    }
	
}
