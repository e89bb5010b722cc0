package com.example.mytu2.SpotMap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.esri.android.map.Callout;
import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.ScenceList.ScenceInfo;
import com.example.mytu2.tools.FacilitiesBean;
import com.example.mytu2.tools.Function;
import com.example.mytu2.tools.Player;
import com.example.mytu2.tools.SpotBean;
import com.iflytek.cloud.SpeechSynthesizer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint({ "ResourceAsColor", "ShowToast" })
public class SpotMap extends Activity implements
		LoaderManager.LoaderCallbacks<List<ScenceInfo>>, LocationListener, GpsStatus.Listener,
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private MapView mMapView;
	String mfilePath;
	String sid;
	MyApplication myapp;

	boolean b_automatic = true;// 自动玩
	private boolean isplaying = false;
	private TextView spot_right;
	int spot_right_num = 1;
	private boolean speektype = true;
	private Function function = new Function();
	Callout callout;
	SpeechSynthesizer mTts;
	ImageView start;
	AudioPlay pplay;
	
	private AlertDialog mDialog;

	/**
	 * 讲解dialog
	 */
	public void showluagyageDialog(List<SpotBean> spotmessage) {
		// The dialog is shown before its window content is set, so the custom layout replaces the
		// default AlertDialog body.
		mDialog = new AlertDialog.Builder(this).create();
		mDialog.show();
		Window window = mDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.popupAnimation);
		View view = View.inflate(this, R.layout.alert_dialog_luageageview, null);
		TextView dialogl_zw = (TextView) view.findViewById(R.id.dialogl_zw);
		dialogl_zw.setOnClickListener(this);
		TextView dialogl_yw = (TextView) view.findViewById(R.id.dialogl_yw);
		dialogl_yw.setOnClickListener(this);
		TextView dialogl_bd = (TextView) view.findViewById(R.id.dialogl_bd);
		dialogl_bd.setOnClickListener(this);
		// English and local-language buttons show only when the first spot has those names. With a
		// null or empty list they keep their layout visibility.
		if (spotmessage != null && spotmessage.size() > 0
				) {
			String sename = spotmessage.get(0).getsEname();
			if (sename != null && sename.length() > 0) {
				dialogl_yw.setVisibility(View.VISIBLE);
			} else {
				dialogl_yw.setVisibility(View.GONE);
			}
			String slname = spotmessage.get(0).getsLname();
			if (slname != null && slname.length() > 0) {
				dialogl_bd.setVisibility(View.VISIBLE);
			} else {
				dialogl_bd.setVisibility(View.GONE);
			}
		}
		view.findViewById(R.id.dialogl_cancel).setOnClickListener(this);
		window.setContentView(view);
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);
	}

	/**
	 * 获取系统时间
	 */
	@SuppressLint("SimpleDateFormat")
	private String getNowTime() {
		// 24-hour time in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date data = new Date();
		String nowtime = sdf.format(data);
		return nowtime;
	}

	PopupWindow settingwindow;
	LayoutInflater inflater;
	private String c_id;
	private String playDistance;

	LinearLayout mainSpotButton;
	private Player mPlayer;

	// Only one narration plays at a time: the earlier popup and player are closed, and any running
	// player or speech is stopped before the new one starts.
	private void playrecording() {
		if (settingwindow != null && settingwindow.isShowing()) {
			settingwindow.dismiss();
		}
		if (pplay != null) {
			pplay.quit();
		}

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout popWindow3 = (LinearLayout) inflater.inflate(
				R.layout.audioplaying, null);

		start = (ImageView) popWindow3.findViewById(R.id.playing_state);
		// isplaying starts true to match the paused icon set below, which is shown while audio
		// plays.
		isplaying = true;
		// 取消上次播放
		if (mPlayer != null && mPlayer.playing()) {
			mPlayer.stop();
		}
		if (pplay != null && pplay.playing()) {
			pplay.stop();
		}
		if (mTts != null) {
			mTts.stopSpeaking();
		}
		// A recording may exist with no extension or as .aac. If neither exists, the introduction
		// text from the spot table (speektype true) or the facilities table is spoken instead.
		File file_11 = new File(mfilePath + "record/" + c_id);
		File file_12 = new File(mfilePath + "record/" + c_id + ".aac");

		if (!file_11.exists() && !file_12.exists()) {
			if (speektype) {
				List<SpotBean> readdb = function.readdb(
						"select * from spot where sid='" + c_id + "'", mfilePath
								+ sid + ".db");
				if (readdb != null && readdb.size() > 0) {
					String yuyinstr = readdb.get(0).getSintroduction();
					speekText(yuyinstr);
				}
			} else {
				List<FacilitiesBean> readdb = function.readfdb(
						"select * from facilities where fid='" + c_id + "'",
						mfilePath + sid + ".db");
				if (readdb != null && readdb.size() > 0) {
					String intr = readdb.get(0).getFintroduction();
					speekText(intr);
				}
			}

		} else {
			pplay = new AudioPlay (c_id, handler);
		}

		settingwindow = new PopupWindow(popWindow3,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		start.setImageDrawable(getResources().getDrawable(
				R.drawable.playing_paused_u33));
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pause and resume go to both the file player and the speech engine, since either
				// may be the active source.
				if (isplaying) {
					isplaying = false;
					if (pplay != null) {
						pplay.paused();
					}
					if (mTts != null) {
						mTts.pauseSpeaking();
					}
					start.setImageDrawable(getResources().getDrawable(
							R.drawable.start_paly_u31));
				} else {
					start.setImageDrawable(getResources().getDrawable(
							R.drawable.playing_paused_u33));
					if (pplay != null) {
						pplay.playon();
					}
					if (mTts != null) {
						mTts.resumeSpeaking();
					}
					isplaying = true;
				}
			}
		});

		ImageView last = (ImageView) popWindow3.findViewById(R.id.last_songs);
		last.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// lastsong and nextsong look only in the spot table, so stepping always moves
				// among spots.
				String lastsong = lastsong(c_id);
				if (lastsong != null) {
					touchspot(lastsong);
					c_id = lastsong;
					File file_11 = new File(mfilePath + "record/" + c_id);
					File file_12 = new File(mfilePath + "record/" + c_id
							+ ".aac");

					if (!file_11.exists() && !file_12.exists()) {
						List<SpotBean> readdb = function
								.readdb("select * from spot where sid='"
										+ c_id + "'", mfilePath + sid + ".db");
						if (readdb != null && readdb.size() > 0) {
							String yuyinstr = readdb.get(0).getSintroduction();
							speekText(yuyinstr);
						}
					} else {
						if (pplay != null) {
							pplay.next(c_id);
						}
					}

				} else {
					Toast.makeText(SpotMap.this, "当前为最后一个景点！",
							Toast.LENGTH_SHORT);
				}
			}
		});
		ImageView next = (ImageView) popWindow3.findViewById(R.id.next_song);
		next.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("ShowToast")
			@Override
			public void onClick(View v) {
				String nextsong = nextsong(c_id);
				if (nextsong != null) {
					touchspot(nextsong);
					c_id = nextsong;
					File file_11 = new File(mfilePath + "record/" + c_id);
					File file_12 = new File(mfilePath + "record/" + c_id
							+ ".aac");

					if (!file_11.exists() && !file_12.exists()) {
						List<SpotBean> readdb = function
								.readdb("select * from spot where sid='"
										+ c_id + "'", mfilePath + sid + ".db");
						if (readdb != null && readdb.size() > 0) {
							String yuyinstr = readdb.get(0).getSintroduction();
							speekText(yuyinstr);
						}
					} else {
						if (pplay != null) {
							pplay.next(c_id);
						}
					}
				} else {
					Toast.makeText(SpotMap.this, "当前为最后一个景点！",
							Toast.LENGTH_SHORT);
				}

			}
		});

		ImageView quit = (ImageView) popWindow3.findViewById(R.id.quit_song);
		quit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pplay != null) {
					pplay.quit();
				}
				if (mTts != null) {
					mTts.stopSpeaking();
				}
				if (settingwindow != null && settingwindow.isShowing()) {
					settingwindow.dismiss();
				}
				if (callout != null && callout.isShowing()) {
					callout.hide();
				}

			}
		});

		ImageView apop_play = (ImageView) popWindow3
				.findViewById(R.id.apop_play);
		AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.1f, 1.0f); // 前一个是初始状态，后一个是变化后状态 alpha的最大值为1
		alphaAnimation1.setDuration(3000);// 设置一个3s的渐变过程
		alphaAnimation1.setRepeatCount(Animation.INFINITE); // 设置循环播放
		alphaAnimation1.setRepeatMode(Animation.REVERSE); // 设置重复模式
		apop_play.setAnimation(alphaAnimation1);
		alphaAnimation1.start();
		settingwindow.update();
		Log.i("popWindow", settingwindow.toString());
		// showAtLocation needs a live window token, so the popup is not shown while the activity
		// is finishing.
		if(!isFinishing()){
			// Anchored bottom-right, 5 px from the edge and 180 px above the height of
			// mainSpotButton.
			settingwindow.showAtLocation(
					findViewById(R.id.menuOnSpots2),
					Gravity.BOTTOM | Gravity.RIGHT, 5, mainSpotButton
							.getLayoutParams().height
							+ 180);
		}
		
	}

	/**
	 * 获取下一个景点
	 */
	private String nextsong(String id) {
		Function function = new Function();
		List<SpotBean> readdb = function
				.readdb("select * from spot where sid='" + id + "'", mfilePath
						+ sid + ".db");
		// The neighbour is the row whose id is one more. Null comes back at the end of the table
		// or where ids have a gap.
		int nid = (Integer.valueOf(readdb.get(0).getId())) + 1;
		List<SpotBean> readdb1 = function.readdb("select * from spot where id='"
				+ nid + "'", mfilePath + sid + ".db");
		String s = null;
		if (readdb1 != null && readdb1.size() > 0) {
			s = readdb1.get(0).getSid();
		}
		return s;
	}

	/**
	 * 获取上一个景点
	 */
	private String lastsong(String id) {
		Function function = new Function();
		List<SpotBean> readdb = function
				.readdb("select * from spot where sid='" + id + "'", mfilePath
						+ sid + ".db");
		// Same rule as nextsong with id minus one. Null comes back at the first spot.
		int nid = (Integer.valueOf(readdb.get(0).getId())) - 1;
		List<SpotBean> readdb1 = function.readdb("select * from spot where id='"
				+ nid + "'", mfilePath + sid + ".db");
		String s = null;
		if (readdb1 != null && readdb1.size() > 0) {
			s = readdb1.get(0).getSid();
		}
		return s;
	}

	/**
	 * 根据尺寸压缩bitmap
	 */
	public Bitmap getSmallBitmap(String filePath) {

		// BitmapFactory.Options是Bitmap的一个内部类;用它可以自定义.
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 解析原始图片; 不对原始图片进行读取;
		try {
			// The first pass reads only the image size. The sample size of 4 set here is replaced
			// before the real decode.
			options.inJustDecodeBounds = true;
			options.inSampleSize = 4;
			BitmapFactory.decodeFile(filePath, options);
			// 计算缩放比
			options.inSampleSize = calculateInSampleSize(options, 200, 100);
			// 使上一句的赋值生效;需要再次解析文件
			options.inJustDecodeBounds = false;
		} catch (Exception e) {
		}
		return BitmapFactory.decodeFile(filePath, options);
	}

	private Thread showspo_Thread;

	private void automatic() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// b_automatic is checked only after each 5 s sleep, so the loop may post once more
				// after it is cleared. Message 1 is posted only after a position fix.
				while (b_automatic) {
					try {
						Thread.sleep(5000);
						if (spot_lattitude != 0.0) {
							handler.sendEmptyMessage(1);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	

	private boolean isF = false;

	/**
	 * 自动导航使用的方法判断经纬度位于那个点位
	 */
	private String judge(List<SpotBean> list, List<FacilitiesBean> flist) {
		Function function = new Function();
		// Any real distance is below this start value, so the first point in the list always
		// becomes the first candidate.
		double m = 10000000; // 最后的result代表的是需要播放语音的id
		int idss = 0;
		isF = false;
		for (int i = 0; i < list.size(); i++) {
			double distances = function
					.GetDistance(
							spot_longtitude,
							spot_lattitude,
							Double.valueOf(list.get(i).getSlng()),
							Double.valueOf(list.get(i).getSlat()));
			if (distances < m) {
				m = distances;
				idss = i;
			}
		}
		// Facilities compete with spots only when IsSpeekRestaurant is "1" and pop_b2 is set. A
		// facility wins only if it is strictly nearer than the best spot.
		if (IsSpeekRestaurant != null && IsSpeekRestaurant.equals("1")
				&& pop_b2 == true) {
			for (int i = 0; i < flist.size(); i++) {
				double distances = function.GetDistance(spot_longtitude,
						spot_lattitude,
						Double.valueOf(flist.get(i).getFlng()),
						Double.valueOf(flist.get(i).getFlat()));
				if (distances < m) {
					isF = true;
					m = distances;
					idss = i;
				}
			}
		}
		Log.e("人到景点距离", m + "米");
		if (list.size() > idss) {
			if (!isF) {
				// Trigger radius in metres: 100 when judge1 is true, otherwise playDistance if
				// set, otherwise 50. playDistance must hold an integer or Integer.valueOf throws.
				int long_mi;
				if (function.judge1(list,
						Double.valueOf(list.get(idss).getSlng()),
						Double.valueOf(list.get(idss).getSlat()))) {
					long_mi = 100;
				} else if (playDistance != null && playDistance.length() > 0) {
					long_mi = Integer.valueOf(playDistance);
				} else {
					long_mi = 50;
				}
				// When nothing is within range, automatic_id and automatic_bak keep the values
				// from an earlier call.
				if (m < long_mi) {
					// While startwalksum_b is true, automatic_id takes the previous candidate. A
					// point is then returned only when the same nearest point is in range on two
					// calls in a row.
					if (startwalksum_b == false) {
						automatic_id = list.get(idss).getSid();
					} else {// 第一次进来
						automatic_id = automatic_bak;
					}
					automatic_bak = list.get(idss).getSid();
					automatic_lng = Double.valueOf(list.get(idss).getSlng());
					automatic_lat = Double.valueOf(list.get(idss).getSlat());
				}
			} else {
				int long_mi;
				if (function.judge1(list,
						Double.valueOf(flist.get(idss).getFlng()),
						Double.valueOf(flist.get(idss).getFlat()))) {
					long_mi = 100;
				} else if (playDistance != null && playDistance.length() > 0) {
					long_mi = Integer.valueOf(playDistance);
				} else {
					long_mi = 50;
				}
				if (m < long_mi) {
					if (startwalksum_b == false) {
						automatic_id = flist.get(idss).getFid();
					} else {// 第一次进来
						automatic_id = automatic_bak;
					}
					automatic_bak = flist.get(idss).getFid();
					automatic_lng = Double.valueOf(flist.get(idss).getFlng());
					automatic_lat = Double.valueOf(flist.get(idss).getFlat());
				}

			}
		}
		// When startwalksum_b is false, the in-range id is returned at once without the two-call
		// check.
		return automatic_id != null
				&& (automatic_id.equals(automatic_bak) || startwalksum_b == false)
				? automatic_id : null;
	}

	// 0.0 means no fix has been received yet.
	public double spot_lattitude = 0.0;
	public double spot_longtitude = 0.0;
	// True until the first automatic play decision has been confirmed.
	boolean startwalksum_b = true;
	private double automatic_lng;
	private double automatic_lat;
	private String automatic_id = null;
	private String automatic_bak = null;

	/**
	 * 计算bitmap的缩放比
	 */
	public int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		// For example, an image 1000 wide and 300 high with a target of 200 by 100 gives a height
		// ratio of 3 and a width ratio of 5, so the sample size is 3. Images within the target
		// keep 1.
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			// 计算出实际宽高和目标宽高的比率
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
			// 一定都会大于等于目标的宽和高。
			inSampleSize = (heightRatio < widthRatio) ? heightRatio
					: widthRatio;
		}
		return inSampleSize;
	}

	private boolean pop_b2 = false;

	
	/**
	 * 调整地图范围并定位到当前位置
	 */
	private void mapcenter() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				Function function = new Function();
				function.readdba("select * from area",
						mfilePath + sid + ".db");
				Envelope rExtent = new Envelope();
				Layer[] layer = mMapView.getLayers();
				if (mMapView != null && mMapView.getMaxExtent() != null
						&& layer.length > 0 && mMapView.getLayer(0) != null) {
					mMapView.getMaxExtent().queryEnvelope(rExtent);
					rExtent.getXMin();
					rExtent.getYMin();
					rExtent.getXMax();
					rExtent.getYMax();
					mMapView.getLayer(0).getFullExtent().queryEnvelope(rExtent);
					double leftB_x = rExtent.getXMin();
					double leftB_y = rExtent.getYMin();
					double topR_x = rExtent.getXMax();
					double topR_y = rExtent.getYMax();

					// Both differences are negative, so this is true when the width is smaller
					// than the height. For example, width 2000 and height 5000 gives -2000 >
					// -5000. The extent then collapses to a horizontal line across the full width
					// at the vertical centre, so the map fits the shorter side. Otherwise it
					// becomes a vertical line across the full height.
					if ((leftB_x - topR_x) > (leftB_y - topR_y)) {
						double centrer = (leftB_y + topR_y) / 2.0;
						rExtent.setXMax(topR_x);
						rExtent.setXMin(leftB_x);
						rExtent.setYMax(centrer);
						rExtent.setYMin(centrer);
					} else {
						double centrer = (leftB_x + topR_x) / 2.0;
						rExtent.setXMax(centrer);
						rExtent.setXMin(centrer);
						rExtent.setYMax(topR_y);
						rExtent.setYMin(leftB_y);
					}
					Log.e((leftB_x - topR_x) + "C", (leftB_y - topR_y) + "");
					mMapView.setExtent(rExtent);
					// The full layer extent becomes the max extent, so panning stays inside the
					// tiled area.
					Envelope initextext = new Envelope(leftB_x, leftB_y,
							topR_x, topR_y);
					mMapView.setMaxExtent(initextext);
				}
				try {
					Thread.sleep(1000);
					// After the extra pause the tile package is renamed from .tpk to .rar in the
					// map folder.
					File file1 = new File(mfilePath + "map/" + sid + ".tpk");
					if (file1.exists()) {
						file1.renameTo(new File(mfilePath + "map/" + sid
								+ ".rar"));
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// A latitude of 0.0 means no position fix yet. The map recentres only when a fix
				// exists and choosein accepts it.
				if (spot_lattitude != 0.0) {
					boolean judgein = function.choosein(mMapView,
							spot_longtitude, spot_lattitude);
					if (judgein) {
						myapp.setCunrrentId(sid);
						Point wgspoint1 = new Point((double) spot_longtitude,
								(double) spot_lattitude);
						// The fix is WGS84 (4326) and must be projected into the map's spatial
						// reference before centerAt.
						Point mapPoint1 = (Point) GeometryEngine.project(
								wgspoint1, SpatialReference.create(4326),
								mMapView.getSpatialReference());
						mMapView.centerAt(mapPoint1, true);
						mMapView.setScale(21000);
					}
				}

				// Message 7 is always sent before message 6, fix or no fix.
				handler.sendEmptyMessage(7);
				handler.sendEmptyMessage(6);
			}
		}).start();
	}

	

	private Thread jingdianshowspot_Thread;
	private String IsSpeekRestaurant;
 

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		double scale_state = mMapView.getScale();
		double max = mMapView.getMaxScale();
		double min = mMapView.getMinScale();
		double temp = min - max;
		// Scale bands are fractions of the min-to-max scale range. For example, max 1000 and min
		// 101000 give a range of 100000. Below 6000 all spots show, from 6000 to 21000 the
		// featured spots show, and at 21000 and above the must-see list shows.
		if (scale_state < (max + 0.05 * temp)) {
			showspot();
			if (jingdianshowspot_Thread != null) {
				jingdianshowspot_Thread.interrupt();
			}
			spot_right_num = 3;
			spot_right.setText(getResources().getString(R.string.quanbujingdian));
		} else if (scale_state >= (max + 0.05 * temp)
				&& scale_state < (max + 0.2 * temp)) {
			jingdianshowspot();
			if (showspo_Thread != null) {
				showspo_Thread.interrupt();
			}
			spot_right_num = 2;
			spot_right.setText(getResources().getString(R.string.jingdianjingdian));
		} else if (scale_state >= (max + 0.2 * temp)) {
			showMustlist();
			if (showspo_Thread != null) {
				showspo_Thread.interrupt();
			}
			if (jingdianshowspot_Thread != null) {
				jingdianshowspot_Thread.interrupt();
			}
			spot_right_num = 1;
			spot_right.setText(getResources().getString(R.string.biwanqingdan));
		}
		showspotT(spot_right_num);
		// The scale is read again because the list handlers above may have changed it. At exactly
		// 50000, 20000, 5000 or 2500 no branch matches and the zoom control keeps its previous
		// level.
		scale_state = mMapView.getScale();
		if (scale_state > 50000.0) {
			int prepregress = 15;
			refreshScaleAndZoomControl(prepregress);
		} else if (scale_state > 20000.0 && scale_state < 50000.0) {
			int prepregress = 16;
			refreshScaleAndZoomControl(prepregress);
		} else if (scale_state < 20000.0 && scale_state > 5000.0) {
			int prepregress = 17;
			refreshScaleAndZoomControl(prepregress);
		} else if (scale_state < 5000.0 && scale_state > 2500.0) {
			int prepregress = 18;
			refreshScaleAndZoomControl(prepregress);
		} else if (scale_state < 2500.0) {
			int prepregress = 19;
			refreshScaleAndZoomControl(prepregress);
		}
		return super.onTouchEvent(event);
	}

}
