/*
 * Binds each GuideReserveBean in LMSG to a listitem_myserver row, showing the end date, a
 * multi-line summary of the booking and an evaluate button. getView reuses a recycled row through
 * the ViewHolder kept in its tag. Tapping evaluate opens ServerEvaluateActivity for that row's
 * booking.
 */
package com.example.mytu2.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mytu2.R;
import com.example.mytu2.bean.GuideReserveBean;
import com.example.mytu2.tourguide.ServerEvaluateActivity;

import java.util.List;

public class MyServiceAdapter extends BaseAdapter {
	LayoutInflater mInflator;
	/**
	 * Holds the holder of the row being bound and is reassigned on every getView call, so it is
	 * only meaningful inside one call.
	 */
	ViewHolder viewHolder;
	Context mContext;
	List<GuideReserveBean> LMSG;

	public MyServiceAdapter(Context mcontext, List<GuideReserveBean> msgs,
			ListView ltve) {
		mContext = mcontext;
		LMSG = msgs;

	}

	@Override
	public int getCount() {

		// A null list counts as empty, so the list shows no rows instead of failing.
		return LMSG == null ? 0 : LMSG.size();
	}

	@Override
	public Object getItem(int position) {

		return LMSG.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		// When LMSG is null nothing is bound and the view passed in is returned unchanged.
		if (LMSG != null) {
			if (contentView == null) {
				viewHolder = new ViewHolder();
				mInflator = LayoutInflater.from(mContext);
				contentView = mInflator.inflate(R.layout.listitem_myserver,
						null);
				viewHolder.listitem_myserver_time = (TextView) contentView
						.findViewById(R.id.listitem_myserver_time);
				viewHolder.listitem_myserver_content = (TextView) contentView
						.findViewById(R.id.listitem_myserver_content);
				viewHolder.listitem_myserver_evaluate = (TextView) contentView
						.findViewById(R.id.listitem_myserver_evaluate);
				viewHolder.listitem_myserver_line=contentView.findViewById(R.id.listitem_myserver_line);
				contentView.setTag(viewHolder);
			} else {
				// The recycled row already carries its holder from the inflate branch, so
				// findViewById is not repeated.
				viewHolder = (ViewHolder) contentView.getTag();
			}
			
			final GuideReserveBean guideReserveBean = LMSG.get(position);
			// Keeps only the text before the first space, so a value "D T" shows as "D".
			viewHolder.listitem_myserver_time.setText(guideReserveBean
					.getTJEndDate().split(" ")[0]);
			String msg;
			// A TTStatus of "0" gives the tourist-booking label; any other value gives the
			// guide-booking label.
			if (guideReserveBean.getTTStatus().equals("0")) {
				msg="游客预约";
			}else {
				msg="导游预约";
			}
			viewHolder.listitem_myserver_content
					.setText(guideReserveBean.getTJStartDate().split(" ")[0]
							+ "-"
							+ guideReserveBean.getTJEndDate().split(" ")[0]
							+ "(共"
							+ guideReserveBean.getTJDays()
							+ "天)"
							+ "\n预约人："
							+ guideReserveBean.getTName()
							+ "\n同行人数："
							+ guideReserveBean.getTJPersons()
							+ "\n接待地点："
							+ guideReserveBean.getTJAddress()
							+ "\n预约类别："
							+ msg);
		// The listener is set again on every bind, so a recycled row launches with the extras of
		// the bean it now shows, not the one it was built for.
		viewHolder.listitem_myserver_evaluate
			.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent  = new Intent(mContext, ServerEvaluateActivity.class);
							intent.putExtra("TGID", guideReserveBean.getTGID());
							intent.putExtra("TID", guideReserveBean.getTID());
							mContext.startActivity(intent);
						}
					});
		}

		return contentView;
	}

	private class ViewHolder {
		TextView listitem_myserver_time;
		TextView listitem_myserver_content;
		TextView listitem_myserver_evaluate;
		View listitem_myserver_line;
	}
}
