/*
 * Binds a list of ScenceInfo rows to list items that show picture, name, intro, download state,
 * counts, a recommend badge and distance from a position given at construction. getView reuses a
 * ViewHolder stored as the view tag and loads the picture with Glide. It marks a row downloaded
 * when its sid matches an aid in the local-resource list. It also wires the intro button to open
 * SpotIntroduction with the row's fields in a Bundle under "spot". The remaining methods are
 * helpers: they decode and scale bitmaps, check for files under the app folder on external
 * storage, show a dialog and compute distance.
 */
package com.example.mytu2.ScenceList;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.mytu2.Function;
import com.example.mytu2.R;
import com.example.mytu2.Resources;
import com.example.mytu2.SpotIntroduction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class ScenceListAdapter extends BaseAdapter
{

	private LayoutInflater mInflater;//解析器对象
	
	private Context mcontext;//对象实例
	
	private List<ScenceInfo> mssl=null;
	
	/**
	 * Root folder of the app's files on external storage; FileEXist builds its paths under it.
	 */
	public static String AppFilePathRoot = Environment.getExternalStorageDirectory()+File.separator+"tjlhyh"+File.separator;
	
	private boolean on=false;
	
	/**
	 * The current position passed in at construction; both values exactly 0 count as no position,
	 * and getView then leaves the distance blank.
	 */
	double MLatitude=0;
	double MLongtitude=0;
	
	/**
	 * The temp subfolder under AppFilePathRoot.
	 */
	public static String AppFilePathRootp = AppFilePathRoot+"temp"+File.separator;
	/**
	 * Local resources whose aid is matched against each row's sid to pick the download label; null
	 * or empty makes every row show as not downloaded.
	 */
	private List<Resources> allLocalFile=null;
	
	
	/**
	 * mhandler is not kept. The list is held by reference, so changes to it appear the next time
	 * rows are rebound.
	 */
	public ScenceListAdapter(Handler mhandler, Context context,List<ScenceInfo> mss,double MLatitude,double MLongtitude,boolean on, List<Resources> allLocalFile)
	{
		mcontext = context; 
		mInflater = LayoutInflater.from(mcontext);
		mssl = mss;
		this.MLatitude = MLatitude;//获取当前经纬度
		this.MLongtitude = MLongtitude;
		this.allLocalFile = allLocalFile;
		Log.i("定位", "****适配器构造中*****");
		this.on = on;
	}
	@Override
	public int getCount() 
	{
		// Returns the list size; the list must not be null here, although getView checks for null.
		return mssl.size()==0?0:mssl.size();
	}

	@Override
	public Object getItem(int arg0) 
	{
		return null;
	}

	@Override
	public long getItemId(int arg0) 
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		final ViewHolder ssholder;
		// A row view is inflated only when none is offered for reuse; its child views are looked
		// up once and kept in the tag, so recycled rows skip findViewById.
		if(convertView == null)
		{
			convertView = 	mInflater.inflate(R.layout.scene_list_view, null);
			ssholder = new ViewHolder();
			ssholder.recommend = (ImageView)convertView.findViewById(R.id.recommend);//推荐景点标识
			ssholder.img = (ImageView)convertView.findViewById(R.id.scence_img);
			ssholder.title = (TextView) convertView.findViewById(R.id.title);
			ssholder.info = (TextView) convertView.findViewById(R.id.info);
			ssholder.isdownload = (TextView) convertView.findViewById(R.id.isdownload);
			ssholder.viewBtn = (Button)convertView.findViewById(R.id.baidumap);
			ssholder.distance = (TextView) convertView.findViewById(R.id.distance);
			//上栏景点数目
			ssholder.jingdian_count = (TextView) convertView.findViewById(R.id.jingdian_count);
			ssholder.count_1 = (TextView) convertView.findViewById(R.id.count_1);
			//下栏解说条数
			ssholder.jingdian_talk_count = (TextView) convertView.findViewById(R.id.jingdian_talk_count);
			convertView.setTag(ssholder);
		}
		else
		{
			ssholder = (ViewHolder)convertView.getTag();
		}
		if(null!=mssl)
		{
			String uri = mssl.get(position).getPic();
			 // Rows with no picture URI show the logo. The logo shows while loading and on a load
			 // error.
			 if(uri != null){
				 
	            // DiskCacheStrategy.ALL keeps both the fetched image and the cropped result on
	            // disk, so scrolling back to a row need not fetch it again.
	            Glide.with(parent.getContext())
	                    .load(uri)
	                    .diskCacheStrategy(DiskCacheStrategy.ALL)
	                    .centerCrop()
	                    .error(R.mipmap.logo)
	                    .placeholder(R.mipmap.logo)
	                    .into(ssholder.img);
	         }
			 else
			 {
				 Glide.with(parent.getContext()).load(R.mipmap.logo).into(ssholder.img);
			 }
			 
			if(position < mssl.size()-1 || position >= 0)
			{
				position = position;
			}
			else
			{
				position = 0;
			}
			ssholder.viewBtn.setText(mcontext.getResources().getString(R.string.jianjie));
			
			String sid = mssl.get(position).getSid();
			boolean b = false;
			
			// Linear search: b ends true only on a match, because the loop breaks right after
			// setting it. sid must not be null whenever the list is non-empty.
			if(allLocalFile != null && allLocalFile.size() > 0)
			{
				for(int i = 0; i < allLocalFile.size(); i++)
				{
					b = false;
					if(sid.equals(allLocalFile.get(i).getAid()))
					{
						b = true;
						break;
					}
				}
			}
			
			if(b)
			{
				ssholder.isdownload.setText("已下载");
			}
			else
			{
				ssholder.isdownload.setText(mcontext.getResources().getString(R.string.weixiazai));
			}
		
			
			ssholder.title.setText(mssl.get(position).getName());
			//上栏景点数据
			if(mssl.get(position).getJingdian_count() != null&&mssl.get(position).getJingdian_talk_count() != null)
			{
				// If either count is "无数据", both count lines are cleared and count_1 is hidden. If either
				// count is null, the labels keep whatever the row showed before.
				if(!mssl.get(position).getJingdian_count().equals("无数据")&&!mssl.get(position).getJingdian_talk_count().equals("无数据"))
				{
					ssholder.count_1.setVisibility(View.VISIBLE);
					ssholder.jingdian_count.setText(mssl.get(position).getJingdian_count()+mcontext.getResources().getString(R.string.gejingdian));
					//下栏解说条数
					ssholder.jingdian_talk_count.setText(mssl.get(position).getJingdian_talk_count()+mcontext.getResources().getString(R.string.jiangjie));
				}
				else
				{
					ssholder.jingdian_count.setText("");
					//下栏解说条数
					ssholder.jingdian_talk_count.setText("");
					ssholder.count_1.setVisibility(View.INVISIBLE);
				}
			}
			
			// An intro of "无数据" or "0" is shown blank; a null intro leaves whatever text the
			// recycled row had.
			if(mssl.get(position).getInfo() != null)
			{
				if(mssl.get(position).getInfo().equals("无数据")||mssl.get(position).getInfo().equals("0"))
				{
					ssholder.info.setText("");
				}
				else
					ssholder.info.setText(mssl.get(position).getInfo());
			}
			// The badge shows only for the value "1"; GONE rather than INVISIBLE means it takes no
			// space.
			if(mssl.get(position).getsRecommend()!=null&&mssl.get(position).getsRecommend().equals("1"))
			{
				ssholder.recommend.setVisibility(View.VISIBLE);
			}
			else
				ssholder.recommend.setVisibility(View.GONE);
			
			if(MLatitude == 0 && MLongtitude == 0)
			{
				ssholder.distance.setText("");
			}
			else
			{
				// Coordinates arrive as text; Double.parseDouble throws on null or non-numeric
				// input, so every row needs valid coordinates once a position is set.
				double aLatitude = Double.parseDouble(mssl.get(position).getLattitude());//获取纬度
				double aLongtitude =  Double.parseDouble(mssl.get(position).getLongtitude());//获取经度
				// getDistance drops the fraction but returns a float, so the label reads, for
				// example, "1523.0".
				String a = String.valueOf(getDistance(aLongtitude,aLatitude));
				ssholder.distance.setText(a);
			}
			ssholder.viewBtn.setTag(position);
			ssholder.distance.setTag(position);
			// The listener is replaced on each bind and captures this row's index, so a recycled
			// button opens the row it now shows.
			final int finalPosition = position;
			ssholder.viewBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					// The target screen gets most fields from the Bundle under "spot", while
					// isrecource and scenceintr are sent as separate extras.
					Intent spotdetail = new Intent(mcontext, SpotIntroduction.class);
					Bundle shuju = new Bundle();
					shuju.putString("name",mssl.get(finalPosition).getName());
					shuju.putString("image", mssl.get(finalPosition).getPic());
					shuju.putString("latitude",mssl.get(finalPosition).getLattitude());
					shuju.putString("longtitude", mssl.get(finalPosition).getLongtitude());
					shuju.putString("ID",mssl.get(finalPosition).getScenceID());
					shuju.putString("showelv",mssl.get(finalPosition).getSisshowelv());
					spotdetail.putExtra("spot", shuju);
					spotdetail.putExtra("isrecource",  mssl.get(finalPosition).getSisrecource());
					spotdetail.putExtra("scenceintr",  mssl.get(finalPosition).getInfo());//设置输入的简介信息
					shuju.putString("showelv",mssl.get(finalPosition).getSisshowelv());
					
					
					shuju.putString("playDistance",mssl.get(finalPosition).getPlayDistance());
					shuju.putString("isFreeAudition",mssl.get(finalPosition).getIsFreeAudition());
					
					
					spotdetail.putExtra("spot", shuju);
					mcontext.startActivity(spotdetail);
				}
			});
			
		}
		return convertView;
	}
	//获取本地图片
	public static Bitmap getLoacalBitmap(String url){
		Bitmap bitmap = null;
		@SuppressWarnings("resource")
		FileInputStream fis = null;
		try {
			fis =  new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis);
			}catch (FileNotFoundException e) {
			e.printStackTrace();
			}finally {
			if(fis != null) { try { fis.close(); } catch (IOException e) { e.printStackTrace(); } }
			}
		return bitmap;
		}
	/**
	 * Caches a row's child views so getView can rebind them without looking them up again.
	 */
	private class ViewHolder
	{
		public ImageView img,recommend;
		public TextView title,info, isdownload,distance,jingdian_count,jingdian_talk_count,count_1;
		public Button viewBtn;		
	}
	
	/**
	 * Checks for AppFilePathRoot + the part of ID before the first "-" + separator + ID. For
	 * example, "12-3" gives root/12/12-3, and an ID with no "-" gives root/ID/ID. A null ID
	 * returns false.
	 */
	public boolean FileEXist(String ID)
	{
		if(ID != null)
		{
			String []path = ID.split("-");
			String aa = AppFilePathRoot+path[0]+File.separator+ID;
			File pp = new File(aa);
			if(!pp.exists())
			{
				Log.i("资源===============》", ID);
				return false;
			}
			else
				return true;
		}
		return false;
		
	}
	/**
	 * An inSampleSize of 4 decodes the resource at a quarter of its width and height, which is one
	 * sixteenth of the pixels.
	 */
	public Bitmap getBitmapFromRes(int resId)
	{
		android.content.res.Resources res = mcontext.getResources();
		
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		
		bitmapOptions.inSampleSize = 4;
		
		return BitmapFactory.decodeResource(res, resId, bitmapOptions);
	}  
	//按钮对话框弹出
	public void showInfo(int position,String ss)
	{
		new AlertDialog.Builder(mcontext).setTitle("我的listview").setMessage("您点击了第"+position+ss+"按钮").setPositiveButton(mcontext.getResources().getString(R.string.queding),new DialogInterface.OnClickListener()
        {
           @Override
          public void onClick(DialogInterface dialog, int which)
           {
          }
         }).show();
	}
	
	
	/**
	 * Takes longitude first but passes latitude first to GetDistance, with the stored position
	 * ahead of the row's. The int cast truncates the result; for example, 87.9 becomes 87.0.
	 */
	public float getDistance(double longtitude,double laitude)//获取与当前坐标的距离 
	{
		Function cal = new Function();
		float dis = (int)cal.GetDistance(MLatitude, MLongtitude, laitude, longtitude);//获取真实距离
		return dis;
	}

	/**
	 * The scale on each axis is target over current size. For example, a 200x100 bitmap zoomed to
	 * 100x100 gets scaleWidth 0.5 and scaleHeight 1.0, giving a filtered 100x100 copy; the source
	 * bitmap is left as is.
	 */
	public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) //图片缩放调用方法 
	{  
	       float width = bgimage.getWidth();  
	       float height = bgimage.getHeight();  
	       Matrix matrix = new Matrix();  
	        //计算缩放比例  
	       float scaleWidth = ((float)newWidth) / width;  
	       float scaleHeight = ((float)newHeight) / height;  
	      //取得想要缩放的matrix参数  
	       matrix.postScale(scaleWidth, scaleHeight);  
	      //得到新的图片  
	       Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0,(int)width,(int)height,matrix,true);  
	       return bitmap;  
       }
}
