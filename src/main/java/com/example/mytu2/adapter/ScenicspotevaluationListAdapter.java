/*
 * Binds visitor reviews (PeopleSpotReviewBean) to rows of item_peoplereviewspot, using a
 * ViewHolder kept in each row's tag. Each row shows avatar, name, text and time, plus a grid of
 * review images when the images string is long enough. Tapping a grid image opens ShowGImage with
 * the whole image string and the tapped index. Tapping the row opens SpotEvaluationMessageActivity
 * with every field of the review.
 */
package com.example.mytu2.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mytu2.ContactsButton.CanvasImageTask;
import com.example.mytu2.PicCache.RoundImageView;
import com.example.mytu2.R;
import com.example.mytu2.SettingPage.MyGridView;
import com.example.mytu2.SpotMap.ShowGImage;
import com.example.mytu2.SpotMap.SpotEvaluationMessageActivity;
import com.example.mytu2.bean.PeopleSpotReviewBean;

import java.util.List;

/**
 * 景点评价列表页面 ListViewAdapter
 */
public class ScenicspotevaluationListAdapter extends BaseAdapter {

	Context mContext;
	LayoutInflater mInflator;

	private ImageAdapter mImageAdapter;

	List<PeopleSpotReviewBean> LMSG;
	/**
	 * Shared across getView calls; it is reassigned at the start of each bind, so it only holds
	 * the current row's holder.
	 */
	ViewHolder viewHolder;

	/**
	 * Keeps the list by reference; the ListView argument is not stored.
	 */
	public ScenicspotevaluationListAdapter(Context mcontext,List<PeopleSpotReviewBean> msgs, ListView peopleCAList) {
		this.mContext = mcontext;
		this.LMSG = msgs;
	}

	@Override
	public int getCount() {
		return LMSG == null ? 0 : LMSG.size();
	}

	@Override
	public Object getItem(int position) {

		// Throws for a null list; getCount returns 0 in that case, so the list asks for no items.
		return LMSG.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	//绘制每个列表项中的内容
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (LMSG != null) {
			// Inflates and looks up children only for a new row; recycled rows reuse the holder
			// from their tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				mInflator = LayoutInflater.from(mContext);
				convertView = mInflator.inflate(R.layout.item_peoplereviewspot, null);
				viewHolder.item_peoplereview_pic = (RoundImageView) convertView.findViewById(R.id.item_peoplereviewspot_pic);
				viewHolder.item_peoplereview_name = (TextView) convertView.findViewById(R.id.item_peoplereviewspot_name);
				viewHolder.item_peoplereview_content = (TextView) convertView.findViewById(R.id.item_peoplereviewspot_content);
				viewHolder.item_peoplereviewspot_time = (TextView) convertView.findViewById(R.id.item_peoplereviewspot_time);
				viewHolder.item_peoplereviewspot_gridview = (MyGridView) convertView.findViewById(R.id.item_peoplereviewspot_gridview);
				viewHolder.item_peoplereviewspot_all = (LinearLayout) convertView.findViewById(R.id.item_peoplereviewspot_all);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// 显示用户头像
			/**
			 *头像
			 */
			String imgurl = LMSG.get(position).getTPIC();
			// The avatar is loaded only for a non-empty URL other than "无数据"; the URL travels as
			// the view's tag and the task receives just the view.
			if(imgurl != null&&!imgurl.equals("无数据")&&imgurl.length()>0){
				viewHolder.item_peoplereview_pic.setTag(imgurl);
				new CanvasImageTask().execute(new ImageView[]{viewHolder.item_peoplereview_pic});
			}else{
				viewHolder.item_peoplereview_pic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.logosmall));
			}

			/**
			 * 用户名称
			 */
			if (LMSG.get(position).getTName() != null) {
				viewHolder.item_peoplereview_name.setText(LMSG.get(position).getTName());
			}

			viewHolder.item_peoplereview_content.setText(LMSG.get(position).getIInfo());

			viewHolder.item_peoplereviewspot_time.setText(LMSG.get(position).getITime());

			//图片
			final String ids = LMSG.get(position).getImages();
			// Image strings of four characters or fewer count as no images; otherwise they are
			// split on ';', e.g. "a.jpg;b.jpg" gives two cells.
			if (!(ids == null || ids.length() <= 4)) {
				String[] split = ids.split(";");
				viewHolder.item_peoplereviewspot_gridview.setVisibility(View.VISIBLE);
				// A new ImageAdapter is built on every bind so a recycled grid shows this review's
				// images.
				mImageAdapter = new ImageAdapter(mContext, position, split, viewHolder.item_peoplereviewspot_gridview);
				viewHolder.item_peoplereviewspot_gridview.setAdapter(mImageAdapter);
			}else{
				viewHolder.item_peoplereviewspot_gridview.setVisibility(View.GONE);
			}


			viewHolder.item_peoplereviewspot_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent1 = new Intent(mContext,ShowGImage.class);
					intent1.putExtra("images1", ids);
					intent1.putExtra("pos",position);
					mContext.startActivity(intent1);
				}
			});
			//点击查看评论详情
			final int index = position;

			// The listener reads the review by the captured index when tapped, so it reflects the
			// list contents at click time.
			viewHolder.item_peoplereviewspot_all.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PeopleSpotReviewBean peopleSpotReviewBean = LMSG.get(index);
					String tName = peopleSpotReviewBean.getTName();
					String iid = peopleSpotReviewBean.getIID();
					String iInfo = peopleSpotReviewBean.getIInfo();
					String images1 = peopleSpotReviewBean.getImages();
					String iTime = peopleSpotReviewBean.getITime();
					String sid = peopleSpotReviewBean.getSID();
					String tid = peopleSpotReviewBean.getTID();
					String tpic = peopleSpotReviewBean.getTPIC();

					Intent intent = new Intent(mContext,SpotEvaluationMessageActivity.class);
					intent.putExtra("tName", tName);
					intent.putExtra("iid", iid);
					intent.putExtra("iInfo", iInfo);
					intent.putExtra("images1", images1);
					intent.putExtra("iTime", iTime);
					intent.putExtra("sid",sid);
					intent.putExtra("tid",tid);
					intent.putExtra("tpic",tpic);
					mContext.startActivity(intent);
				}
			});


		}
		return convertView;
	}
	private class ViewHolder{
		RoundImageView item_peoplereview_pic;

		TextView item_peoplereview_name;

		TextView item_peoplereview_content;

		TextView item_peoplereviewspot_time;

		MyGridView item_peoplereviewspot_gridview;

		LinearLayout item_peoplereviewspot_all;


	}
}
