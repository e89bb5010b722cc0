/*
 * Shows light spot entries (SpotLightBean) with name, distance from a given location, and an audio
 * icon. Every getView inflates a fresh spotbdlist view and fills it through setR2SPotsq. The audio
 * check looks under an external-storage folder built from the area ID passed to the constructor.
 * The icon's final visibility is then set by the length of the spot's introduction.
 */
package com.example.mytu2.adapter;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mytu2.R;
import com.example.mytu2.bean.SpotLightBean;
import com.example.mytu2.tools.Function;

import java.io.File;
import java.util.List;

/**
 * 景点列表显示适配器 getView: 根据是否有讲解音频，显示图片信息
 */
public class SpotBDListAdapter extends BaseAdapter {
	/**
	 * Root folder on external storage under which each area's recordings are looked up.
	 */
	public static String AppFilePathRootprivate = Environment.getExternalStorageDirectory() + File.separator + "tjlhyh" + File.separator;
	private LayoutInflater mInflater;
	private List<SpotLightBean> mssl;
	private Context mcontext;
	double mlatitude;
	double mlongtitude;
	private int mType;
	private String sid;
	private Function function = new Function();

	/**
	 * Leaves the list null, so getCount returns 0 and no rows are drawn.
	 */
	public SpotBDListAdapter(Context context, String s) {
		mcontext = context;
		mInflater = LayoutInflater.from(mcontext);
	}

	public SpotBDListAdapter(Context context, List<SpotLightBean> kktt, double latitude, double longtitude, int type, String s) {
		mcontext = context;
		mlatitude = latitude;
		mType = type;
		mlongtitude = longtitude;
		mInflater = LayoutInflater.from(mcontext);
		mssl = kktt;
		sid = s;
	}

	@Override
	public int getCount() {
		return mssl == null ? 0 : mssl.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 *
	 * 景点列表页面：每个景点列表项的显示
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder spot_holder = new ViewHolder();

		// convertView is ignored, so each call inflates a new row.
		convertView = mInflater.inflate(R.layout.spotbdlist, null);
		spot_holder.scence_class_img = (ImageView) convertView.findViewById(R.id.facilitybd_type_image);
		spot_holder.spot_title = (TextView) convertView.findViewById(R.id.spotbd_name2);
		spot_holder.have_scence_img = (ImageView) convertView.findViewById(R.id.havebd_image);
		spot_holder.spot_distance = (TextView) convertView.findViewById(R.id.distanceOnSpotmapbd);
		convertView.setTag(spot_holder);

		spot_holder.scence_class_img.setTag(position);
		spot_holder.spot_title.setTag(position);
		spot_holder.have_scence_img.setTag(position);
		this.setR2SPotsq(spot_holder, position);
		return convertView;
	}


//	列表显示景点信息：是否有讲解音频，显示与景点的距离
	private void setR2SPotsq(ViewHolder viewHolder, final int pos) {
		// 景点名称
		viewHolder.spot_title.setText(mssl.get(pos).getSname());
		// 距离
		// 首先判断有没有获得当前位置
		String d;
		// Location counts as known only when longitude is positive; zero or negative shows the
		// "cannot compute" text.
		if (mlongtitude > 0) {
			// Arguments go longitude first, then latitude, for both points; the spot's coordinate
			// strings must parse as numbers.
			double v = function.GetDistance(mlongtitude, mlatitude, Double.valueOf(mssl.get(pos).getSlng()), Double.valueOf(mssl.get(pos).getSlat()));
			// The result is divided by 1000 and suffixed with "KM", e.g. 1500 gives "1.5KM".
			d = v / 1000 + "KM";
		} else {
			d = "无法计算距离";
		}
		viewHolder.spot_distance.setText(d);

		// 本地讲解音频文件
		File mp3file_b_m = new File(AppFilePathRootprivate + sid.split("-")[0] + File.separator + sid + File.separator + "record" + File.separator + mssl.get(pos).getSid() + ".aac");
		// Same path without the extension; either file counts.
		File mp3file_b_a = new File(AppFilePathRootprivate + sid.split("-")[0] + File.separator + sid + File.separator + "record" + File.separator + mssl.get(pos).getSid());

		if (mp3file_b_m.exists() || mp3file_b_a.exists()) {
			// 如果有音频文件   显示讲解标志
			viewHolder.scence_class_img.setVisibility(View.VISIBLE);
			viewHolder.scence_class_img.setBackgroundResource(R.drawable.havemusic);
		} else {
			viewHolder.scence_class_img.setVisibility(View.GONE);
			viewHolder.scence_class_img.setBackgroundResource(R.drawable.havemusic);
		}
		String swav = mssl.get(pos).getSintroduction();
		Log.e("讲解", String.valueOf(swav));
		// Runs after the file check, so the icon's final visibility depends only on the
		// introduction being longer than five characters.
		if (swav != null && swav.length() > 5) {
			viewHolder.scence_class_img.setVisibility(View.VISIBLE);
		} else {
			viewHolder.scence_class_img.setVisibility(View.GONE);
		}
	}

	// ViewHolder: 在适配器中可以使用ViewHolder减少程序对findViewById的调用，提高程序的效率。同时viewHolder本质上是view的一个封装
	// 对象，里面对包含View实例对象。
	public class ViewHolder {
		/**
		 * Audio icon, shown or hidden per spot.
		 */
		public ImageView scence_class_img;
		/**
		 * Tagged with the row position but not otherwise filled.
		 */
		public ImageView have_scence_img;
		public TextView spot_title;
		public TextView spot_distance;
	}
}
