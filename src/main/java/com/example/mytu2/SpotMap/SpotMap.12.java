package com.example.mytu2.SpotMap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.ScenceList.ScenceInfo;
import com.example.mytu2.WebService.LocalDB;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.bean.TrajectoryBean;
import com.example.mytu2.tools.Function;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "ResourceAsColor", "ShowToast" })
public class SpotMap extends Activity 
implements LoaderManager.LoaderCallbacks<List<ScenceInfo>>  ,LocationListener ,GpsStatus.Listener 
,View.OnClickListener ,CompoundButton.OnCheckedChangeListener
{	
	
	ImageView start;

	
	public double spot_lattitude=0,spot_longtitude=0,spot_h=0;

	boolean spotbd_uptrajectory_b=false;
	private String startuplocationtime,enduplocationtime,gps_time;
	private double spot_lattitudelast,spot_longtitudelast;
	private String goldnum="0";//本次上传location积分数

	private String nowloadname;//当前加载的轨迹名

    private AlertDialog alertDialog_function;

	private LocalDB			db;

	private boolean updatethread_b=true;//更新位置线程运行状态
	
	
	MyApplication	myapp;

	/** 转义SQL字符串字面量中的单引号 **/
	private static String sqlText(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	/** 读取当前场景下要显示的轨迹记录 **/
	private List<TrajectoryBean> getTrajectory(){
		db.open();
		List<TrajectoryBean> trajectory = db.getTrajectorywhere(sid);
		List<TrajectoryBean> showtrajectory = new ArrayList<TrajectoryBean>();
		if(trajectory!=null&&trajectory.size()>0){
			db.close();
			String showname;
			if(nowloadname!=null&&nowloadname.length()>3){
				showname = sid+","+nowloadname;
			}else{
				// 未指定时显示最后一条轨迹
				showname = trajectory.get(trajectory.size()-1).getName();
			}
			for(int i=0;i<trajectory.size();i++){
				if(trajectory.get(i).getName().equals(showname)){
					showtrajectory.add(trajectory.get(i));
				}
			}
		}else{
			new Function().showTosat(this, "当前无轨迹记录");
		}
		return showtrajectory;
	}

	/** 判定gps位置漂移并更新轨迹上传线程 **/
	private void updata() {
		final Function function=new Function();
		new Thread(new Runnable() {
			
			@Override
			@SuppressLint("SimpleDateFormat")
			public void run() {
				while (updatethread_b) {
					// 循环
					try {
						Thread.sleep(15000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}

					if (spot_longtitude != 0&&spotbd_uptrajectory_b) {
						// 判定坐标点
						double dis;
						if(spot_lattitudelast==0){
							dis=3;
						}else{
							dis=function.GetDistance(spot_longtitude,
									spot_lattitude, spot_longtitudelast,
									spot_lattitudelast);
						}
						
						if (dis > 2) {
							spot_longtitudelast = spot_longtitude;
							spot_lattitudelast = spot_lattitude;

							// 上传轨迹
							String sql = String
									.format(
											"exec PTourist_UploadPosition '%s','%s','%s','%s','%s'",
											sqlText(myapp.getUser_2().getmID()), sqlText(gps_time),
											spot_longtitude + "", spot_lattitude + "",
											spot_h + "");
							Log.i("sql语句", "上传轨迹点");
							String[] sql2 = new String[1];
							sql2[0] = sql;
							WebserviceUtiler wb = new WebserviceUtiler(sql2);
							if (wb.SubmiteStatus(WebserviceUtiler.WEBDATABASE)) {
								Log.i("sql语句", "上传轨迹点成功");
								//获取金币
								getGold();
							}
						}
					}
				}
				
			}
		}).start();	
	}
	private void updatatime() {
		new Thread(new Runnable() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void run() {

						// 上传完全轨迹
						String sql = String
								.format(
										"exec PTourist_UploadTrack '%s','%s','%s','%s'",
										sqlText(myapp.getUser_2().getmID()), sqlText(sid), sqlText(startuplocationtime),
										sqlText(enduplocationtime));
						String[] sql2 = new String[1];
						sql2[0] = sql;
						WebserviceUtiler wb = new WebserviceUtiler(sql2);

						if (wb.SubmiteStatus(WebserviceUtiler.WEBDATABASE)) {
							Log.i("sql语句", "上传结束成功");
							startuplocationtime = null;
							enduplocationtime =null;
						}
				
			}
		}).start();
	}

	private void getGold(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String[] sqlString = new String[1];
				sqlString[0] = "exec dbo.P_GoldCoin_Record '"+sqlText(myapp.getUser_2().getmID())+"','UT'";
				WebserviceUtiler wb = new WebserviceUtiler(sqlString);
				String la= wb.upevaluationdateData(CustomSqlString.WEBDATABASE);
				if(la!=null){
					goldnum = la;
					handler.sendEmptyMessage(19);//成功
				}else{
					handler.sendEmptyMessage(20);//失败
				}
			}
		}).start();
	}
	private void showGold() {
		View cfg_view = getLayoutInflater().inflate(R.layout.dialog_show_gold,
				null);
		TextView dialog_gold_title=  cfg_view.findViewById(R.id.dialog_gold_title);
		TextView dialog_gold_number= cfg_view.findViewById(R.id.dialog_gold_number);
		TextView dialog_gold_content= cfg_view.findViewById(R.id.dialog_gold_content);
		TextView dialog_gold_content1= cfg_view.findViewById(R.id.dialog_gold_content1);

		ImageView dialog_gold_iknow=cfg_view.findViewById(R.id.dialog_gold_iknow);
		dialog_gold_title.setText("上传轨迹成功");
		dialog_gold_number.setText("+ "+goldnum);
		dialog_gold_content.setText("每次上传轨迹都可获得金币");
		dialog_gold_content1.setText("再接再厉哦");
		dialog_gold_iknow.setOnClickListener(this);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(cfg_view);

		alertDialog_function = builder.create();
		alertDialog_function.show();

		WindowManager.LayoutParams params = alertDialog_function
				.getWindow().getAttributes();
		params.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.9);
		params.height = (int) (getWindowManager().getDefaultDisplay().getHeight() * 0.6);
		alertDialog_function.getWindow().setAttributes(params);

	}
	
	/** 获取地点及场景内搜索词(用于开始时输入) **/
	private int isSpotlistShowing=1;

	EditText edf,ed;//搜索与开启动
	String sid;
	

	
	/** 获取渐变弹性的变化 **/
	class MyInterpolator implements Interpolator {
		private float mFactor;

		private  int i;
		public MyInterpolator(int i){
			this.i=i;
		}
		@Override
		public float getInterpolation(float input) {
			switch (i) {
				case 1:
					mFactor=input;
					break;
				case 2:
					mFactor = input * input * input;
					break;
				default:break;
			}
			return mFactor;
		}
	}

	/** 输入框内容监听，同步搜索并限制字数 **/
	class EditChangedListener implements TextWatcher {
		private CharSequence temp;// 监听前的文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置
		private final int charMaxNum = 10;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			listchange(""+s);
		}	

		@Override
		public void afterTextChanged(Editable s) {
			if (isSpotlistShowing == 1) {
				editStart = ed.getSelectionStart();
				editEnd = ed.getSelectionEnd();
				if (temp.length() > charMaxNum) {
					Toast.makeText(getApplicationContext(), "你输入的字数已经超过了限制！",
							Toast.LENGTH_SHORT).show();
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					ed.setText(s);
					ed.setSelection(tempSelection);
				}else{
					editStart = edf.getSelectionStart();
					editEnd = edf.getSelectionEnd();
					if (temp.length() > charMaxNum) {
						Toast.makeText(getApplicationContext(),
								"你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
						s.delete(editStart - 1, editEnd);
						int tempSelection = editStart;
						edf.setText(s);
						edf.setSelection(tempSelection);
					}
				}
			}
		}
	}
	 
}
