/*
 * Binds a list of TouristDemandBean records to rows of listitem_touristdemand, one row per record.
 * getView inflates a row only when no recycled view is offered, caches its children in a
 * ViewHolder kept as the row tag, and then fills every field from the record at that position:
 * nickname, a shortened publish time, an HTML-styled summary, city, avatar and a status label.
 */
package com.example.mytu2.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mytu2.ContactsButton.CanvasImageTask;
import com.example.mytu2.MyApplication;
import com.example.mytu2.PicCache.RoundImageView;
import com.example.mytu2.R;
import com.example.mytu2.tourguide.TouristDemandBean;

import java.util.List;

public class FindTouristsHomePagelvAdapter extends BaseAdapter {
	/**
	 * Read directly on every bind; a null list only makes getCount report zero rows.
	 */
	List<TouristDemandBean> list;
	private Context context;

	public FindTouristsHomePagelvAdapter(List<TouristDemandBean> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	/**
	 * Leaves list and context null, so getCount reports zero rows.
	 */
	public FindTouristsHomePagelvAdapter() {
		super();

	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Children are inflated and looked up only for a fresh row; a recycled row reuses the
		// holder from its tag, so each field below must be set on every bind to overwrite the
		// previous row's values.
		if (convertView == null) {
			convertView = View.inflate(MyApplication.myApplication, R.layout.listitem_touristdemand, null);
			holder = new ViewHolder();
			holder.item_touristdemand_pic = (RoundImageView) convertView.findViewById(R.id.item_touristdemand_pic);
			holder.item_touristdemand_name = (TextView) convertView.findViewById(R.id.item_touristdemand_name);
			holder.item_touristdemand_time = (TextView) convertView.findViewById(R.id.item_touristdemand_time);
			holder.item_touristdemand_content = (TextView) convertView.findViewById(R.id.item_touristdemand_content);
			holder.item_touristdemand_place = (TextView) convertView.findViewById(R.id.item_touristdemand_place);
			holder.item_touristdemand_status = (TextView) convertView.findViewById(R.id.item_touristdemand_status);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		TouristDemandBean guideInformationBean = list.get(position);
		holder.item_touristdemand_name.setText(guideInformationBean.getNickname());

		String time = guideInformationBean.getTJPubTime();
		// Keeps only month, day, hour and minute, with cut points chosen by total length: a
		// 19-character value shaped yyyy/MM/dd HH:mm:ss gives characters 5 to 15, MM/dd HH:mm,
		// while 18 and 17 characters cover a one-digit month or day and end one or two characters
		// earlier. Any other length shows this placeholder.
		String lastTime = "00-00 00:00";
		if(time.length()==19){
			lastTime = (String) time.subSequence(5, 16);
		}else if(time.length()==18){
			lastTime = (String) time.subSequence(5, 15);
		}else if(time.length()==17){
			lastTime = (String) time.subSequence(5, 14);
		}
		// Turns MM/dd HH:mm into MM-dd HH:mm; the placeholder has no slashes and passes through
		// unchanged.
		lastTime = lastTime.replaceAll("/","-");
		holder.item_touristdemand_time.setText(lastTime);
		// Wraps the start date (the text before its first space) and the day count in a blue font
		// tag, then appends the free text; Html.fromHtml turns the tags into styled spans.
		String content = "<font color='#3A97F2'>"+guideInformationBean.getTJStartDate().split(" ")[0]+"</font>出发，全程<font color='#3A97F2'>"+guideInformationBean.getTJDays()+"</font>天，"+guideInformationBean.getTJInfo();
		holder.item_touristdemand_content.setText(Html.fromHtml(content));
		holder.item_touristdemand_place.setText(guideInformationBean.getTJCity());
		// A picture value longer than ten characters is stored as the image view's tag and the
		// view itself is handed to a new CanvasImageTask; otherwise the bundled logosmall drawable
		// is shown, which also replaces any image left on a recycled row.
		if (guideInformationBean.getTPIC() != null && guideInformationBean.getTPIC().length() > 10) {
			holder.item_touristdemand_pic.setTag(guideInformationBean.getTPIC());
			CanvasImageTask task = new CanvasImageTask();
			task.execute(holder.item_touristdemand_pic);
		} else {
			holder.item_touristdemand_pic.setImageDrawable(context.getResources().getDrawable(R.drawable.logosmall));
		}
		// Maps status codes 0 through 5 to fixed labels with six independent string comparisons.
		if(guideInformationBean.getTJStatus().equals("0")){
			holder.item_touristdemand_status.setText("未预约");
		}
		if(guideInformationBean.getTJStatus().equals("1")){
			holder.item_touristdemand_status.setText("已预约");
		}
		if(guideInformationBean.getTJStatus().equals("2")){
			holder.item_touristdemand_status.setText("已过期");
		}
		if(guideInformationBean.getTJStatus().equals("3")){
			holder.item_touristdemand_status.setText("已完成");
		}
		if(guideInformationBean.getTJStatus().equals("4")){
			holder.item_touristdemand_status.setText("退款");
		}
		if(guideInformationBean.getTJStatus().equals("5")){
			holder.item_touristdemand_status.setText("退款成功");
		}
		return convertView;
	}

	/**
	 * Child views found once per inflated row and reused when the row is recycled.
	 */
	class ViewHolder {
		RoundImageView item_touristdemand_pic;
		TextView item_touristdemand_name;
		TextView item_touristdemand_time;
		TextView item_touristdemand_content;
		TextView item_touristdemand_place;
		TextView item_touristdemand_status;
	}
}
