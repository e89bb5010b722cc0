/*
 * Shows MyMessageBean records in item_my_message rows, filling only the date and message text; the
 * row's other child views are looked up and kept in the ViewHolder but left unchanged here.
 */
package com.example.mytu2.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.bean.MyMessageBean;

import java.util.ArrayList;

public class MyMessageLvAdapter extends BaseAdapter {

	/**
	 * Must be non-null, since getCount calls size on it directly.
	 */
	private ArrayList<MyMessageBean> list;

	public MyMessageLvAdapter(ArrayList<MyMessageBean> list){
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Children are looked up only for a fresh row; a recycled row reuses the holder from its
		// tag.
		if(convertView==null){
			convertView=View.inflate(MyApplication.myApplication, R.layout.item_my_message, null);
			holder=new ViewHolder();
			holder.date_of_message=(TextView)convertView.findViewById(R.id.date_of_message);
			holder.message_content=(TextView)convertView.findViewById(R.id.message_content);
			holder.cheack_detail_message=(TextView)convertView.findViewById(R.id.cheack_detail_message);
			holder.view_line=convertView.findViewById(R.id.view_line);
			holder.setting_visible=(RelativeLayout)convertView.findViewById(R.id.setting_visible);
			holder.message_weidu=(ImageView) convertView.findViewById(R.id.message_weidu);
			convertView.setTag(holder);
			
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		// Swaps slashes for dashes, then drops the first five characters, so yyyy/MM/dd HH:mm:ss
		// becomes MM-dd HH:mm:ss; a value shorter than five characters makes substring throw.
		String finaltime=list.get(position).getMTime().replaceAll("/","-").substring(5);
		holder.date_of_message.setText(finaltime);
		holder.message_content.setText(list.get(position).getMInfo());
		
		return convertView;
	}
	/**
	 * Views cached per inflated row.
	 */
	class ViewHolder{
        TextView date_of_message;
        TextView message_content;
        TextView cheack_detail_message;
        View view_line;
        RelativeLayout setting_visible;
        ImageView message_weidu;
	}

}
