/*
 * Feeds rows to an Android list widget from a list of HotCityDetailInfo. Each row shows a
 * rounded-corner photo loaded through Glide, the area name, a scenic-area count and a talk count.
 * getView reuses recycled row views and keeps their child views in an ImageHolder stored as the
 * view's tag, so lookups run only when a row is first inflated. getCount reports zero for a null
 * list, but getItem and getView index the list directly and rely on positions below getCount.
 */
package com.example.mytu2.HotCity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.mytu2.R;

import java.util.List;

public class HotCityImageAdapter extends BaseAdapter {

	private  List<HotCityDetailInfo>list;
	private Context mcontext;
	public HotCityImageAdapter(List<HotCityDetailInfo> list, Context mcontext) {
		super();
		this.list = list;
		this.mcontext = mcontext;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the widget asks for no rows and never touches the
		// list.
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The id is just the position, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ImageHolder holder;
		// Only a fresh row is inflated and searched for its child views; a recycled row brings its
		// holder back through the tag set below.
		if(convertView==null){
			convertView=View.inflate(parent.getContext(), R.layout.adapter_hotcity_image, null);
			holder=new ImageHolder();
			holder.image=(ImageView) convertView.findViewById(R.id.hot_city_image);
			holder.hot_areaName=(TextView) convertView.findViewById(R.id.hot_areaName);
			holder.hot_cityscence_count=(TextView) convertView.findViewById(R.id.hot_cityscence_count);
			holder.hot_city_talks=(TextView) convertView.findViewById(R.id.hot_city_talks);
			convertView.setTag(holder);
			
		}else{
			holder=(ImageHolder) convertView.getTag();
		}
		
		HotCityDetailInfo hotCityDetailInfo=list.get(position);
		//加载图片
		Glide.with(parent.getContext())//设置图片来源
		.load(hotCityDetailInfo.getACPic())
		  //设置缓存策略 （缓存整张图片）
		 .diskCacheStrategy(DiskCacheStrategy.ALL)
		 //图片大小和控件一样
		.centerCrop()
		 //暂时图片 
		.placeholder(R.drawable.shape_rectangle)
		 //错误图片 
		 .error(R.drawable.logo)
		 //传入GlideRoundTransform处理对象可以得到一个圆角的图片效果
		.transform(new GlideRoundTransform(parent.getContext(),10))
		//加载到哪个控件
		.into(holder.image);
		
		holder.hot_areaName.setText(""+hotCityDetailInfo.getAreaName());
		holder.hot_cityscence_count.setText(hotCityDetailInfo.getSANum()+"个景区");
		 // An empty ExplainNum shows as 0, so an empty value gives 0 followed by the jiangjie
		 // string resource. This text is read through mcontext, while Glide uses the parent's
		 // context.
		 holder.hot_city_talks.setText((hotCityDetailInfo.getExplainNum().isEmpty()?0:hotCityDetailInfo.getExplainNum())+mcontext.getResources().getString(R.string.jiangjie));
		return convertView;
	}
	
	static class ImageHolder{
		ImageView image;
		TextView hot_areaName;
		TextView hot_cityscence_count;
		TextView hot_city_talks;
		
	}

}
