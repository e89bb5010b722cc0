/*
 * Shows one scenic area on an offline ArcGIS map and runs a voice guide around the visitor's
 * position. onCreate reads the area id from the "spot" bundle and derives the area folder, which
 * holds the tile package, geodatabase, SQLite file, pictures and recordings. It then starts worker
 * threads that poll notices, upload the track, tick the auto-guide every five seconds and load the
 * feature layers. GPS fixes, manual map taps and the simulated walk all write the shared position
 * fields, which the markers, list sorting, trajectory saving and the auto-guide read. Worker
 * threads pass UI work to the main thread as numbered handler messages, and tapping a spot or
 * facility fills c_id, c_lat and c_lng for playback, the detail page and navigation.
 */
package com.example.mytu2.SpotMap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Environment;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.esri.android.map.Callout;
import com.esri.android.map.FeatureLayer;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.esri.core.geodatabase.Geodatabase;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.example.mytu2.MyApplication;
import com.example.mytu2.ScenceList.ScenceInfo;
import com.example.mytu2.WebService.LocalDB;
import com.example.mytu2.tools.Findpoint;
import com.example.mytu2.tools.JudgmentDirection;
import com.example.mytu2.tools.MyOrientationListener;
import com.example.mytu2.tools.Player;
import com.example.mytu2.tools.ScaleView;
import com.example.mytu2.tools.ShowLine;
import com.example.mytu2.tools.SpotBean;
import com.example.mytu2.tools.pointName;
import com.google.android.gms.common.api.GoogleApiClient;
import com.iflytek.cloud.SpeechSynthesizer;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import com.example.mytu2.R;
import com.example.mytu2.tools.Areasmassage;
import com.example.mytu2.tools.FacilitiesBean;
import com.example.mytu2.tools.Function;
import com.example.mytu2.tools.RouteBean;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import java.text.SimpleDateFormat;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Switch;
import android.widget.Toast;
import com.esri.android.map.event.OnPanListener;
import com.esri.android.runtime.ArcGISRuntime;
import com.example.mytu2.ContactsButton.ChatWindow;
import com.example.mytu2.ContactsButton.Group;
import com.example.mytu2.tools.AndroidBug54971Workaround;
import com.example.mytu2.tools.AreaBean;
import com.example.mytu2.tools.Function1;
import com.google.android.gms.appindexing.AppIndex;
import android.content.Loader;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.location.GpsSatellite;
import android.location.Location;
import android.net.Uri;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.TextSymbol;
import com.example.mytu2.ScenceList.SpotLoader;
import com.example.mytu2.tools.Coordinate;
import com.example.mytu2.tools.DirectionService;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.Thing;
import java.util.Date;
import java.util.Iterator;
import com.esri.android.map.ags.ArcGISLocalTiledLayer;
import com.esri.android.map.event.OnLongPressListener;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geodatabase.GeodatabaseFeatureTable;
import com.esri.core.map.Feature;
import com.example.mytu2.tools.Floyd_01;
import com.example.mytu2.tools.NavigationL;
import java.util.Calendar;
import java.util.Map;
import com.esri.core.geometry.Envelope;
import com.example.mytu2.bean.TrajectoryBean;
import com.example.mytu2.tools.AutomaticWalking;
import com.example.mytu2.tools.AutomaticWalkingBean;
import android.graphics.BitmapFactory;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import com.esri.android.map.Layer;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;
import android.util.DisplayMetrics;
import com.esri.android.map.event.OnSingleTapListener;
import com.example.mytu2.tools.LineAdapter;
import com.example.mytu2.tools.LineBean;
import android.content.DialogInterface;
import com.example.mytu2.CustomSqlString;
import com.example.mytu2.WebService.WebserviceUtiler;
import android.view.KeyEvent;
import com.iflytek.cloud.SpeechUtility;
import java.util.LinkedHashSet;
import java.util.Set;
import android.text.Editable;
import android.text.TextWatcher;

@SuppressLint({ "ResourceAsColor", "ShowToast" })
public class SpotMap extends Activity implements LoaderManager.LoaderCallbacks<List<ScenceInfo>>,
		LocationListener , GpsStatus.Listener,View.OnClickListener,CompoundButton.OnCheckedChangeListener{

	// Screen width and height in pixels, stored in onCreate. They are static because
	// createMapBitMap1 is static and sizes its label font at 5% of them. The marquee animation
	// also starts its scroll at this width.
	private static int width;
	private static int hwidth;

	// Facility filter controls, bound in showFType. Only types found in the area's facilities
	// table are made visible, and checking one calls the matching addlight method.
	private TextView sf_wc;
	private RadioGroup lightzb;
	private RadioButton light_restaurant;
	private RadioButton light_wc;
	private RadioButton light_ticketoffice;
	private RadioButton light_entrance;
	private RadioButton light_jiaotong2;
	private RadioButton light_p2;
	private RadioButton light_market;
	private RadioButton light_sport;
	
	// Bottom bar. Touching it opens the spot/facility list popup, and its layout height lifts the
	// settings and playback popups so they sit above it.
	LinearLayout mainSpotButton ;
	
	// Route-list popup opened from spot_left. biwanpopupwindow is the display-mode popup
	// (must-play, recorded spots, all spots) opened from spot_right.
	private PopupWindow popupwindow;
	private PopupWindow biwanpopupwindow;
	
	// Shortest-path tables that Floyd_01 builds over the road network. Loaddata's worker thread
	// fills them, and navigation reads them only after datefinal turns true.
	ArrayList<Integer[][]> flody;
	
	
	// Loader manager for SpotLoader. OneLoarded decides whether a started or restarted loader
	// reads spots or facilities.
	LoaderManager  lm;
	MyApplication myapp;

	
	
	
	Button chatwindow;
	private GoogleApiClient client;
	// Root folder on external storage for all downloaded area data. mfilePath and the recording
	// paths built in showspot and jingdianshowspot sit below it.
	public static String AppFilePathRootprivate = Environment
			.getExternalStorageDirectory() + File.separator + "tjlhyh"
			+ File.separator;
	public static String AppFilePathRoot = Environment
			.getExternalStorageDirectory() + File.separator + "system"
			+ File.separator + "fonts" + File.separator
			+ "DroidSansFallback.ttf";
	// Folder of the current area, ending in a separator. It holds <sid>.db, map/, pic/ and
	// record/, and every query and file lookup appends to it.
	String mfilePath;
	private Player mPlayer;
	// Set by judge. It is true when the nearest candidate is a restaurant rather than a spot, and
	// then handler case 1 looks up the name in the restaurant list and opens it with touchf.
	private boolean isF;
	String sid;
	// Player for the current recording, created in playrecording. It is quit before each new
	// playback and stopped on back or destroy.
	AudioPlay pplay;
	String name;

	// Every row of the spot table, read once in onCreate. judge scans it on each auto-guide tick
	// to find the nearest spot.
	private List<SpotBean> readdb1spot;
	// Facility entries behind myFacListAdapter, rebuilt by the loader, the facility search box and
	// the category tabs.
	private List<ScenceInfo> mfsl;

	// Spot entries behind myListAdapter. Each fix refreshes their distances and resorts them while
	// the spot tab is showing.
	private List<ScenceInfo> mssl;
	private String isFreeAudition;
	
	private LocalDB db;
	private MyOrientationListener myOrientationListener;
	// Time of the latest GPS fix, formatted as yyyy-MM-dd HH:mm:ss, sent with each uploaded track
	// point.
	private String gps_time;
	// Screen-dim wake lock. Android wake locks count references by default, so each acquire on a
	// held lock stacks, and onDestroy releases in a loop until isHeld is false.
	private PowerManager.WakeLock powerlock;

	private ScaleView mScaleView;

	// Destination of the active route in WGS84 degrees. While n_b is true, a GPS fix within 50 m
	// or a map tap within 30 m of it clears the route.
	private double n_lat;
	private double n_lng;
	// Auto-guide trigger radius in metres from the launch bundle, parsed with Integer.valueOf in
	// judge. When it is null or empty, judge falls back to 50 m.
	private String playDistance;

	// Coordinates of the point judge last matched. They go with the previous and current positions
	// to JudgmentDirection to phrase where the spot lies.
	private double automatic_lat;
	private double automatic_lng;
	EditText edf;




	// Shows the selected or nearest item's distance in km, or the "position not determined" string
	// when there is no fix.
	TextView distancemain;
	// Map callout for the current spot or facility. Map taps, the close icon, playback quit and
	// handler case 25 hide it.
	Callout callout;
	EditText ed;

	
	
	private LinearLayout mViewPager;

	LayoutInflater inflater;
	TextView mainnSpot;

	
	Geodatabase geodatabase;

	private View scen_facility;
	private View scen_youwan;
	
	
	private ListView scen_facility_list;
	private LinearLayout scen_facility_text;
	private TextView sf_all;
	private TextView sf_out;
	private TextView sf_shop;


	private AlertDialog mDialog;
	private AlertDialog alertDialog_function;

	/* spot picture layer */
	private GraphicsLayer gLayerGps1;
	// Route lines and must-play icons. It is cleared whenever a category filter is chosen.
	private GraphicsLayer gLayerGps2;
	// Facility name labels drawn by showspotT on a worker thread.
	private GraphicsLayer gLayerGps3;
	// Spot name labels shared by showspot, jingdianshowspot and showMustlist. Each of them clears
	// it before drawing.
	private GraphicsLayer gLayerGps31;
	// Route result and destination marker from navigation, plus notice locations. It is added to
	// the map last, so it draws above the other layers.
	private GraphicsLayer gLayerGps5;
	// Trajectory points drawn by the trajectory toggle, and cleared when it is switched off.
	private GraphicsLayer gLayerGps6;
	private GraphicsLayer gLayerGps7;
	private GraphicsLayer gLayerGps8;
	// Spot icons drawn by showspot and jingdianshowspot.
	private GraphicsLayer gLayerGpsjingdian;
	private GraphicsLayer gLayerGpswc;
	private GraphicsLayer gLayerGpsshangdian;
	private GraphicsLayer gLayerGpscanyin;
	private GraphicsLayer gLayerGpschurukou;
	private GraphicsLayer gLayerGpstingchechang;
	private GraphicsLayer gLayerGpsshoupiaochu;
	private GraphicsLayer gLayerGpsneibujiaotong;
	// Worker that draws the recorded-spot mode. The field keeps it so onTouchEvent can interrupt
	// it when the zoom picks another mode.
	private Thread jingdianshowspot_Thread;

	private Button jdlb;
	
	// The left label shows the chosen route name, which the auto-walk button reads back. The right
	// label shows the current display mode.
	private TextView spot_left;
	private TextView spot_right;
	
	private List<View> ViewList = new ArrayList<View>();
	
	// 1 while the spot tab of the list popup is showing, 2 for the facility tab. listchange and
	// EditChangedListener read it to pick the table and the search box.
	private  int isSpotlistShowing=1;

	// Current position in WGS84 degrees, where 0 means no fix yet; most map and guide code skips
	// its work then. GPS fixes, a manual tap after switch4 and the simulated walk all write it.
	public double spot_lattitude = 0.0;
	public double spot_longtitude = 0.0;
	public double spot_h = 0.0;
	public double spot_time = 0;
	// Position last uploaded by updata. Uploads are skipped until the visitor has moved more than
	// 2 m from it.
	private double spot_lattitudelast;
	private double spot_longtitudelast;

	// Adds altitude to map labels and to the position marker, but only when the bundle's showelv
	// is "1". The altitude button toggles it.
	boolean Caltitude_show = true;
	boolean Cclue_show = false;

	// True while trajectory points are drawn on gLayerGps6.
	boolean tra_show = false;
	// While true, trackrecord saves fixes into the local trajectory table under "sid,nowloadname".
	boolean spotbd_savetrajectory_b = false;
	// While true, updata uploads the position every 15 s. Stopping, or leaving the screen, sends
	// the start and end times through updatatime.
	boolean spotbd_uptrajectory_b = false;
	// State of the auto-guide switch in the settings popup. stopother and the auto-guide button
	// also write it.
	boolean Nclue_show = true;

	// Keeps the loop in automatic() running. The auto-guide switch and onDestroy clear it.
	boolean b_automatic = true;
	boolean bilic_show = false;
	// When true, each accepted fix calls checkout, which recenters the map once the marker nears
	// the screen edge.
	boolean many_show = false;
	// 0 makes the loader read spots, 1 facilities. It is set to 1 when the list popup first opens
	// and restarts the loader.
	private int OneLoarded = 0;
	private boolean isplaying = false;
	
	// Geodatabase layer built in addmap's worker. fList keeps every layer that has geometry, and
	// later code finds layers in it by name.
	FeatureLayer fLayer = null;
	List<FeatureLayer> fList = new ArrayList<FeatureLayer>();

	// Spot feature layer used for long-press and tap hit tests. The code adds it to the map hidden
	// before querying it.
	FeatureLayer mLayer = null;

	private Thread showspo_Thread;
	private MapView mMapView;// 地图
	private LocationManager mLocationManager;
	private Context context;
	private Button fsss;

	// Timestamp naming the trajectory being saved. Rows are stored under "sid,nowloadname", and
	// getTrajectory matches on that name.
	private String nowloadname;
	// Id of the point the auto-guide announced last, so the same point is not announced twice in a
	// row.
	private String j = null;
	// Start and end times of the upload window. updatatime sends them and clears both on success.
	private String startuplocationtime;
	private String enduplocationtime;
	// Manual-position mode, set by switch4. onLocationChanged ignores GPS fixes until the next map
	// tap has become the position.
	boolean getpb = false;
	private ImageView iv_open;
	private ImageView backactivity;
	// Mode 1 gives linear interpolation, so the marquee text scrolls at a constant speed.
	private MyInterpolator interpolator = new MyInterpolator(1);
	// Index of the next notice the marquee shows. It is incremented after each display, so the
	// notice on screen is text_id - 1, which dimInquireListDialog reads.
	private int text_id = 0;
	private ProgressDialog progressDialog;

	// How many times each spot or restaurant id has been announced, seeded with 0 in onCreate.
	// Handler case 1 stops announcing an id once its count reaches 2.
	private HashMap<String, Integer> spotspeednum = new HashMap<String, Integer>();
	// Adapters for the two tabs. They stay null until the loader delivers, and several methods
	// check for that.
	SpotListAdapter myListAdapter = null;
	SpotListAdapter myFacListAdapter = null;

	// Scrolling notice text. Tapping it opens the notice currently shown.
	private TextView spotmap_text;
	private ListView spot_list;
	LinearLayout spot_li;
	LinearLayout popWindow;
	// Play/pause icon of the playback panel, replaced each time playrecording builds a new panel.
	ImageView start;
	
	/* 修饰界面 */
	private ImageView spot_automatic_walking;
	private ImageView zidongdaoyou;
	private ImageView jingqudaohang;
	private ImageView gaocheng;
	private ImageView spot_laguage;
	private ImageView spotmap_showtrajectory;
	private ImageView spotmap_savetrajectory;
	private ImageView spotmap_uptrajectory;
	// Comma-separated IIDs of notices already read. Each poll rebuilds it from the local database
	// and puts it in the remote query's "not in" list.
	StringBuffer sBuffers = new StringBuffer();
	// Label language: 0 uses the Chinese name fields, 1 the sE* fields and 2 the sL* fields.
	int languagespot = 0;
	// Display mode: 1 is the must-play list, 2 the spots that have a recording, 3 all spots in
	// view. Pan and zoom redraw the markers by it.
	int spot_right_num = 1;
	// Last built read-IID string. It keeps its old value when the database read fails.
	String iidString;
	// "1" lets restaurants trigger the auto-guide, together with the restaurant filter. It also
	// enables restaurant commentary when a recording exists.
	private String IsSpeekRestaurant;
	// Id and coordinates of the item in the current callout, stored as strings. Playback, the
	// detail page and navigation read them.
	private String c_id;
	private String c_lat;
	private String c_lng;
	// IsCooperation value fetched by getsize. When it is "1" and the device is online, the
	// settings popup shows the feedback button.
	private String sez;
	
	
	// Search bar rows: in1 shows the area name and search icon, in2 the spot search box, in2f the
	// facility search box.
	LinearLayout  in1;
	LinearLayout  in2;
	LinearLayout  in2f;
	// True means altitude labels are off.
	private Boolean bgaocheng = false;
	// True means the auto-guide is off. When bjingqudaohang is also true, handler case 1 does
	// nothing.
	private Boolean bzidongdaoyou = false;
	// True means the direction prompts spoken before an announcement are off.
	private Boolean bjingqudaohang = false;
	private Boolean bbgaocheng = true;
	// True until the welcome is first spoken on entering the area.
	private Boolean byijinru = true;
	// Previous position, used for direction prompts and the walk heading. Each new fix first moves
	// the stored _bak value here, then stores the new fix in _bak.
	private double lastone_lng = 0.0;
	private double lastone_lat = 0.0;
	private double lastone_lng_bak = 0.0;
	private double lastone_lat_bak = 0.0;
	// Gates showspot and jingdianshowspot.
	private boolean inactivity = true;
	// Notice IIDs already spoken, so each notice is read aloud only once per activity instance.
	private HashMap<String, Integer> speekidsave = new HashMap<String, Integer>();
	// Coins the server returned for the last upload. "0" or null makes code 19 show the
	// already-rewarded toast.
	private String goldnum = "0";
	// Phrases where the announced point lies relative to the visitor's walking direction.
	private JudgmentDirection judgmentDirection = new JudgmentDirection();
	
	// List popup from the bottom bar. Item clicks close it and reset the search box.
	PopupWindow listwindow;
	// settingwindowfunction is the settings popup and settingwindow the playback panel.
	PopupWindow settingwindowfunction;
	PopupWindow settingwindow;
	// True when the callout shows a spot, false for a facility. It picks the table for
	// text-to-speech and is passed to the detail page.
	private boolean speektype = true;
	// Symbol field reused by every marker-drawing method, including those on worker threads, so
	// each sets it just before use.
	PictureMarkerSymbol locationSymbol;
	// Latest synthesizer. speekText replaces it on every call, so pause, resume and stop act on
	// the newest speech.
	SpeechSynthesizer mTts;
	
	// "1" enables altitude display for this area, taken from the launch bundle.
	private String spotisshowelv;
	// Road lines, station names and road points that NavigationL reads from the geodatabase. They
	// build the route matrix and are reused during routing.
	List<ShowLine> gainmanagerl;
	List<pointName> gainmanagername;
	List<Findpoint> gainmanagerp;

	/* Mode 1 is linear, mode 2 is cubic; other modes keep the last computed factor. */
	class MyInterpolator implements Interpolator
	{
		/**
		 * Kept between calls. For a mode other than 1 or 2, getInterpolation returns the last
		 * value, which is 0 before any call.
		 */
		private float mFactor;
		private int i;

		public MyInterpolator(int i) {
			this.i = i;
		}

		@Override
		public float getInterpolation(float input) {

			switch (i) {
			case 1:

				mFactor = input;
				break;
			case 2:
				// Cubic easing: an input of 0.5 gives 0.125, so motion starts slowly and speeds
				// up.
				mFactor = input * input * input;
				break;
			default:
				break;
			}
			return mFactor;
		}
	}
    // Main-thread hub for worker threads. Each what code is one UI action, and chained codes (15
    // then 16) put playback in order. onCreate also registers it on the application object so
    // other components can post to it.
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent by mapcenter once the initial extent is set. It binds the scale bar to the
                // map and sets level 15.
                case 6:
                    if (mMapView != null) {
                        mScaleView.setMapView(mMapView);
                        refreshScaleAndZoomControl(15);
                    }
                    break;
                // Auto-guide tick from automatic(), every 5 s while a position is known. judge
                // returns the id of the point the visitor is at, or null. The block runs unless
                // both the auto-guide and direction prompts are switched off.
                case 1:
                    if (!bjingqudaohang || !bzidongdaoyou) {
                        // Restaurants are read again on every tick so judge can compare them with
                        // spots.
                        List<FacilitiesBean> readdbRestaurant = function
                                .readfdb("select * from facilities where ftype ='餐饮'", mfilePath + sid + ".db");
                        String judge = judge(readdb1spot, readdbRestaurant);
                        Log.e("判断当前景点id", "景点" + judge);
                        if (judge != null) {
                            String sname = null;
                            // Look up the display name in whichever list judge matched. sname
                            // stays null if no id matches.
                            if (!isF) {
                                for (int i = 0; i < readdb1spot.size(); i++) {
                                    String sid = readdb1spot.get(i).getSid();
                                    if (sid.equals(judge)) {
                                        sname = readdb1spot.get(i).getSname();
                                        break;
                                    }

                                }
                            } else {
                                for (int i = 0; i < readdbRestaurant.size(); i++) {
                                    String sid = readdbRestaurant.get(i).getFid();
                                    if (sid.equals(judge)) {
                                        sname = readdbRestaurant.get(i).getFname();
                                        break;
                                    }

                                }
                            }

                            // Each point is announced at most twice. Reaching A first (j null)
                            // takes A to 1; going to B and back to A takes A to 2; a third visit
                            // finds 2 and does nothing.
                            Integer integer = spotspeednum.get(judge);
                            if (integer.intValue() < 2) {
                                if (j != null) {
                                    // Skip when judge returns the point announced last. This also
                                    // happens while the visitor stays outside every radius after
                                    // an announcement, because judge keeps returning its last
                                    // result.
                                    if (!j.equals(judge)) {
                                        integer = integer.intValue() + 1;
                                        spotspeednum.remove(judge);
                                        spotspeednum.put(judge, integer);
                                        // Open the callout for the point: touchf for a restaurant,
                                        // touchspot for a spot.
                                        if (isF) {
                                            touchf(judge);
                                        } else {
                                            touchspot(judge);
                                        }
                                        c_id = judge;
                                        // Close a playback panel still open for an earlier point.
                                        if (settingwindow != null) {
                                            if (settingwindow.isShowing()) {
                                                if (pplay != null) {
                                                    pplay.quit();
                                                }
                                                settingwindow.dismiss();
                                            }
                                        }
                                        Log.e("判断当前景点name", sname);
                                        j = judge;
                                        // The direction prompt needs a previous position. It stops
                                        // other audio first so the speech can be heard, and it is
                                        // skipped when JudgmentDirection returns text starting
                                        // with "null".
                                        if (lastone_lat != 0) {
                                            if (!bjingqudaohang) {
                                                if (mPlayer != null) {
                                                    if (mPlayer.playing()) {
                                                        mPlayer.stop();
                                                    }
                                                }
                                                if (pplay != null) {
                                                    if (pplay.playing()) {
                                                        pplay.stop();
                                                    }
                                                }
                                                String judgementdirection = judgmentDirection.judgementdirection(lastone_lng,
                                                        lastone_lat, spot_longtitude, spot_lattitude, automatic_lng,
                                                        automatic_lat);
                                                Log.e("提示", judgementdirection);
                                                if (!judgementdirection.startsWith("null")) {
                                                    speekText(judgementdirection + "是" + sname);
                                                }
                                            }
                                        }
                                        Log.e("c_id", c_id + "");
                                        // A recording exists either as <id>.aac or under the bare
                                        // id. Playback then starts 5 s later through codes 15 and
                                        // 16, but only while the auto-guide is on.
                                        boolean documentjudgment = documentjudgment(mfilePath + "record/" + c_id + ".aac");
                                        boolean documentjudgment2 = documentjudgment(mfilePath + "record/" + c_id);
                                        if (!bzidongdaoyou) {
                                            if (documentjudgment || documentjudgment2) {
                                                if (mPlayer != null) {
                                                    if (mPlayer.playing()) {
                                                        mPlayer.stop();
                                                    }
                                                }
                                                if (pplay != null) {
                                                    if (pplay.playing()) {
                                                        pplay.stop();
                                                    }
                                                }
                                                handler.sendEmptyMessage(15);
                                            }
                                        }
                                    }
                                } else {
                                    // First announcement since launch (j is still null): the same
                                    // steps as above, without comparing against the last point.
                                    integer = integer.intValue() + 1;
                                    spotspeednum.remove(judge);
                                    spotspeednum.put(judge, integer);
                                    if (isF) {
                                        touchf(judge);
                                    } else {
                                        touchspot(judge);
                                    }
                                    c_id = judge;
                                    if (settingwindow != null) {
                                        if (settingwindow.isShowing()) {
                                            if (pplay != null) {
                                                pplay.quit();
                                            }
                                            settingwindow.dismiss();
                                        }
                                    }
                                    j = judge;
                                    if (lastone_lat != 0) {
                                        if (!bjingqudaohang) {
                                            if (mPlayer != null) {
                                                if (mPlayer.playing()) {
                                                    mPlayer.stop();
                                                }
                                            }
                                            if (pplay != null) {
                                                if (pplay.playing()) {
                                                    pplay.stop();
                                                }
                                            }
                                            String judgementdirection = judgmentDirection.judgementdirection(lastone_lng,
                                                    lastone_lat, spot_longtitude, spot_lattitude, automatic_lng,
                                                    automatic_lat);
                                            Log.e("提示", judgementdirection);
                                            if (!judgementdirection.startsWith("null")) {
                                                speekText(judgementdirection + "是" + sname);
                                            }
                                        }
                                    }
                                    boolean documentjudgment = documentjudgment(mfilePath + "record/" + c_id + ".aac");
                                    boolean documentjudgment2 = documentjudgment(mfilePath + "record/" + c_id);
                                    if (!bzidongdaoyou) {
                                        if (documentjudgment || documentjudgment2) {
                                            if (mPlayer != null) {
                                                if (mPlayer.playing()) {
                                                    mPlayer.stop();
                                                }
                                            }
                                            if (pplay != null) {
                                                if (pplay.playing()) {
                                                    pplay.stop();
                                                }
                                            }
                                            handler.sendEmptyMessage(15);
                                        }
                                    }
                                }
                            }


                        }
                    }
                    break;
                // Sent by getAreas when notices arrive and none were showing before. It sizes the
                // text view to the message, then scrolls it from the right edge until it is fully
                // off the left edge, over 15 s, repeating forever.
                case 2:// 显示提示信息
                    Paint paint = spotmap_text.getPaint();
                    String str = spotmap_text.getText().toString();
                    // Example: on a 1080 px screen, a 400 px message moves from x = 1080 to x =
                    // -400.
                    int textWidtha = (int) paint.measureText(str);
                    spotmap_text.getLayoutParams().width = textWidtha;
                    System.out.println(textWidtha + ":" + width);
                    TranslateAnimation animation;
                    animation = new TranslateAnimation(width, -textWidtha,
                            0, 0);
                    animation.setDuration(15000);
                    animation.setInterpolator(interpolator);
                    animation.setRepeatCount(Animation.INFINITE);
                    text_id = 0;
                    // The animation starts only when the first notice's type is longer than one
                    // character.
                    if (cheDataList.size() > 0) {
                        if (cheDataList.get(text_id).getIType() != null) {
                            if (cheDataList.get(text_id).getIType().length() > 1) {
                                spotmap_text.startAnimation(animation);
                            }
                        }
                    }
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation anim) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation anim) {
                            // Each repeat shows the next notice and wraps to 0 at the end. A
                            // notice with a null or one-character type stops the marquee and hides
                            // the text.
                            if (text_id >= cheDataList.size()) {
                                text_id = 0;

                            }
                            if (cheDataList.size() > 0) {
                                if (cheDataList.get(text_id).getIType() != null) {
                                    if (cheDataList.get(text_id).getIType()
                                            .length() > 1) {
                                        spotmap_text.setVisibility(View.VISIBLE);
                                        if (cheDataList.get(text_id).getIName()
                                                .equals("0")) {
                                            spotmap_text.setText(cheDataList
                                                    .get(text_id).getIType()
                                                    + ":");
                                        } else {
                                            spotmap_text.setText(cheDataList
                                                    .get(text_id).getIType()
                                                    + ":"
                                                    + cheDataList.get(text_id)
                                                    .getIName());
                                        }
                                        String str = spotmap_text.getText().toString();
                                        // Speak a notice only the first time its IID appears.
                                        Integer integer = speekidsave.get(cheDataList.get(text_id).getIID());
                                        Log.e("读音", cheDataList.get(text_id).getIID() + "");
                                        if (integer == null || integer.intValue() <= 0) {
                                            speekText(str);
                                            speekidsave.put(cheDataList.get(text_id).getIID(), 1);
                                        }
                                        // Resize the view to the new message so the whole text
                                        // scrolls.
                                        float widthof = spotmap_text.getPaint().measureText(str);
                                        spotmap_text.getLayoutParams().width = (int) widthof;
                                        text_id++;
                                    } else {
                                        spotmap_text.setText("");
                                        spotmap_text.setVisibility(View.GONE);
                                        spotmap_text.clearAnimation();
                                    }
                                } else {
                                    spotmap_text.setText("");
                                    spotmap_text.setVisibility(View.GONE);
                                    spotmap_text.clearAnimation();
                                }
                            } else {
                                spotmap_text.setText("");
                                spotmap_text.setVisibility(View.GONE);
                                spotmap_text.clearAnimation();
                            }

                        }

                        @Override
                        public void onAnimationStart(Animation anim) {
                            spotmap_text.setVisibility(View.VISIBLE);
                            // The first pass always shows notice 0 and leaves text_id at 1.
                            if (cheDataList.get(0).getIName()
                                    .equals("0")) {
                                spotmap_text.setText(cheDataList
                                        .get(0).getIType()
                                        + ":");
                            } else {
                                spotmap_text.setText(cheDataList.get(0)
                                        .getIType()
                                        + ":"
                                        + cheDataList.get(0)
                                        .getIName());
                            }
                            String str = spotmap_text.getText().toString();
                            Integer integer = speekidsave.get(cheDataList.get(0).getIID());
                            Log.e("读音", cheDataList.get(0).getIID() + "");
                            if (integer == null || integer.intValue() <= 0) {
                                speekText(str);
                                speekidsave.put(cheDataList.get(0).getIID(), 1);
                            }
                            float widthof = spotmap_text.getPaint().measureText(str);
                            spotmap_text.getLayoutParams().width = (int) widthof;
                            text_id++;
                        }

                    });
                    break;
                case 3:// 关闭提示信息
                    spotmap_text.setVisibility(View.GONE);
                    break;
                // Sent once on entering the area. The welcome is spoken once per activity, and the
                // area's intro audio plays only on the first entry of the day, as recorded through
                // Function.readplay and saveplay.
                case 4:// 语音播放欢迎信息
                    if (byijinru) {
                        speekText(getResources().getString(R.string.ninyijinru) + name);
                        spot_automatic_walking.setVisibility(View.GONE);
                        byijinru = false;
                        boolean readplay = function.readplay(SpotMap.this, sid, function.getNowDay());
                        if (!readplay) {
                            playmusic();
                            function.saveplay(SpotMap.this, sid, function.getNowDay());
                        }

                    }
                    // Entry chime from assets. releaseOnCompletion frees the player when it ends,
                    // and any failure here is ignored.
                    try {
                        MediaPlayer mp = new MediaPlayer();
                        AssetManager am = getAssets();
                        AssetFileDescriptor afd = am.openFd("a1.aac");
                        mp.setDataSource(afd.getFileDescriptor(),
                                afd.getStartOffset(), afd.getLength());
                        mp.setOnCompletionListener(releaseOnCompletion);
                        mp.prepare();
                        mp.start();
                        afd.close();
                    } catch (Exception e) {

                    }
                    break;
                // Sent when a fix leaves the area: exit chime, spoken message, and the auto-walk
                // button shown again.
                case 5:// 语音播放离开提示
                    try {
                        MediaPlayer mp = new MediaPlayer();
                        AssetManager am = getAssets();
                        AssetFileDescriptor afd = am.openFd("a2.aac");
                        mp.setDataSource(afd.getFileDescriptor(),
                                afd.getStartOffset(), afd.getLength());
                        mp.setOnCompletionListener(releaseOnCompletion);
                        mp.prepare();
                        mp.start();
                        afd.close();

                    } catch (Exception e) {

                    }
                    spot_automatic_walking.setVisibility(View.VISIBLE);
                    speekText("您已离开" + name);

                    break;
                // Sent 500 ms after the map reports INITIALIZED, to make sure the map view is
                // visible.
                case 10:
                    if (!mMapView.isShown()) {
                        mMapView.setVisibility(View.VISIBLE);
                    }
                    break;

                // Sent after the geodatabase layers load. It passes them, with gLayerGps8, to
                // Function.addloadname.
                case 11:
                    Function function8 = new Function();
                    function8.addloadname(fList, gLayerGps8);
                    break;
                // Route name from showMustlist, sent as a message so the label is always set on
                // the main thread.
                case 12:
                    String jingdianlname = (String) msg.obj;
                    spot_left.setText(jingdianlname);
                    break;
                // 13 and 14 show or hide the altitude button. onCreate sends them before the
                // button is bound, which works because the handler only runs them after onCreate
                // returns.
                case 13:
                    gaocheng.setVisibility(View.VISIBLE);
                    break;
                case 14:
                    gaocheng.setVisibility(View.GONE);
                    break;
                // Waits 5 s on a plain thread, then code 16 opens the playback panel. The wait
                // lets a direction prompt finish first.
                case 15:
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                Thread.sleep(5000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            handler.sendEmptyMessage(16);
                        }
                    }).start();
                    break;
                case 16:
                    playrecording();
                    break;
                // Sent by showwalk when the simulated walk reaches its last point.
                case 17:
                    spot_automatic_walking
                            .setImageDrawable(getResources()
                                    .getDrawable(
                                            R.drawable.automatic_walkingoff));
                    break;
                // Sent 2 s after the geodatabase loads. It draws the must-play markers, starts the
                // road-network build and closes the loading dialog opened in onCreate.
                case 18:
                    showMustlist();
                    Loaddata();
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    break;
                // Coins from getGold. A goldnum of "0" or null means today's reward was already
                // given.
                case 19:
                    if (goldnum != null) {
                        if (!goldnum.equals("0")) {
                            showGold();
                        } else {
                            function.showTosat(SpotMap.this,
                                    "今天已分享过景点体验，无法获得更多金币");
                        }
                    } else {
                        function.showTosat(SpotMap.this,
                                "今天已分享过景点体验，无法获得更多金币");
                    }
                    break;
                case 20:
                    function.showTosat(SpotMap.this, "金币获取失败请重新上传轨迹");
                    break;
                // Hides the callout and the playback panel.
                case 25:
                    if (callout != null) {
                        if (callout.isShowing()) {
                            callout.hide();
                        }
                    }
                    if (settingwindow != null) {
                        if (settingwindow.isShowing()) {
                            settingwindow.dismiss();
                        }
                    }
                    break;

                // Shows and enables the chat button that onCreate hid.
                case 33:
                    chatwindow.setVisibility(View.VISIBLE);
                    chatwindow.setEnabled(true);
                    break;
                // Marks playback paused and swaps the icon to play.
                case 99:
                    isplaying = false;
                    pplay.paused();
                    start.setImageDrawable(getResources().getDrawable(R.drawable.start_paly_u31));
                    break;
                default:
                    break;
            }
        }
    };
    /***********************************************************************************
     * 基本参数
     **********************************************************************************/
    private Function function = new Function();
    // True until the first accepted fix, which centers the map on the visitor once.
    private boolean first_b = true;
    // True while the visitor is outside the area. onLocationChanged flips it and sends code 4 on
    // entering and code 5 on leaving.
    private boolean int_b = true;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    // Heading in degrees for the position marker. The orientation sensor sets it, or showwalk
    // during a simulated walk.
    private int spot_X = 0;
    // Set once addmap has created every graphics layer, so panning may then redraw facility
    // labels.
    private boolean layerover_b = false;
    // Set by Loaddata once the shortest-path tables are ready. navigation refuses to run before
    // that.
    private boolean datefinal = false;
    // True while a route is on screen; arrival clears it.
    private boolean n_b = false;
    // Set together with getpb by switch4. The navigation button then starts from the manually set
    // position and clears it after a successful start.
    boolean test_b = false;
    boolean b_b = false;
    // Language currently drawn. It is compared before redrawing, so choosing the same language
    // again does nothing.
    private int spotinbd_laguagetype = 0;
    // True while no simulated walk runs. It also changes how judge confirms a point.
    boolean startwalksum_b = true;
    // judge's candidate and the point seen on the previous tick. Outside a walk, a point counts
    // only when both hold the same id.
    private String automatic_id = null;
    private String automatic_bak = null;
    // Must-play spot ids mapped to 1, filled once in showMustlist. jingdianshowspot skips the icon
    // for these ids.
    private HashMap<String, Integer> mustlist = new HashMap<String, Integer>();
    // The first call of showMustlist also picks and draws the default route.
    boolean firstmust = true;
    // Keeps the notice poll in getAreas looping. onPause clears it; onResume sets it and starts a
    // new poll.
    boolean start_b = true;
    // Notices for this area from the web service, replaced on each poll that returns rows.
    private List<Areasmassage> cheDataList = new ArrayList<Areasmassage>();
    // Midnight at the start of yesterday, set in addmap. Older chat messages are deleted, and only
    // newer notices are fetched.
    String text_time = null;
    // Trajectory points being drawn, cleared when the trajectory is hidden.
    private List<RouteBean> beans = new ArrayList<RouteBean>();
    // Counter used by savepoint. It is reset to 0 and incremented before the check, so every call
    // saves while recording is on.
    int savelocationsum = 1;
    // Category flags, true when that layer is shown and tappable: b1 spots, b2 restaurants, b3
    // restrooms, b4 entrances, b5 parking, b6 shops, b7 ticket offices, b8 internal transport.
    private boolean pop_b1 = true; // popwindow开启状态
    private boolean pop_b2 = false;
    private boolean pop_b3 = true;
    private boolean pop_b4 = false;
    private boolean pop_b5 = false;
    private boolean pop_b6 = false;
    private boolean pop_b7 = false;
    private boolean pop_b8 = false;

    // startSpeaking takes a listener; none of these callbacks do anything.
    private SynthesizerListener mSynListener = new SynthesizerListener() {

        @Override
        public void onCompleted(SpeechError error) {
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {

        }

        @Override
        public void onSpeakBegin() {

        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {

        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }

    };
    // Frees each one-shot prompt player once its sound has finished.
    private MediaPlayer.OnCompletionListener releaseOnCompletion = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer player) {
            player.release();
        }
    };
    // Index of the next route point in the simulated walk. walksum_b stays true while the walk
    // runs.
    int walksum = 0;
    boolean walksum_b = false;
    // Keeps the upload loop in updata running until onDestroy.
    private boolean updatethread_b = true;


    // Sets up the window, reads the launch bundle, builds the map, binds the controls, seeds the
    // announcement counters and starts location updates. Several worker threads start here and
    // keep running until their flags are cleared in onPause or onDestroy.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Screen size for createMapBitMap1 and the marquee, taken before any label is drawn.
        WindowManager wm1 = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        width = wm1.getDefaultDisplay().getWidth();
        hwidth = wm1.getDefaultDisplay().getHeight();

        /* Remove the title bar from the window. */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set before setContentView inflates the MapView.
        ArcGISRuntime.setClientId("YOUR_ARCGIS_CLIENT_ID");
        // 取代默认状态栏
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        // Translucent status and navigation bars from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        setContentView(R.layout.spotmap);

        AndroidBug54971Workaround.assistActivity(findViewById(android.R.id.content));
        myapp = ((MyApplication) this.getApplication());


        // 初始化语音识别
        initSpeech();


        // Cancelable loading dialog; handler code 18 dismisses it once the map data is ready.
        progressDialog = ProgressDialog.show(this, "提示", "正在加载，请等待...", true, true);
        PowerManager pm = (PowerManager) this
                .getSystemService(Context.POWER_SERVICE);
        // Created here but not acquired. The guide, navigation and settings code acquire it when
        // needed.
        powerlock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "MyTag");
        Intent intent = getIntent();
        // The launch intent must carry a "spot" bundle with "name" and "ID"; the reads below fail
        // without it.
        Bundle bundle = intent.getBundleExtra("spot");
        name = (String) bundle.get("name");
        sid = (String) bundle.get("ID");

        spotisshowelv = (String) bundle.get("showelv");
        if (spotisshowelv != null && spotisshowelv.equals("1")) {
            handler.sendEmptyMessage(13);
        } else {
            handler.sendEmptyMessage(14);
        }


        playDistance = (String) bundle.get("playDistance");
        isFreeAudition = (String) bundle.get("isFreeAudition");
        IsSpeekRestaurant = (String) bundle.get("IsSpeekRestaurant");

        // Other components reach this screen through the application's handler.
        myapp.setHandler(handler);
        myapp.setMESSAGE_WINDOW(32);

        db = new LocalDB(this);


        // Both fields start from the app-wide language setting.
        spotinbd_laguagetype = languagespot = myapp.getLANGUAGE();


        // Example: ID "12-3" gives mfilePath <external storage>/tjlhyh/12/12-3/, and the database
        // file 12-3.db inside it.
        String aa[] = sid.split("-");
        mfilePath = AppFilePathRootprivate
                + aa[0] + File.separator + sid + File.separator;


        bundle.get("image");
        bundle.get("latitude");
        bundle.get("longtitude");


        // Starts the notice poll; onResume starts another.
        getAreas(sid);


        readdb1spot = function.readdb("select * from spot", mfilePath
                + sid + ".db");

        // Builds the map and its layers. It runs before the listeners below, which use mMapView.
        addmap();


        chatwindow = (Button) this.findViewById(R.id.chat_switch);
        chatwindow.setVisibility(View.INVISIBLE);
        chatwindow.setEnabled(false);
        chatwindow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpotMap.this, ChatWindow.class);
                // The chat button opens the first of the user's groups.
                intent.putExtra("GROUPID", myapp.getMygroups().get(0)
                        .getmGroupID());
                startActivity(intent);
            }
        });
        // Background work: the cooperation flag, the auto-guide tick and the track upload.
        getsize();
        automatic();
        updata();

        backactivity = (ImageView) findViewById(R.id.spotmap_back);
        backactivity.setOnClickListener(this);

        spotmap_text = (TextView) findViewById(R.id.spotmap_text);
        spotmap_text.setOnClickListener(this);
        spot_left = (TextView) findViewById(R.id.spotmap_left);
        spot_left.setTextColor(0xff00ff00);
        spot_right = (TextView) findViewById(R.id.spotmap_right);
        spot_left.setOnClickListener(this);
        spot_right.setOnClickListener(this);

        spot_automatic_walking = (ImageView) findViewById(R.id.spot_automatic_walking);
        spot_automatic_walking.setOnClickListener(this);

        spotmap_savetrajectory = (ImageView) findViewById(R.id.spotmap_savetrajectory);
        spotmap_savetrajectory.setOnClickListener(this);

        spot_laguage = (ImageView) findViewById(R.id.spot_laguage);
        spot_laguage.setOnClickListener(this);

        spotmap_showtrajectory = (ImageView) findViewById(R.id.spotmap_showtrajectory);
        spotmap_showtrajectory.setOnClickListener(this);
        spotmap_uptrajectory = (ImageView) findViewById(R.id.spotmap_uptrajectory);
        spotmap_uptrajectory.setOnClickListener(this);
        ImageView imageView3 = (ImageView) findViewById(R.id.imageView3);
        imageView3.setOnClickListener(this);
        mainnSpot = (TextView) this.findViewById(R.id.spotmain);
        distancemain = (TextView) this.findViewById(R.id.distancemain);
        spot_li = (LinearLayout) this.findViewById(R.id.spot_li);
        gaocheng = (ImageView) this.findViewById(R.id.spot_gaocheng);
        zidongdaoyou = (ImageView) this.findViewById(R.id.spot_zidongdaoyou);
        jingqudaohang = (ImageView) this.findViewById(R.id.spot_jingqudaohang);
        iv_open = (ImageView) this.findViewById(R.id.iv_open);
        gaocheng.setOnClickListener(this);
        zidongdaoyou.setOnClickListener(this);
        jingqudaohang.setOnClickListener(this);

        AnimationDrawable animationDrawable = (AnimationDrawable) iv_open
                .getBackground();
        // 开始播放动画
        animationDrawable.start();

        Function function = new Function();
        List<SpotBean> readdb = function.readdb("select * from spot",
                mfilePath + sid + ".db");
        // Every spot and restaurant id starts at count 0, so handler code 1 finds a counter for
        // any id judge returns.
        if (readdb != null) {
            if (readdb.size() > 0) {
                for (int i = 0; i < readdb.size(); i++) {
                    spotspeednum.put(readdb.get(i).getSid(), 0);
                }
            }
        }
        List<FacilitiesBean> readdbRestaurant = function.readfdb("select * from facilities where ftype ='餐饮'", mfilePath
                + sid + ".db");
        if (readdbRestaurant != null) {
            if (readdbRestaurant.size() > 0) {
                for (int i = 0; i < readdbRestaurant.size(); i++) {
                    spotspeednum.put(readdbRestaurant.get(i).getFid(), 0);
                }
            }
        }
        // Nothing above stores a position, so normally the first spot is shown. Function.Lately
        // returns "index,distance in metres": "3,1250.0" names readdb[3] and shows 1.25KM.
        if (spot_lattitude != 0) {// 默认最近景点显示
            String lately = function.Lately(readdb, spot_longtitude, spot_lattitude);
            String[] split = lately.split(",");
            if (languagespot == 1) {
                mainnSpot.setText(readdb.get(Integer.valueOf(split[0])).getsEname());
            } else if (languagespot == 2) {
                mainnSpot.setText(readdb.get(Integer.valueOf(split[0])).getsLname());
            } else {
                mainnSpot.setText(readdb.get(Integer.valueOf(split[0])).getSname());
            }

            distancemain.setText((Double.valueOf(split[1]) / 1000) + "KM");

        } else {
            if (languagespot == 1) {// 默认第一项显示
                mainnSpot.setText(readdb.get(0).getsEname());
            } else if (languagespot == 2) {
                mainnSpot.setText(readdb.get(0).getsLname());
            } else {
                mainnSpot.setText(readdb.get(0).getSname());
            }

            distancemain.setText(getResources().getString(
                    R.string.yonghuweizhiweibeiqueding));

        }

        // 加载数据库
        lm = this.getLoaderManager();
        // Loader id 1 with OneLoarded at 0 reads spots into mssl.
        lm.initLoader(1, null, this);

        ImageView btn_locate = (ImageView) this
                .findViewById(R.id.locationOnSpots2);


        initDirection();

        // Acquire a reference to the system Location Manager
        mLocationManager = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);

        // With neither provider present the user is sent to location settings. Otherwise GPS
        // updates arrive with no minimum time or distance.
        if (mLocationManager.getProvider(LocationManager.NETWORK_PROVIDER) == null
                && mLocationManager.getProvider(LocationManager.GPS_PROVIDER) == null) {
            Toast.makeText(this, "无法定位，请打开定位服务", Toast.LENGTH_SHORT).show();
            Intent i = new Intent();
            i.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            this.startActivity(i);
        } else {

            mLocationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, 0, 0, this);
        }

        mLocationManager.addGpsStatusListener(this);
        mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);


        mainSpotButton = (LinearLayout) findViewById(R.id.mainSpotbar);
        // Every touch rebuilds the list popup from scratch: spot tab, facility tab, search boxes
        // and item handlers. Returning false leaves the event unconsumed.
        mainSpotButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {// 切换列表窗口，景点和服务设施
                if (null != settingwindowfunction) {
                    settingwindowfunction.dismiss();// 影藏窗口
                }

                isSpotlistShowing = 1;
                inflater = (LayoutInflater) SpotMap.this
                        .getSystemService(LAYOUT_INFLATER_SERVICE);
                //绑定布局文件
                popWindow = (LinearLayout) inflater.inflate(R.layout.spotsonbar, null);

                //修改游玩和服务设施两个按钮的监听
                jdlb = (Button) popWindow.findViewById(R.id.youwanjingdian);
                fsss = (Button) popWindow.findViewById(R.id.fuzhusheshi);

                //游玩和服务设施表格切换能看到的画面
                mViewPager = (LinearLayout) popWindow.findViewById(R.id.sceneOrfacility);

                //给游玩景点绑定皮肤
                scen_youwan = inflater.inflate(R.layout.scence_youwan, null);
                //游玩景点的列表
                spot_list = (ListView) scen_youwan.findViewById(R.id.scen_spot);


                in1 = (LinearLayout) scen_youwan.findViewById(R.id.in1);
                in2 = (LinearLayout) scen_youwan.findViewById(R.id.in2);
                TextView textView = (TextView) in1.findViewById(R.id.st_name);
                Function function = new Function();
                // The area table's first row supplies the name shown above the list.
                List<AreaBean> readdb = function.readdba("select * from area",
                        mfilePath + sid + ".db");

                // 显示景区名称
                textView.setText(readdb.get(0).getAname());


                in1.findViewById(R.id.st_search).setOnClickListener(
                        SpotMap.this);


                ed = (EditText) in2.findViewById(R.id.st_ed);
                ed.addTextChangedListener(new EditChangedListener());
                in2.findViewById(R.id.st_cal).setOnClickListener(SpotMap.this);



                // 监听表视图
                spot_list
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(
                                                            AdapterView<?> parent,
                                                            View view, int position,
                                                            long id) {

                                                        // Positions index mssl, the list the adapter was
                                                        // built from.
                                                        touchspot(mssl
                                                                .get(position)
                                                                .getSid());

                                                        // Leaving the list clears the search and restores
                                                        // the full spot list.
                                                        if (listwindow != null
                                                                && listwindow
                                                                .isShowing()) {
                                                            listchange("");
                                                            ed.setText("");
                                                            listwindow.dismiss();
                                                        }
                                                    }
                                                }

                        );
                spot_list.setAdapter(myListAdapter);

                // Restarting the loader with OneLoarded at 1 reads facilities into mfsl and
                // creates myFacListAdapter.
                OneLoarded = 1;
                lm.restartLoader(1, null, SpotMap.this);
                scen_facility = inflater.inflate(
                        R.layout.scen_facility, null);

                sf_all = (TextView) scen_facility.findViewById(R.id.sd_all);
                sf_wc = (TextView) scen_facility.findViewById(R.id.sd_wc);
                sf_out = (TextView) scen_facility.findViewById(R.id.sd_out);
                sf_shop = (TextView) scen_facility.findViewById(R.id.sd_shop);
                in2f = (LinearLayout) scen_facility.findViewById(R.id.in2);
                edf = (EditText) in2f.findViewById(R.id.st_ed);
                edf.addTextChangedListener(new EditChangedListener());
                in2f.findViewById(R.id.st_cal).setOnClickListener(SpotMap.this);

                sf_all.setOnClickListener(SpotMap.this);
                sf_wc.setOnClickListener(SpotMap.this);
                sf_out.setOnClickListener(SpotMap.this);
                sf_shop.setOnClickListener(SpotMap.this);
                scen_facility_text = (LinearLayout) scen_facility.findViewById(R.id.scen_facility_text);
                scen_facility_list = (ListView) scen_facility.findViewById(R.id.scen_facility_list);
                // 监听表视图
                scen_facility_list
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(
                                                            AdapterView<?> parent,
                                                            View view, int position,
                                                            long id) {
                                                        if (listwindow != null
                                                                && listwindow
                                                                .isShowing()) {
                                                            listwindow.dismiss();
                                                        }

                                                        Function function = new Function();
                                                        // Reads the facility's type to check the matching
                                                        // filter. Checking fires the RadioGroup listener,
                                                        // and the explicit addlight call draws the layer
                                                        // too.
                                                        List<FacilitiesBean> readfdb = function.readfdb("select * from facilities where fid='" + mfsl
                                                                .get(position)
                                                                .getSid() + "'", mfilePath
                                                                + sid + ".db");
                                                        String ftype = readfdb.get(0).getFtype();
                                                        // 监听对应的设施类型，勾选

                                                        if (ftype.equals("餐饮")) {
                                                            light_restaurant.setChecked(true);
                                                            addlight_restaurant();
                                                        } else if (ftype.equals("洗手间")) {
                                                            light_wc.setChecked(true);
                                                            addlight_wc();
                                                        } else if (ftype.equals("出入口")) {
                                                            light_entrance.setChecked(true);
                                                            addlight_entrance();
                                                        } else if (ftype.equals("停车场")) {
                                                            light_p2.setChecked(true);
                                                            addlight_p2();
                                                        } else if (ftype.equals("商店")) {
                                                            light_market.setChecked(true);
                                                            addlight_market();
                                                        } else if (ftype.equals("售票处")) {
                                                            light_ticketoffice.setChecked(true);
                                                            addlight_ticketoffice();
                                                        } else if (ftype.equals("\u5167\u90e8\u4ea4\u901a")) {
                                                            light_jiaotong2.setChecked(true);
                                                            addlight_jiaotong2();
                                                        }
                                                        touchf(mfsl
                                                                .get(position)
                                                                .getSid());
                                                    }
                                                }

                        );
                // 添加到里面去
                mViewPager.addView(scen_youwan);

                jdlb.setTextColor(Color.rgb(255, 93, 53));

                //游玩景点
                jdlb.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        // Switches to the spot tab only from the facility tab, then sorts both
                        // lists again.
                        if (isSpotlistShowing == 2) {

                            isSpotlistShowing = 1;

                            jdlb.setTextColor(Color.rgb(255, 93, 53));
                            fsss.setTextColor(Color.rgb(0, 0, 0));


                            mViewPager.removeView(scen_facility);// 删除服务设施
                            mViewPager.addView(scen_youwan);// 添加游玩景点
                            Function1 function = new Function1();
                            mssl = function.sortInfo(mssl);
                            mfsl = function.sortInfo(mfsl);

                            // 刷新列表

                            if (null != myListAdapter) {
                                myListAdapter.notifyDataSetChanged();
                            }

                            if (null != myFacListAdapter) {
                                myFacListAdapter.notifyDataSetChanged();

                            }

                        }
                    }

                });

                //服务设施
                fsss.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        // Switches to the facility tab and attaches myFacListAdapter to its list.
                        if (isSpotlistShowing == 1) {// 切换到另外的列表视图

                            isSpotlistShowing = 2;


                            mViewPager.removeView(scen_youwan);// 删除游玩景点
                            mViewPager.addView(scen_facility);// 添加服务设施
                            scen_facility_list.setAdapter(myFacListAdapter);// 切换到设施适配器

                            fsss.setTextColor(Color.rgb(255, 93, 53));
                            jdlb.setTextColor(Color.rgb(0, 0, 0));
                            Function1 function = new Function1();
                            mssl = function.sortInfo(mssl);
                            mfsl = function.sortInfo(mfsl);

                            // 刷新列表

                            if (null != myListAdapter) {
                                myListAdapter.notifyDataSetChanged();
                            }

                            if (null != myFacListAdapter) {
                                myFacListAdapter.notifyDataSetChanged();

                            }


                        }
                    }

                });

                // Full width and focusable. With a background drawable set, touches outside close
                // it.
                listwindow = new PopupWindow(popWindow,
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                listwindow.setFocusable(true);
                listwindow.setOutsideTouchable(true);
                listwindow.setBackgroundDrawable(new BitmapDrawable());
                listwindow.update();
                Log.i("popWindow", listwindow.toString());

                //显示
                listwindow.showAtLocation((View) findViewById(R.id.mainSpotbar),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,  //底部居中对齐
                        0,  //x轴0的位置显示
                        70);  //y轴偏移
                return false;

            }
        });


        btn_locate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 定位自己所在位置
                movecenter();
            }
        });


        showFType();

        ImageView btn_more_setting = (ImageView) this
                .findViewById(R.id.menuOnSpots2);

        btn_more_setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds the settings popup. Each switch starts from its field and writes the new
                // value back on change.
                inflater = (LayoutInflater) SpotMap.this
                        .getSystemService(LAYOUT_INFLATER_SERVICE);
                LinearLayout popWindow = (LinearLayout) inflater.inflate(
                        R.layout.popupbuttons, null);

                Switch altitude_show3 = (Switch) popWindow.findViewById(R.id.switch3);
                Switch altitude_show5 = (Switch) popWindow.findViewById(R.id.switch5);
                Switch altitude_show6 = (Switch) popWindow.findViewById(R.id.switch6);
                Switch altitude_show8 = (Switch) popWindow.findViewById(R.id.switch8);
                Button altitude_show4 = (Button) popWindow.findViewById(R.id.switch4);
                altitude_show4.setOnClickListener(SpotMap.this);
                Button altitude_show7 = (Button) popWindow.findViewById(R.id.switch7);
                altitude_show7.setOnClickListener(SpotMap.this);
                Button altitude_show9 = (Button) popWindow.findViewById(R.id.switch9);
                // Feedback is offered only online with the cooperation flag "1". sez stays null
                // until getsize's thread returns.
                if (myapp.ping()) {
                    if (sez != null && sez.equals("1")) {
                        altitude_show9.setVisibility(View.VISIBLE);
                    } else {
                        altitude_show9.setVisibility(View.GONE);
                    }
                } else {
                    altitude_show9.setVisibility(View.GONE);
                }
                altitude_show9.setOnClickListener(SpotMap.this);

                altitude_show3.setChecked(Nclue_show);
                altitude_show5.setChecked(tra_show);
                altitude_show6.setChecked(bilic_show);
                altitude_show8.setChecked(many_show);

                altitude_show3
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @SuppressLint("Wakelock")
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView,
                                                         boolean isChecked) {
                                // Switching the auto-guide off ends automatic()'s loop and
                                // releases the wake lock. Switching it on keeps the screen on and
                                // starts a new loop thread.
                                if (!isChecked) {
                                    Nclue_show = false;
                                    b_automatic = false;
                                    if (powerlock != null && powerlock.isHeld()) {
                                        powerlock.release();
                                    } else {
                                        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                                        powerlock = pm.newWakeLock(
                                                PowerManager.SCREEN_DIM_WAKE_LOCK,
                                                "MyTag");
                                    }

                                } else if (isChecked) {
                                    Nclue_show = true;
                                    b_automatic = true;
                                    if (powerlock != null && powerlock.isHeld()) {
                                        powerlock.acquire();
                                    } else {
                                        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                                        powerlock = pm.newWakeLock(
                                                PowerManager.SCREEN_DIM_WAKE_LOCK,
                                                "MyTag");
                                        powerlock.acquire();
                                    }
                                    automatic();
                                }
                                // Applying the field again keeps the switch and the flag in step.
                                altitude_show3.setChecked(Nclue_show);
                            }

                        });
                altitude_show5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (!isChecked) {
                            tra_show = false;
                            // Hiding the trajectory clears the drawn points at once.
                            gLayerGps6.removeAll();
                        } else if (isChecked) {
                            tra_show = true;
                        }
                        altitude_show5.setChecked(tra_show);
                    }
                });

                altitude_show6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (!isChecked) {
                            bilic_show = false;
                            mScaleView.setVisibility(View.INVISIBLE);
                        } else if (isChecked) {
                            bilic_show = true;
                            mScaleView.setVisibility(View.VISIBLE);
                        }
                        altitude_show6.setChecked(bilic_show);
                    }
                });

                altitude_show8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (!isChecked) {
                            many_show = false;
                        } else if (isChecked) {
                            many_show = true;
                        }
                        altitude_show8.setChecked(many_show);
                    }
                });

                Switch clue_show = (Switch) popWindow.findViewById(R.id.switch2);
                clue_show.setChecked(Cclue_show);

                clue_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (!isChecked) {
                            Cclue_show = false;
                        } else if (isChecked) {
                            Cclue_show = true;
                        }
                        clue_show.setChecked(Cclue_show);
                    }
                });

                settingwindowfunction = new PopupWindow(popWindow, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                settingwindowfunction.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                Log.i("popWindow", settingwindowfunction.toString());

                // Bottom right, raised by the bar height so the popup sits above the bar.
                settingwindowfunction.showAtLocation((View) findViewById(R.id.menuOnSpots2), Gravity.BOTTOM | Gravity.RIGHT, 10, 10 + mainSpotButton.getLayoutParams().height);

            }
        });
        mMapView.setOnPanListener(new OnPanListener() {

            @Override
            public void prePointerMove(float fromx, float fromy, float tox,
                                       float toy) {

            }

            // After each pan, redraw the markers for the current display mode, then the facility
            // labels once the layers exist.
            @Override
            public void prePointerUp(float fromx, float fromy, float tox,
                                     float toy) {
                // 滑动地图后按当前列表类型更新景点显示
                if (spot_right_num == 1) {
                    showMustlist();
                } else if (spot_right_num == 2) {
                    jingdianshowspot();
                } else if (spot_right_num == 3) {
                    showspot();
                }
                if (layerover_b) {
                    showspotT(spot_right_num);
                }
            }

            @Override
            public void postPointerMove(float fromx, float fromy, float tox,
                                        float toy) {

            }

            @Override
            public void postPointerUp(float fromx, float fromy, float tox,
                                      float toy) {

            }

        });


        //Google API
        client = new GoogleApiClient.Builder(this)
                .addApi(AppIndex.API).build();


    }

	// Filters the visible tab by name with a SQL LIKE, where an empty key lists everything. Single
	// quotes in the key are doubled ("O'Hara" becomes "O''Hara") so they cannot end the literal.
	// Distances use the current fix, -1 marks unknown, and the result is sorted.
	private void listchange(String key) {
		// 单引号转义，避免拼接进SQL语句时破坏语句
		String safeKey = String.valueOf(key).replace("'", "''");
		if (isSpotlistShowing == 1) {
			Function function = new Function();
			List<SpotBean> msl = function.readdb("select * from spot where "
					+ "sname" + " like '%" + safeKey + "%'", mfilePath + sid + ".db");
			Log.e("执行", "景点");
			mssl.clear();

			for (int i = 0; i < msl.size(); i++) {
				double mdistf = -1;
				// A distance is computed only with a fix and stored coordinates.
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
				// Name and introduction follow the label language.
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

			// The spot tab gets a new adapter on the sorted list and is attached again.
			myListAdapter = new SpotListAdapter(SpotMap.this, mssl,
					spot_lattitude, spot_longtitude, 1, sid);

			spot_list.setAdapter(myListAdapter);
			myListAdapter.notifyDataSetChanged();
		} else {

			// Facility tab: mfsl is rebuilt and the existing adapter is notified.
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

	// Picks the loader by OneLoarded: SpotLoader type 1 reads spots, type 5 facilities. Any value
	// other than 0 or 1 falls back to spots.
	@Override
	public Loader<List<ScenceInfo>> onCreateLoader(int id, Bundle args) {
		/* 创建Loader */
		Log.i("装载器", "第二屏装载器制作中....");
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

	// Logs the loaded rows, then replaces them with rows read straight from the area database,
	// with distances and names in the current language, sorted. The adapter made here is attached
	// only when the list popup is built or refreshed.
	@Override
	public void onLoadFinished(Loader<List<ScenceInfo>> loader,
			List<ScenceInfo> data) {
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

			// The loader's list object is reused as the container after clear().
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

		// Facilities get the same rebuild into mfsl, with adapter type 5.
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

	// A reset loader drops both lists.
	@Override
	public void onLoaderReset(Loader<List<ScenceInfo>> loader) {
		Log.i("Loader", "Loader已被重置");
		mssl = null;
		mfsl = null;
	}

	// Only satellite-status events do work, passed to updateSatelliteStatus.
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

	// Starts DirectionService; onDestroy stops it.
	private void initDirection() {
		Intent intent = new Intent(SpotMap.this, DirectionService.class);
		startService(intent);
	}

	// Updates the position from GPS and drives marker drawing, entry and exit detection, and route
	// arrival.
	@Override
	public void onLocationChanged(Location location) {
		// The fix time is kept even when the fix itself is ignored below.
		if (location != null) {
			long gps_t = location.getTime();
			Date now = new Date(gps_t);
			gps_time = sdf.format(now);
		}
		// Fixes are ignored in manual-position mode and during the simulated walk, so they do not
		// overwrite the chosen position.
		if (location != null && getpb == false && walksum_b == false) {

			if (many_show == true) {
				checkout(location);
			}
			// The stored fix becomes the previous position before the new fix is stored, giving
			// the direction prompt two points.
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

			// The first accepted fix centers the map once.
			if (first_b == true) {
				movecenter();
				first_b = false;
			}

			// Entry and exit are edges: int_b records the last side, so codes 4 and 5 each fire
			// once per crossing.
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
			// Within 50 m of the destination the route is cleared and the wake lock released.
			if (n_b == true) {
				Function function = new Function();
				double mdist_sf = function.GetDistance(spot_longtitude,
						spot_lattitude, n_lng, n_lat);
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
					}
				}
			}

		}

	}

	// 经过判断，将屏幕居中
	private void checkout(Location location) {
		// Recenters when the position's screen point lies in the outer 10% margin. Example: on a
		// 1080 × 1920 screen, x below 108 or above 972, or y below 192 or above 1728, recenters.
		double lng = location.getLongitude();
		double lat = location.getLatitude();
		Coordinate ci = new Coordinate();
		double[] wgs_to_mer = ci.lonLat2Mercator(lng, lat);
		Point point_sf = mMapView.toScreenPoint(new Point(wgs_to_mer[0],
				wgs_to_mer[1]));
		if (point_sf != null) {
			double x = point_sf.getX();
			double y = point_sf.getY();
			/* 判断最大最小坐标 */
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			int height = wm.getDefaultDisplay().getHeight();
			if (x < width * 0.1 || x > width * 0.9 || y < height * 0.1
					|| y > height * 0.9) {
				mMapView.centerAt(
						new Point(wgs_to_mer[0], wgs_to_mer[1]), true);
			}
		}
	}

	// Redraws the position marker, the optional altitude label and the visible sorted list for
	// each new position. It also saves the point through trackrecord first.
	private void showlocation() {
		if (spot_longtitude != 0) {
			this.trackrecord();

			// This layer holds only the current marker and its label.
			gLayerGps1.removeAll();
			Coordinate co2 = new Coordinate();
			double[] result2 = co2.lonLat2Mercator(spot_longtitude,
					spot_lattitude);
			Point location = new Point(result2[0], result2[1]);
			int resID = R.drawable.mylocation;
			Drawable icon = getResources().getDrawable(resID);
			locationSymbol = new PictureMarkerSymbol(icon);
			// The marker is rotated by the current heading.
			locationSymbol.setAngle(spot_X);
			locationSymbol.setOffsetX(0.0f);
			locationSymbol.setOffsetY(0.0f);
			/* 位置目标符号 */
			Graphic gGps = new Graphic(location, locationSymbol);
			gLayerGps1.addGraphic(gGps);

			if (Caltitude_show == true) {
				if (spotisshowelv != null && spotisshowelv.equals("1")) {
					// Text symbols use the system fallback font; without it the label is painted
					// into a bitmap instead.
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
			// The visible tab's list is sorted again on every fix. The spot list also gets fresh
			// distances and a new adapter.
			if (spot_lattitude != 0) {
				if (myListAdapter != null && isSpotlistShowing == 1) {
					Function1 f11 = new Function1();
					spotDistances();
					mssl = f11.sortInfo(mssl);
					myListAdapter = new SpotListAdapter(SpotMap.this, mssl,
							spot_lattitude, spot_longtitude, 1, sid);
					if (spot_list != null) {
						spot_list.setAdapter(myListAdapter);
					}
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
		mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				0, 0, this);

	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/** 给地点画上文字 */
	public static Drawable createMapBitMap1(String x) {
		// Font size is 5% of screen width, so 1080 px gives 54 px. The bitmap is twice the text
		// width and twice 5% of screen height, and the text starts at its horizontal middle,
		// leaving the left half clear. Returns null before onCreate has stored the screen size.
		int fontSize = (int) (0.05 * width);
		int hfontSize = (int) (0.05 * hwidth);
		Drawable drawable;

		if (fontSize > 0 && hfontSize > 0) {
			Paint pfont = new Paint();
			pfont.setColor(Color.WHITE);
			pfont.setTextSize(fontSize);
			pfont.setAntiAlias(true);
			pfont.setTextAlign(Paint.Align.LEFT);
			float fs = pfont.measureText(x);
			int width = (int) fs;
			int bitmapwidth = 2 * width;
			int bitmapheight = 2 * hfontSize;

			Bitmap newb = Bitmap.createBitmap(bitmapwidth, bitmapheight,
					Bitmap.Config.ARGB_8888);
			Canvas cv = new Canvas(newb);
			cv.drawColor(Color.parseColor("#00000000"));
			cv.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			// Text drawn at x = text width with its baseline at the font size.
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
		// Formats each reported satellite's information into a new TextView.
		while (iters.hasNext()) {
			GpsSatellite gpsSatellite = iters.next();
			String satelliteInfo = getSatelliteInfo(gpsSatellite);
			TextView tv = new TextView(SpotMap.this);
			tv.setText(satelliteInfo);
		}

	}

	/** 获取卫星信息 */
	private String getSatelliteInfo(GpsSatellite gpsSatellite) {

		// Names the system by PRN: up to 32 is GPS, 41–46 BD1, 60 and above BD2 with 60
		// subtracted, so 65 gives "BD2^5". Numbers in the gaps get no prefix.
		StringBuilder sb = new StringBuilder();
		int PRN = gpsSatellite.getPrn();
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

	// The app-indexing view action starts after the client connects and ends before it disconnects
	// in onStop.
	@Override
	public void onStart() {
		super.onStart();
		client.connect();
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
		// Passes a zoom level to the scale view and returns its result.
		int get_Z = mScaleView.refreshScaleView(z);
		return get_Z;
	}

	// The sensor heading updates spot_X except during the simulated walk, where showwalk sets it
	// from each step.
	public void initOritationListener() {
		myOrientationListener = new MyOrientationListener(
				getApplicationContext());
		myOrientationListener
				.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {

					@Override
					public void onOrientationChanged(float x) {

						if (!walksum_b) {
							spot_X = (int) x;
						}

					}

				});

	}

	// The view action reported to app indexing for this screen.
	public Action getIndexApiAction() {
		Thing object = new Thing.Builder()
				.setName("SpotMap Page")
				.setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();
		return new Action.Builder(Action.TYPE_VIEW).setObject(object)
				.setActionStatus(Action.STATUS_TYPE_COMPLETED).build();
	}



    // Builds the map. The base map is a tile package kept under map/ with a .rar suffix; it is
    // renamed to .tpk to open and mapcenter renames it back. Graphics layers are added in a fixed
    // order, and ArcGIS draws later layers above earlier ones.
    @SuppressLint({ "Wakelock", "SimpleDateFormat" })
    private void addmap() {
        mScaleView = (ScaleView)findViewById(R.id.scaleView);
        mMapView = (MapView) findViewById(R.id.map);
        // The map is made visible 500 ms after it initializes, through code 10.
        mMapView.setOnStatusChangedListener(new OnStatusChangedListener() {
            private static final long serialVersionUID = 1L;

            public void onStatusChanged(Object source, STATUS status) {
                if (status.equals(STATUS.INITIALIZED)) {
                    handler.sendEmptyMessageDelayed(10, 500);

                }
            }
        });

        // Transparent background with no grid lines.
        mMapView.setMapBackground(0x00FFFFFF, 0x00FFFFFF, 0, 0);

        //实例化底图
        //判断离线底图
        File file = new File(mfilePath + "map/" + sid + ".rar");
        // Renamed to .tpk only while the tiled layer opens it.
        if (file.exists()) {
            file.renameTo(new File(mfilePath + "map/" + sid + ".tpk"));
        }



        ArcGISLocalTiledLayer local = new ArcGISLocalTiledLayer(mfilePath + "map/" + sid + ".tpk");
        // The base map sits at index 0, which mapcenter reads for the full extent.
        mMapView.addLayer(local, 0);
        mapcenter();


        gLayerGps2 = new GraphicsLayer();
        mMapView.addLayer(gLayerGps2);
        gLayerGps6 = new GraphicsLayer();
        mMapView.addLayer(gLayerGps6);


        gLayerGps1 = new GraphicsLayer();
        mMapView.addLayer(gLayerGps1);

        gLayerGps3 = new GraphicsLayer();
        mMapView.addLayer(gLayerGps3);

        gLayerGps31 = new GraphicsLayer();
        mMapView.addLayer(gLayerGps31);

        // 景点标注添加
        gLayerGpsjingdian = new GraphicsLayer();
        mMapView.addLayer(gLayerGpsjingdian);
        // 餐饮点添加
        gLayerGpscanyin = new GraphicsLayer();
        mMapView.addLayer(gLayerGpscanyin);
        // 厕所点添加
        gLayerGpswc = new GraphicsLayer();
        mMapView.addLayer(gLayerGpswc);
        // 出入口图层标注添加
        gLayerGpschurukou = new GraphicsLayer();
        mMapView.addLayer(gLayerGpschurukou);
        // 停车场图层标注添加
        gLayerGpstingchechang = new GraphicsLayer();
        mMapView.addLayer(gLayerGpstingchechang);
        // 商店图层标注添加
        gLayerGpsshangdian = new GraphicsLayer();
        mMapView.addLayer(gLayerGpsshangdian);
        // 售票处图层标注添加
        gLayerGpsshoupiaochu = new GraphicsLayer();
        mMapView.addLayer(gLayerGpsshoupiaochu);
        //景区内部站点图层添加
        gLayerGpsneibujiaotong = new GraphicsLayer();
        mMapView.addLayer(gLayerGpsneibujiaotong);

        gLayerGps7 = new GraphicsLayer();
        mMapView.addLayer(gLayerGps7);


        gLayerGps8 = new GraphicsLayer();
        mMapView.addLayer(gLayerGps8);



        gLayerGps5 = new GraphicsLayer();
        mMapView.addLayer(gLayerGps5);

        JudgmentDirection judgment = new JudgmentDirection();
        judgment.judgementdirection(116.989632, 39.2506, 117.010574, 39.192618, 117.081985, 39.173723);


        // From here on, panning may redraw facility labels.
        layerover_b = true;


//		添加本地数据库
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Opens the geodatabase off the main thread, first with the .geodatabase suffix
                // and then under the bare id. Any failure is printed and the steps below still
                // run.
                try {
                    File file = new File(mfilePath + "map/" + sid + ".geodatabase");
                    if (file.exists()) {
                        geodatabase = new Geodatabase(mfilePath + "map/" + sid + ".geodatabase");
                    } else {
                        geodatabase = new Geodatabase(mfilePath + "map/" + sid);
                    }

                    if (geodatabase.getGeodatabaseTables().size() > 0) {
                        for (GeodatabaseFeatureTable gdbFeatureTable : geodatabase.getGeodatabaseTables()) {
                            // fLayer is replaced and added to fList only for tables that have
                            // geometry.
                            if (gdbFeatureTable.hasGeometry()) {
                                fLayer = new FeatureLayer(gdbFeatureTable);
                                fList.add(fLayer);
                            }
                        }
                    }

                    // The long-press handler searches fList, so it is set after the layers are
                    // collected.
                    Clicklisten();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Draws the entrance icons and turns the entrance filter on by default, then
                // labels the facilities.
                Function1 function = new Function1();
                function.showf1(SpotMap.this, gLayerGpschurukou, mfilePath + sid + ".db");

                pop_b4 = true;
                showspotT(1);

                try {
                    // Pause before codes 18 and 11 hand the loaded layers to the main thread.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(18);

                handler.sendEmptyMessage(11);


            };
        }).start();

        getPoint();

        initOritationListener();
        // 开启方向传感器
        myOrientationListener.start();
        //删除前一天的聊天消息
        Date dNow = new Date();
        Date dBefore = new Date();
        Calendar calendar = Calendar.getInstance(); //得到日历
        calendar.setTime(dNow);//把当前时间赋给日历
        calendar.add(Calendar.DAY_OF_MONTH, -1);  //设置为前一天
        dBefore = calendar.getTime();   //得到前一天的时间

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); //设置时间格式
        text_time = sdf.format(dBefore)+" 00:00:00";    //格式化前一天

        db.open();
        db.deletemessage(text_time);
        db.close();


        //        获取景点的图层
        for (int i = 0; i < fList.size(); i++) {
            // Adds the spot layer hidden, if the worker above has already loaded it.
            String name2 = fList.get(i).getName();
            if (name2.equals("景点")) {
                mLayer = fList.get(i);
                mLayer.setVisible(false);
                mMapView.addLayer(mLayer);
            }
        }

        // Binds the scale bar to the map.
        if (null != mMapView) {
            mScaleView.setMapView(mMapView);
        }

    }



    //	单开线程计算导航路网
    private void Loaddata() {
        // Builds the road network on a worker thread: road points from the "道路点" layer, lines and
        // station names from "内部道路", a matrix from NavigationL.conversion, and shortest paths from
        // Floyd_01. Without a road-point layer nothing is built, datefinal stays false, and
        // navigation keeps showing its wait message.
        new Thread() {
            public void run() {
                Log.e("开始时间",""+new Date(System.currentTimeMillis()));
                FeatureLayer Layer = null;
                //道路点坐标获取
                for (int i = 0; i < fList.size(); i++) {
                    String names = fList.get(i).getName();
                    // If several layers share the name, the last one wins.
                    if (names.equals("道路点")) {
                        Layer = fList.get(i);
                    }

                }
                NavigationL navigationL = new NavigationL();
                if (Layer != null) {
                    gainmanagerp = navigationL.gainmanagerp(Layer);


                    //内部道路坐标获取
                    for (int i = 0; i < fList.size(); i++) {
                        String names = fList.get(i).getName();
                        if (names.equals("内部道路")) {
                            Layer = fList.get(i);
                        }

                    }


                    gainmanagerl = navigationL.gainmanagerl(Layer);
                    //站点名称信息
                    gainmanagername = navigationL.range_acquisition(Layer);

                    Integer[][] conversion = navigationL.conversion(gainmanagerp, gainmanagerl);

                    //计算最短路径
                    Floyd_01 floyd_01 = new Floyd_01();
                    // The tables are stored before datefinal is set, so navigation never sees the
                    // flag without them.
                    flody = floyd_01.flody(conversion);
                    handler.sendEmptyMessage(0);


                    //告知运算完成
                    datefinal = true;
                    Log.e("结束时间",""+new Date(System.currentTimeMillis()));
                }
            }
        }.start();
    }





    //    长按事件监听
    private void Clicklisten() {
        // 设置长按事件
        mMapView.setOnLongPressListener(new OnLongPressListener() {

            // Long press hit-tests the spot layer within 35 px of the press. The first hit's ID
            // attribute selects the spot; then other audio stops, the auto-guide turns off and the
            // callout opens.
            private static final long serialVersionUID = 1L;
            public boolean onLongPress(float x, float y) {
                for (int i = 0; i < fList.size(); i++) {
                    String name = fList.get(i).getName();
                    if (name.equals("景点")) {
                        mLayer = fList.get(i);
                    }
                }
                // The layer is added to the map before it is queried.
                mMapView.addLayer(mLayer);

                long[] features = mLayer.getFeatureIDs(x, y , 35);
                Log.e("long",""+features.length);
                if (features != null && features.length > 0) {
                    Feature fea = mLayer.getFeature(features[0]);
                    Map<String, Object> map = fea.getAttributes();
                    Iterator<Map.Entry<String, Object>> iter = map.entrySet()
                            .iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        Object key = entry.getKey();
                        Object val = entry.getValue();
                        if (key.toString().equals("ID")) {
                            Function function = new Function();
                            // 转义单引号，防止拼接SQL出错
                            List<SpotBean> list_main = function.readdb("select * from spot where sid='" +  val.toString().replace("'", "''") + "'", mfilePath + sid + ".db");
                            stopother();
                            //显示气泡
                            showForm(list_main);
                        }
                        Log.e(key + "", val + "");

                    }

                }

                return false;
            }
        });
    }
//    点击事件处理

    private void touchspot(String id) {
        // Opens the callout for a spot id. Nothing happens when the id is not in the table.
        Function function = new Function();
        List<SpotBean> list_main = function.readdb("select * from spot where sid='" +  id.replace("'", "''") + "'", mfilePath + sid + ".db");
        if (list_main != null && list_main.size() > 0) {
            showForm(list_main);
        }
    }
    private void touchf(String id) {
        // The same lookup for a facility id, with the facility callout.
        Function function = new Function();
        List<FacilitiesBean> list_main = function.readfdb("select * from facilities where fid='" +  id.replace("'", "''") + "'", mfilePath + sid + ".db");
        if (list_main != null && list_main.size() > 0) {
            showFormf(list_main);
        }
    }

//    停止其他类型的播放
    private void stopother(){
        //停止Mp3播放
        if (mPlayer != null && mPlayer.playing()) {
            // Stops both players before manual browsing. The auto-guide flag is then switched off
            // and the wake lock acquired, being created first if needed.
            mPlayer.stop();
        }
        //停止aac播放
        if (pplay != null && pplay.playing()) {
            pplay.stop();
        }
        //	停止推荐
        Nclue_show = false;
        // 保持屏幕唤醒
        if (powerlock!= null && powerlock.isHeld()) {
            // Acquiring a held lock adds one more reference.
            powerlock.acquire();
        } else {
            //获取电源管理器对象
            PowerManager pm=(PowerManager) this.getSystemService(Context.POWER_SERVICE);
            powerlock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "MyTag");
            powerlock.acquire();
        }
    }

    /**
     * 获得景点消息框
     * @param list
     */
    private void showForm(List<SpotBean> list) {
        // Fills the callout for a spot: picture, name, distance, commentary and navigation
        // buttons. It records the spot in c_id, c_lat and c_lng and centers the map on it. Any
        // exception leaves the callout as it was.
        try {
            speektype = true;
            LayoutInflater inflater = LayoutInflater.from(this);
            View callout_content = inflater.inflate(R.layout.callout, null);
            ImageView call_image = (ImageView) callout_content.findViewById(R.id.call_image);
            ImageView call_cancel = (ImageView) callout_content.findViewById(R.id.call_cancel);


            // Pictures are stored without an extension. The file is renamed to .jpg only while it
            // is decoded, then renamed back.
            File file_1 = new File(mfilePath + "pic/" + list.get(0).getSid());
            if (file_1.exists()) {
                file_1.renameTo(new File(mfilePath + "pic/" + list.get(0).getSid() + ".jpg"));
            }

            //获取压缩完成的图
            Bitmap bm = getSmallBitmap(mfilePath + "pic/" + list.get(0).getSid() + ".jpg");

            File file_2 = new File(mfilePath + "pic/" + list.get(0).getSid() + ".jpg");
            if (file_2.exists()) {
                file_2.renameTo(new File(mfilePath + "pic/" + list.get(0).getSid()));
            }

            //判断是否有录音文件
            boolean documentjudgment_ch = documentjudgment(mfilePath + "record/" + list.get(0).getSid() + ".aac");
            boolean documentjudgment_en = documentjudgment(mfilePath + "record/" + list.get(0).getSid());

            //获取景点名称
            if (languagespot == 1) {
                mainnSpot.setText(list.get(0).getsEname());
            } else if (languagespot == 2) {
                mainnSpot.setText(list.get(0).getsLname());
            }else {
                mainnSpot.setText(list.get(0).getSname());
            }

            Function split = new Function();
            //判定用户有没有定位成功
            if (spot_lattitude!=0.0 && list.get(0).getSlat() != null && list.get(0).getSlat().length() >0) {
                // GetDistance gives metres, shown as km: 850 becomes 0.85KM.
                double getDistancea = split.GetDistance(spot_longtitude, spot_lattitude, Double.valueOf(list.get(0).getSlng()), Double.valueOf(list.get(0).getSlat()));
                distancemain.setText((getDistancea/1000)+"KM");
            }else {
                //提示用户位置未确定
                distancemain.setText(getResources().getString(R.string.yonghuweizhiweibeiqueding));
            }

            call_image.setImageBitmap(bm);
            call_image.setOnClickListener(this);
            call_cancel.setOnClickListener(this);

            TextView call_name = (TextView) callout_content
                    .findViewById(R.id.call_name);
            TextView call_details = (TextView) callout_content
                    .findViewById(R.id.call_details);
            call_details.setOnClickListener(this);

            //根据语言显示景点名称
            if (languagespot == 1) {
                call_name.setText(list.get(0).getsEname());
            } else if (languagespot == 2) {
                call_name.setText(list.get(0).getsLname());
            }else {
                call_name.setText(list.get(0).getSname());
            }


            TextView call_commentary = (TextView) callout_content
                    .findViewById(R.id.call_commentary);
            // Commentary is enabled by a recording, or else by an introduction longer than 4
            // characters, which is then spoken.
            call_commentary.setOnClickListener(this);
            //判断景点录音是否存在
            if (documentjudgment_ch || documentjudgment_en) {
                call_commentary.setEnabled(true);
            } else {
                //判断景点简介 存在显示
                String sintroduction = list.get(0).getSintroduction();
                if (sintroduction != null && sintroduction.length() >4) {
                    call_commentary.setEnabled(true);
                } else {
                    call_commentary.setEnabled(false);
                    call_commentary.setBackgroundColor(Color.WHITE);
                }
            }
            TextView call_navigation = (TextView) callout_content
                    .findViewById(R.id.call_navigation);
            call_navigation.setOnClickListener(this);


            Coordinate coordinate2 = new Coordinate();
            double tapx = Double.valueOf(list.get(0).getSlng()), tapy = Double
                    .valueOf(list.get(0).getSlat());
            double[] xy2 = coordinate2.lonLat2Mercator(tapx, tapy);
            Point mapPoint = new Point(xy2[0], xy2[1]);

            // Selection read by playback, the detail page and navigation.
            c_lng= list.get(0).getSlng();
            c_lat=list.get(0).getSlat();
            c_id=list.get(0).getSid();


            mMapView.centerAt(mapPoint, true);
            callout = mMapView.getCallout();
            // Callout up to 240 × 300 dp, drawn 10 px above the point.
            callout.setMaxHeightDp(240);
            callout.setMaxWidthDp(300);
            callout.setStyle(R.xml.calloutstyle);
            callout.setOffset(0, -10);
            callout.show(mapPoint, callout_content);
        } catch (Exception e) {
        }
    }


    /**
     *
     * 展示设施信息
     */
    private void showFormf(List<FacilitiesBean> list) {
        // Facility version of showForm: speektype is false, names ignore the language choice, and
        // the details button appears only when there is an introduction.
        try {
            speektype = false;
            LayoutInflater inflater = LayoutInflater.from(this);
            View callout_content = inflater.inflate(R.layout.callout, null);
            ImageView call_image = (ImageView) callout_content.findViewById(R.id.call_image);
            ImageView call_cancel = (ImageView) callout_content.findViewById(R.id.call_cancel);


            File file_1 = new File(mfilePath + "pic/" + list.get(0).getFid());
            if (file_1.exists()) {
                file_1.renameTo(new File(mfilePath + "pic/" + list.get(0).getFid() + ".jpg"));
            }

            //获取压缩完成的图
            Bitmap bm = getSmallBitmap(mfilePath + "pic/" + list.get(0).getFid() + ".jpg");

            File file_2 = new File(mfilePath + "pic/" + list.get(0).getFid() + ".jpg");
            if (file_2.exists()) {
                file_2.renameTo(new File(mfilePath + "pic/" + list.get(0).getFid()));
            }

            //获取设施名称
            mainnSpot.setText(list.get(0).getFname());
            Function split = new Function();
            //判定用户有没有定位成功
            if (spot_lattitude!=0.0 && list.get(0).getFlat() != null && list.get(0).getFlat().length() >0) {
                double getDistancea = split.GetDistance(spot_longtitude, spot_lattitude, Double.valueOf(list.get(0).getFlng()), Double.valueOf(list.get(0).getFlat()));
                distancemain.setText((getDistancea/1000)+"KM");
            }else {
                //提示用户位置未确定
                distancemain.setText(getResources().getString(R.string.yonghuweizhiweibeiqueding));
            }

            //判断是否有录音文件
            boolean documentjudgment_ch = documentjudgment(mfilePath + "record/" + list.get(0).getFid() + ".aac");
            boolean documentjudgment_en = documentjudgment(mfilePath + "record/" + list.get(0).getFid());

            call_image.setImageBitmap(bm);
            call_image.setOnClickListener(this);
            call_cancel.setOnClickListener(this);

            TextView call_name = (TextView) callout_content
                    .findViewById(R.id.call_name);
            call_name.setText(list.get(0).getFname());

            TextView call_commentary = (TextView) callout_content
                    .findViewById(R.id.call_commentary);
            TextView call_details = (TextView) callout_content
                    .findViewById(R.id.call_details);
            String sintroduction = list.get(0).getFintroduction();
            if (sintroduction != null && sintroduction.length() > 0) {
                call_details.setVisibility(View.VISIBLE);
                call_details.setOnClickListener(this);
            } else {
                call_details.setVisibility(View.GONE);
            }
            // A recording alone enables commentary only when IsSpeekRestaurant is "1". Otherwise
            // commentary depends on an introduction being present.
            call_commentary.setOnClickListener(this);
            //判断设施录音是否存在
            if (documentjudgment_ch || documentjudgment_en) {
                //判断是不是餐饮点
                if (IsSpeekRestaurant != null && IsSpeekRestaurant.equals("1")) {
                    call_commentary.setEnabled(true);
                } else {
                    //判断设施简介 存在显示
                    if (sintroduction != null && sintroduction.length() > 0) {
                        call_commentary.setEnabled(true);
                    } else {
                        call_commentary.setEnabled(false);
                        call_commentary.setBackgroundColor(Color.WHITE);
                    }
                }
            } else {
                //判断设施简介 存在显示
                if (sintroduction != null && sintroduction.length() > 0) {
                    call_commentary.setEnabled(true);
                } else {
                    call_commentary.setEnabled(false);
                    call_commentary.setBackgroundColor(Color.WHITE);
                }
            }

            TextView call_navigation = (TextView) callout_content
                    .findViewById(R.id.call_navigation);
            call_navigation.setOnClickListener(this);


            Coordinate coordinate2 = new Coordinate();
            double tapx = Double.valueOf(list.get(0).getFlng()), tapy = Double
                    .valueOf(list.get(0).getFlat());
            double[] xy2 = coordinate2.lonLat2Mercator(tapx, tapy);
            Point mapPoint = new Point(xy2[0], xy2[1]);

            c_lng= list.get(0).getFlng();
            c_lat=list.get(0).getFlat();
            c_id=list.get(0).getFid();

            mMapView.centerAt(mapPoint, true);
            callout = mMapView.getCallout();
            callout.setMaxHeightDp(240);
            callout.setMaxWidthDp(200);
            callout.setStyle(R.xml.calloutstyle);
            // Touches on this callout are not passed on to the map.
            callout.setPassTouchEventsToMapView(false);
            callout.setOffset(0, -10);
            callout.show(mapPoint, callout_content);
        } catch (Exception e) {
        }
    }


    // True when a file exists at path.
    private boolean documentjudgment(String path) {
        File file=new File(path);
        if (file.exists()) {
            return true;
        }
        return false;
    }


	// Plans a route from the current position to c_lng/c_lat over the internal road layer, draws
	// it into gLayerGps5 and marks the destination. It works only once Loaddata has built the
	// tables.
	@SuppressLint("InlinedApi")
	private void navigation() {
		if(this.datefinal){
				FeatureLayer Layer = null;


				for (int i = 0; i < fList.size(); i++) {		

					String name2 = fList.get(i).getName();

					// The road layer is added hidden so its features can be searched.
					if (name2.equals("内部道路")) {

						Layer = fList.get(i);

						Layer.setVisible(false);
						mMapView.addLayer(Layer);
					}
				}

				// Route active: arrival within 50 m clears it.
				n_b = true;

				Coordinate coordinate2 = new Coordinate();						
			
				double[] xy2 = coordinate2.lonLat2Mercator(Double.valueOf(Double.valueOf(c_lng)),
						Double.valueOf(Double.valueOf(c_lat)));

				n_lng = Double.valueOf(Double.valueOf(c_lng));
				n_lat = Double.valueOf(Double.valueOf(c_lat));
				Point pts2 = new Point(xy2[0], xy2[1]);
				locationSymbol = new PictureMarkerSymbol(getResources().getDrawable(
						R.drawable.no_wrong));

				locationSymbol.setOffsetX(20);
				locationSymbol.setOffsetY(20);
				Graphic graphic1 = new Graphic(pts2, locationSymbol, 100);
				gLayerGps5.addGraphic(graphic1);
				
		
				NavigationL  l=new NavigationL();
				 l.getLatelyPoint(gainmanagerp, spot_longtitude, spot_lattitude);
				 l.getLatelyPoint(gainmanagerp, Double.valueOf(c_lng), Double.valueOf(c_lat));
			
		
				// Road lines near the start. When several are found, nearestline is asked for the
				// closest one.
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
					
					// Routing needs a road line near both ends. The screen is kept on while the
					// route runs.
					if(road_screening!=null&&road_screening1!=null&&road_screening.length>0&&road_screening1.length>0){
					n_b = true;
					if (powerlock != null && powerlock.isHeld()) {
						powerlock.acquire();
					} else {
						PowerManager pm = (PowerManager) this
								.getSystemService(Context.POWER_SERVICE);
						powerlock = pm.newWakeLock(
								PowerManager.SCREEN_DIM_WAKE_LOCK, "MyTag");
						powerlock.acquire();
					}

					String findsline = road_screening[0] + "";
					String findsline2 = road_screening1[0] + "";
					// Different start and end lines use the shortest-path tables; a shared line is
					// handled by sameline.
					if (road_screening[0] != road_screening1[0]) {
						l.calculatedlength(gainmanagerl,Integer.valueOf(findsline),Integer.valueOf(findsline2),flody,new Point(spot_longtitude,spot_lattitude),new Point(Double.valueOf(c_lng),Double.valueOf(c_lat)),
								Layer,gainmanagerp,mMapView,gLayerGps5,this);	
					} else {
						l.sameline(gainmanagerl,Integer.valueOf(findsline),new Point(spot_longtitude, spot_lattitude),
								new Point(Double.valueOf(c_lng), Double.valueOf(c_lat)), Layer, mMapView, gLayerGps5,SpotMap.this);
					}
					}					
				} else{
				Toast.makeText(this, "数据未初始化完成请稍等", Toast.LENGTH_SHORT).show();
			}
	}

	// All-spots mode, drawn on a worker thread. Every spot inside the current view gets an icon
	// and a name label, with altitude when enabled. Nothing is drawn while the spot filter is off.
	private void showspot() {

		if (inactivity) {

			showspo_Thread = new Thread(new Runnable() {
				@Override
				public void run() {
					Log.e("out", "执行");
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
										// Each spot is checked only while the mode is still 3, so
										// switching modes partway through stops further drawing.
										if(spot_right_num==3){
										if(mMapView!=null&&mMapView.getExtent()!=null){
											// The view extent is converted to degrees so it
											// compares with the stored coordinates.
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
											// A different icon marks spots with a recording,
											// stored either as <id>.aac or under the bare id.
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

												gLayerGpsjingdian
														.addGraphic(graphic1);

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
											// Altitude is appended rounded up, so "12.3" becomes a
											// second line "高程13". Empty, "null" and 0 values are
											// skipped.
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
			});
			showspo_Thread.start();
		}
	}

	// Recorded-spots mode: like showspot, but it draws only spots with a recording and checks that
	// the mode is still 2.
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
													locationSymbol.setOffsetX(0);
													locationSymbol.setOffsetY(0);
													Graphic graphic1 = new Graphic(
															pts2, locationSymbol);

													// The icon is skipped for must-play spots; their
													// labels are still drawn.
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

    // One handler for the callout, dialogs, popups, filters and toolbar buttons, switched by view
    // id.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 切换语种对话框置为中文
            case R.id.dialogl_zw:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // Redraw only when the language really changes. showspot draws only in all-spots
                // mode.
                if (spotinbd_laguagetype != 0) {
                    spotinbd_laguagetype = languagespot = 0;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            showspot();
                        }
                    }).start();
                }
                break;
            // 切换语种对话框置为英文
            case R.id.dialogl_yw:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (spotinbd_laguagetype != 1) {
                    spotinbd_laguagetype = languagespot = 1;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            showspot();
                        }
                    }).start();
                }
                break;
            case R.id.dialogl_bd:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (spotinbd_laguagetype != 2) {
                    spotinbd_laguagetype = languagespot = 2;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            showspot();
                        }
                    }).start();
                }
                break;
            // 取消对话框
            case R.id.dialogl_cancel:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
            // 关闭气泡
            case R.id.call_cancel:
                if (callout != null && callout.isShowing()) {
                    callout.hide();
                }
                break;
            // 图像
            case R.id.call_image:
                if (settingwindow != null && settingwindow.isShowing()) {
                    settingwindow.dismiss();
                }
                if (pplay != null) {
                    pplay.quit();
                }
                if (callout != null && callout.isShowing()) {
                    callout.hide();
                }
                // Picture and details both open SpotDetil with the area id, the item id and
                // whether it is a spot.
                Intent openAudio1 = new Intent(SpotMap.this, SpotDetil.class);
                Bundle shuju1 = new Bundle();
                shuju1.putString("SPOTID", sid);
                shuju1.putString("CID", c_id);
                shuju1.putBoolean("speektype", speektype);

                openAudio1.putExtra("id", shuju1);
                startActivity(openAudio1);
                break;
            // 播放
            case R.id.call_commentary:
                if (settingwindow != null && settingwindow.isShowing()) {
                    settingwindow.dismiss();
                }
                if (pplay != null) {
                    pplay.quit();
                }
                playrecording();
                break;
            // 介绍
            case R.id.call_details:

                if (settingwindow != null && settingwindow.isShowing()) {
                    if (pplay != null) {
                        pplay.quit();
                    }
                    settingwindow.dismiss();
                }
                if (callout != null && callout.isShowing()) {
                    callout.hide();
                }
                Intent openAudio = new Intent(SpotMap.this, SpotDetil.class);
                Bundle shuju = new Bundle();
                shuju.putString("SPOTID", sid);
                shuju.putString("CID", c_id);
                shuju.putBoolean("speektype", speektype);
                openAudio.putExtra("id", shuju);
                startActivity(openAudio);
                break;
            // 开始导航
            case R.id.call_navigation:
                if (callout != null && callout.isShowing()) {
                    callout.hide();
                }
                gLayerGps5.removeAll();
                Function function2 = new Function();
                boolean choosein = function2.choosein(mMapView, spot_longtitude,
                        spot_lattitude);

                // Navigation starts only when the position is inside the area. After switch4 set a
                // manual position, the first start clears test_b, so later starts show the normal
                // out-of-area message.
                if (test_b) {
                    boolean choosein4 = function2.choosein(mMapView,
                            spot_longtitude, spot_lattitude);
                    if (choosein4) {
                        test_b = false;
                        navigation();
                        myapp.setCunrrentId(sid);
                    } else {
                        Toast.makeText(SpotMap.this, "设定位置已改变，不能进行导航！\n请关闭手机定位或者不再设定位置。", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (choosein) {
                        navigation();
                        myapp.setCunrrentId(sid);
                    } else {
                        Toast.makeText(SpotMap.this , getResources().getString(R.string.buzaijingqunei), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                break;
            // Opens the current notice; an empty list does nothing.
            case R.id.spotmap_text:
                try {
                    Log.e("跑马灯点击","跑马灯点击"+cheDataList.size());
                    if (cheDataList != null && cheDataList.size() > 0) {
                        dimInquireListDialog();
                        Log.e("record id", "" + text_id);
                    }
                    break;
                } catch (Exception e) {
                    break;
                }
            // 退出使用说明
            case R.id.dialog_gold_iknow:
                if (alertDialog_function != null && alertDialog_function.isShowing()) {
                    alertDialog_function.dismiss();
                }
                break;
            // Manual position: the next map tap becomes the position, and GPS fixes are ignored
            // until then.
            case R.id.switch4:
                test_b = true;
                getpb = true;
                if (settingwindowfunction != null && settingwindowfunction.isShowing()) {
                    settingwindowfunction.dismiss();
                }
                break;
            // 意见反馈
            case R.id.switch9:
                Intent intent1 = new Intent(SpotMap.this, Feedback.class);
                intent1.putExtra("SCENCE_ID", sid);
                intent1.putExtra("SCENCE_NAME", name);
                startActivity(intent1);
                if (settingwindowfunction != null && settingwindowfunction.isShowing()) {
                    settingwindowfunction.dismiss();
                }
                break;
            // 全部设施
            case R.id.sd_all:
                // The facility tabs rebuild mfsl from the whole facilities table, filtered by
                // type, and color the chosen tab. The "all" tab has no empty-case message.
                Function function33 = new Function();
                List<FacilitiesBean> readdb33 = function33
                        .readfdb("select * from facilities", mfilePath
                                        + sid + ".db"
                        );
                edf.setText("");
                mfsl.clear();
                for (int i = 0; i < readdb33.size(); i++) {
                    double getDistance;
                    if (spot_lattitude != 0
                            && (readdb33.get(i).getFlat() != null && readdb33
                            .get(i).getFlat().length() > 0)) {
                        getDistance = this.function.GetDistance(spot_longtitude,
                                spot_lattitude,
                                Double.valueOf(readdb33.get(i).getFlng()),
                                Double.valueOf(readdb33.get(i).getFlat()));
                    } else {
                        getDistance = -1;
                    }
                    ScenceInfo info = new ScenceInfo(readdb33.get(i).getFid(),
                            readdb33.get(i).getFname(), readdb33.get(i)
                            .getFintroduction(), "", readdb33.get(i).getFlng(),
                            readdb33.get(i).getFlat(), getDistance);

                    mfsl.add(info);
                }
                Function1 function1 = new Function1();
                mfsl = function1.sortInfo(mfsl);
                myFacListAdapter.notifyDataSetChanged();
                sf_all.setTextColor(Color.rgb(79, 148, 205));
                sf_wc.setTextColor(Color.rgb(0, 0, 0));
                sf_out.setTextColor(Color.rgb(0, 0, 0));
                sf_shop.setTextColor(Color.rgb(0, 0, 0));
                break;
            // 洗手间
            case R.id.sd_wc:
                // Restroom tab: when nothing matches, a toast shows and the tab colors stay as
                // they were.
                Function function22 = new Function();
                List<FacilitiesBean> readdb22 = function22
                        .readfdb("select * from facilities", mfilePath
                                        + sid + ".db"
                        );
                edf.setText("");
                mfsl.clear();
                for (int i = 0; i < readdb22.size(); i++) {
                    if (readdb22.get(i).getFtype().equals("洗手间")) {
                        double getDistance;
                        if (spot_lattitude != 0
                                && (readdb22.get(i).getFlat() != null && readdb22
                                .get(i).getFlat().length() > 0)) {
                            getDistance = function22.GetDistance(spot_longtitude,
                                    spot_lattitude,
                                    Double.valueOf(readdb22.get(i).getFlng()),
                                    Double.valueOf(readdb22.get(i).getFlat()));
                        } else {
                            getDistance = -1;
                        }
                        ScenceInfo info = new ScenceInfo(readdb22.get(i).getFid(), readdb22
                                .get(i).getFname(), readdb22.get(i)
                                .getFintroduction(), "", readdb22.get(i).getFlng(),
                                readdb22.get(i).getFlat(), getDistance);
                        mfsl.add(info);
                    }
                }
                Function1 function5 = new Function1();
                mfsl = function5.sortInfo(mfsl);
                if (mfsl.size() > 0) {
                    myFacListAdapter.notifyDataSetChanged();
                    sf_all.setTextColor(Color.rgb(0, 0, 0));
                    sf_wc.setTextColor(Color.rgb(79, 148, 205));
                    sf_out.setTextColor(Color.rgb(0, 0, 0));
                    sf_shop.setTextColor(Color.rgb(0, 0, 0));
                } else {
                    Toast.makeText(SpotMap.this, "无洗手间数据", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            // 出入口
            case R.id.sd_out:
                Function function11 = new Function();
                List<FacilitiesBean> readdb11 = function11
                        .readfdb("select * from facilities", mfilePath
                                        + sid + ".db"
                        );
                edf.setText("");
                mfsl.clear();
                for (int i = 0; i < readdb11.size(); i++) {
                    if (readdb11.get(i).getFtype().equals("出入口")) {
                        double getDistance;
                        if (spot_lattitude != 0
                                && (readdb11.get(i).getFlat() != null && readdb11
                                .get(i).getFlat().length() > 0)) {
                            getDistance = function11.GetDistance(spot_longtitude,
                                    spot_lattitude,
                                    Double.valueOf(readdb11.get(i).getFlng()),
                                    Double.valueOf(readdb11.get(i).getFlat()));
                        } else {
                            getDistance = -1;
                        }
                        ScenceInfo info = new ScenceInfo(readdb11.get(i).getFid(), readdb11
                                .get(i).getFname(), readdb11.get(i)
                                .getFintroduction(), "", readdb11.get(i).getFlng(),
                                readdb11.get(i).getFlat(), getDistance);
                        mfsl.add(info);
                    }
                }
                Function1 function6 = new Function1();
                mfsl = function6.sortInfo(mfsl);
                if (mfsl.size() > 0) {
                    myFacListAdapter.notifyDataSetChanged();
                    sf_all.setTextColor(Color.rgb(0, 0, 0));
                    sf_wc.setTextColor(Color.rgb(0, 0, 0));
                    sf_out.setTextColor(Color.rgb(79, 148, 205));
                    sf_shop.setTextColor(Color.rgb(0, 0, 0));
                } else {
                    Toast.makeText(SpotMap.this, "无出入口数据", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            // 餐饮和商店
            case R.id.sd_shop:
                // Restaurants and shops share one tab.
                Function function = new Function();
                List<FacilitiesBean> readdb = function
                        .readfdb("select * from facilities", mfilePath
                                        + sid + ".db"
                        );
                edf.setText("");
                mfsl.clear();
                for (int i = 0; i < readdb.size(); i++) {
                    if (readdb.get(i).getFtype().equals("餐饮")
                            || readdb.get(i).getFtype().equals("商店")) {
                        double getDistance;
                        if (spot_lattitude != 0
                                && (readdb.get(i).getFlat() != null && readdb
                                .get(i).getFlat().length() > 0)) {
                            getDistance = function.GetDistance(spot_longtitude,
                                    spot_lattitude,
                                    Double.valueOf(readdb.get(i).getFlng()),
                                    Double.valueOf(readdb.get(i).getFlat()));
                        } else {
                            getDistance = -1;
                        }
                        ScenceInfo info = new ScenceInfo(readdb.get(i).getFid(), readdb
                                .get(i).getFname(), readdb.get(i)
                                .getFintroduction(), "", readdb.get(i).getFlng(),
                                readdb.get(i).getFlat(), getDistance);
                        mfsl.add(info);
                    }
                }
                Function1 function7 = new Function1();
                mfsl = function7.sortInfo(mfsl);
                if (mfsl.size() > 0) {
                    myFacListAdapter.notifyDataSetChanged();
                    sf_all.setTextColor(Color.rgb(0, 0, 0));
                    sf_wc.setTextColor(Color.rgb(0, 0, 0));
                    sf_out.setTextColor(Color.rgb(0, 0, 0));
                    sf_shop.setTextColor(Color.rgb(79, 148, 205));
                } else {
                    Toast.makeText(SpotMap.this, "无商店数据", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            // Cancelling the search restores the full list.
            case R.id.st_cal:
                in1.setVisibility(View.VISIBLE);
                in2.setVisibility(View.GONE);
                listchange("");
                ed.setText("");
                break;
            case R.id.st_search:
                in1.setVisibility(View.GONE);
                in2.setVisibility(View.VISIBLE);
                break;
            // Stops audio and closes the screen.
            case R.id.spotmap_back:
                if (mPlayer != null && mPlayer.playing()) {
                    mPlayer.stop();
                }
                if (pplay != null && pplay.playing()) {
                    pplay.stop();
                }
                this.finish();
                break;

            // Toggles the route popup and turns the left label green.
            case R.id.spotmap_left:
                if (biwanpopupwindow != null
                        && biwanpopupwindow.isShowing()) {
                    biwanpopupwindow.dismiss();
                }
                if (popupwindow != null && popupwindow.isShowing()) {

                    popupwindow.dismiss();

                } else {
                    initmPopupWindowView();
                    popupwindow.showAsDropDown(v, 0, 8);
                    spot_left.setTextColor(0xff00ff00);
                    spot_right.setTextColor(Color.WHITE);
                }
                break;
            // Toggles the display-mode popup and turns the right label green.
            case R.id.spotmap_right:
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                }
                if (biwanpopupwindow != null
                        && biwanpopupwindow.isShowing()) {
                    biwanpopupwindow.dismiss();
                } else {
                    initbiwanPopupWindowView();
                    biwanpopupwindow
                            .showAsDropDown(v, 0, 8);
                }
                spot_left.setTextColor(Color.WHITE);
                spot_right.setTextColor(0xff00ff00);
                break;
            // The language dialog offers options based on the first spot's names.
            case R.id.spot_laguage:
                Function function4 = new Function();
                List<SpotBean> readdb2 = function4.readdb(
                        "select * from spot",
                        mfilePath + sid + ".db"
                );
                showluagyageDialog(readdb2);
                break;
            // Only flips the flag; drawn labels change at the next redraw.
            case R.id.spot_gaocheng:
                if (!bgaocheng) {
                    gaocheng.setImageDrawable(getResources().getDrawable(
                            R.drawable.gaochengoff));
                    Caltitude_show = false;
                    bgaocheng = true;
                } else if (bgaocheng) {
                    gaocheng.setImageDrawable(getResources().getDrawable(
                            R.drawable.gaochengon));
                    Caltitude_show = true;
                    bgaocheng = false;
                }
                break;
            // Turning the auto-guide off keeps the screen on. Turning it on again releases one
            // reference.
            case R.id.spot_zidongdaoyou:
                if (!bzidongdaoyou) {
                    zidongdaoyou.setImageDrawable(getResources().getDrawable(
                            R.drawable.zidongdaoyouoff));
                    bzidongdaoyou = true;
                    Nclue_show = false;
                    if (powerlock == null || !powerlock.isHeld()) {
                        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                        powerlock = pm.newWakeLock(
                                PowerManager.SCREEN_DIM_WAKE_LOCK, "MyTag");
                        powerlock.acquire();
                    } else {
                        powerlock.acquire();
                    }

                } else if (bzidongdaoyou) {
                    zidongdaoyou.setImageDrawable(getResources().getDrawable(
                            R.drawable.zidongdaoyouon));
                    bzidongdaoyou = false;
                    Nclue_show = true;
                    if (powerlock == null || !powerlock.isHeld()) {
                        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                        powerlock = pm.newWakeLock(
                                PowerManager.SCREEN_DIM_WAKE_LOCK, "MyTag");
                    } else {
                        powerlock.release();
                    }

                }
                break;
            // Toggles the direction prompts.
            case R.id.spot_jingqudaohang:
                if (bjingqudaohang) {
                    jingqudaohang.setImageDrawable(getResources().getDrawable(
                            R.drawable.jingqudaohangon));
                    bjingqudaohang = false;
                } else {
                    jingqudaohang.setImageDrawable(getResources().getDrawable(
                            R.drawable.jingqudaohangoff));
                    bjingqudaohang = true;
                }
                break;
            // Simulated walk along the chosen route; it needs a named route (not "随便走走") and
            // loaded layers. AutomaticWalking.findline returns the points and draws the route, and
            // a second tap stops the walk and its audio.
            case R.id.spot_automatic_walking:
                String s = spot_left.getText().toString();
                if (!s.equals("随便走走")) {
                    if (fList.size() > 0) {
                        if (startwalksum_b) {
                            spot_automatic_walking
                                    .setImageDrawable(getResources().getDrawable(
                                            R.drawable.automatic_walkingon));
                            AutomaticWalking automaticWalking = new AutomaticWalking();
                            List<AutomaticWalkingBean> findline = automaticWalking.findline(fList, s, gLayerGps2);
                            // 重置游览点
                            walksum = 0;
                            if (findline != null && findline.size() > 0) {
                                walksum_b = true;
                                showwalk(findline);
                            }
                            startwalksum_b = false;
                        } else {
                            spot_automatic_walking
                                    .setImageDrawable(getResources().getDrawable(
                                            R.drawable.automatic_walkingoff));
                            startwalksum_b = true;
                            walksum_b = false;
                            if (pplay != null && pplay.playing()) {
                                pplay.stop();
                            }
                            if (mPlayer != null && mPlayer.playing()) {
                                mPlayer.stop();
                            }
                        }
                    }
                }
                break;
            // Each start gets a new session name so its points are grouped.
            case R.id.spotmap_savetrajectory:
                if (!spotbd_savetrajectory_b) {
                    nowloadname = getNowTime();
                    spotbd_savetrajectory_b = true;
                    spotmap_savetrajectory.setImageDrawable(getResources()
                            .getDrawable(R.drawable.savetrajectoryon));
                } else {
                    spotbd_savetrajectory_b = false;
                    spotmap_savetrajectory.setImageDrawable(getResources()
                            .getDrawable(R.drawable.savetrajectoryoff));
                }
                break;
            // Loads the session's points, passes them through Function.Jump_point and draws them.
            // Hiding clears both the layer and the points.
            case R.id.spotmap_showtrajectory:

                Function function3 = new Function();
                if (!tra_show) {
                    tra_show = true;
                    spotmap_showtrajectory.setImageDrawable(getResources()
                            .getDrawable(R.drawable.showtrajectoryon));
                    List<TrajectoryBean> trajectory = getTrajectory();
                    if (trajectory != null && trajectory.size() > 0) {

                        for (int i = 0; i < trajectory.size(); i++) {
                            RouteBean r = new RouteBean();
                            r.setLng(Double.valueOf(trajectory.get(i).getLng()));
                            r.setLat(Double.valueOf(trajectory.get(i).getLat()));
                            r.setH(Double.valueOf(trajectory.get(i).getElv()));
                            beans.add(r);
                        }
                        Function showPoint = new Function();
                        List<RouteBean> jump_point = showPoint.Jump_point(beans);
                        showPoint.showPoint(jump_point, gLayerGps6, mMapView);
                    } else {
                        function3.showTosat(SpotMap.this, "当前无记录轨迹点");
                    }
                } else {
                    gLayerGps6.removeAll();
                    tra_show = false;
                    beans.clear();
                    spotmap_showtrajectory.setImageDrawable(getResources()
                            .getDrawable(R.drawable.showtrajectoryoff));
                }
                break;
            // 上传轨迹
            case R.id.spotmap_uptrajectory:
                // Uploads run from start to stop, and stopping sends the whole window through
                // updatatime.
                if (!spotbd_uptrajectory_b) {
                    startuplocationtime = getNowTime();
                    spotmap_uptrajectory.setImageDrawable(getResources()
                            .getDrawable(R.drawable.uptrajectoryon));
                    spotbd_uptrajectory_b = true;
                } else {
                    enduplocationtime = getNowTime();
                    spotmap_uptrajectory.setImageDrawable(getResources()
                            .getDrawable(R.drawable.uptrajectoryoff));
                    spotbd_uptrajectory_b = false;
                    if (startuplocationtime != null && enduplocationtime != null) {
                        updatatime();
                    }
                }
                break;

            default:
                break;
        }


    }

	/**
	 * 讲解dialog
	 */
	public void showluagyageDialog(List<SpotBean> spotmessage) {
		// Bottom dialog offering Chinese, English and the third language. The last two are hidden
		// when the first spot lacks that name; choices arrive in onClick.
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
		// Current local time in the same format as the trajectory rows.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date data = new Date();
		String nowtime = sdf.format(data);
		return nowtime;
	}

	// Builds the playback panel for c_id. It stops any intro audio, recording or speech, then
	// plays <id> or <id>.aac through AudioPlay, or speaks the introduction from the spot or
	// facility table when neither file exists.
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
		File file_11 = new File(mfilePath + "record/" + c_id);
		File file_12 = new File(mfilePath + "record/" + c_id + ".aac");

		if (!file_11.exists() && !file_12.exists()) {
			// speektype chooses which table supplies the introduction.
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
		// Play/pause drives AudioPlay and the synthesizer together.
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
		// Previous and next step through the spot table's id column, open the callout and play.
		// lastsong and nextsong look only in the spot table.
		last.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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
					// The same toast appears at both ends of the list.
					Toast.makeText(SpotMap.this, "当前为最后一个景点！",
							Toast.LENGTH_SHORT).show();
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
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		ImageView quit = (ImageView) popWindow3.findViewById(R.id.quit_song);
		// Quit stops audio and closes the panel and the callout.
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
		// The icon fades between 10% and full opacity over 3 s, back and forth.
		AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.1f, 1.0f); // 前一个是初始状态，后一个是变化后状态 alpha的最大值为1
		alphaAnimation1.setDuration(3000);// 设置一个3s的渐变过程
		alphaAnimation1.setRepeatCount(Animation.INFINITE); // 设置循环播放
		alphaAnimation1.setRepeatMode(Animation.REVERSE); // 设置重复模式
		apop_play.setAnimation(alphaAnimation1);
		alphaAnimation1.start();
		settingwindow.update();
		Log.i("popWindow", settingwindow.toString());
		// Showing a popup on a finishing activity can fail with a bad window token, so it is
		// skipped then.
		if(!isFinishing()){
			settingwindow.showAtLocation(
					(View) findViewById(R.id.menuOnSpots2),
					Gravity.BOTTOM | Gravity.RIGHT, 5, mainSpotButton
							.getLayoutParams().height
							+ 180);
		}
		
	}

	/**
	 * 获取下一个景点
	 */
	private String nextsong(String id) {
		// Next spot by the id column: "7" looks up id 8. Returns null when either row is missing.
		Function function = new Function();
		List<SpotBean> readdb = function
				.readdb("select * from spot where sid='" + id + "'", mfilePath
						+ sid + ".db");
		if (readdb == null || readdb.size() == 0) {
			return null;
		}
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
		// Previous spot by the id column: "7" looks up id 6. Returns null when either row is
		// missing.
		Function function = new Function();
		List<SpotBean> readdb = function
				.readdb("select * from spot where sid='" + id + "'", mfilePath
						+ sid + ".db");
		if (readdb == null || readdb.size() == 0) {
			return null;
		}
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
			// The first pass reads only the bounds; the second decodes at the sample size
			// calculateInSampleSize picks for 200 × 100.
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

	// Auto-guide clock: every 5 s while b_automatic is true, it posts code 1 if a position is
	// known. Each time the switch turns on, a new thread starts.
	private void automatic() {
		new Thread(new Runnable() {

			@Override
			public void run() {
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

	/**
	 * 自动导航使用的方法判断经纬度位于那个点位
	 */
	private String judge(List<SpotBean> list, List<FacilitiesBean> flist) {
		// Returns the id of the spot or restaurant the visitor stands at, or null. It sets isF and
		// automatic_lng/lat as side effects, which handler code 1 reads.
		Function function = new Function();
		// Starts at 10,000,000 m so any real distance is smaller.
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
		// Restaurants compete only when the area allows them and the restaurant filter is on; a
		// closer restaurant wins.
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
		if ((isF ? flist.size() : list.size()) > idss) {
			if (!isF) {
				int long_mi;
				// Radius: 100 m when Function.judge1 accepts the point, else the bundle's
				// playDistance, else 50 m.
				if (function.judge1(list,
						Double.valueOf(list.get(idss).getSlng()),
						Double.valueOf(list.get(idss).getSlat()))) {
					long_mi = 100;
				} else if (playDistance != null && playDistance.length() > 0) {
					long_mi = Integer.valueOf(playDistance);
				} else {
					long_mi = 50;
				}
				// Outside a walk, automatic_id takes the previous tick's point, so a point counts
				// only when two ticks in a row match it. Near A twice: first id null and bak A,
				// then id A and bak A. During a walk the point counts at once.
				if (m < long_mi) {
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
		// Outside every radius nothing changes, so the last confirmed id is returned again.
		return automatic_id != null
				&& (automatic_id.equals(automatic_bak) || startwalksum_b == false)
				? automatic_id : null;
	}

	/**
	 * 计算bitmap的缩放比
	 */
	public int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// Example: 1600 × 1200 against 200 × 100 gives ratios 8 and 12. The smaller, 8, yields 200
		// × 150, keeping both sides at least the target. Images within the target keep 1.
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

	
	/**
	 * 调整地图范围并定位到当前位置
	 */
	private void mapcenter() {
		// After 1.5 s, fits the base map's full extent, limits panning to it, renames the tile
		// package back, and centers on the visitor if inside the area.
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
					// The full extent of layer 0, the base map, replaces the max extent read
					// above.
					mMapView.getLayer(0).getFullExtent().queryEnvelope(rExtent);
					double leftB_x = rExtent.getXMin();
					double leftB_y = rExtent.getYMin();
					double topR_x = rExtent.getXMax();
					double topR_y = rExtent.getYMax();

					// Collapses the extent along its longer side so the shorter side fills the
					// screen. An area 2,000 wide by 3,000 high keeps its 2,000 width at zero
					// height.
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
					Envelope initextext = new Envelope(leftB_x, leftB_y,
							topR_x, topR_y);
					// Panning is limited to the base map.
					mMapView.setMaxExtent(initextext);
				}
				try {
					Thread.sleep(1000);
					// The tile package is stored as .rar again once opened.
					File file1 = new File(mfilePath + "map/" + sid + ".tpk");
					if (file1.exists()) {
						file1.renameTo(new File(mfilePath + "map/" + sid
								+ ".rar"));
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Inside the area, centers on the visitor at 1:21000.
				if (spot_lattitude != 0.0) {
					boolean judgein = function.choosein(mMapView,
							spot_longtitude, spot_lattitude);
					if (judgein) {
						myapp.setCunrrentId(sid);
						Point wgspoint1 = new Point(spot_longtitude,
								spot_lattitude);
						Point mapPoint1 = (Point) GeometryEngine.project(
								wgspoint1, SpatialReference.create(4326),
								mMapView.getSpatialReference());
						mMapView.centerAt(mapPoint1, true);
						mMapView.setScale(21000);
					}
				}

				// Code 6 binds the scale bar.
				handler.sendEmptyMessage(7);
				handler.sendEmptyMessage(6);
			}
		}).start();
	}
 

	// Activity.onTouchEvent gets only touches no view consumed. It chooses the display mode from
	// the zoom, then the scale-bar level.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		double scale_state = mMapView.getScale();
		double max = mMapView.getMaxScale();
		double min = mMapView.getMinScale();
		double temp = min - max;
		// Mode from the scale's position between max and min: with max 1000 and min 101000, below
		// 6000 shows all spots, 6000 up to 21000 the recorded spots, 21000 and above the must-play
		// list.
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
		scale_state = mMapView.getScale();
		// Scale-bar levels: above 50000 is 15, 20000–50000 is 16, 5000–20000 is 17, 2500–5000 is
		// 18, below 2500 is 19. The exact values 50000, 20000, 5000 and 2500 match no branch.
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


	// Single tap: sets the manual position when requested, checks arrival, hides the callout, then
	// opens the first tapped spot or facility.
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
					// Manual position: a tap within 50 m of the destination also ends the route.
					if (getpb) {
						spot_longtitude = xy2[0];
						spot_lattitude = xy2[1];
						movecenter();
						getpb = false;
						if (n_b) {
							Function function = new Function();
							if (function.GetDistance(spot_longtitude, spot_lattitude, n_lng, n_lat) < 50) {
								n_b = false;
								gLayerGps5.removeAll();
								if(powerlock!=null&&powerlock.isHeld()){
									powerlock.release();
								}else{
									PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
									powerlock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "MyTag");
								}
							}
						}
					}
					// During a route, tapping within 30 m of the destination clears it.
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
							}
						}
					}
				}
				if (callout != null && callout.isShowing()) {
					callout.hide();
				}
				long[] fids = null;
				// Layers are tried in fList order, only those whose category flag is on, within 35
				// px; the first layer with a hit wins.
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

				// The hit's ID attribute is looked up in spots first, then facilities.
				if (fids != null && fids.length > 0) {
					Feature graphic = mLayer.getFeature(fids[0]);
					Map<String, Object> bMap = graphic.getAttributes();
					Iterator<Map.Entry<String, Object>> it = bMap.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry<String, Object> entry = it.next();
						Object key = entry.getKey();
						Object obj3 = entry.getValue();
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


	/** Each spot's distance from the current position, for the spot list's sort. */
	private void spotDistances() {
		// Entries without a latitude keep their previous distance.
		for (ScenceInfo info : mssl) {
			if (info.getLattitude() != null && info.getLattitude().length() > 0) {
				info.setDistance(function.GetDistance(spot_longtitude, spot_lattitude,
						Double.valueOf(info.getLongtitude()), Double.valueOf(info.getLattitude())));
			}
		}
	}

	// Recenters on the current position if it lies inside the area. It also updates the
	// nearest-spot name and distance and sorts the lists again.
	private void movecenter() {
		if (spot_longtitude != 0) {
			trackrecord();
			Function function = new Function();
			boolean choosein = function.choosein(mMapView, spot_longtitude, spot_lattitude);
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
			// Function.Lately returns "index,metres", as in onCreate.
			List<SpotBean> readdb = function.readdb("select * from spot", mfilePath + sid + ".db");
			if (spot_lattitude != 0 && readdb.size() > 0) {
				String lately = function.Lately(readdb, spot_longtitude, spot_lattitude);
				String[] strs2 = lately.split(",");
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
					spotDistances();
					mssl = function1.sortInfo(mssl);
					myListAdapter = new SpotListAdapter(SpotMap.this, mssl, spot_lattitude, spot_longtitude, 1, sid);
					if (spot_list != null) {
						spot_list.setAdapter(myListAdapter);
					}
					myListAdapter.notifyDataSetChanged();
				}
				if (myFacListAdapter != null) {
					myFacListAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	// Facility labels on a worker thread: restaurants, entrances and shops inside the view, when
	// their filters are on, get a name label with optional altitude. Matches of other types draw
	// nothing here.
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
						if (readdb1.get(i).getFlng() != null && readdb1.get(i).getFlng().length() > 0) {
							// Skipped until the map has an extent.
							if (mMapView.getExtent() != null) {
								Envelope rExtent = new Envelope();
								mMapView.getExtent().queryEnvelope(rExtent);
								double mercatorMinX = rExtent.getXMin();
								double mercatorMinY = rExtent.getYMin();
								double mercatorMaxX = rExtent.getXMax();
								double mercatorMaxY = rExtent.getYMax();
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
									// Altitude is appended as a rounded-up double, so "12.3" shows
									// as "13.0".
									if (Caltitude_show && flvstr != null && !flvstr.equals("null") && (Double.valueOf(flvstr) != 0) && spotisshowelv != null && spotisshowelv.equals("1")) {
										double ceil = Math.ceil(Double.valueOf(readdb1.get(i).getFelv()));
										fname = readdb1.get(i).getFname() + "\n高程：" + ceil;
									} else {
										fname = readdb1.get(i).getFname();
									}

									if (pop_b2 && readdb1.get(i).getFtype().equals("餐饮")) {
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



	// Route popup: "随便走走" first, then each line name from the line table. It has the width of
	// spot_li and 58% of screen height. Choosing a route draws it from the "游览路线推荐" layer;
	// choosing the first entry clears it.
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
				gLayerGps2.removeAll();
				String string = list.get(arg2);
				spot_left.setText(string);
				// The label keeps the choice, which the auto-walk button reads.
				if (string.equals("随便走走")) {
					gLayerGps2.removeAll();
				} else {
					for (int i = 0; i < fList.size(); i++) {
						FeatureLayer featureLayer = fList.get(i);
						if (featureLayer.getName().equals("游览路线推荐")) {
							Function function = new Function();
							function.showline(featureLayer, string, gLayerGps2);
						}

					}
				}
			}
		});
	}

    // Display-mode popup: each choice sets spot_right_num, zooms and draws that mode.
    public void initbiwanPopupWindowView() {
        View customView = getLayoutInflater().inflate(R.layout.popview_item, null, false);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int h=metric.heightPixels;
        int width=spot_li.getWidth();
        biwanpopupwindow = new PopupWindow(customView,
                width,
                (int) (h * 0.58));
        ListView listView=(ListView) customView.findViewById(R.id.pp_list);
        final List<String> list=new ArrayList<>();
        list.add(getResources().getString(R.string.biwanqingdan));
        list.add(getResources().getString(R.string.jingdianjingdian));
        list.add(getResources().getString(R.string.quanbujingdian));

        LineAdapter adapter=new LineAdapter(this,list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                biwanpopupwindow.setFocusable(true);
                if(biwanpopupwindow!=null){
                    if(biwanpopupwindow.isShowing()){
                        biwanpopupwindow.dismiss();
                    }
                }
                gLayerGps2.removeAll();
                String string=list.get(arg2);
                spot_right.setText(string);

                // Zoom as a fraction of the span from max to min scale: with max 1000 and min
                // 101000, 0.6 gives 61000 and 0.1 gives 11000.
                double maxScale= mMapView.getMaxScale();
                double minScale=mMapView.getMinScale();
                double v=minScale-maxScale;
                if (string.equals(getResources().getString(R.string.biwanqingdan))){
                    spot_right_num=1;
                    mMapView.setScale(maxScale+0.6*v);
                    showMustlist();
                }else if(string.equals(getResources().getString(R.string.jingdianjingdian))){
                    spot_right_num=2;
                    mMapView.setScale(maxScale+0.1*v);
                    jingdianshowspot();
                }else if (string.equals(getResources().getString(R.string.quanbujingdian))){
                    spot_right_num=3;
                    mMapView.setScale(maxScale+0.09*v);
                    showspot();
                }
            }
        });

    }


    /**
     * 显示必玩清单菜单对应的内容
     * */
    private void showMustlist(){
        // Must-play mode: clears the spot layers and, with the spot filter on, draws icons and
        // labels for the area's must-play spots. The first call also picks and draws the default
        // route.
        gLayerGps3.removeAll();
        gLayerGps31.removeAll();
        gLayerGpsjingdian.removeAll();
        if (pop_b1){
            Function function=new Function();
            List<AreaBean> readdba = function.readdba("select * from area", mfilePath+sid+".db");
            // The list is split on the full-width comma. A value longer than 22 characters without
            // one is split on ","; shorter values stay whole.
            String getaMustplaylist = readdba.get(0).getaMustplaylist();
            String[] split = getaMustplaylist.split("，");
            int length = split.length;
            if (getaMustplaylist.length()>22){
                if (length==1){
                    split = getaMustplaylist.split(",");
                }
            }
            // mustlist is filled only once.
            if (mustlist!=null){
                if (mustlist.size()<1){
                    for (int l = 0; l < split.length; l++) {
                        mustlist.put(split[l], 1);
                    }
                }
            }
            // Default route is the one named "必玩路线", else the first line, else "随便走走" when no
            // lines exist.
            if (firstmust){
                List<LineBean> readdbL = function.readdbl("select * from line", mfilePath+sid+".db");
                int d=-1;
                boolean b=false;
                String jingdianlname="必玩路线";
                if (readdbL!=null&&readdbL.size()>0){
                    for (int i = 0; i < readdbL.size(); i++) {
                        String lname = readdbL.get(i).getLname();
                        if (jingdianlname.equals(lname)){
                            b=true;
                            d=i;
                            break;
                        }
                    }
                    if (b){
                        jingdianlname = readdbL.get(d).getLname();
                    }else {
                        jingdianlname = readdbL.get(0).getLname();
                    }
                }else {
                    jingdianlname="随便走走";
                }

                Message message=new Message();
                message.what=12;
                message.obj=jingdianlname;
                handler.sendMessage(message);

                firstmust=false;
                gLayerGps2.removeAll();
                for (int i = 0; i < fList.size(); i++) {
                    FeatureLayer gl=fList.get(i) ;
                    String name = gl.getName();
                    if (name.equals("游览路线推荐")){
                        Function function2=new Function();
                        function2.showfirstline(gl,jingdianlname,gLayerGps2);
                    }
                }
            }
            // Each id is looked up in the spot table; ids not found are skipped.
            for (int i=0;i<split.length;i++){
                List<SpotBean> readdb = function.readdb("select * from spot where sid='" + split[i] + "'", mfilePath + sid + ".db");
                if (readdb!=null&&readdb.size()>0){
                    Coordinate coordinate2 = new Coordinate();
                    double[] a2 = coordinate2.lonLat2Mercator(Double.valueOf(readdb.get(0).getSlng()),Double.valueOf(readdb.get(0).getSlat()));
                    Point pts2 = new Point(a2[0], a2[1]);
                    locationSymbol = new PictureMarkerSymbol(getResources().getDrawable(R.drawable.spot4));
                    locationSymbol.setOffsetX(0);
                    locationSymbol.setOffsetY(0);
                    Graphic graphic1 = new Graphic(pts2, locationSymbol);
                    gLayerGps2.addGraphic(graphic1);

                    String languagewenzi="";
                    if (languagespot==1){
                        languagewenzi=readdb.get(0).getsEname();
                    }else if (languagespot==2){
                        languagewenzi=readdb.get(0).getsLname();
                    }else {
                        languagewenzi=readdb.get(0).getSname();
                    }
                    if(Caltitude_show){
                        String selv = readdb.get(0).getSelv();
                        if (selv!=null){
                            if (!selv.equals("null")) {
                                double h=0;
                                h =Double.valueOf(selv);
                                if (h!=0){
                                    if (spotisshowelv!=null){
                                        if (spotisshowelv.equals("1")){
                                            h= Math.ceil(Double.valueOf(readdb.get(0).getSelv()));
                                            languagewenzi=languagewenzi+"\n高程"+h;
                                        }
                                    }

                                }
                            }
                        }
                    }
                    if(languagewenzi != null ){
                        File file = new File("/system/fonts/DroidSansFallback.ttf");
                        if (file.exists()){
                            TextSymbol ts = new TextSymbol(16, languagewenzi, Color.WHITE);
                            ts.setFontFamily("DroidSansFallback.ttf");
                            ts.setOffsetX(15.0f);
                            ts.setOffsetY(-10.0f);
                            Graphic gText = new Graphic(pts2, ts);
                            gLayerGps31.addGraphic(gText);
                        }else {
                            PictureMarkerSymbol s = new PictureMarkerSymbol(createMapBitMap1(languagewenzi));
                            Graphic g = new Graphic(pts2, s);
                            s.setOffsetX(10.0f);
                            s.setOffsetX(10.0f);
                            gLayerGps31.addGraphic(g);
                        }
                    }


                }
            }
        }
    }
    // Notice poll: every 5 s, plus 15 s after a poll that returns rows, while start_b holds. It
    // excludes notices already read and posts code 2 only when the list was empty before.
    private void getAreas(final String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (start_b){
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    try {
                        // Read IIDs come from the local database; a failure keeps the previous
                        // string.
                        db.open();
                        List<MessageIDBean> messageIDBeans = db.getMessageID();
                        db.close();

                        if (messageIDBeans != null) {
                            if(messageIDBeans.size()>0){
                                sBuffers.setLength(0);
                                sBuffers.append(messageIDBeans.get(0).getIid());
                                for (int i = 1; i < messageIDBeans.size(); i++) {
                                    sBuffers.append(",");
                                    sBuffers.append(messageIDBeans.get(i).getIid());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String[] sqlString;


                    if (sBuffers != null) {
                        iidString = sBuffers.toString();
                    }

                    // Without read ids, the query has no exclusion clause.
                    if (iidString != null) {
                        if (iidString.length() >= 1) {
                            sqlString = new String[]{"SELECT [IID],[AID],[IType],[IInfo],[ITime],[IScope],[IMan],[ITimeLimit],[IsEffective],[ILNG],[ILAT],[Del],[Notice_ID],[ID],[IName] FROM [ScenicAreasGuide].[dbo].[ScenicAreasIssue] where [ITime]>'" + text_time + "' and [AID]='" + id + "' and iid not in (" + iidString + ") order by [ITime] desc"};
                        } else {
                            sqlString = new String[]{"SELECT [IID],[AID],[IType],[IInfo],[ITime],[IScope],[IMan],[ITimeLimit],[IsEffective],[ILNG],[ILAT],[Del],[Notice_ID],[ID],[IName] FROM [ScenicAreasGuide].[dbo].[ScenicAreasIssue] where [ITime]>'" + text_time + "' and [AID]='" + id + "' order by [ITime] desc "};
                        }
                    } else {
                        sqlString = new String[]{"SELECT [IID],[AID],[IType],[IInfo],[ITime],[IScope],[IMan],[ITimeLimit],[IsEffective],[ILNG],[ILAT],[Del],[Notice_ID],[ID],[IName] FROM [ScenicAreasGuide].[dbo].[ScenicAreasIssue] where [ITime]>'" + text_time + "' and [AID]='" + id + "' order by [ITime] desc "};
                    }

                    WebserviceUtiler wb;

                    List<Areasmassage> List = null;
                    wb = new WebserviceUtiler(sqlString);
                    List = wb.getCheDataList(CustomSqlString.WEBDATABASE);

                    if (List!=null&&List.size()>=1){
                        if (List != null&&List.size()>0) {

                            boolean bputs=false;
                            // Start the marquee only on the first arrival; later polls just
                            // replace the list it reads.
                            if (cheDataList!=null&&cheDataList.size()>=1){

                            }else {
                                bputs=true;
                            }
                            cheDataList=List;

                            if (bputs){
                                handler.sendEmptyMessage(2);//原先没有消息时才通知界面
                            }
                        }
                        try {
                            Thread.sleep(15000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();

    }

    /**
     * 显示当前消息的弹窗，并记录已读消息
     * */
    private void dimInquireListDialog() {
        // Shows the notice on screen (text_id - 1) and records its IID as read before the dialog
        // opens. Every button removes the notice from cheDataList.
        View cfg_view = getLayoutInflater().inflate(R.layout.myl, null);
        TextView myl_area = (TextView) cfg_view.findViewById(R.id.myl_area);
        TextView myl_type = (TextView) cfg_view.findViewById(R.id.myl_type);
        TextView myl_content = (TextView) cfg_view.findViewById(R.id.myl_content);
        TextView myl_time = (TextView) cfg_view.findViewById(R.id.myl_time);
        myl_area.setText(name);
        myl_type.setText(cheDataList.get(text_id-1).getIType());
        myl_content.setText(cheDataList.get(text_id-1).getIInfo());
        myl_time.setText(cheDataList.get(text_id-1).getITime().split(" ")[1]);
        this.db.open();
        this.db.insertMessageID(cheDataList.get(text_id-1).getIID(),cheDataList.get(text_id-1).getITime());
        this.db.close();
        // Notices other than "天气预报" and "广告推送" whose ILAT is longer than 4 characters get a button
        // that centers the map there and marks the spot.
        if (cheDataList!=null&&cheDataList.size()>0&&text_id-1<cheDataList.size()
                &&!cheDataList.get(text_id-1).getIType().equals("天气预报")
                &&!cheDataList.get(text_id-1).getIType().equals("广告推送")){
            if (cheDataList.get(text_id-1).getILAT()!=null&&cheDataList.get(text_id-1).getILAT().length()>4){
                new AlertDialog.Builder(this).setTitle(cheDataList.get(text_id-1).getIType())
                        .setIcon(android.R.drawable.ic_dialog_alert).setView(cfg_view)
                        .setPositiveButton("定位", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Coordinate coordinate2 = new Coordinate();
                                double[] xy2 = coordinate2.lonLat2Mercator(Double.valueOf(cheDataList.get(text_id-1).getILNG()),
                                        Double.valueOf(cheDataList.get(text_id-1).getILAT()));
                                Point location = new Point(xy2[0], xy2[1]);
                                mMapView.centerAt(location, true);
                                cheDataList.remove(text_id-1);
                                PictureMarkerSymbol locationSymbol = new PictureMarkerSymbol(getResources().getDrawable(R.drawable.google));
                                locationSymbol.setOffsetX(0);
                                locationSymbol.setOffsetY(0);
                                Graphic graphic1 = new Graphic(location, locationSymbol);
                                gLayerGps5.addGraphic(graphic1);
                            }
                        }).setNegativeButton(getResources().getString(R.string.queding),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                cheDataList.remove(text_id-1);
                            }
                        }).create().show();
            }else {
                new AlertDialog.Builder(this).setTitle(cheDataList.get(text_id-1).getIType())
                        .setIcon(android.R.drawable.ic_dialog_alert).setView(cfg_view)
                        .setPositiveButton(getResources().getString(R.string.queding),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cheDataList.remove(text_id-1);
                            }
                        }).create().show();
            }
        }else {
            new AlertDialog.Builder(this).setTitle(cheDataList.get(text_id-1).getIType())
                    .setIcon(android.R.drawable.ic_dialog_alert).setView(cfg_view)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cheDataList.remove(text_id-1);
                        }
                    }).create().show();
        }
    }

    // Saves one trajectory row while recording is on; database failures are ignored.
    private void savepoint(double lng,double lat,double h,double time) {
        String s = "" + lng;
        String s1 = "" + lat;
        String s2 = "" + h;
        if (spotbd_savetrajectory_b){
            savelocationsum++;
            if (savelocationsum>=1){
                try {
                    this.db.open();
                    Log.e("轨迹保存","轨迹保存");
                    this.db.insertTrajectory(s, s1, s2, getNowTime(),sid+","+nowloadname,"0","0");
                    this.db.close();
                    savelocationsum=0;
                }catch (Exception e){

                }
            }
        }
    }

    // Saves a fix only when the position is set, inside the area, and Function.Same_point_judgment
    // accepts it.
    private void trackrecord(){

        if (spot_lattitude != 0 && spot_longtitude != 0&&spot_lattitude!=1e-323) {
            Function funtion = new Function();
            boolean choosein = funtion.choosein(mMapView, spot_longtitude, spot_lattitude);
            if (choosein){
                boolean same_point_judgment = funtion.Same_point_judgment(spot_longtitude, spot_lattitude, spot_h, spot_time);
                if (same_point_judgment){
                    savepoint(spot_longtitude,spot_lattitude,spot_h,spot_time);
                }
            }

        }
    }

    // Stops the direction service, sends any open upload window, ends the worker loops, silences
    // the guide and audio, removes location listeners and frees the wake lock.
    @Override
    protected void onDestroy() {
        Intent stopService = new Intent(SpotMap.this, DirectionService.class);
        stopService(stopService);
       enduplocationtime = getNowTime();
        if (startuplocationtime!=null&enduplocationtime!=null){
            updatatime();
        }
        start_b=false;
        b_automatic=false;
        if (settingwindow!=null){
            if (settingwindow.isShowing()){
                settingwindow.dismiss();
            }
        }
        // With both flags true, a pending code 1 does nothing.
        bjingqudaohang=true;
        bzidongdaoyou=true;
        if (mPlayer != null) {
        //判断是否在播放  播放则停止播放
        if (mPlayer.playing()) {
            mPlayer.stop();
        }
    }
        if (pplay != null) {
            //判断是否在播放  播放则停止播放
            if (pplay.playing()) {
                pplay.stop();
            }
        }
        updatethread_b=false;
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
            mLocationManager.removeGpsStatusListener(this);
        }
        if (myOrientationListener != null) {
            myOrientationListener.stop();
        }
        // Release every stacked reference.
        if (powerlock != null) {
            while (powerlock.isHeld()) {
                powerlock.release();
            }
        }
        System.gc();
        super.onDestroy();
    }

	// Fetches the area's IsCooperation flag into sez on a worker thread. Quotes in sid are doubled
	// before it goes into the query.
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

	// Each category checkbox sets its flag, draws or clears its layer, and refreshes the facility
	// labels.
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

	// Stops the notice poll while the screen is hidden.
	@Override
	protected void onPause() {
		start_b = false;
		super.onPause();
	}

	// Starts a new notice poll whenever the screen returns.
	@Override
	protected void onResume() {
		start_b = true;
		getAreas(sid);
		super.onResume();
	}

	// Back finishes the screen, stops audio and clears the map; returning false reports the key as
	// not handled.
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

	// Shows a filter button for each facility type present, and binds the filter listener.
	private void showFType() {
		Function function = new Function();
		List<FacilitiesBean> listf = function.readfdb(
				"select * from facilities", mfilePath + sid + ".db");
		List<String> listft = new ArrayList<String>();
		for (int i = 0; i < listf.size(); i++) {
			String ftype = listf.get(i).getFtype();
			listft.add(ftype);
		}
		// Removes duplicates while keeping first-seen order.
		Set set = new LinkedHashSet<String>();
		set.addAll(listft);
		listft.clear();
		listft.addAll(set);

		lightzb = (RadioGroup) super.findViewById(R.id.lightzb);
		light_restaurant = (RadioButton) super
				.findViewById(R.id.light_restaurant);

		light_sport = (RadioButton) super.findViewById(R.id.light_sport);
		light_sport.setVisibility(View.VISIBLE);
		// The spots button is checked before the listener is attached, so startup does not call
		// addlight_apot.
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

		// Types outside these seven have no button.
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

	// Category filters are exclusive: each addlight method turns on one flag, clears every marker
	// layer, draws its own layer and refreshes the labels. This one shows restaurants.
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

	// Restrooms only; showspotT draws no labels for them.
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

	// Entrances only, with labels from showspotT.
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

	// Parking only; showspotT draws no labels for them.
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

	// Shops only, with labels from showspotT.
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

	// Ticket offices only; showspotT draws no labels for them.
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

	// Internal transport stops only, drawn by Function1.showf7.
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

	// Spots only. showspot draws only while spot_right_num is 3, so other modes leave the map
	// empty until the next pan or zoom.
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

	// The speech library is set up only when online; speekText also checks the connection.
	private void initSpeech() {
		if (myapp.ping()) {
			SpeechUtility.createUtility(SpotMap.this,
					"appid=YOUR_APP_ID");
		}
	}

	// Creates a synthesizer per call: cloud engine, speed 50, volume 80. Nothing is spoken when
	// offline.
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

	// Streams the area's intro audio by sid on a worker thread, unless a recording is already
	// playing.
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

	// Simulated walk: every 5 s the next route point becomes the position, with the previous point
	// kept for direction prompts. The last point posts code 17 and stops the walk and audio.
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
					// Nothing moves once all points are used.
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
						// Heading from the step: atan2(dLng, dLat) in degrees, so equal steps east
						// and north give 45, and no movement gives 0.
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

	/** 转义SQL字符串字面量中的单引号 **/
	private static String sqlText(Object value) {
		// Example: "a'b" becomes "a''b".
		return String.valueOf(value).replace("'", "''");
	}

	/** 读取当前场景下要显示的轨迹记录 **/
	private List<TrajectoryBean> getTrajectory(){
		// Returns this area's trajectory rows for one session: the current one when nowloadname is
		// set, else the session of the last row. With no rows it shows a toast and returns an
		// empty list.
		db.open();
		List<TrajectoryBean> trajectory = db.getTrajectorywhere(sid);
		List<TrajectoryBean> showtrajectory = new ArrayList<TrajectoryBean>();
		if(trajectory!=null&&trajectory.size()>0){
			db.close();
			String showname;
			// Names are "sid,nowloadname"; a name of 3 characters or fewer counts as unset.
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
			db.close();
			new Function().showTosat(this, "当前无轨迹记录");
		}
		return showtrajectory;
	}

	/** 判定gps位置漂移并更新轨迹上传线程 **/
	private void updata() {
		// Upload loop: every 15 s, while uploads are on and a position is known, it sends the
		// point after more than 2 m of movement. Each successful upload asks for coins.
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
						// The first upload forces a distance of 3 so it always passes.
						if(spot_lattitudelast==0){
							dis=3;
						}else{
							dis=function.GetDistance(spot_longtitude,
									spot_lattitude, spot_longtitudelast,
									spot_lattitudelast);
						}
						
						// Staying within 2 m keeps the last uploaded point.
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
	// Uploads the track window on a worker thread.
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
							// Cleared on success so onDestroy does not send the same window again.
							startuplocationtime = null;
							enduplocationtime =null;
						}
				
			}
		}).start();
	}

	// Asks the server for the upload reward. The amount goes to goldnum and then code 19, or code
	// 20 on failure.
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
		// The size is set after show() so the window attributes exist.
		params.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.9);
		params.height = (int) (getWindowManager().getDefaultDisplay().getHeight() * 0.6);
		alertDialog_function.getWindow().setAttributes(params);

	}

	/** 输入框内容监听，同步搜索并限制字数 **/
	class EditChangedListener implements TextWatcher {
		/**
		 * Text before the change, compared with the limit after it.
		 */
		private CharSequence temp;// 监听前的文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置
		/**
		 * Search limit of 10 characters; going over deletes the character before the cursor.
		 */
		private final int charMaxNum = 10;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			// Each keystroke runs the search on the visible tab.
			listchange(""+s);
		}	

		@Override
		public void afterTextChanged(Editable s) {
			// One listener serves both boxes, so the visible tab picks which box to trim.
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
				}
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
