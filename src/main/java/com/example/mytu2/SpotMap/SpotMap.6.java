package com.example.mytu2.SpotMap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.graphics.Color;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;
import com.esri.android.map.FeatureLayer;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.TextSymbol;
import com.example.mytu2.R;
import com.example.mytu2.ScenceList.ScenceInfo;
import com.example.mytu2.tools.Coordinate;
import com.example.mytu2.tools.Findpoint;
import com.example.mytu2.tools.Function;
import com.example.mytu2.tools.NavigationL;
import com.example.mytu2.tools.ShowLine;
import com.example.mytu2.tools.SpotBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Map screen for one scenic area: draws spot markers and labels over the map and routes between
 * the current position and a chosen spot along the internal road layer.
 */
@SuppressLint({"ResourceAsColor", "ShowToast"})
public class SpotMap extends Activity implements LoaderManager.LoaderCallbacks<List<ScenceInfo>>, LocationListener,
		GpsStatus.Listener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	ImageView start;
	private MapView mMapView;
	private GraphicsLayer gLayerGps31;
	private GraphicsLayer gLayerGps5;
	private GraphicsLayer gLayerGpsjingdian;
	public double spot_lattitude=0;
	public double spot_longtitude=0;
	boolean Caltitude_show = true;
	List<FeatureLayer> fList = new ArrayList<FeatureLayer>();
	private PowerManager.WakeLock powerlock;
	int languagespot = 0;
	List<Findpoint> gainmanagerp ;
	List<ShowLine> gainmanagerl ;
	ArrayList<Integer[][]> flody;
	String sid;
	String mfilePath;
	private String spotisshowelv;

	// Ends with a separator so the area and spot folders can be appended directly.
	public static String AppFilePathRootprivate = Environment
			.getExternalStorageDirectory() + File.separator + "tjlhyh"
			+ File.separator;


	private boolean inactivity = true;

	private Function function = new Function();
	// Set once the area data is ready; navigation() only shows a wait toast until then.
	private boolean datefinal = false;
	private boolean n_b = false;
	private HashMap<String, Integer> mustlist = new HashMap<>();

	PictureMarkerSymbol locationSymbol;
	private boolean pop_b1 = true;
	private Thread showspo_Thread;
	private Thread jingdianshowspot_Thread;
	// Selects which marker mode draws anything: 3 lets showspot() draw all spots in view, 2 lets
	// jingdianshowspot() draw only spots with a recording.
	int spot_right_num = 1;
	private String c_lng;
	private String c_lat;
	
	private double  n_lng;
	private double  n_lat;


	// Routing needs numeric strings in c_lng and c_lat, the current position in spot_longtitude
	// and spot_lattitude, and loaded gainmanagerp, gainmanagerl and flody.
	@SuppressLint("InlinedApi")
	private void navigation() {
		if(this.datefinal){
				FeatureLayer Layer = null;


				for (int i = 0; i < fList.size(); i++) {		

					String name2 = fList.get(i).getName();

					// If several layers carry this name, the last one wins; if none does, Layer
					// stays null and is still passed to the routing calls.
					if (name2.equals("内部道路")) {

						Layer = fList.get(i);

						// Added hidden so the road lines stay queryable by the map without being
						// drawn.
						Layer.setVisible(false);
						mMapView.addLayer(Layer);
					}
				}

				n_b = true;

				Coordinate coordinate2 = new Coordinate();						
			
				double[] xy2 = coordinate2.lonLat2Mercator(Double.valueOf(Double.valueOf(c_lng)),
						Double.valueOf(Double.valueOf(c_lat)));

				n_lng = Double.valueOf(Double.valueOf(c_lng));
				n_lat = Double.valueOf(Double.valueOf(c_lat));
				Point pts2 = new Point(xy2[0], xy2[1]);
				locationSymbol = new PictureMarkerSymbol(getResources().getDrawable(
						R.drawable.no_wrong));

				// Shifts the destination marker 20 pixels on each axis from the target point.
				locationSymbol.setOffsetX(20);
				locationSymbol.setOffsetY(20);
				Graphic graphic1 = new Graphic(pts2, locationSymbol, 100);
				gLayerGps5.addGraphic(graphic1);
				
		
				NavigationL  l=new NavigationL();
				 l.getLatelyPoint(gainmanagerp, spot_longtitude, spot_lattitude);
				 l.getLatelyPoint(gainmanagerp, Double.valueOf(c_lng), Double.valueOf(c_lat));
			
		
				long[] road_screening = 
						l.road_screening(mMapView,Layer,spot_longtitude,spot_lattitude);
			
				Log.e("----------------","起始点不在道路点附近");
					if(road_screening!=null){
					if(road_screening.length>0){
						Log.e("----------------","起始点找到附近的线，线的个数为"+road_screening.length);
						if(road_screening.length==1){
							Log.e("----------------","起始点找到最近的线，线的id为"+road_screening[0]);
						}else{
						
							l.nearestline(Layer,road_screening,spot_longtitude,
									spot_lattitude);
						}
					}
				}
					Log.e("----------------","结束点不在道路点附近");
					
					long[] road_screening1 = 
							l.road_screening(mMapView,Layer,Double.valueOf(c_lng),Double.valueOf(c_lat));
		
					if(road_screening1!=null){
					if(road_screening1.length>0){
						Log.e("----------------","结束点找到附近的线，线的个数为"+road_screening1.length);
						if(road_screening1.length==1){
							Log.e("----------------","结束点找到最近的线，线的id为"+road_screening1[0]);
						}
						else{
						
							l.nearestline(Layer,road_screening1,Double.valueOf(c_lng),
									Double.valueOf(c_lat));
						
						}
					}
				}
					
					// A route is only drawn when both ends found at least one nearby road line;
					// otherwise the method ends without feedback.
					if(road_screening!=null&&road_screening1!=null&&road_screening.length>0&&road_screening1.length>0){
					n_b = true;
					// Keeps the screen on, dimmed, while a route is shown; a lock is created only
					// when none is held yet.
					if (powerlock != null && powerlock.isHeld()) {
						powerlock.acquire();
					} else {
						PowerManager pm = (PowerManager) this
								.getSystemService(Context.POWER_SERVICE);
						powerlock = pm.newWakeLock(
								PowerManager.SCREEN_DIM_WAKE_LOCK, "MyTag");
						powerlock.acquire();
					}

					// Only the first candidate line of each end is used. Going through a string
					// into an int means an id above Integer.MAX_VALUE makes the parse throw.
					String findsline = road_screening[0] + "";
					String findsline2 = road_screening1[0] + "";
					// Both ends on the same line use the simpler single-line path; otherwise the
					// route is computed across lines using flody.
					if (road_screening[0] != road_screening1[0]) {
						l.calculatedlength(gainmanagerl,Integer.valueOf(findsline),Integer.valueOf(findsline2),flody,new Point(spot_longtitude,spot_lattitude),new Point(Double.valueOf(c_lng),Double.valueOf(c_lat)),
								Layer,gainmanagerp,mMapView,gLayerGps5,this);	
					} else {
						l.sameline(gainmanagerl,Integer.valueOf(findsline),new Point(spot_longtitude, spot_lattitude),
								new Point(Double.valueOf(c_lng), Double.valueOf(c_lat)), Layer, mMapView, gLayerGps5,SpotMap.this);
					}
					}					
				} else{
				// Duration 0 is Toast.LENGTH_SHORT.
				Toast.makeText(this, "数据未初始化完成请稍等", 0).show();
			}
	}

	// Redraws every spot inside the visible extent on a new thread each call; it does nothing
	// while inactivity is false.
	private void showspot() {

		if (inactivity) {

			showspo_Thread = new Thread(new Runnable() {
				@Override
				public void run() {
					Log.e("out", "执行");
					// Both layers are cleared first, so a redraw with no spots in view leaves the
					// map without markers or labels.
					gLayerGps31.removeAll();
					gLayerGpsjingdian.removeAll();
					if (pop_b1) {

						Function function = new Function();
							List<SpotBean> readdb = function
									.readdb("select * from spot", mfilePath
											+ sid + ".db");
							Log.e("out", "执行" + readdb.size());
							if (readdb != null && readdb.size() > 0) {
								Coordinate coordinate2 = new Coordinate();
								double leftB_x;
								double leftB_y;
								double topR_x;
								double topR_y;
								Envelope rExtent =  new Envelope();
									for (int i = 0; i < readdb.size(); i++) {
										// The extent is read again for every spot, so a pan during
										// the loop changes the bounds used for later spots. If the
										// map or extent is null, the previous bounds are reused.
										if(spot_right_num==3){
										if(mMapView!=null&&mMapView.getExtent()!=null){
											mMapView.getExtent().queryEnvelope(rExtent);
										}									

										leftB_x = rExtent.getXMin();
										leftB_y = rExtent.getYMin();
										topR_x = rExtent.getXMax();
										topR_y = rExtent.getYMax();
										// Extent corners are turned into lon/lat so they can be
										// compared with the stored degrees; the comparison is
										// strict, so a spot exactly on the edge is skipped.
										double[] xy = coordinate2
												.Mercator2lonLat(leftB_x,
														leftB_y);
										double[] xy1 = coordinate2
												.Mercator2lonLat(topR_x, topR_y);
										if (Double.valueOf(readdb.get(i)
												.getSlng()) > xy[0]
												&& Double.valueOf(readdb.get(i)
														.getSlng()) < xy1[0]
												&& Double.valueOf(readdb.get(i)
														.getSlat()) > xy[1]
												&& Double.valueOf(readdb.get(i)
														.getSlat()) < xy1[1]) {

											double[] xy2 = coordinate2
													.lonLat2Mercator(Double
															.valueOf(readdb.get(
																	i).getSlng()),
															Double.valueOf(readdb
																	.get(i)
																	.getSlat()));

											Point pts2 = new Point(xy2[0],
													xy2[1]);
											// A recording counts whether or not it has the .aac
											// suffix. With sid "a-b" the path is root +
											// "a/a-b/record/" + spot id.
											File file = new File(
													AppFilePathRootprivate
															+ sid.split("-")[0]
															+ File.separator
															+ sid
															+ File.separator
															+ "record"
															+ File.separator
															+ readdb.get(i)
																	.getSid()
															+ ".aac");
											File file1 = new File(
													AppFilePathRootprivate
															+ sid.split("-")[0]
															+ File.separator
															+ sid
															+ File.separator
															+ "record"
															+ File.separator
															+ readdb.get(i)
																	.getSid());
											// The green icon marks spots that have a recording.
											if (file.exists() || file1.exists()) {
												locationSymbol = new PictureMarkerSymbol(
														getResources()
																.getDrawable(
																		R.drawable.spot42g));
											} else {
												locationSymbol = new PictureMarkerSymbol(
														getResources()
																.getDrawable(
																		R.drawable.spot42));
											}
											
											locationSymbol.setOffsetX(0);
											locationSymbol.setOffsetY(0);
											Graphic graphic1 = new Graphic(
													pts2, locationSymbol);

											// A spot mapped to 1 in mustlist gets no icon, but its
											// label is still drawn.
											if (mustlist == null
													|| mustlist.get(readdb.get(
															i).getSid()) == null
													|| mustlist.get(readdb
															.get(i).getSid()) != 1) {
												gLayerGpsjingdian
														.addGraphic(graphic1);
											}

											String languagewenzi;

											// 1 uses the English name, 2 uses the Lname field, and
											// any other value uses the default name.
											if (languagespot == 1) {
												languagewenzi = readdb.get(i)
														.getsEname();
											} else if (languagespot == 2) {
												languagewenzi = readdb.get(i)
														.getsLname();
											} else {
												languagewenzi = readdb.get(i)
														.getSname();
											}
											String selv = readdb.get(i)
													.getSelv();
											// Elevation is appended only when enabled on both
											// flags, present, not the text "null" and not zero.
											if (Caltitude_show
													&& selv != null
													&& !selv.equals("null")
													&& Double
															.valueOf(selv) != 0
													&& spotisshowelv != null
													&& spotisshowelv
															.equals("1")) {
												// Rounded up, so 12.3 shows as 13 and -2.5 as -2.
												int s = (int) Math
														.ceil(Double
																.valueOf(readdb
																		.get(i)
																		.getSelv()));
												languagewenzi += "\n高程" + s;
											}

											if (languagewenzi != null) {
												// The system fallback font is used for text labels
												// when it is present; without it the label is drawn
												// into a bitmap marker instead.
												File f = new File(
														"/system/fonts/DroidSansFallback.ttf");
												if (f.exists()) {
													TextSymbol ts = new TextSymbol(
															16, languagewenzi,
															Color.WHITE);
													ts.setFontFamily("DroidSansFallback.ttf");
													// Puts the label 10 pixels to the side of the
													// marker, clear of the icon.
													ts.setOffsetX(10);
													ts.setOffsetY(-10);
													Graphic gText = new Graphic(
															pts2, ts);
													gLayerGps31
															.addGraphic(gText);
												} else {
													PictureMarkerSymbol markerSymbol = new PictureMarkerSymbol(
															createMapBitMap1(languagewenzi));
													Graphic graphic11 = new Graphic(
															pts2, markerSymbol);
													markerSymbol.setOffsetX(10);
													markerSymbol.setOffsetX(10);
													gLayerGps31.addGraphic(graphic11);
												}
											}

										}
									}
								}
							

						}
					}
				}
			});
			showspo_Thread.start();
		}
	}

	// Same drawing as showspot() but only for spots with a recording, and only when spot_right_num
	// is 2.
	private void jingdianshowspot() {
		if (inactivity) {
			jingdianshowspot_Thread = new Thread(new Runnable() {
				@Override
				public void run() {
					gLayerGpsjingdian.removeAll();

					gLayerGps31.removeAll();

					if (pop_b1) {
						Function function = new Function();
							List<SpotBean> readdb = function
									.readdb("select * from spot", mfilePath
											+ sid + ".db");
							Log.e("out","执行" + readdb.size());
							if (readdb != null && readdb.size() > 0) {
								Coordinate coordinate2 = new Coordinate();
								double leftB_x;
								double leftB_y;
								double topR_x;
								double topR_y;
						
									Envelope rExtent =  new Envelope();
									for (int i = 0; i < readdb.size(); i++) {
										if(spot_right_num==2){
											if(mMapView!=null){
												mMapView.getExtent().queryEnvelope(rExtent);
											}									

											leftB_x = rExtent.getXMin();
											leftB_y = rExtent.getYMin();
											topR_x = rExtent.getXMax();
											topR_y = rExtent.getYMax();
											double[] xy = coordinate2
													.Mercator2lonLat(leftB_x,
															leftB_y);
											double[] xy1 = coordinate2
													.Mercator2lonLat(topR_x, topR_y);
											if (Double.valueOf(readdb.get(i)
													.getSlng()) > xy[0]
													&& Double.valueOf(readdb.get(i)
															.getSlng()) < xy1[0]
													&& Double.valueOf(readdb.get(i)
															.getSlat()) > xy[1]
													&& Double.valueOf(readdb.get(i)
															.getSlat()) < xy1[1]) {

												double[] xy2 = coordinate2
														.lonLat2Mercator(Double
																.valueOf(readdb.get(
																		i).getSlng()),
																Double.valueOf(readdb
																		.get(i)
																		.getSlat()));

												Point pts2 = new Point(xy2[0],
														xy2[1]);
												File file = new File(
														AppFilePathRootprivate
																+ sid.split("-")[0]
																+ File.separator
																+ sid
																+ File.separator
																+ "record"
																+ File.separator
																+ readdb.get(i)
																		.getSid()
																+ ".aac");
												File file1 = new File(
														AppFilePathRootprivate
																+ sid.split("-")[0]
																+ File.separator
																+ sid
																+ File.separator
																+ "record"
																+ File.separator
																+ readdb.get(i)
																		.getSid());
												// only spots with a recording are shown
												if (file.exists() || file1.exists()) {
											
													locationSymbol = new PictureMarkerSymbol(
															getResources()
																	.getDrawable(
																			R.drawable.spot42g));
													// Zero offset centres the icon on the spot itself.
													locationSymbol.setOffsetX(0);
													locationSymbol.setOffsetY(0);
													Graphic graphic1 = new Graphic(
															pts2, locationSymbol);

													if (mustlist == null
															|| mustlist.get(readdb.get(
																	i).getSid()) == null
															|| mustlist.get(readdb
																	.get(i).getSid()) != 1) {
														gLayerGpsjingdian
																.addGraphic(graphic1);
													}

													String languagewenzi;

													if (languagespot == 1) {
														languagewenzi = readdb.get(i)
																.getsEname();
													} else if (languagespot == 2) {
														languagewenzi = readdb.get(i)
																.getsLname();
													} else {
														languagewenzi = readdb.get(i)
																.getSname();
													}
													String selv = readdb.get(i)
															.getSelv();
													if (Caltitude_show
															&& selv != null
															&& !selv.equals("null")
															&& Double
																	.valueOf(selv) != 0
															&& spotisshowelv != null
															&& spotisshowelv
																	.equals("1")) {
														int s = (int) Math
																.ceil(Double
																		.valueOf(readdb
																				.get(i)
																				.getSelv()));
														languagewenzi += "\n高程" + s;
													}

													if (languagewenzi != null) {
														File f = new File(
																"/system/fonts/DroidSansFallback.ttf");
														if (f.exists()) {
															TextSymbol ts = new TextSymbol(
																	16, languagewenzi,
																	Color.WHITE);
															ts.setFontFamily("DroidSansFallback.ttf");
															ts.setOffsetX(10);
															ts.setOffsetY(-10);
															Graphic gText = new Graphic(
																	pts2, ts);
															gLayerGps31
																	.addGraphic(gText);
														} else {
															PictureMarkerSymbol markerSymbol = new PictureMarkerSymbol(
																	createMapBitMap1(languagewenzi));
															Graphic graphic11 = new Graphic(
																	pts2, markerSymbol);
															markerSymbol.setOffsetX(10);
															markerSymbol.setOffsetX(10);
															gLayerGps31.addGraphic(graphic11);
														}
													}

												}
											}
									}
								}
							

						}
					}

				}
			});
			jingdianshowspot_Thread.start();
		}

	}

}
