/*
 * Feeds a photo-picker grid with up to nine bitmaps plus a trailing add tile. getCount works out
 * the row count and also sets isshow, which getView then reads to hide the delete marker on the
 * lone add tile. Delete taps are forwarded to the registered onItemClickLis with the marker,
 * position and image view.
 */
package com.example.mytu2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.mytu2.R;

import java.util.List;

public class OneScenicspotImgAdapter extends BaseAdapter {

	/** 数据源 */
	private List<Bitmap> bitmapList;
	/** Context上下文 */
    private Context context;
    /** 是否显示 */
	private boolean isshow = false;
	
	private onItemClickLis onItemClickLis;// 删除条目点击事件
	private onBigItemClickLis onBigItemClickLis;// 大条目点击事件

	public OneScenicspotImgAdapter(Context context, List<Bitmap> bitmapList) {
		this.context = context;
		this.bitmapList = bitmapList;
	}

	// 删除条目点击事件
		public void setOnItemClickLis(onItemClickLis lis) {
			this.onItemClickLis = lis;
		}

		// 大条目点击事件
		public void setOnBigItemClickLis(onBigItemClickLis lis) {
			this.onBigItemClickLis = lis;
		}

		// 删除条目点击事件
		public interface onItemClickLis {
			void onItemClick(ImageView v, int position, ImageView img_item);
		}

		// 大条目点击事件
		public interface onBigItemClickLis {
			void onBigItemClick(int position, ImageView img_item);
		}
	
	@Override
	public int getCount() {
		// Counts: null list gives 1 (the add tile), nine bitmaps give 9 with no add tile, and any
		// other size n gives n + 1, e.g. 3 bitmaps give 4.
		if (null==bitmapList) {// 空数据
			isshow = true;
		} else if (bitmapList.size()==9) {// 如果是9张不显示添加按钮,并且不会有点击事件
			isshow = false;
			return 9;
		} else {
			if (bitmapList.size()==0) {
				isshow = true;// 空数据
			} else {
				isshow = false;
			}
			
			return bitmapList.size()+1;// 多出的一个条目用来显示添加按钮
		}
		return 1;// 显示加号
	}

	@Override
	public Object getItem(int position) {
		// With nine bitmaps every position 0–8 is a bitmap; otherwise the add-tile position, one
		// past the last bitmap, returns null.
		if (bitmapList!=null&&bitmapList.size() == 9) {
			return bitmapList.get(position);
		}else if (bitmapList!=null&&position>=0&&position<bitmapList.size()) {
			return bitmapList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView( final int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated on every call and convertView is ignored, so no holder is reused.
		View view = View.inflate(context, R.layout.item_img, null);
		final ImageView img_item = (ImageView) view.findViewById(R.id.img_item);// 上传页面的图片
		final ImageView img_marke = (ImageView) view
				.findViewById(R.id.img_marke);// 删除按钮

		// With no bitmaps the only tile is the add tile at position 0, so its delete marker is
		// hidden.
		if(position==0&&isshow){
			img_marke.setVisibility(View.GONE);
		}
		
		if (isShowAddItem(position)) {
			img_item.setImageResource(R.drawable.shangchuanzhaopian);
			img_item.setBackgroundResource(R.color.bg_gray);
		} else {
			// setOnItemClickLis must have been called before a delete marker is tapped, because
			// the listener is invoked without a null check.
			img_item.setImageBitmap(bitmapList.get(position));
			// 点击图片删除
			img_marke.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClickLis.onItemClick(img_marke,position,img_item);
				}
			});
		}
		return view;
	}

	// 是否显示添加item
	private boolean isShowAddItem(int position) {
		int size = bitmapList == null ? 0 : bitmapList.size();
		// The add tile sits at index size, e.g. position 3 for three bitmaps; with nine bitmaps
		// getCount stops at 9, so no position reaches 9.
		return position == size;
	}

	public class ViewHolder {
		private ImageView img_item;
		private ImageView img_marke;
	}
}
