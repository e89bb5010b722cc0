/*
 * Shows asked questions, one item_myproblem row per QustionBean. Each bind fills the avatar,
 * nickname, a date rebuilt with year, month and day characters and the question text, and shows a
 * MyGridView of images only when the record has image paths. Tapping a grid cell opens ShowGImage
 * at that cell with the full image string; tapping anywhere else on the row opens
 * PutAnswerActivity carrying the bean.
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

public class MyProblemlvAdapter extends BaseAdapter {
	List<QustionBean> list;
	Context context;
	/**
	 * Only ever holds the grid adapter from the latest bind; each grid keeps its own through
	 * setAdapter.
	 */
	private MyQuestionImageAdapter mImageAdapter;

	public MyProblemlvAdapter(List<QustionBean> list, Context context) {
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
		// A recycled row reuses its holder, so the avatar, grid visibility and both listeners
		// below are reset on every bind.
		if (convertView == null) {
			convertView = View.inflate(MyApplication.myApplication, R.layout.item_myproblem, null);
			holder = new ViewHolder();
			holder.item_myproblem_icon = (RoundImageView) convertView.findViewById(R.id.item_myproblem_icon);//头像
			holder.item_myproblem_name = (TextView) convertView.findViewById(R.id.item_myproblem_name);//昵称
			holder.item_myproblem_time = (TextView) convertView.findViewById(R.id.item_myproblem_time);//时间
			holder.item_myproblem_content = (TextView) convertView.findViewById(R.id.item_myproblem_content);//问题描述
			holder.item_myproblem_gridview=(MyGridView)convertView.findViewById(R.id.item_myproblem_gridview);//问题图片
			holder.item_myproblem_all=(LinearLayout)convertView.findViewById(R.id.item_myproblem_all);//所有内容
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final QustionBean guideInformationBean = list.get(position);
		if (guideInformationBean.getTPIC() != null && guideInformationBean.getTPIC().length() > 4) {
			// Runs for picture values longer than four characters: the value is placed in the
			// view's tag and the view is passed to a new CanvasImageTask.
			holder.item_myproblem_icon.setTag(guideInformationBean.getTPIC());
			CanvasImageTask task = new CanvasImageTask();
			task.execute(holder.item_myproblem_icon);
		} else {
			// Null or short values fall back to logosmall, overwriting a recycled row's avatar.
			holder.item_myproblem_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.logosmall));
		}
		holder.item_myproblem_name.setText(guideInformationBean.getNickname());
		// Splits the part before the first space on slashes and joins the pieces with the year,
		// month and day characters, so yyyy/M/d H:mm:ss becomes yyyy年M月d日; fewer than three
		// slash-separated parts make the array index throw.
		holder.item_myproblem_time.setText(guideInformationBean.getQATime().split(" ")[0].split("/")[0]+"年"+guideInformationBean.getQATime().split(" ")[0].split("/")[1]+"月"+guideInformationBean.getQATime().split(" ")[0].split("/")[2]+"日");
		holder.item_myproblem_content.setText(guideInformationBean.getQAContent());
		final String ids = guideInformationBean.getImages();
		// Semicolon-separated paths longer than four characters fill the grid; otherwise it is
		// hidden with GONE and takes no space.
		if (guideInformationBean.getImages() != null && guideInformationBean.getImages().length() > 4) {
			String[] split = ids.split(";");
			holder.item_myproblem_gridview.setVisibility(View.VISIBLE);
			// Builds a new MyQuestionImageAdapter from this row's position, the split paths and
			// the grid.
			mImageAdapter = new MyQuestionImageAdapter(context, position, split, holder.item_myproblem_gridview);
			holder.item_myproblem_gridview.setAdapter(mImageAdapter);
		} else {
			holder.item_myproblem_gridview.setVisibility(View.GONE);
		}
		// Replaced on each bind so the captured ids belong to this row; the inner position is the
		// tapped cell index, not the row.
		holder.item_myproblem_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, ShowGImage.class);
				intent.putExtra("images1", ids);
				intent.putExtra("pos", position);
				context.startActivity(intent);

			}
		});
		// Replaced on each bind so a tap opens PutAnswerActivity with this row's bean, not one
		// from an earlier use of the recycled view.
		holder.item_myproblem_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PutAnswerActivity.class);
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
		RoundImageView item_myproblem_icon;
		TextView item_myproblem_name;
		TextView item_myproblem_time;
		TextView item_myproblem_content;
		MyGridView item_myproblem_gridview;
		LinearLayout item_myproblem_all;
	}
}
