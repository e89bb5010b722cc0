/*
 * Shows a titled, two-column staggered grid of images passed in through the launching Intent's
 * images and title extras. onCreate gives the image list to the grid adapter, and a tap on a
 * cell's parent_image child opens ImageViewpagerActivity with the full list and the tapped
 * position, so the pager can start on that image. backImage closes the screen.
 */
package com.example.mytu2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.mytu2.adapter.MyGrideLayoutAdapter;
import com.example.mytu2.tools.ImageViewpagerActivity;

import java.util.ArrayList;

public class IntroduceImageActivity extends Activity{

	/**
	 * This empty list is replaced in onCreate by the images extra.
	 */
	private ArrayList<String> images = new ArrayList<String>();

	private RecyclerView rv_image_introduce;
	private MyGrideLayoutAdapter myGrideLayoutAdapter;
	private StaggeredGridLayoutManager staggeredGridLayoutManager;
	private TextView tv_title_image;
	private String title;
	private RelativeLayout rl_background_image;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_introduce_image);
		rv_image_introduce = (RecyclerView) findViewById(R.id.rv_image_introduce);
		rl_background_image = (RelativeLayout) findViewById(R.id.rl_background_image);
		rl_background_image.setBackgroundColor(Color.parseColor("#FF489BE1"));
		Intent getData = getIntent();
		// getStringArrayListExtra returns null when the extra is absent, and that null replaces
		// the empty list given to the adapter.
		images = getData.getStringArrayListExtra("images");
		title = getData.getStringExtra("title");
		tv_title_image = (TextView) findViewById(R.id.tv_title_image);
		tv_title_image.setText(title);
		// Two columns, with items laid out top to bottom.
		staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		rv_image_introduce.setLayoutManager(staggeredGridLayoutManager);
		myGrideLayoutAdapter = new MyGrideLayoutAdapter(images);
		rv_image_introduce.setAdapter(myGrideLayoutAdapter);
		myGrideLayoutAdapter.notifyDataSetChanged();
		myGrideLayoutAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
				switch (view.getId()){
					case R.id.parent_image:
						//并不应该是弹出图片选择框， 应该是对照片进行查看
						Intent imageVP = new Intent(IntroduceImageActivity.this, ImageViewpagerActivity.class);
						// The whole list goes along with the position; tapping the third cell
						// sends picPosition 2.
						imageVP.putStringArrayListExtra("images",images);
						imageVP.putExtra("picPosition",position);
						startActivity(imageVP);
						break;
				}
			}
		});
	}

	public void backImage(View view){
		finish();
	}
}
