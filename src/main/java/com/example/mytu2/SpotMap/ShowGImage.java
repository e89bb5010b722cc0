/*
 * Shows a full-screen image pager with a row of dot indicators. If the "images1" extra is longer
 * than four characters it is split on ";" into URLs, each loaded by Glide into a touch-enabled
 * page that closes the activity on tap; otherwise four bundled drawables are shown. onCreate sets
 * VIEW_NUM to the page count before sizing the indicator array, then builds the dots, then the
 * pager, whose page listener reads that array. The "pos" extra selects the starting page.
 */
package com.example.mytu2.SpotMap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.mytu2.R;
import com.example.mytu2.tools.MulitPointTouchListener;

import java.util.ArrayList;

public class ShowGImage extends Activity {
    /**
     * Page count, defaulting to 4 for the bundled drawables and overwritten by the number of URLs.
     */
    private int VIEW_NUM = 4;
    private ViewPager viewPager;
    private ArrayList<View> viewList;
    private ImageView[] tagImageViews;
    private String images1;
    /**
     * Starting page from the "pos" extra, 0 when absent.
     */
    private int nid=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_showgimage);
        Intent intent=getIntent();
        images1= intent.getStringExtra("images1");
        nid=intent.getIntExtra("pos",0);
        if (images1!=null&&images1.length()>4){
            // "a.jpg;b.jpg" gives two pages; String.split drops trailing empty strings, so a final
            // ";" adds no page.
            String[] imagess=images1.split(";");
            VIEW_NUM =imagess.length;
            initdataonline(imagess);
        }else{
            initdata();
        }
        tagImageViews = new ImageView[VIEW_NUM];
        addTagImage();
        initViewPager();
    }
    private void initdataonline(String[] imagess){
        viewList = new ArrayList<View>();

        for(int i=0; i<imagess.length;i++){
            viewList.add(createPagerImageViewonline(imagess[i]));
        }
    }

    private void initdata() {
        viewList = new ArrayList<View>();
        viewList.add(createPagerImageView(R.drawable.main2));
        viewList.add(createPagerImageView(R.drawable.main3));
        viewList.add(createPagerImageView(R.drawable.main4));
        viewList.add(createPagerImageView(R.drawable.main1));
    }

    private void addTagImage() {
        LinearLayout tagView = (LinearLayout) findViewById(R.id.tagView);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Left margin in pixels between dots.
        params.setMargins(15, 0, 0, 0);

        for (int i = 0; i < VIEW_NUM; i++) {
            ImageView tagImageView = new ImageView(this);
            tagImageView.setLayoutParams(params);
            tagImageViews[i] = tagImageView;

            // The first dot starts as current; onPageSelected moves it afterwards.
            if (i == 0) {
                tagImageView.setBackgroundResource(R.drawable.page_current);
            } else {
                tagImageView.setBackgroundResource(R.drawable.page_not_current);
            }

            tagView.addView(tagImageView);
        }
    }


    private void initViewPager() {
        // 设置ViewPager
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new MyAdapter());

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                for (int i = 0; i < tagImageViews.length; i++) {
                    // position % VIEW_NUM maps a page index to its dot; since VIEW_NUM equals the
                    // number of pages, indexes pass through unchanged.
                    if (i == position % VIEW_NUM) {
                        tagImageViews[i].setBackgroundResource(R.drawable.page_current);
                    } else {
                        tagImageViews[i].setBackgroundResource(R.drawable.page_not_current);
                    }
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int pvotList) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });

        viewPager.setCurrentItem(nid);
    }

    /**
     * Bundled-image page: a vertical container filling the pager, holding the drawable centered
     * and unscaled.
     */
    private View createPagerImageView(int resid) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

        LinearLayout container = new LinearLayout(this);
        container.setLayoutParams(layoutParams);
        container.setOrientation(LinearLayout.VERTICAL);

        // ImageView
        ImageView pagerImageView = new ImageView(this);
        pagerImageView.setLayoutParams(layoutParams);
        pagerImageView.setScaleType(ImageView.ScaleType.CENTER);
        pagerImageView.setImageResource(resid);
        container.addView(pagerImageView);

        return container;
    }
    /**
     * Network page: MulitPointTouchListener handles touches on the image, Glide caches with
     * DiskCacheStrategy.ALL and shows the logo while loading and on error, and a tap on the page's
     * root view finishes the activity.
     */
    private View createPagerImageViewonline(String imageurl) {
        View cfg_view = getLayoutInflater().inflate(R.layout.showimage,null);
        ImageView pagerImageView = (ImageView)cfg_view.findViewById(R.id.one_showimage);
        pagerImageView.setOnTouchListener(new MulitPointTouchListener());
        Glide.with(this).load(imageurl).diskCacheStrategy(DiskCacheStrategy.ALL).error
                (R.mipmap.logo).placeholder(R.mipmap.logo).into(pagerImageView);
        cfg_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return cfg_view;
    }

    /**
     * Serves the prebuilt views in viewList. instantiateItem removes a view before adding it so it
     * is never attached twice, and returns the view itself, which is why isViewFromObject compares
     * identity; destroyItem leaves views attached.
     */
    class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return viewList.size();
        }
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int pvotList) {
            ((ViewPager) container).removeView(viewList.get(pvotList % VIEW_NUM));
            ((ViewPager) container).addView(viewList.get(pvotList % VIEW_NUM), 0);
            return viewList.get(pvotList % VIEW_NUM);
        }
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
        }
    }
}
