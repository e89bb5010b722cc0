/*
 * Full-screen image browser: it reads a list of image addresses and a start index from the
 * launching intent, and shows one image per page, loaded with Glide. A "current/total" label
 * follows the selected page. Tapping any image closes the screen.
 */
package com.example.mytu2.tools;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.mytu2.R;

import java.util.ArrayList;

/**
 * 全屏查看图片: extra "images" 为图片地址, 从第 "picPosition" 张开始左右翻页, 点图片关闭
 */
public class ImageViewpagerActivity extends Activity {

	private ArrayList<String> images;
	private TextView imagepager_index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screen_image_pager);
		images = getIntent().getStringArrayListExtra("images");
		// A missing extra becomes an empty list, so getCount and showIndex never dereference null.
		if (images == null) {
			images = new ArrayList<String>();
		}
		// The index is zero-based, the same as pager positions.
		int position = getIntent().getIntExtra("picPosition", 0);
		imagepager_index = (TextView) findViewById(R.id.imagepager_index);
		ViewPager pager = (ViewPager) findViewById(R.id.imagepager_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page is keyed by its ImageView, because instantiateItem returns the very
				// view it added.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(ImageViewpagerActivity.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				Glide.with(ImageViewpagerActivity.this).load(images.get(position)).into(imageView);
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// This removes exactly the view that instantiateItem returned, so the pager can
				// drop pages that are off screen.
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		pager.setCurrentItem(position);
		// The label is set directly here, not left to a page selection event for the starting
		// page.
		showIndex(position);
	}

	private void showIndex(int position) {
		// The label shows the position plus one; for example, index 2 of 5 images shows "3/5".
		imagepager_index.setText((position + 1) + "/" + images.size());
	}
}
