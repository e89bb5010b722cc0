package com.example.mytu2.SpotMap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.TextSymbol;
import com.example.mytu2.R;
import com.example.mytu2.ScenceList.ScenceInfo;
import com.example.mytu2.ScenceList.SpotLoader;
import com.example.mytu2.tools.Coordinate;
import com.example.mytu2.tools.DirectionService;
import com.example.mytu2.tools.FacilitiesBean;
import com.example.mytu2.tools.Function;
import com.example.mytu2.tools.Function1;
import com.example.mytu2.tools.MyOrientationListener;
import com.example.mytu2.tools.ScaleView;
import com.example.mytu2.tools.SpotBean;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 景区地图页面definitions.
 */

@SuppressLint({ "ResourceAsColor", "ShowToast" }) public class SpotMap extends Activity implements
		LoaderManager.LoaderCallbacks<List<ScenceInfo>>, LocationListener, GpsStatus.Listener,
		View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	// These are static so that createMapBitMap1 can read them. Both must be nonzero before it
	// produces a bitmap.
	private static int hwidth;
	private static int width;
	private LocationManager mLocationManager;
	private MapView mMapView;
	private GraphicsLayer gLayerGps1;
	private GraphicsLayer gLayerGps5;
	private Function function = new Function();
	private String gps_time;
	PictureMarkerSymbol locationSymbol;
	private double n_lat;
	private double n_lng;
	private ListView spot_list;
	private String spotisshowelv;
	SpotListAdapter myListAdapter = null;
	SpotListAdapter myFacListAdapter = null;
	// 1 means the spot list is shown and 2 the facilities list.
	private int isSpotlistShowing = 1;
	// 0.0 means no fix yet; the distance code and showlocation test for it.
	public double spot_lattitude = 0.0;
	public double spot_longtitude = 0.0;
	public double spot_h = 0.0;
	public double spot_time = 0.0;
	boolean many_show = false;
	boolean getpb = false;
	int languagespot = 0;
	private boolean first_b = true;
	private boolean int_b = true;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private boolean n_b = false;

	/* 重力感应 */
	private MyOrientationListener myOrientationListener;
	private int spot_X = 0;
	private double lastone_lng = 0;
	private double lastone_lat = 0;
	private double lastone_lng_bak = 0;
	private double lastone_lat_bak = 0;
	boolean walksum_b = false;

	private PowerManager.WakeLock powerlock;

	/* Loader部分 */
	private List<ScenceInfo> mssl;
	private List<ScenceInfo> mfsl;
	private int OneLoarded = 0;
	private GoogleApiClient client;

	private void listchange(String key) {
		// 单引号转义，避免拼接进SQL语句时破坏语句
		String safeKey = String.valueOf(key).replace("'", "''");
		// Only 1 searches spots; any other value, including 2, searches facilities.
		if (isSpotlistShowing == 1) {
			Function function = new Function();
			List<SpotBean> msl = function.readdb("select * from spot where "
					+ "sname" + " like '%" + safeKey + "%'", mfilePath + sid + ".db");
			Log.e("执行", "景点");
			mssl.clear();

			for (int i = 0; i < msl.size(); i++) {
				double mdistf = -1;
				// The distance stays -1 while there is no fix (spot_lattitude is 0). Only the
				// latitude string is checked for emptiness, but both strings go through
				// Double.valueOf, which throws NumberFormatException on non-numeric text.
				if (spot_lattitude != 0) {
					if (msl.get(i).getSlat() != null
							&& msl.get(i).getSlat().length() > 0) {
						mdistf = function.GetDistance(spot_longtitude,
								spot_lattitude,
								Double.valueOf(msl.get(i).getSlng()),
								Double.valueOf(msl.get(i).getSlat()));
					}
				}
				ScenceInfo mSceneInfo = new ScenceInfo();
				// languagespot 1 picks the E name and introduction fields, 2 picks the L fields,
				// and any other value picks the default ones.
				if (languagespot == 1) {
					mSceneInfo = new ScenceInfo(msl.get(i).getSid(), msl.get(i)
							.getsEname(), msl.get(i).getsEintroduction(), "",
							msl.get(i).getSlng(), msl.get(i).getSlat(), mdistf);
				} else if (languagespot == 2) {
					mSceneInfo = new ScenceInfo(msl.get(i).getSid(), msl.get(i)
							.getsLname(), msl.get(i).getsLintroduction(), "",
							msl.get(i).getSlng(), msl.get(i).getSlat(), mdistf);
				} else {
					mSceneInfo = new ScenceInfo(msl.get(i).getSid(), msl.get(i)
							.getSname(), msl.get(i).getSintroduction(), "", msl
							.get(i).getSlng(), msl.get(i).getSlat(), mdistf);
				}

				mssl.add(mSceneInfo);
			}
			Function1 f11 = new Function1();
			mssl = f11.sortInfo(mssl);

			myListAdapter = new SpotListAdapter(SpotMap.this, mssl,
					spot_lattitude, spot_longtitude, 1, sid);

			spot_list.setAdapter(myListAdapter);
			myListAdapter.notifyDataSetChanged();
		} else {

			Function function = new Function();
			List<FacilitiesBean> fsl = function.readfdb(
					"select * from facilities where " + "fname" + " like '%"
							+ safeKey + "%'", mfilePath + sid + ".db");
			Log.e("执行", "附属设施");
			mfsl.clear();

			for (int i = 0; i < fsl.size(); i++) {
				double mdistf = -1;
				if (spot_lattitude != 0) {
					if (fsl.get(i).getFlng() != null
							&& fsl.get(i).getFlng().length() > 0) {
						mdistf = function.GetDistance(spot_longtitude,
								spot_lattitude, Double.valueOf(fsl.get(i)
										.getFlng()), Double.valueOf(fsl.get(i)
										.getFlat()));
					}
				}
				ScenceInfo mSceneInfo = new ScenceInfo(fsl.get(i).getFid(), fsl
						.get(i).getFname(), fsl.get(i).getFintroduction(), "",
						fsl.get(i).getFlng(), fsl.get(i).getFlat(), mdistf);
				mfsl.add(mSceneInfo);
			}
			Function1 f11 = new Function1();
			mssl = f11.sortInfo(mssl);
			mfsl = f11.sortInfo(mfsl);
			if (myListAdapter != null) {
				myListAdapter.notifyDataSetChanged();
			}
			myFacListAdapter.notifyDataSetChanged();

		}
	}

	@Override
	public Loader<List<ScenceInfo>> onCreateLoader(int id, Bundle args) {
		/* 创建Loader */
		Log.i("装载器", "第二屏装载器制作中....");
		// OneLoarded 0 loads type 1 (spots) and 1 loads type 5 (facilities), the same codes passed
		// to SpotListAdapter. Any other value falls back to spots.
		if (OneLoarded == 0) {
			SpotLoader sl = new SpotLoader(SpotMap.this, 1, sid);
			/* 第一次装载，读取景点 */
			return sl;
		} else if (OneLoarded == 1) {
			Log.i("Loader", "Loader已被重置,第二次去读取公共设施");
			SpotLoader lp = new SpotLoader(SpotMap.this, 5, sid);
			/* 第二次装载，读取公共设施 */
			return lp;
		} else {
			SpotLoader sl = new SpotLoader(SpotMap.this, 1, sid);
			/* 其他情况读取景点 */
			return sl;
		}
	}

	@Override
	public void onLoadFinished(Loader<List<ScenceInfo>> loader,
			List<ScenceInfo> data) {
		// The list from the loader is emptied and refilled from the database, so its loaded
		// contents are only logged.
		if (OneLoarded == 0) {
			mssl = data;

			/* 打印Loader读取到的信息 */
			for (int i = 0; i <= mssl.size() - 1; i++) {
				Log.i("Adapetr之前的数据：", mssl.get(i).getName());
			}
			Log.i("Loader", "Loader接收到景区信息数据啦");

			Function function = new Function();
			List<SpotBean> msl = function.readdb("select * from spot", mfilePath
					+ sid + ".db");

			/* 清除Loader读取的数据，改用数据库中的数据并重新排序 */
			mssl.clear();

			for (int i = 0; i < msl.size(); i++) {
				double mdistf = -1;
				if (spot_lattitude != 0) {
					if (msl.get(i).getSlat() != null
							&& msl.get(i).getSlat().length() > 0) {
						mdistf = function.GetDistance(spot_longtitude,
								spot_lattitude,
								Double.valueOf(msl.get(i).getSlng()),
								Double.valueOf(msl.get(i).getSlat()));
					}
				}
				ScenceInfo mSceneInfo = new ScenceInfo();
				if (languagespot == 1) {
					mSceneInfo = new ScenceInfo(msl.get(i).getSid(), msl.get(i)
							.getsEname(), msl.get(i).getsEintroduction(), "",
							msl.get(i).getSlng(), msl.get(i).getSlat(), mdistf);
				} else if (languagespot == 2) {
					mSceneInfo = new ScenceInfo(msl.get(i).getSid(), msl.get(i)
							.getsLname(), msl.get(i).getsLintroduction(), "",
							msl.get(i).getSlng(), msl.get(i).getSlat(), mdistf);
				} else {
					mSceneInfo = new ScenceInfo(msl.get(i).getSid(), msl.get(i)
							.getSname(), msl.get(i).getSintroduction(), "", msl
							.get(i).getSlng(), msl.get(i).getSlat(), mdistf);
				}
				mssl.add(mSceneInfo);
			}
			Function1 f11 = new Function1();
			mssl = f11.sortInfo(mssl);
			myListAdapter = new SpotListAdapter(SpotMap.this, mssl,
					spot_lattitude, spot_longtitude, 1, sid);
		}

		if (OneLoarded == 1) {
			mfsl = data;
			for (int i = 0; i <= mfsl.size() - 1; i++) {
				Log.i("Adapetr之前的数据：", mfsl.get(i).getName());
			}
			Log.i("Loader", "Loader接收到公共信息数据啦");
			Function function = new Function();
			List<FacilitiesBean> mfacl = function.readfdb(
					"select * from facilities", mfilePath + sid + ".db");
			/* 清除Loader读取的数据，改用数据库中的数据并重新排序 */
			mfsl.clear();
			for (int i = 0; i < mfacl.size(); i++) {
				double mdistf = -1;
				if (spot_lattitude != 0) {
					if (mfacl.get(i).getFlng() != null
							&& mfacl.get(i).getFlng().length() > 0) {
						mdistf = function.GetDistance(spot_longtitude,
								spot_lattitude, Double.valueOf(mfacl.get(i)
										.getFlng()), Double.valueOf(mfacl.get(i)
										.getFlat()));
					}
				}
				/* 初始化为 ScenceInfo格式 */
				ScenceInfo mSceneInfo = new ScenceInfo(mfacl.get(i).getFid(),
						mfacl.get(i).getFname(),
						mfacl.get(i).getFintroduction(), "", mfacl.get(i)
								.getFlng(), mfacl.get(i).getFlat(), mdistf);

				mfsl.add(mSceneInfo);
			}
			Function1 f11 = new Function1();
			mfsl = f11.sortInfo(mfsl);
			myFacListAdapter = new SpotListAdapter(SpotMap.this, mfsl,
					spot_lattitude, spot_longtitude, 5, sid);
		}
	}

	@Override
	public void onLoaderReset(Loader<List<ScenceInfo>> loader) {
		Log.i("Loader", "Loader已被重置");
		// Both lists stay null until the next onLoadFinished assigns them.
		mssl = null;
		mfsl = null;
	}

	@Override
	public void onGpsStatusChanged(int event) {
		// 获取当前状态
		switch (event) {
		// 第一次定位
		case GpsStatus.GPS_EVENT_FIRST_FIX:
			break;
		// 卫星状态改变
		case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
			// 获取当前状态
			GpsStatus gpsStatus = mLocationManager.getGpsStatus(null);

			updateSatelliteStatus(gpsStatus);
			break;

		// 定位启动
		case GpsStatus.GPS_EVENT_STARTED:
			break;
		// 定位结束
		case GpsStatus.GPS_EVENT_STOPPED:
			break;
		default:
			break;
		}
	}

	private void initDirection() {
		Intent intent = new Intent(SpotMap.this, DirectionService.class);
		startService(intent);
	}

	String mfilePath, sid;
	boolean Caltitude_show = true;
	private ScaleView mScaleView;

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			long gps_t = location.getTime();
			Date now = new Date(gps_t);
			gps_time = sdf.format(now);
		}
		// Everything below is skipped while getpb or walksum_b is set; only gps_time keeps
		// updating.
		if (location != null && getpb == false && walksum_b == false) {

			if (many_show == true) {
				checkout(location);
			}
			// The previous fix moves into lastone_* before the newest fix is stored in the _bak
			// fields. After fixes A then B, lastone holds A and _bak holds B. On the first fix
			// _bak is still 0, so lastone stays 0.
			if (lastone_lat_bak != 0) {
				lastone_lng = lastone_lng_bak;
				lastone_lat = lastone_lat_bak;
			}

			lastone_lat_bak = location.getLatitude();
			lastone_lng_bak = location.getLongitude();

			spot_lattitude = location.getLatitude();
			spot_longtitude = location.getLongitude();
			spot_h = location.getAltitude();
			spot_time = location.getTime();

			showlocation();

			// Only the first accepted fix moves the map center; later recentering goes through
			// checkout when many_show is set.
			if (first_b == true) {
				movecenter();
				first_b = false;
			}

			// Messages 4 and 5 are edge-triggered. Message 4 is sent once when choosein first
			// reports the position inside, and message 5 once when it reports it outside again.
			// Further fixes on the same side send nothing.
			if (int_b == true) {
				Function function = new Function();
				boolean isin_num2 = function.choosein(mMapView,
						spot_longtitude, spot_lattitude);
				if (isin_num2 == true) {
					int_b = false;
					handler.sendEmptyMessage(4);
				}
			} else if (int_b == false) {
				Function function = new Function();
				boolean isin_num2 = function.choosein(mMapView,
						spot_longtitude, spot_lattitude);
				if (isin_num2 == false) {
					int_b = true;
					handler.sendEmptyMessage(5);
				}
			}
			if (n_b == true) {
				Function function = new Function();
				double mdist_sf = function.GetDistance(spot_longtitude,
						spot_lattitude, n_lng, n_lat);
				// Coming within 50, in GetDistance's units, of the n_lat/n_lng target clears n_b,
				// so this block runs once per target. It clears gLayerGps5 and lets go of the wake
				// lock.
				if (mdist_sf < 50) {
					n_b = false;
					gLayerGps5.removeAll();
					if (powerlock != null && powerlock.isHeld()) {
						powerlock.release();
					} else {
						PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
						// 得到一个电池锁对象
						powerlock = pm
								.newWakeLock(
										PowerManager.SCREEN_DIM_WAKE_LOCK,
										"MyTag");
						powerlock.release();
					}
				}
			}

		}

	}

	// 经过判断，将屏幕居中
	private void checkout(Location location) {
		double lng = location.getLongitude();
		double lat = location.getLatitude();
		Coordinate ci = new Coordinate();
		double[] wgs_to_mer = ci.lonLat2Mercator(lng, lat);
		Point point_sf = mMapView.toScreenPoint(new Point(wgs_to_mer[0],
				wgs_to_mer[1]));
		// toScreenPoint can return null, and then no recentering happens.
		if (point_sf != null) {
			double x = point_sf.getX();
			double y = point_sf.getY();
			/* 判断最大最小坐标 */
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			int height = wm.getDefaultDisplay().getHeight();
			// The map recenters only when the fix leaves the middle 80% of the display. On a 1080
			// px wide screen, x below 108 or above 972 triggers it.
			if (x < width * 0.1 || x > width * 0.9 || y < height * 0.1
					|| y > height * 0.9) {
				mMapView.centerAt(
						new Point(wgs_to_mer[0], wgs_to_mer[1]), true);
			}
		}
	}

	private void showlocation() {
		// A longitude of 0 is treated as no fix yet, so nothing is drawn.
		if (spot_longtitude != 0) {
			this.trackrecord();

			// The layer is cleared first so only one position marker and one label exist at a
			// time.
			gLayerGps1.removeAll();
			Coordinate co2 = new Coordinate();
			double[] result2 = co2.lonLat2Mercator(spot_longtitude,
					spot_lattitude);
			Point location = new Point(result2[0], result2[1]);
			int resID = R.drawable.mylocation;
			Drawable icon = getResources().getDrawable(resID);
			locationSymbol = new PictureMarkerSymbol(icon);
			// The marker angle follows the heading stored by the orientation listener.
			locationSymbol.setAngle(spot_X);
			locationSymbol.setOffsetX(0.0f);
			locationSymbol.setOffsetY(0.0f);
			/* 位置目标符号 */
			Graphic gGps = new Graphic(location, locationSymbol);
			gLayerGps1.addGraphic(gGps);

			if (Caltitude_show == true) {
				if (spotisshowelv != null && spotisshowelv.equals("1")) {
					// The TextSymbol path needs the system fallback font for the Chinese label.
					// Without that file, the label is rendered into a bitmap instead.
					if (new File("/system/fonts/DroidSansFallback.ttf")
							.exists()) {

						TextSymbol ts = new TextSymbol(16, "高程" + (int) spot_h
								+ "米", Color.WHITE);
						ts.setFontFamily("DroidSansFallback.ttf");
						ts.setOffsetX(10f);
						ts.setOffsetY(-10F);
						Graphic gText = new Graphic(location, ts);
						gLayerGps1.addGraphic(gText);

					} else {
						PictureMarkerSymbol pity2 = new PictureMarkerSymbol(
								createMapBitMap1("高程" + (int) spot_h + "米"));
						Graphic gText2 = new Graphic(location, pity2);
						pity2.setOffsetX(10f);
						pity2.setOffsetY(10F);
						gLayerGps1.addGraphic(gText2);
					}
				}

			}
			// The lists are resorted on each fix because their distances depend on the current
			// position.
			if (spot_lattitude != 0) {
				if (myListAdapter != null && isSpotlistShowing == 1) {
					Function1 f11 = new Function1();

					mssl = f11.sortInfo(mssl);
					myListAdapter = new SpotListAdapter(SpotMap.this, mssl,
							spot_lattitude, spot_longtitude, 1, sid);
					myListAdapter.notifyDataSetChanged();
				}

				if (myFacListAdapter != null && isSpotlistShowing == 2) {
					Function1 f11 = new Function1();
					mfsl = f11.sortInfo(mfsl);
					myFacListAdapter.notifyDataSetChanged();
				}
			}
		}

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
		// Zero minimum time and zero minimum distance request every GPS fix.
		mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				0, 0, this);

	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/** 给地点画上文字 */
	public static Drawable createMapBitMap1(String x) {
		// Sizes come from the static screen fields. A width of 720 gives a 36 px font, and an
		// hwidth of 1280 gives a bitmap 128 px tall. If either field is still 0, the method
		// returns null.
		int fontSize = (int) (0.05 * width);
		int hfontSize = (int) (0.05 * hwidth);
		Drawable drawable;

		if (fontSize > 0 && hfontSize > 0) {
			Paint pfont = new Paint();
			pfont.setColor(Color.WHITE);
			pfont.setTextSize(fontSize);
			pfont.setAntiAlias(true);
			pfont.setTextAlign(Paint.Align.LEFT);
			// An empty label measures 0, which gives a zero-width bitmap that Bitmap.createBitmap
			// rejects, so x must be non-empty.
			float fs = pfont.measureText(x);
			// This local shadows the static width field for the rest of the method.
			int width = (int) fs;
			// The bitmap is twice the text width, and the text is drawn starting at x = text
			// width. The label therefore fills the right half and the left half stays transparent:
			// text 100 px wide gives a 200 px bitmap with the text starting at 100.
			int bitmapwidth = (int) (2 * width);
			int bitmapheight = (int) (2 * hfontSize);

			Bitmap newb = Bitmap.createBitmap(bitmapwidth, bitmapheight,
					Bitmap.Config.ARGB_8888);
			Canvas cv = new Canvas(newb);
			cv.drawColor(Color.parseColor("#00000000"));
			cv.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			cv.drawText(x, width, fontSize, pfont);
			cv.save(Canvas.ALL_SAVE_FLAG);
			// 存储新合成的图片
			cv.restore();
			drawable = new BitmapDrawable(newb);
			return drawable;
		} else {

			drawable = null;
		}
		return drawable;
	}

	// 更新卫星状态
	private void updateSatelliteStatus(GpsStatus status) {

		// 创建一个迭代器保存所有卫星

		Iterator<GpsSatellite> iters = status.getSatellites().iterator();
		while (iters.hasNext()) {
			GpsSatellite gpsSatellite = iters.next();
			String satelliteInfo = getSatelliteInfo(gpsSatellite);
			TextView tv = new TextView(SpotMap.this);
			tv.setText(satelliteInfo);
		}

	}

	/** 获取卫星信息 */
	private String getSatelliteInfo(GpsSatellite gpsSatellite) {

		StringBuilder sb = new StringBuilder();
		int PRN = gpsSatellite.getPrn();
		// PRN ranges pick the system label: up to 32 is GPS, 41 to 46 BD1, 60 and above BD2, which
		// is renumbered by subtracting 60, so 61 is shown as 1. PRNs 33 to 40 and 47 to 59 get no
		// label.
		if (PRN <= 32) {
			sb.append("GPS");
		} else if (PRN >= 41 && PRN <= 46) {
			sb.append("BD1");
		} else if (PRN >= 60) {
			sb.append("BD2");
			PRN = PRN - 60;
		}

		sb.append("^");
		sb.append(String.valueOf(PRN));
		sb.append("方位角:");
		sb.append(String.valueOf(gpsSatellite.getAzimuth()));
		sb.append("仰角:");
		sb.append(String.valueOf(gpsSatellite.getElevation()));
		sb.append("信噪比:");
		sb.append(String.valueOf(gpsSatellite.getSnr()));
		return sb.toString();

	}

	@Override
	public void onStart() {
		super.onStart();
		client.connect();
		// Indexing starts after connect and ends before disconnect in onStop, so the two calls
		// mirror each other.
		AppIndex.AppIndexApi.start(client, getIndexApiAction());
	}

	@Override
	public void onStop() {
		super.onStop();
		AppIndex.AppIndexApi.end(client, getIndexApiAction());
		client.disconnect();
	}

	// 下边是ScaleView相关方法
	private int refreshScaleAndZoomControl(int z) {
		int get_Z = mScaleView.refreshScaleView(z);
		return get_Z;
	}

	public void initOritationListener() {
		myOrientationListener = new MyOrientationListener(
				getApplicationContext());
		myOrientationListener
				.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {

					@Override
					public void onOrientationChanged(float x) {

						// Heading updates are frozen while walksum_b is set. The float is
						// truncated, so 359.9 becomes 359.
						if (!walksum_b) {
							spot_X = (int) x;
						}

					}

				});

	}

	public Action getIndexApiAction() {
		Thing object = new Thing.Builder()
				.setName("SpotMap Page")
				.setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();
		return new Action.Builder(Action.TYPE_VIEW).setObject(object)
				.setActionStatus(Action.STATUS_TYPE_COMPLETED).build();
	}
}
