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

/**
 * Only silences lint for these checks and has no effect at runtime.
 */
@SuppressLint({ "ResourceAsColor", "ShowToast" })
public class SpotMap extends Activity implements LoaderManager.LoaderCallbacks<List<ScenceInfo>>,
		LocationListener , GpsStatus.Listener,View.OnClickListener,CompoundButton.OnCheckedChangeListener{

	// Static, so the value is shared by every instance of this activity and outlives a recreated
	// activity within the same process.
	private static int width;
	private static int hwidth;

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
	
	LinearLayout mainSpotButton ;
	
	private PopupWindow popupwindow;
	private PopupWindow biwanpopupwindow;
	
	ArrayList<Integer[][]> flody;
	
	
	LoaderManager  lm;
	MyApplication myapp;

	
	
	
	Button chatwindow;
	private GoogleApiClient client;
	// Static, so it is computed once when the class loads, not per activity instance. It ends with
	// a separator so a file name can be appended directly.
	public static String AppFilePathRootprivate = Environment
			.getExternalStorageDirectory() + File.separator + "tjlhyh"
			+ File.separator;
	// Unlike the root above, this is a complete path to a single .ttf file, so nothing should be
	// appended to it.
	public static String AppFilePathRoot = Environment
			.getExternalStorageDirectory() + File.separator + "system"
			+ File.separator + "fonts" + File.separator
			+ "DroidSansFallback.ttf";
	String mfilePath;
	private Player mPlayer;
	private boolean isF;
	String sid;
	AudioPlay pplay;
	String name;

	private List<SpotBean> readdb1spot;
	private List<ScenceInfo> mfsl;

	private List<ScenceInfo> mssl;
	private String isFreeAudition;
	
	private LocalDB db;
	private MyOrientationListener myOrientationListener;
	private String gps_time;
	private PowerManager.WakeLock powerlock;

	private ScaleView mScaleView;

	private double n_lat;
	private double n_lng;
	private String playDistance;

	private double automatic_lat;
	private double automatic_lng;
	EditText edf;




	TextView distancemain;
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
	private GraphicsLayer gLayerGps2;
	private GraphicsLayer gLayerGps3;
	private GraphicsLayer gLayerGps31;
	private GraphicsLayer gLayerGps5;
	private GraphicsLayer gLayerGps6;
	private GraphicsLayer gLayerGps7;
	private GraphicsLayer gLayerGps8;
	private GraphicsLayer gLayerGpsjingdian;
	private GraphicsLayer gLayerGpswc;
	private GraphicsLayer gLayerGpsshangdian;
	private GraphicsLayer gLayerGpscanyin;
	private GraphicsLayer gLayerGpschurukou;
	private GraphicsLayer gLayerGpstingchechang;
	private GraphicsLayer gLayerGpsshoupiaochu;
	private GraphicsLayer gLayerGpsneibujiaotong;
	private Thread jingdianshowspot_Thread;

	private Button jdlb;
	
	private TextView spot_left;
	private TextView spot_right;
	
	// Created eagerly, so it is never null even before any view is added.
	private List<View> ViewList = new ArrayList<View>();
	
	private  int isSpotlistShowing=1;

	public double spot_lattitude = 0.0;
	public double spot_longtitude = 0.0;
	public double spot_h = 0.0;
	// A double, so the int literal 0 is widened to 0.0.
	public double spot_time = 0;
	private double spot_lattitudelast;
	private double spot_longtitudelast;

	boolean Caltitude_show = true;
	boolean Cclue_show = false;

	boolean tra_show = false;
	boolean spotbd_savetrajectory_b = false;
	boolean spotbd_uptrajectory_b = false;
	boolean Nclue_show = true;

	boolean b_automatic = true;
	boolean bilic_show = false;
	boolean many_show = false;
	private int OneLoarded = 0;
	private boolean isplaying = false;
	
	// Null until a layer is assigned, so reads before that must handle null.
	FeatureLayer fLayer = null;
	List<FeatureLayer> fList = new ArrayList<FeatureLayer>();

	FeatureLayer mLayer = null;

	private Thread showspo_Thread;
	private MapView mMapView;// 地图
	private LocationManager mLocationManager;
	private Context context;
	private Button fsss;

	private String nowloadname;
	// Explicitly null until set.
	private String j = null;
	private String startuplocationtime;
	private String enduplocationtime;
	boolean getpb = false;
	private ImageView iv_open;
	private ImageView backactivity;
	// Built with mode 1, so each interpolated value equals its input, e.g. 0.3 stays 0.3.
	private MyInterpolator interpolator = new MyInterpolator(1);
	private int text_id = 0;
	private ProgressDialog progressDialog;

	private HashMap<String, Integer> spotspeednum = new HashMap<String, Integer>();
	SpotListAdapter myListAdapter = null;
	SpotListAdapter myFacListAdapter = null;

	private TextView spotmap_text;
	private ListView spot_list;
	LinearLayout spot_li;
	LinearLayout popWindow;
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
	StringBuffer sBuffers = new StringBuffer();
	int languagespot = 0;
	int spot_right_num = 1;
	String iidString;
	private String IsSpeekRestaurant;
	private String c_id;
	private String c_lat;
	private String c_lng;
	private String sez;
	
	
	LinearLayout  in1;
	LinearLayout  in2;
	LinearLayout  in2f;
	// These flags are boxed Booleans. Each one is initialized here so that using it in a condition
	// does not throw NullPointerException while unboxing.
	private Boolean bgaocheng = false;
	private Boolean bzidongdaoyou = false;
	private Boolean bjingqudaohang = false;
	private Boolean bbgaocheng = true;
	private Boolean byijinru = true;
	private double lastone_lng = 0.0;
	private double lastone_lat = 0.0;
	private double lastone_lng_bak = 0.0;
	private double lastone_lat_bak = 0.0;
	private boolean inactivity = true;
	private HashMap<String, Integer> speekidsave = new HashMap<String, Integer>();
	// Kept as a String rather than a number, so any arithmetic needs parsing first.
	private String goldnum = "0";
	private JudgmentDirection judgmentDirection = new JudgmentDirection();
	
	PopupWindow listwindow;
	PopupWindow settingwindowfunction;
	PopupWindow settingwindow;
	private boolean speektype = true;
	PictureMarkerSymbol locationSymbol;
	SpeechSynthesizer mTts;
	
	private String spotisshowelv;
	List<ShowLine> gainmanagerl;
	List<pointName> gainmanagername;
	List<Findpoint> gainmanagerp;

	/* Mode 1 is linear, mode 2 is cubic; other modes keep the last computed factor. */
	class MyInterpolator implements Interpolator
	{
		/**
		 * Starts at 0 and is assigned only in modes 1 and 2. The mode is set only in the
		 * constructor, so any other mode always returns 0, not a previous factor.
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
			// Eases in slowly. For example, an input of 0.5 gives 0.125 and 0.8 gives 0.512, while
			// 0 and 1 stay fixed.
			case 2:
				mFactor = input * input * input;
				break;
			default:
				break;
			}
			return mFactor;
		}
	}

}
