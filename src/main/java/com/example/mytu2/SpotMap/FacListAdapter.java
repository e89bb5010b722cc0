/*
 * Shows a list of ScenceInfo items as rows of layout spotlist2, each with the item's name and its
 * distance from a user position fixed at construction. Rows are recycled by keeping a ViewHolder
 * in each view's tag. The distance text comes from Function.GetDistance, or from a resource string
 * when the user position is unknown.
 */
package com.example.mytu2.SpotMap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mytu2.Function;
import com.example.mytu2.R;
import com.example.mytu2.ScenceList.ScenceInfo;

import java.util.List;

public class FacListAdapter extends BaseAdapter {
	private Context mcontext;
	private List<ScenceInfo> mssl;
	private LayoutInflater mInflater;
	double mlatitude, mlongtitude;

	/**
	 * Leaves mssl null and the user position at 0,0, while getCount and getView both read mssl.
	 */
	public FacListAdapter(Context context) {
		this.mcontext = context;
		this.mInflater = LayoutInflater.from(mcontext);
	}

	public FacListAdapter(Context context, List<ScenceInfo> mss,
			double latitude, double longtitude) {
		this.mcontext = context;
		this.mlatitude = latitude;
		this.mlongtitude = longtitude;
		this.mInflater = LayoutInflater.from(mcontext);
		this.mssl = mss;
	}

	@Override
	public int getCount() {
		return mssl.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh holder is allocated on every call, but for a recycled view it is replaced by the
		// one stored in the tag.
		ViewHolder spot_holder = new ViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.spotlist2, null);
			spot_holder.spot_title = (TextView) convertView
					.findViewById(R.id.spot_name2);
			spot_holder.have_scence_img = (ImageView) convertView
					.findViewById(R.id.have_image);
			spot_holder.spot_distance = (TextView) convertView
					.findViewById(R.id.distanceOnSpotmap);
			convertView.setTag(spot_holder);
		} else {
			spot_holder = (ViewHolder) convertView.getTag();
		}
		Log.i("图片", mssl.get(position).getPic());
		spot_holder.spot_title.setText(mssl.get(position).getName());
		// Latitude and longitude arrive as strings and are parsed in getDistance, so a non-numeric
		// value throws NumberFormatException.
		spot_holder.spot_distance.setText(this.getDistance(mssl.get(position).getLattitude(),mssl.get(position).getLongtitude()));
		
		return convertView;
	}

	public class ViewHolder {
		public ImageView have_scence_img;
		public ImageView scence_class_img;
		public TextView spot_title;
		public TextView spot_distance;
	}

	private String getDistance(String latitude,String longtitude){
		String s;
		// A user coordinate exactly equal to 0 counts as an unknown position, so the row shows the
		// localized "position not determined" string.
		if(mlatitude!=0&&mlongtitude!=0){
			Function acaldistance = new Function();
			s = String.valueOf(acaldistance.GetDistance(mlatitude, mlongtitude, Double.parseDouble(latitude), Double.parseDouble(longtitude)));
		}else{
			s =mcontext.getResources().getString(R.string.yonghuweizhiweibeiqueding);
		}
		
		return s;
	}
	 /**
	  * inSampleSize 4 decodes at a quarter of the width and height, e.g. an 800x600 resource
	  * becomes 200x150, a sixteenth of the pixels.
	  */
	 public Bitmap getBitmapFromRes(int resId) {  
	        // 获取Context的Resources  
	        Resources res = mcontext.getResources();  
	        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();  
	        // inSampleSize:位图压缩因子 图片的压缩，这样就可以解析大图,内存没这么大  
	        bitmapOptions.inSampleSize = 4;  
	        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, bitmapOptions);  
	        return bitmap;  
	    }  

}
