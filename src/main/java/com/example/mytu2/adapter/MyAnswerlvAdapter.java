/*
 * Shows answered questions, one item_myanswer row per QustionBean. Each bind fills the avatar,
 * nickname, a date rebuilt with year, month and day characters, the question text and the answer
 * text, and shows a MyGridView of question images only when the record has image paths. Tapping a
 * grid cell opens ShowGImage on the full image string at that cell; tapping anywhere else on the
 * row opens PutAnswerActivity with the whole bean.
 */
package com.example.mytu2.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mytu2.ContactsButton.CanvasImageTask;
import com.example.mytu2.MyApplication;
import com.example.mytu2.PicCache.RoundImageView;
import com.example.mytu2.R;
import com.example.mytu2.SettingPage.MyGridView;
import com.example.mytu2.SpotMap.ShowGImage;
import com.example.mytu2.qustion.PutAnswerActivity;
import com.example.mytu2.qustion.QustionBean;

import java.util.List;

public class MyAnswerlvAdapter extends BaseAdapter {
	List<QustionBean> list;
	Context context;
	/**
	 * Holds only the grid adapter built by the most recent bind; each row's grid keeps its own
	 * through setAdapter.
	 */
	private MyQuestionImageAdapter mImageAdapter;

	public MyAnswerlvAdapter(List<QustionBean> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
		// Children are found once per inflated row; recycled rows reuse the holder, so every
		// field, visibility and listener is set again below.
		if (convertView == null) {
			convertView = View.inflate(MyApplication.myApplication, R.layout.item_myanswer, null);
			holder = new ViewHolder();
			holder.item_myanswer_icon = (RoundImageView) convertView.findViewById(R.id.item_myanswer_icon);//头像
			holder.item_myanswer_name = (TextView) convertView.findViewById(R.id.item_myanswer_name);//昵称
			holder.item_myanswer_time = (TextView) convertView.findViewById(R.id.item_myanswer_time);//时间
			holder.item_myanswer_answercontent = (TextView) convertView.findViewById(R.id.item_myanswer_answercontent);//回答内容
			holder.item_myanswer_content = (TextView) convertView.findViewById(R.id.item_myanswer_content);//问题描述
			holder.item_myanswer_gridview=(MyGridView)convertView.findViewById(R.id.item_myanswer_gridview);//问题图片
			holder.item_myanswer_all=(LinearLayout)convertView.findViewById(R.id.item_myanswer_all);//所有内容
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final QustionBean guideInformationBean = list.get(position);
		//用户头像
		if (guideInformationBean.getTPIC() != null && guideInformationBean.getTPIC().length() > 4) {
			// Reached when the picture value has more than four characters: the value goes into
			// the view's tag and the view is handed to a new CanvasImageTask.
			holder.item_myanswer_icon.setTag(guideInformationBean.getTPIC());
			CanvasImageTask task = new CanvasImageTask();
			task.execute(holder.item_myanswer_icon);
		} else {
			// Null or short values show logosmall, replacing whatever a recycled row displayed.
			holder.item_myanswer_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.logosmall));
		}
		//用户昵称
		holder.item_myanswer_name.setText(guideInformationBean.getNickname());
		//时间
		holder.item_myanswer_time.setText(guideInformationBean.getQATime().split(" ")[0].split("/")[0]+"年"+guideInformationBean.getQATime().split(" ")[0].split("/")[1]+"月"+guideInformationBean.getQATime().split(" ")[0].split("/")[2]+"日");
		//问题描述；
		holder.item_myanswer_content.setText(guideInformationBean.getQAContent());
		//回答内容
		holder.item_myanswer_answercontent.setText("我的回答:"+guideInformationBean.getAnswerContent());
		//图片
		final String ids = guideInformationBean.getImages();
		// Image paths are joined by semicolons, so a.jpg;b.jpg splits into two cells; values of
		// four characters or fewer hide the grid with GONE so it takes no space.
		if (guideInformationBean.getImages() != null && guideInformationBean.getImages().length() > 4) {
			String[] split = ids.split(";");
			holder.item_myanswer_gridview.setVisibility(View.VISIBLE);
			// A new MyQuestionImageAdapter is built on every bind from the row position, the split
			// paths and the grid itself.
			mImageAdapter = new MyQuestionImageAdapter(context, position, split, holder.item_myanswer_gridview);
			holder.item_myanswer_gridview.setAdapter(mImageAdapter);
		} else {
			holder.item_myanswer_gridview.setVisibility(View.GONE);
		}
		// Set again on every bind so a recycled grid opens this row's images; the inner position
		// is the tapped cell and shadows the row position, and ShowGImage receives the unsplit
		// string plus that index.
		holder.item_myanswer_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, ShowGImage.class);
				intent.putExtra("images1", ids);
				intent.putExtra("pos", position);
				context.startActivity(intent);

			}
		});
		holder.item_myanswer_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PutAnswerActivity.class);
				// Putting the bean in an Intent extra compiles only because QustionBean is
				// Serializable or Parcelable.
				intent.putExtra("qustionBean",guideInformationBean);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Views cached per inflated row.
	 */
	class ViewHolder {
		RoundImageView item_myanswer_icon;
		TextView item_myanswer_name;
		TextView item_myanswer_time;
		TextView item_myanswer_answercontent;
		TextView item_myanswer_content;
		MyGridView item_myanswer_gridview;
		LinearLayout item_myanswer_all;
	}
}
