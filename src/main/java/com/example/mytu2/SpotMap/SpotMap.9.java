package com.example.mytu2.SpotMap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.esri.android.map.Callout;
import com.esri.android.map.FeatureLayer;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.esri.android.map.event.OnSingleTapListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.map.Feature;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.TextSymbol;
import com.example.mytu2.R;
import com.example.mytu2.ScenceList.ScenceInfo;
import com.example.mytu2.tools.Coordinate;
import com.example.mytu2.tools.FacilitiesBean;
import com.example.mytu2.tools.Function;
import com.example.mytu2.tools.Function1;
import com.example.mytu2.tools.LineAdapter;
import com.example.mytu2.tools.LineBean;
import com.example.mytu2.tools.SpotBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Map screen for one scenic area. Spot, facility and route data come from the SQLite file at
 * mfilePath + sid + ".db", and map points are converted between Web Mercator and lon/lat through
 * Coordinate.
 */
@SuppressLint({"ResourceAsColor", "ShowToast"})
public class SpotMap extends Activity implements  LoaderManager.LoaderCallbacks<List<ScenceInfo>>, LocationListener, GpsStatus.Listener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	ImageView start;

	private MapView mMapView;


	// Marker for the current position, drawn by movecenter. Each redraw clears it first, so only
	// one marker is shown.
	private GraphicsLayer gLayerGps1;
	// Graphics for the chosen route. They are cleared before a new choice, so only one route is
	// shown at a time.
	private GraphicsLayer gLayerGps2;
	// Facility labels drawn by showspotT. The layer is cleared at the start of each redraw.
	private GraphicsLayer gLayerGps3;
	// Cleared when the tap handler ends navigation (n_b goes false).
	private GraphicsLayer gLayerGps5;




	LinearLayout spot_li;
	private String spotisshowelv;//景点推荐 是否需要显示海拔


	PictureMarkerSymbol locationSymbol;
	private List<ScenceInfo> mssl;


	private PowerManager.WakeLock powerlock;
	private PopupWindow popupwindow;
	private TextView spot_left;

	private double n_lat;
	private double n_lng;

	SpotListAdapter myListAdapter = null;
	SpotListAdapter myFacListAdapter = null;
	// A value of 0 means no position has been set yet. movecenter does nothing until the longitude
	// is non-zero.
	public double spot_lattitude = 0;
	public double spot_longtitude = 0;
	boolean Caltitude_show = true;

	String sid;


	List<FeatureLayer> fList = new ArrayList<FeatureLayer>();

	FeatureLayer mLayer = null;
	TextView mainnSpot;
	TextView distancemain;
	boolean getpb = false;

	Callout callout;
	
	private Function function = new Function();
	
	// While true, a tap near (n_lng, n_lat) ends navigation.
	private boolean n_b = false;
	private int spotinbd_laguagetype=0;

	String mfilePath;
	String name;
	// Category toggles. b1 is 景点, b2 餐饮, b3 洗手间, b4 出入口, b5 停车场, b6 商店, b7 售票处 and b8 内部交通. Tap
	// hit-testing and showspotT only consider categories whose toggle is on.
	private boolean pop_b1 = true;
	private boolean pop_b2 = false;
	private boolean pop_b3 = true;
	private boolean pop_b4 = false;
	private boolean pop_b5 = false;
	private boolean pop_b6 = false;
	private boolean pop_b7 = false;
	private boolean pop_b8 = false;


	private void getPoint() {
		mMapView.setOnSingleTapListener(new OnSingleTapListener() {
			private static final long serialVersionUID = 1L;

			public void onSingleTap(float arg0, float arg1) {
				Point mapPoint = mMapView.toMapPoint(arg0, arg1);
				if (mapPoint != null) {
					double x2 = mapPoint.getX();
					double y2 = mapPoint.getY();
					Coordinate coordinate = new Coordinate();
					double[] xy2 = coordinate.Mercator2lonLat(x2, y2);
					// With getpb set, this one tap becomes the user's position. The flag is then
					// cleared, so later taps only select features.
					if (getpb) {
						spot_longtitude = xy2[0];
						spot_lattitude = xy2[1];
						movecenter();
						getpb = false;
						if (n_b) {
							Function function = new Function();
							// This checks the new position against the target, using a threshold
							// of 50. The check below uses the raw tap point with a threshold of
							// 30. If this block already ended navigation, n_b is false and that
							// check is skipped.
							if (function.GetDistance(spot_longtitude, spot_lattitude, n_lng, n_lat) < 50) {
								n_b = false;
								gLayerGps5.removeAll();
								if(powerlock!=null&&powerlock.isHeld()){
									powerlock.release();
								}else{
									PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
									powerlock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "MyTag");
									powerlock.release();
								}
							}
						}
					}
					if (n_b) {
						Function function = new Function();
						if (function.GetDistance(xy2[0], xy2[1], n_lng, n_lat) < 30) {
							n_b = false;
							gLayerGps5.removeAll();
							if(powerlock!=null&&powerlock.isHeld()){
								powerlock.release();
							}else{
								PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
								powerlock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "MyTag");
								powerlock.release();
							}
						}
					}
				}
				// Any open callout is hidden before a new feature is looked up, so a miss leaves
				// nothing shown.
				if (callout != null && callout.isShowing()) {
					callout.hide();
				}
				long[] fids = null;
				// Only enabled categories are hit-tested, each within 35 pixels of the tap. The
				// first layer with a hit stops the loop, and mLayer is left pointing at that layer
				// for the lookup below. On a miss, fids may be an empty array from the last layer
				// tested, so the length check below is still needed.
				for (int i = 0; i < fList.size(); i++) {
					mLayer = fList.get(i);
					String name = mLayer.getName();
					if (name.equals("景点") && pop_b1) {
						mLayer.setVisible(false);
						mMapView.addLayer(mLayer);
						fids = mLayer.getFeatureIDs(arg0, arg1, 35);
						if (fids != null && fids.length > 0) {
							break;
						}
					} else if (name.equals("出入口") && pop_b4) {
						mLayer.setVisible(false);
						mMapView.addLayer(mLayer);
						fids = mLayer.getFeatureIDs(arg0, arg1, 35);
						if (fids != null && fids.length > 0) {
							break;
						}
					} else if (name.equals("售票处") && pop_b7) {
						mLayer.setVisible(false);
						mMapView.addLayer(mLayer);
						fids = mLayer.getFeatureIDs(arg0, arg1, 35);
						if (fids != null && fids.length > 0) {
							break;
						}
					} else if (name.equals("停车场") && pop_b5) {
						mLayer.setVisible(false);
						mMapView.addLayer(mLayer);
						fids = mLayer.getFeatureIDs(arg0, arg1, 35);
						if (fids != null && fids.length > 0) {
							break;
						}
					} else if (name.equals("洗手间") && pop_b3) {
						mLayer.setVisible(false);
						mMapView.addLayer(mLayer);
						fids = mLayer.getFeatureIDs(arg0, arg1, 35);
						if (fids != null && fids.length > 0) {
							break;
						}
					} else if (name.equals("商店") && pop_b6) {
						mLayer.setVisible(false);
						mMapView.addLayer(mLayer);
						fids = mLayer.getFeatureIDs(arg0, arg1, 35);
						if (fids != null && fids.length > 0) {
							break;
						}
					} else if (name.equals("餐饮") && pop_b2) {
						mLayer.setVisible(false);
						mMapView.addLayer(mLayer);
						fids = mLayer.getFeatureIDs(arg0, arg1, 35);
						if (fids != null && fids.length > 0) {
							break;
						}
					} else if (name.equals("内部交通") && pop_b8) {
						mLayer.setVisible(false);
						mMapView.addLayer(mLayer);
						fids = mLayer.getFeatureIDs(arg0, arg1, 35);
						if (fids != null && fids.length > 0) {
							break;
						}
					}
				}

				if (fids != null && fids.length > 0) {
					Feature graphic = mLayer.getFeature(fids[0]);
					Map<String, Object> bMap = graphic.getAttributes();
					Iterator<Map.Entry<String, Object>> it = bMap.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry<String, Object> entry = it.next();
						Object key = entry.getKey();
						Object obj3 = entry.getValue();
						// Only the "ID" attribute is used. The id is tried as a spot sid first and
						// falls back to a facility fid.
						if (key.toString().equals("ID")) {
							Function function = new Function();
							List<SpotBean> readdb = function.readdb("select * from spot where sid='" + obj3.toString() + "'", mfilePath + sid + ".db");
							if (readdb != null && readdb.size()>0) {
								showForm(readdb);
							} else {
								List<FacilitiesBean> readdb1 = function.readfdb("select * from facilities where fid='" + obj3.toString() + "'", mfilePath + sid + ".db");
								if (readdb1 != null && readdb1.size() > 0) {
									showFormf(readdb1);
								}
							}
						}
					}
				}
			}

		});
	}


	private void movecenter() {
		// A longitude of 0 means the position is unset, so nothing is recentred or recomputed.
		if (spot_longtitude != 0) {
			trackrecord();
			Function function = new Function();
			boolean choosein = function.choosein(mMapView, spot_longtitude, spot_lattitude);
			// The marker is drawn and the map recentred only when the position lies inside the
			// map. The nearest-spot text below updates either way.
			if (choosein) {//当前位置在这个寻景点中
				gLayerGps1.removeAll();
				Coordinate coordinate2 = new Coordinate();
				double[] xy2 = coordinate2.lonLat2Mercator(spot_longtitude, spot_lattitude);
				Point pt2 = new Point(xy2[0], xy2[1]);

				mMapView.centerAt(pt2, true);
				Drawable drawable = getResources().getDrawable(R.drawable.mylocation);
				locationSymbol = new PictureMarkerSymbol(drawable);
				locationSymbol.setOffsetX(0);
				locationSymbol.setOffsetY(10);
				Graphic graphic = new Graphic(pt2, locationSymbol);
				gLayerGps1.addGraphic(graphic);

			}
			List<SpotBean> readdb = function.readdb("select * from spot", mfilePath + sid + ".db");
			if (spot_lattitude != 0 && readdb.size() > 0) {
				// Lately returns "index,distance". The index points into readdb, and the distance
				// is divided by 1000 for display. For example, "3,1234.0" shows spot 3 with
				// "1.234KM".
				String lately = function.Lately(readdb, spot_longtitude, spot_lattitude);
				String[] strs2 = lately.split(",");
				// Language type 1 uses getsEname, type 2 uses getsLname, and any other value uses
				// getSname.
				if (spotinbd_laguagetype==1) {
					mainnSpot.setText(readdb.get(Integer.valueOf(strs2[0])).getsEname());
				}else if (spotinbd_laguagetype==2) {
					mainnSpot.setText(readdb.get(Integer.valueOf(strs2[0])).getsLname());
				}else{
					mainnSpot.setText(readdb.get(Integer.valueOf(strs2[0])).getSname());
				}
				distancemain.setText((Double.valueOf(strs2[1]) / 1000) + "KM");
				if (myListAdapter != null) {
					Function1 function1 = new Function1();
					// The spot list is re-sorted against the new position.
					mssl = function1.sortInfo(mssl);
					myListAdapter = new SpotListAdapter(SpotMap.this, mssl, spot_lattitude, spot_longtitude, 1, sid);
					myListAdapter.notifyDataSetChanged();
				}
				if (myFacListAdapter != null) {
					myFacListAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	// Runs off the UI thread. Each pass clears gLayerGps3 and redraws labels only for facilities
	// that lie strictly inside the current visible extent.
	private void showspotT(final int type) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				gLayerGps3.removeAll();
				Function function = new Function();
				List<FacilitiesBean> readdb1 = function.readfdb("select * from facilities", mfilePath + sid + ".db");
				if (readdb1 != null && readdb1.size() > 0) {
					for (int i = 0; i < readdb1.size(); i++) {
						Coordinate coordinate2 = new Coordinate();
						// Rows with an empty or null longitude are skipped.
						if (readdb1.get(i).getFlng() != null && readdb1.get(i).getFlng().length() > 0) {
							if (mMapView.getExtent() != null) {
								Envelope rExtent = new Envelope();
								mMapView.getExtent().queryEnvelope(rExtent);
								double mercatorMinX = rExtent.getXMin();
								double mercatorMinY = rExtent.getYMin();
								double mercatorMaxX = rExtent.getXMax();
								double mercatorMaxY = rExtent.getYMax();
								// The extent corners are converted to lon/lat. lbxy is the
								// bottom-left corner and lttxy the top-right, so the test below is
								// a plain range check.
								double[] lbxy = coordinate2.Mercator2lonLat(mercatorMinX, mercatorMinY);
								double[] lttxy = coordinate2.Mercator2lonLat(mercatorMaxX, mercatorMaxY);

								if (Double.valueOf(readdb1.get(i).getFlng()) > lbxy[0] && Double.valueOf(readdb1.get(i).getFlng()) < lttxy[0]
										&& Double.valueOf(readdb1.get(i).getFlat()) > lbxy[1] && Double.valueOf(readdb1.get(i).getFlat()) < lttxy[1]
										) {

									double[] xy2 = coordinate2.lonLat2Mercator(Double.valueOf(readdb1.get(i).getFlng()), Double.valueOf(readdb1.get(i).getFlat()));
									Point pt2 = new Point(xy2[0], xy2[1]);

									File zitifile = new File("/system/fonts/DroidSansFallback.ttf");
									String flvstr = readdb1.get(i).getFelv();
									String fname;
									// An elevation line is added only when all of these hold:
									// Caltitude_show is set, felv is present, not the text "null"
									// and non-zero, and spotisshowelv is "1". The value is rounded
									// up, so 123.2 shows as "高程：124.0".
									if (Caltitude_show && flvstr != null && !flvstr.equals("null") && (Double.valueOf(flvstr) != 0) && spotisshowelv != null && spotisshowelv.equals("1")) {
										double ceil = Math.ceil(Double.valueOf(readdb1.get(i).getFelv()));
										fname = readdb1.get(i).getFname() + "\n高程：" + ceil;
									} else {
										fname = readdb1.get(i).getFname();
									}

									if (pop_b2 && readdb1.get(i).getFtype().equals("餐饮")) {
										// When the system fallback font exists, a white text
										// symbol of size 15 is used. Otherwise the label is
										// rendered to a bitmap by createMapBitMap1.
										if (zitifile.exists()) {
											TextSymbol IDsymbol = new TextSymbol(15, fname, Color.WHITE);
											IDsymbol.setFontFamily("DroidSansFallback.ttf");
											IDsymbol.setOffsetX(10);
											IDsymbol.setOffsetY(-10);
											Graphic g = new Graphic(pt2, IDsymbol);
											gLayerGps3.addGraphic(g);
										} else {
											Drawable image = createMapBitMap1(fname);
											PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(image);
											Graphic g = new Graphic(pt2, pictureMarkerSymbol);
											pictureMarkerSymbol.setOffsetX(10);
											pictureMarkerSymbol.setOffsetX(10);
											gLayerGps3.addGraphic(g);
										}
									} else if (pop_b3 && readdb1.get(i).getFtype().equals("洗手间")) {
									} else if (pop_b4 && readdb1.get(i).getFtype().equals("出入口")) {
										if (zitifile.exists()) {
											TextSymbol IDsymbol = new TextSymbol(15, fname, Color.WHITE);
											IDsymbol.setFontFamily("DroidSansFallback.ttf");
											IDsymbol.setOffsetX(10);
											IDsymbol.setOffsetY(-10);
											Graphic g = new Graphic(pt2, IDsymbol);
											gLayerGps3.addGraphic(g);
										} else {
											Drawable image = createMapBitMap1(fname);
											PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(image);
											Graphic g = new Graphic(pt2, pictureMarkerSymbol);
											pictureMarkerSymbol.setOffsetX(10);
											pictureMarkerSymbol.setOffsetX(10);
											gLayerGps3.addGraphic(g);
										}
									} else if (pop_b5 && readdb1.get(i).getFtype().equals("停车场")) {

									} else if (pop_b6 && readdb1.get(i).getFtype().equals("商店")) {
										if (zitifile.exists()) {
											TextSymbol IDsymbol = new TextSymbol(15, fname, Color.WHITE);
											IDsymbol.setFontFamily("DroidSansFallback.ttf");
											IDsymbol.setOffsetX(10);
											IDsymbol.setOffsetY(-10);
											Graphic g = new Graphic(pt2, IDsymbol);
											gLayerGps3.addGraphic(g);
										} else {
											Drawable image = createMapBitMap1(fname);
											PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(image);
											Graphic g = new Graphic(pt2, pictureMarkerSymbol);
											pictureMarkerSymbol.setOffsetX(10);
											pictureMarkerSymbol.setOffsetX(10);
											gLayerGps3.addGraphic(g);
										}
									} else if (pop_b7 && readdb1.get(i).getFtype().equals("售票处")) {

									} else if (pop_b8 && readdb1.get(i).getFtype().equals("内部交通")) {

									}

								}
							}
						}
					}
				}
			}
		}).start();

	}



	// spot_li must already be laid out, because the popup takes its width. The height is 58% of
	// the screen, so 1920 px gives 1113 px.
	public void initmPopupWindowView() {
		// 获取自定义布局文件的视图
		View customView = getLayoutInflater().inflate(R.layout.popview_item, null, false);
		// 创建PopupWindow实例
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int h = metric.heightPixels;
		int width = spot_li.getWidth();
		popupwindow = new PopupWindow(customView, width, (int) (h * 0.58));
		ListView listView = (ListView) customView.findViewById(R.id.pp_list);
		Function function = new Function();
		List<LineBean> readdbl = function.readdbl("select * from line", mfilePath + sid + ".db");
		List<String> list = new ArrayList<String>();
		// This fixed entry comes first, so list index 0 means "no route". Indices from 1 onward
		// line up with the rows of the line table in order.
		list.add("随便走走");

		for (int i = 0; i < readdbl.size(); i++) {
			list.add(readdbl.get(i).getLname());
		}
		LineAdapter adapter = new LineAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// 必须设置可获得焦点
				popupwindow.setFocusable(true);
				// 如果窗口存在，銷燬
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				}
				// The previous route is removed before anything else, so choosing the first entry
				// leaves no route shown.
				gLayerGps2.removeAll();
				String string = list.get(arg2);
				spot_left.setText(string);
				if (string.equals("随便走走")) {
					gLayerGps2.removeAll();
				} else {
					for (int i = 0; i < fList.size(); i++) {
						FeatureLayer featureLayer = fList.get(i);
						// The chosen route is drawn from the layer named 游览路线推荐, matched by the
						// line name.
						if (featureLayer.getName().equals("游览路线推荐")) {
							Function function = new Function();
							function.showline(featureLayer, string, gLayerGps2);
						}

					}
				}
			}
		});
	}
	
}
