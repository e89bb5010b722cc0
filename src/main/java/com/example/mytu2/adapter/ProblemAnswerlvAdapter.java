/*
 * Binds QustionBean questions to item_problemanswer rows: asker avatar, nickname, a reformatted
 * date, question text, any answer, and up to four attached images in a nested grid. getView reuses
 * recycled rows through the ViewHolder in the tag. One area of the row opens AddAnswerActivity and
 * another opens PutAnswerActivity, each with the question passed as an extra. The answer field
 * doubles as a flag: null or "0" means unanswered and shows the answer prompt.
 */
package com.example.mytu2.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mytu2.ContactsButton.CanvasImageTask;
import com.example.mytu2.MyApplication;
import com.example.mytu2.PicCache.RoundImageView;
import com.example.mytu2.R;
import com.example.mytu2.SettingPage.MyGridView;
import com.example.mytu2.qustion.AddAnswerActivity;
import com.example.mytu2.qustion.PutAnswerActivity;
import com.example.mytu2.qustion.QustionBean;

import java.util.List;

public class ProblemAnswerlvAdapter extends BaseAdapter {

	List<QustionBean> list;
	Context context;
	/**
	 * Replaced with a new MyQuestionImageAdapter on every row bound that has images, so it only
	 * refers to the most recently bound row's grid.
	 */
	private MyQuestionImageAdapter mImageAdapter;

	public ProblemAnswerlvAdapter(List<QustionBean> list, Context context) {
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
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; ids are not used to tell questions apart here.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflates with the application context; the holder is stored in the tag so recycled
			// rows skip the lookups.
			convertView = View.inflate(MyApplication.myApplication,
					R.layout.item_problemanswer, null);
			holder = new ViewHolder();
			holder.item_problemanswer_icon = (RoundImageView) convertView
					.findViewById(R.id.item_problemanswer_icon);
			holder.item_problemanswer_name = (TextView) convertView
					.findViewById(R.id.item_problemanswer_name);
			holder.item_problemanswer_time = (TextView) convertView
					.findViewById(R.id.item_problemanswer_time);
			holder.item_problemanswer_content = (TextView) convertView
					.findViewById(R.id.item_problemanswer_content);
			holder.item_problemanswer_answercontent = (TextView) convertView
					.findViewById(R.id.item_problemanswer_answercontent);
			holder.item_problemanswer_putanswer = (LinearLayout) convertView
					.findViewById(R.id.item_problemanswer_putanswer);
			holder.item_problemanswer_all = (LinearLayout) convertView
					.findViewById(R.id.item_problemanswer_all);
			holder.item_problemanswer_gridview = (MyGridView) convertView
					.findViewById(R.id.item_problemanswer_gridview);
			holder.anwser_list = (LinearLayout) convertView
					.findViewById(R.id.anwser_list);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final QustionBean questionBean = list.get(position);

		// 显示头像
		if (questionBean.getTPIC() != null
				&& questionBean.getTPIC().length() > 4) {
			// Only a TPIC longer than four characters is treated as an image reference; it goes
			// into the view's tag before the image task is run on the view.
			holder.item_problemanswer_icon.setTag(questionBean.getTPIC());
			// 显示头像
			new CanvasImageTask().execute(holder.item_problemanswer_icon);
		} else {
			// The default logo is set explicitly so a recycled row does not keep the previous
			// question's avatar.
			holder.item_problemanswer_icon
					.setImageDrawable(context.getResources().getDrawable(
							R.drawable.logosmall));
		}
		// 提问人名称
		holder.item_problemanswer_name.setText(questionBean.getNickname());
		// 提问时间
		holder.item_problemanswer_time.setText(questionBean.getQATime()
				.split(" ")[0].split("/")[0]
				+ "年"
				+ questionBean.getQATime().split(" ")[0].split("/")[1]
				+ "月"
				+ questionBean.getQATime().split(" ")[0].split("/")[2] + "日");
		holder.item_problemanswer_content.setText(questionBean.getQAContent());

		// Reads list.get(position) when tapped, so the bean passed is the one at that index at tap
		// time.
		holder.anwser_list.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, AddAnswerActivity.class);
				intent.putExtra("bean", list.get(position));
				context.startActivity(intent);
			}
		});

		// Captures the bean bound now, whereas the handler above looks the index up again when
		// clicked.
		holder.item_problemanswer_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PutAnswerActivity.class);
				intent.putExtra("qustionBean", questionBean);
				context.startActivity(intent);
			}
		});

		// Null and "0" both mean no answer: the answer text is cleared here and the answer prompt
		// is shown below.
		if (list.get(position).getAnswerContent() == null
				|| list.get(position).getAnswerContent().equals("0")) {
			holder.item_problemanswer_answercontent.setText("");
		} else {
			holder.item_problemanswer_answercontent.setText("相关回答："
					+ list.get(position).getAnswerContent());
		}

		if (list.get(position).getAnswerContent() == null
				|| list.get(position).getAnswerContent().equals("0")) {// 0代表无人回答
			holder.item_problemanswer_putanswer.setVisibility(View.VISIBLE);
		} else {// 有人回答
			holder.item_problemanswer_putanswer.setVisibility(View.GONE);
		}

		/** 问答图片 */
		String images = questionBean.getImages();
		// Image names are separated by ";"; strings of four characters or fewer count as no images
		// and hide the grid.
		if (images != null && images.length() > 4) {
			String[] split = images.split(";");
			// Fewer than five names are all shown; otherwise only the first four are copied, e.g.
			// "a;b;c;d;e;f" shows a, b, c and d.
			if (split.length < 5) {// 小于五条的直接显示
				holder.item_problemanswer_gridview.setVisibility(View.VISIBLE);
				// A fresh adapter is built for each bind and given the row position and the grid
				// it fills.
				mImageAdapter = new MyQuestionImageAdapter(context, position,
						split, holder.item_problemanswer_gridview);
				holder.item_problemanswer_gridview.setAdapter(mImageAdapter);
			} else {// 大于等于5条显示4条

				String[] split2 = new String[4];
				for (int i = 0; i < split2.length; i++) {
					split2[i] = split[i];
				}
				holder.item_problemanswer_gridview.setVisibility(View.VISIBLE);
				mImageAdapter = new MyQuestionImageAdapter(context, position,
						split2, holder.item_problemanswer_gridview);
				holder.item_problemanswer_gridview.setAdapter(mImageAdapter);
			}
		} else {
			holder.item_problemanswer_gridview.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		RoundImageView item_problemanswer_icon;
		TextView item_problemanswer_name;
		TextView item_problemanswer_time;
		TextView item_problemanswer_content;
		TextView item_problemanswer_answercontent;
		LinearLayout item_problemanswer_putanswer;
		LinearLayout item_problemanswer_all;
		MyGridView item_problemanswer_gridview;
		LinearLayout anwser_list;
	}

}
