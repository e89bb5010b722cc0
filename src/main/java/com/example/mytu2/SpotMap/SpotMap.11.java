package com.example.mytu2.SpotMap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LoaderManager;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Envelope;
import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.ScenceList.ScenceInfo;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.tools.AutomaticWalkingBean;
import com.example.mytu2.tools.Coordinate;
import com.example.mytu2.tools.FacilitiesBean;
import com.example.mytu2.tools.Function;
import com.example.mytu2.tools.Function1;
import com.example.mytu2.tools.Player;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@SuppressLint({"ResourceAsColor", "ShowToast"})
public class SpotMap extends Activity implements
		LoaderManager.LoaderCallbacks<List<ScenceInfo>>,LocationListener,
		GpsStatus.Listener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private Player mPlayer;
	public double spot_lattitude = 0;
	public double spot_longtitude = 0;
	public double spot_h = 0;
	int spot_right_num = 1;
	private double lastone_lng = 0.0;
	private double lastone_lat = 0.0;
	private double lastone_lng_bak = 0.0;
	private double lastone_lat_bak = 0.0; // 上一坐标点

	private int spot_X = 0;
	boolean startwalksum_b = true;
	boolean start_b = true;
	private boolean pop_b1 = true;// 景点
	private boolean pop_b2 = false;// 餐饮
	private boolean pop_b3 = true;// 洗手间
	private boolean pop_b4 = false;// 出入口
	private boolean pop_b5 = false;// 停车场
	private boolean pop_b6 = false;// 商店
	private boolean pop_b7 = false;// 售票处
	private boolean pop_b8 = false;// 内部交通

	AudioPlay pplay;
	ImageView start;
	MyApplication myapp;
	int walksum = 0;
	boolean walksum_b = false;
	private String sez;

	private void getsize() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 单引号转义，防止 SQL 注入
				String[] sqlString1 = { "SELECT TOP 1000 " + "[IsCooperation] "
						+ "FROM [ScenicAreasGuide].[dbo].[ScenicAreas] where [AID]" + "=" + "'"
						+ String.valueOf(sid).replace("'", "''") + "'" };

				WebserviceUtiler wb = new WebserviceUtiler(sqlString1);
				sez = wb.getsize(CustomSqlString.WEBDATABASE);
				if (null != sez && sez.length() > 0) {
					handler.sendEmptyMessage(8);
				}
			}
		}).start();
	}

	private void jubudown() {
		// 当前区域
		Envelope rExtent = new Envelope();
		mMapView.getExtent().queryEnvelope(rExtent);
		double leftB_x = rExtent.getXMin();
		double leftB_y = rExtent.getYMin();
		double topR_x = rExtent.getXMax();
		double topR_y = rExtent.getYMax();
		Coordinate coordinate = new Coordinate();
		coordinate.Mercator2lonLat(leftB_x, leftB_y); // 左下
		coordinate.Mercator2lonLat(topR_x, topR_y); // 右上

	}

	private MapView mMapView;
	String sid;
	private GraphicsLayer gLayerGpsjingdian;
	private GraphicsLayer gLayerGps2;
	private GraphicsLayer gLayerGps3;
	private GraphicsLayer gLayerGps31;
	private GraphicsLayer gLayerGpswc;
	private GraphicsLayer gLayerGpschurukou;
	private GraphicsLayer gLayerGpstingchechang;
	private GraphicsLayer gLayerGpsshangdian;
	private GraphicsLayer gLayerGpsshoupiaochu;
	private GraphicsLayer gLayerGpsneibujiaotong;
	private GraphicsLayer gLayerGpscanyin;
	SpeechSynthesizer mTts;

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		Function1 function1 = new Function1();

		switch (arg0.getId()) {
		case R.id.pop_ck1:
			pop_b1 = arg1;
			if (pop_b1) {
				showspot();
			} else {
				gLayerGps3.removeAll();
				gLayerGpsjingdian.removeAll();
			}
			break;
		case R.id.pop2_ck2:
			pop_b2 = arg1;
			if (pop_b2) {
				function1.showf4(this, gLayerGpscanyin, mfilePath + sid
						+ ".db");
			} else {
				gLayerGpscanyin.removeAll();
			}
			showspotT(spot_right_num);

			break;
		case R.id.pop2_ck3:
			pop_b3 = arg1;
			if (pop_b3) {
				function1.showf2(this, gLayerGpswc, mfilePath + sid + ".db");
			} else {
				gLayerGpswc.removeAll();
			}
			showspotT(spot_right_num);

			break;

		case R.id.pop2_ck4:
			pop_b4 = arg1;
			if (pop_b4) {
				function1
						.showf1(this, gLayerGpschurukou, mfilePath + sid + ".db");
			} else {
				gLayerGpschurukou.removeAll();
			}
			showspotT(spot_right_num);

			break;
		case R.id.pop2_ck5:
			pop_b5 = arg1;
			if (pop_b5) {
				function1.showf6(this, gLayerGpstingchechang, mfilePath + sid
						+ ".db");
			} else {
				gLayerGpstingchechang.removeAll();
			}
			showspotT(spot_right_num);

			break;
		case R.id.pop2_ck6:
			pop_b6 = arg1;
			if (pop_b6) {
				function1
						.showf3(this, gLayerGpsshangdian, mfilePath + sid + ".db");
			} else {
				gLayerGpsshangdian.removeAll();
			}
			showspotT(spot_right_num);

			break;
		case R.id.pop2_ck7:
			pop_b7 = arg1;
			if (pop_b7) {
				function1.showf5(this, gLayerGpsshoupiaochu, mfilePath + sid
						+ ".db");
			} else {
				gLayerGpsshoupiaochu.removeAll();
			}
			showspotT(spot_right_num);

			break;
		case R.id.pop2_ck8:
			pop_b8 = arg1;
			if (pop_b8) {
				function1.showf7(this, gLayerGpsneibujiaotong, mfilePath + sid
						+ ".db");
			} else {
				gLayerGpsneibujiaotong.removeAll();
			}
			showspotT(spot_right_num);

			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		start_b = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		start_b = true;
		getAreas(sid);
		super.onResume();
	}

	String mfilePath;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			if (mPlayer != null && mPlayer.playing()) {
				mPlayer.stop();
			}
			if (pplay != null && pplay.playing()) {
				pplay.stop();
			}
			mMapView.removeAll();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private RadioGroup lightzb;
	private RadioButton light_restaurant;
	private RadioButton light_sport;
	private RadioButton light_entrance;
	private RadioButton light_wc;
	private RadioButton light_p2;
	private RadioButton light_market;
	private RadioButton light_ticketoffice;
	private RadioButton light_jiaotong2;

	private void showFType() {
		Function function = new Function();
		List<FacilitiesBean> listf = function.readfdb(
				"select * from facilities", mfilePath + sid + ".db");
		List<String> listft = new ArrayList<String>();
		for (int i = 0; i < listf.size(); i++) {
			String ftype = listf.get(i).getFtype();
			listft.add(ftype);
		}
		Set set = new LinkedHashSet<String>();
		set.addAll(listft);
		listft.clear();
		listft.addAll(set);

		lightzb = (RadioGroup) super.findViewById(R.id.lightzb);
		light_restaurant = (RadioButton) super
				.findViewById(R.id.light_restaurant);

		light_sport = (RadioButton) super.findViewById(R.id.light_sport);
		light_sport.setVisibility(View.VISIBLE);
		light_sport.setChecked(true);

		light_wc = (RadioButton) super.findViewById(R.id.light_wc);
		light_entrance = (RadioButton) super.findViewById(R.id.light_entrance);
		light_p2 = (RadioButton) super.findViewById(R.id.light_p2);
		light_market = (RadioButton) super.findViewById(R.id.light_market);
		light_ticketoffice = (RadioButton) super
				.findViewById(R.id.light_ticketoffice);
		light_jiaotong2 = (RadioButton) super.findViewById(R.id.light_jiaotong2);

		lightzb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.light_restaurant:// 餐饮
					addlight_restaurant();
					break;
				case R.id.light_wc
				:// 洗手间
					addlight_wc();
					break;
				case R.id.light_entrance
				:// 出入口
					addlight_entrance();
					break;
				case R.id.light_p2
				:// 停车场
					addlight_p2();
					break;
				case R.id.light_market
				:// 商店
					addlight_market();
					break;
				case R.id.light_ticketoffice
				:// 售票处
					addlight_ticketoffice();
					break;
				case R.id.light_jiaotong2
				:// 内部交通
					addlight_jiaotong2();
					break;

				case R.id.light_sport
				:// 景点
					addlight_apot();
					break;

				default:
					break;
				}

			}
		});

		for (int i = 0; i < listft.size(); i++) {
			String ft = listft.get(i);
			if (ft.equals("餐饮")) {// 餐饮
				light_restaurant.setVisibility(View.VISIBLE);
			}
			if (ft.equals("洗手间")) {// 洗手间
				light_wc.setVisibility(View.VISIBLE);
			}
			if (ft.equals("出入口")) {// 出入口
				light_entrance.setVisibility(View.VISIBLE);
			}
			if (ft.equals("停车场")) {// 停车场
				light_p2.setVisibility(View.VISIBLE);
			}
			if (ft.equals("商店")) {// 商店
				light_market.setVisibility(View.VISIBLE);
			}
			if (ft.equals("售票处")) {// 售票处
				light_ticketoffice.setVisibility(View.VISIBLE);
			}
			if (ft.equals("\u5167\u90e8\u4ea4\u901a")) {// 内部交通
				light_jiaotong2.setVisibility(View.VISIBLE);
			}
		}
	}

	private void addlight_restaurant() {
		Function1 function1 = new Function1();

		pop_b2 = true;
		pop_b1 = false;
		pop_b3 = false;
		pop_b4 = false;
		pop_b5 = false;
		pop_b6 = false;
		pop_b7 = false;
		pop_b8 = false;

		// 餐饮
		light_restaurant.isChecked();
		gLayerGps2.removeAll();
		gLayerGpsjingdian.removeAll();
		gLayerGps31.removeAll();
		gLayerGps3.removeAll();
		gLayerGpscanyin.removeAll();
		gLayerGpswc.removeAll();
		gLayerGpschurukou.removeAll();
		gLayerGpstingchechang.removeAll();
		gLayerGpsshangdian.removeAll();
		gLayerGpsshoupiaochu.removeAll();
		gLayerGpsneibujiaotong.removeAll();
		function1.showf4(this, gLayerGpscanyin, mfilePath + sid + ".db");
		showspotT(spot_right_num);
	}

	private void addlight_wc()

	{// 洗手间
		Function1 function1 = new Function1();

		pop_b3 = true;
		pop_b1 = false;
		pop_b2 = false;
		pop_b4 = false;
		pop_b5 = false;
		pop_b6 = false;
		pop_b7 = false;
		pop_b8 = false;
		gLayerGps2.removeAll();
		gLayerGpsjingdian.removeAll();
		gLayerGps31.removeAll();
		gLayerGps3.removeAll();
		gLayerGpscanyin.removeAll();
		gLayerGpswc.removeAll();
		gLayerGpschurukou.removeAll();
		gLayerGpstingchechang.removeAll();
		gLayerGpsshangdian.removeAll();
		gLayerGpsshoupiaochu.removeAll();
		gLayerGpsneibujiaotong.removeAll();
		function1.showf2(this, gLayerGpswc, mfilePath + sid + ".db");
		showspotT(spot_right_num);
	}

	private void addlight_entrance()
	{// 出入口
		Function1 function1 = new Function1();

		pop_b4 = true;
		pop_b1 = false;
		pop_b3 = false;
		pop_b2 = false;
		pop_b5 = false;
		pop_b6 = false;
		pop_b7 = false;
		pop_b8 = false;
		gLayerGpsjingdian.removeAll();
		gLayerGps2.removeAll();
		gLayerGps31.removeAll();
		gLayerGps3.removeAll();
		gLayerGpscanyin.removeAll();
		gLayerGpswc.removeAll();
		gLayerGpschurukou.removeAll();
		gLayerGpstingchechang.removeAll();
		gLayerGpsshangdian.removeAll();
		gLayerGpsshoupiaochu.removeAll();
		gLayerGpsneibujiaotong.removeAll();
		function1.showf1(this, gLayerGpschurukou, mfilePath + sid + ".db");
		showspotT(spot_right_num);
	}

	private void addlight_p2() {
		// 停车场
		Function1 function1 = new Function1();

		pop_b5 = true;
		pop_b1 = false;
		pop_b3 = false;
		pop_b4 = false;
		pop_b2 = false;
		pop_b6 = false;
		pop_b7 = false;
		pop_b8 = false;
		gLayerGpsjingdian.removeAll();
		gLayerGps2.removeAll();
		gLayerGps31.removeAll();
		gLayerGps3.removeAll();
		gLayerGpscanyin.removeAll();
		gLayerGpswc.removeAll();
		gLayerGpschurukou.removeAll();
		gLayerGpstingchechang.removeAll();
		gLayerGpsshangdian.removeAll();
		gLayerGpsshoupiaochu.removeAll();
		gLayerGpsneibujiaotong.removeAll();
		function1.showf6(this, gLayerGpstingchechang, mfilePath + sid + ".db");
		showspotT(spot_right_num);
	}

	private void addlight_market()

	{// 商店
		Function1 function1 = new Function1();

		pop_b6 = true;
		pop_b1 = false;
		pop_b3 = false;
		pop_b4 = false;
		pop_b5 = false;
		pop_b2 = false;
		pop_b7 = false;
		pop_b8 = false;
		gLayerGps2.removeAll();
		gLayerGpsjingdian.removeAll();
		gLayerGps31.removeAll();
		gLayerGps3.removeAll();
		gLayerGpscanyin.removeAll();
		gLayerGpswc.removeAll();
		gLayerGpschurukou.removeAll();
		gLayerGpstingchechang.removeAll();
		gLayerGpsshangdian.removeAll();
		gLayerGpsshoupiaochu.removeAll();
		gLayerGpsneibujiaotong.removeAll();
		function1.showf3(this, gLayerGpsshangdian, mfilePath + sid + ".db");
		showspotT(spot_right_num);
	}

	private void addlight_ticketoffice()

	{// 售票处
		Function1 function1 = new Function1();
		pop_b7 = true;
		pop_b1 = false;
		pop_b3 = false;
		pop_b4 = false;
		pop_b5 = false;
		pop_b6 = false;
		pop_b2 = false;
		pop_b8 = false;
		gLayerGps2.removeAll();
		gLayerGpsjingdian.removeAll();
		gLayerGps31.removeAll();
		gLayerGps3.removeAll();
		gLayerGpscanyin.removeAll();
		gLayerGpswc.removeAll();
		gLayerGpschurukou.removeAll();
		gLayerGpstingchechang.removeAll();
		gLayerGpsshangdian.removeAll();
		gLayerGpsshoupiaochu.removeAll();
		gLayerGpsneibujiaotong.removeAll();
		function1.showf5(this, gLayerGpsshoupiaochu, mfilePath + sid + ".db");
		showspotT(spot_right_num);
	}

	private void addlight_jiaotong2() {// 内部交通
		Function1 function1 = new Function1();
		pop_b1 = false;
		pop_b8 = true;
		pop_b3 = false;
		pop_b4 = false;
		pop_b5 = false;
		pop_b6 = false;
		pop_b7 = false;
		pop_b2 = false;
		gLayerGps2.removeAll();
		gLayerGpsjingdian.removeAll();
		gLayerGps31.removeAll();
		gLayerGps3.removeAll();
		gLayerGpscanyin.removeAll();
		gLayerGpswc.removeAll();
		gLayerGpschurukou.removeAll();
		gLayerGpstingchechang.removeAll();
		gLayerGpsshangdian.removeAll();
		gLayerGpsshoupiaochu.removeAll();
		gLayerGpsneibujiaotong.removeAll();
		function1.showf7(this, gLayerGpsneibujiaotong, mfilePath + sid
				+ ".db");
		showspotT(spot_right_num);
	}

	private void addlight_apot()
	{// 景点
		new Function1();

		pop_b1 = true;
		pop_b8 = false;
		pop_b3 = false;
		pop_b4 = false;
		pop_b5 = false;
		pop_b6 = false;
		pop_b7 = false;
		pop_b2 = false;
		gLayerGps2.removeAll();
		gLayerGpsjingdian.removeAll();
		gLayerGps31.removeAll();
		gLayerGps3.removeAll();
		gLayerGpscanyin.removeAll();
		gLayerGpswc.removeAll();
		gLayerGpschurukou.removeAll();
		gLayerGpstingchechang.removeAll();
		gLayerGpsshangdian.removeAll();
		gLayerGpsshoupiaochu.removeAll();
		gLayerGpsneibujiaotong.removeAll();
		showspot();
	}

	private void initSpeech() {
		if (myapp.ping()) {
			SpeechUtility.createUtility(SpotMap.this,
					"appid=YOUR_APP_ID");
		}
	}

	private void speekText(String yuyinstr) {
		if (myapp.ping()) {
			mTts = SpeechSynthesizer.createSynthesizer(this, null);
			mTts.setParameter("voice_name", "小燕");
			mTts.setParameter("speed", "50");
			mTts.setParameter("volume", "80");
			mTts.setParameter("engine_type", "cloud");
			mTts.setParameter("tts_audio_path",
					"./sdcard/iflytek.pcm");
			mTts.startSpeaking(yuyinstr, mSynListener);

		}
	}

	private void playmusic() {
		mPlayer = new Player(handler);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (pplay == null || !pplay.playing()) {
					mPlayer.playUrl("http://media-bucket.example/"+sid+".aac");
				}
			}
		}).start();
	}

	private void saveplay() {

	}

	private void showwalk(final List<AutomaticWalkingBean> findline) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (walksum_b) {
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (walksum < findline.size()) {
						if (lastone_lat_bak != 0) {
							lastone_lng = lastone_lng_bak;
							lastone_lat = lastone_lat_bak;
						}
						lastone_lat_bak = findline.get(walksum).getLat();
						lastone_lng_bak = findline.get(walksum).getLng();
						spot_lattitude = findline.get(walksum).getLat();
						spot_longtitude = findline.get(walksum).getLng();
						spot_h = 0;
						walksum++;
						if (walksum >= findline.size()) {
							handler.sendEmptyMessage(17);
							walksum_b = false;
							startwalksum_b = true;
							if (pplay != null && pplay.playing()) {
								pplay.stop();
							}
							if (mPlayer != null && mPlayer.playing()) {
								mPlayer.stop();
							}
						}
						if (lastone_lng != 0) {
							if (spot_longtitude - lastone_lng == 0
									&& spot_lattitude - lastone_lat == 0) {
								spot_X = 0;
							} else {
								double k = Math
										.atan2(spot_longtitude - lastone_lng,
												spot_lattitude - lastone_lat);
								spot_X = (int) (180 * k / Math.PI);
							}
						}
						showlocation();
					}

				}
			}
		}).start();
	}

}
