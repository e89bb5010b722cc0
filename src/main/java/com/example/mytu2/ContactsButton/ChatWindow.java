/*
 * Runs a group screen that pairs an EaseChatFragment chat with a map of the group's members. The
 * data comes from SQL sent through WebserviceUtiler on background threads, whose results return to
 * MyHandler on the main thread. onCreate wires the views and starts GPS updates and four polling
 * loops: member positions, own-position upload, the group's ChatType 4 jihe record and its
 * ChatType 2 gonggao records. GPS fixes land in spot_lattitude, spot_longtitude and spot_h, which
 * the uploads, the member list and route searches read. Each member list goes to caseli, which
 * rebuilds markers and checks range. The loop flags keep polling alive until onDestroy clears
 * them.
 */
package com.example.mytu2.ContactsButton;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapLongClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.CoordinateConverter.CoordType;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.PicCache.RoundImageView;
import com.example.mytu2.R;
import com.example.mytu2.Resources;
import com.example.mytu2.ScenceList.ScenceInfo;
import com.example.mytu2.SpotBDActivity;
import com.example.mytu2.SpotInBDMap;
import com.example.mytu2.SpotMap.SpotMap;
import com.example.mytu2.WebService.LocalDB;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.bean.SpotLightBean;
import com.example.mytu2.tools.Function;
import com.example.mytu2.tools.FunctionLight;
import com.example.mytu2.tools.OverlayManager;
import com.example.mytu2.tools.WalkingRouteOverlay;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Implements OnClickListener for the four people_* buttons and the container. It implements
 * OnGetRoutePlanResultListener so walking-route answers from mSearch come back here; only the
 * walking callback does any work.
 */
@SuppressLint({"SimpleDateFormat", "DefaultLocale", "HandlerLeak"})
public class ChatWindow extends EaseBaseActivity implements OnClickListener, OnGetRoutePlanResultListener {

    // Log tag shared by the GPS status and location listeners and by caseli's marker-building
    // error log.
    private static final String TAG = "GpsActivity";

    // Group title from the "qunname" intent extra; it is shown in the title and passed on to
    // BDToArcgisActivity when the map view is switched.
    String qunnamestring;
    // Member count from the "countnum" extra, defaulting to 1; it is forwarded unchanged to
    // FriendsList and BDToArcgisActivity.
    int qunothernum;
    Group group;
    // Index, in the list last passed to caseli, of the entry whose Maingroup is "1". Every range
    // check measures against this entry. If no entry matches, it keeps its old value.
    private int ower_id;
    // Map-coordinate position of the last long press in placement mode. It is written as BLatitude
    // and BLongitude of the jihe row.
    double baidujihelat;
    double baidujihelong;
    // Approximate GPS position, derived from the long-press point by reversing the converter's
    // offset. It is written as Latitude and Longitude of the jihe row.
    double gpsjihelat;
    double gpsjihelong;
    // Holds the RecordInfo text built in the time dialog before insert or update. MyHandler case
    // 100 overwrites it with the set time read back from the server.
    String dateStr;

    // After getAndroiodScreenProperty, screenWidth holds the width in dp while screenHeight holds
    // the height in pixels. Both feed layout heights, the marquee start offset and the choice of
    // text-overlay font size.
    private int screenWidth;
    private int screenHeight;
    // screenHeight scaled by densityDpi / 160 in integer arithmetic; it is only logged.
    private int pxheight;
    // Hour and minute chosen in the time dialog. time1 and time2 are their two-digit strings, so
    // hour 7 becomes "07".
    int hour;
    int minute;
    String time1;
    String time2;
    // Intent for MessageService carrying GROUP_ID. It is started in onCreate and stopped by both
    // the back button and the back key before finish.
    Intent service;
    // Area id returned by GetAreaByCoordinates for the current fix. The part before its first "-"
    // names the parent folder under AppFilePathRootprivate.
    String jingquaid;
    // StaffID string returned for this user in this group. MyHandler case 1 parses it with
    // Integer.parseInt, so it must hold digits by the time the owner confirms a jihe time.
    String staffid;
    private ImageButton shouqi;
    private RelativeLayout relativeLayout;
    ImageView showname;
    ImageView help;
    private LayoutInflater mInflater;
    private InfoWindow mInfoWindow;
    // Expanded height of the chat container, remembered so the collapse button can restore it. The
    // up/down broadcasts switch it between a third and a sixth of screenHeight.
    private int fram_h;
    private FrameLayout container;
    private LinearLayout message_cw;//消息框
    private int qunzhuid;
    private String qunzhuidHX;
    // Static handle to the live activity, assigned near the start of onCreate.
    public static ChatWindow instance = null;
    ImageView friends_list;
    // Current user's id, read once from the application in onCreate. getpoidata excludes it from
    // the member query and puts it into the picture URL of the local "我" entry.
    private int mtid; //登录人的id
    private TextView qunname;
    private String mfilePath;
    // Root folder on external storage for downloaded area resources. Each area lives under
    // root/<prefix>/<area id>/ with a .db file, a pic folder and a record folder.
    public static String AppFilePathRootprivate = Environment.getExternalStorageDirectory() + File.separator + "tjlhyh" + File.separator;
    ImageView jihe;
    // jihemarker shows the jihe row read back from the server. shezhijihemarker is the owner's
    // unconfirmed long-press marker; it is removed when the dialog is cancelled or once the server
    // copy arrives.
    Marker jihemarker = null;
    Marker shezhijihemarker = null;
    OverlayOptions jiheOptions;
    String jihetime;
    String jihetimezhuan;
    // canceldialog confirms deleting the jihe; dialog is the time picker. A null dialog is what
    // allows a long press to open a new picker.
    private AlertDialog canceldialog;
    private AlertDialog dialog = null;
    // Latest member list, including the local "我" entry. The polling thread replaces it whole, and
    // on the main thread caseli and the bounds fit in case 1114 read it.
    private List<TouristBaseInfo> cheDataList = new ArrayList<TouristBaseInfo>();
    // Latest ChatType 4 rows from getjiheinfo; only element 0 is displayed, routed to and
    // announced.
    private List<JiheBean> jihelist = new ArrayList<JiheBean>();

    public LocationClient mLocationClient = null;
    private Thread th_spot;
    // Last GPS fix from onLocationChanged, zero until the first fix. The upload loop and
    // getpoidata treat a zero longitude or latitude as having no fix yet.
    public double spot_lattitude = 0; //上传的纬度
    public double spot_longtitude = 0;//上传的经度
    public double spot_h = 0;//上传的海拔
    public double spot_time = 0;
    ImageView huanditu;
    private Switch dituhunhe;
    LocalDB db;
    QuiteShare quiteShare = new QuiteShare();
    String quiteflag;
    PictureMarkerSymbol locationSymbol;
    SpotInBDMap mSpotInBDMap;
    MapStatus ms;
    ChatMessage myMSG;
    GroupStaff myAsstaff;
    ChatListAdapter adapter;
    MyHandler handler;

    WebserviceUtiler webserviceUtiler;
    ImageView backView;//回退键 返回消息列表

    // Zero until MyHandler case 33 first builds the ChatListAdapter; later case 33 messages add
    // messages to that adapter instead.
    private int first_set_adapter = 0;
    /**
     * 用于判断位置是否隐藏
     */
    private boolean updata_b = true;
    /**
     * bSHOUQIBTN 控制收起按钮
     */
    private boolean bSHOUQIBTN = true;
    /**
     * bShowName 控制是否显示名称
     */
    private boolean bShowName = false;
    // Mode 1 makes getInterpolation return its input unchanged, so both marquee animations scroll
    // at a constant speed.
    private MyInterpolator interpolator = new MyInterpolator(1);
    // True when the owner is not placing a jihe. The jihe button sets it false to arm long-press
    // placement, and MyHandler case 100 also sets it false while a server row exists.
    boolean bJihe = true;
    boolean bShowall = true;
    // Highest gonggao recordID seen so far. Each poll asks only for rows above it, so each
    // announcement is fetched and spoken once.
    int lastrecordid = 0;
    int lastrecordjiheid = 0;
    // twodayagotime is five days before it was computed and bounds the gonggao query. beforetime
    // is ten minutes before onCreate and bounds the jihe query by set time.
    String twodayagotime;
    String beforetime;
    private List<JiheBean> gonggaolist = new ArrayList<JiheBean>();
    // Keeps the getpoidata loop running; onDestroy clears it, and the thread exits after its
    // current pass.
    Boolean updata_poi = true;
    // Handles only what 0, which is posted once spotmessage has been loaded, and then draws the
    // spot markers on a new thread.
    private Handler handler1;
    private List<SpotLightBean> spotmessage;
    // Last jihe text that triggered the notice sound on a marquee repeat. The non-empty starting
    // value makes the first real text count as new.
    private String jihetext = "222222";
    // True when the user is the group owner. getpoidata then marks the local entry Maingroup "1",
    // and case 3 leaves the positionshare setting alone.
    boolean ismain = false;
    // Range settings read from the local database in onResume; the entry whose id equals this
    // group id supplies isshow and range.
    private List<FanweiBean> fanweitext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, because the framework rejects
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chat_window);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // These locals are only logged; the fields screenWidth and screenHeight are filled later
        // by getAndroiodScreenProperty.
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        Log.e("zzz", String.valueOf(screenWidth) + String.valueOf(screenHeight));
        instance = this;
        updata_b = true;
        myapp = (MyApplication) getApplication();
        // Position sharing starts on; case 3 overwrites it for non-owners once the GroupStaff row
        // is fetched.
        myapp.getUser_2().setpositionshare(1);
        initSpeech();
        db = new LocalDB(this);
        // Each pool loads one sound. The play(1, …) calls made when new jihe text or a gonggao
        // appears are aimed at soundPool's single sound.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.load(this, R.raw.notice, 1);
        soundPoolguild = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPoolguild.load(this, R.raw.guild, 1);
        soundPooltour = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPooltour.load(this, R.raw.tour, 1);

        // Spot markers are built off the main thread, because showdata may download one picture
        // per spot and inflate a view for each.
        handler1 = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        if (spotmessage != null && spotmessage.size() > 0) {
                            th_spot = new Thread(new Runnable() {
                                public void run() {
                                    showdata();
                                }
                            });
                            th_spot.start();
                        }
                        break;
                }
            }
        };

        mMapView = (MapView) findViewById(R.id.chat_bmapView);
        mBaiduMap = mMapView.getMap();
        // Adds 100 px of bottom padding to the map view's third child view.
        mMapView.getChildAt(2).setPadding(0, 0, 0, 100);
        mBaiduMap.getUiSettings();
        // Route answers arrive asynchronously in onGetWalkingRouteResult, because this activity
        // registers as the listener.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        // Must run before the container sizing below, which reads the field screenHeight.
        getAndroiodScreenProperty();
        message_cw = (LinearLayout) findViewById(R.id.mssage_cw);

        // The chat container starts at a sixth of the pixel height and the message box 20 px
        // shorter; a 1920 px screen gives 320 and 300.
        container = (FrameLayout) findViewById(R.id.container);
        ViewGroup.LayoutParams params1 = container.getLayoutParams();
        params1.height = screenHeight / 6;
        fram_h = screenHeight / 6;
        container.setLayoutParams(params1);
        ViewGroup.LayoutParams params = message_cw.getLayoutParams();
        params.height = params1.height - 20;
        message_cw.setLayoutParams(params);
        friends_list = (ImageView) findViewById(R.id.img_group);
        jihe = (ImageView) findViewById(R.id.chat_jihe);
        huanditu = (ImageView) findViewById(R.id.chat_huanditu);
        backView = (ImageView) findViewById(R.id.chat_img_back);
        jiaohuanspot = (ImageView) findViewById(R.id.img_jiaohuan);
        qunname = (TextView) findViewById(R.id.qunname);
        dituhunhe = (Switch) findViewById(R.id.chat_dituhunhe);
        people_gaocheng = (ImageView) findViewById(R.id.people_gaocheng);
        people_maintrack = (ImageView) findViewById(R.id.people_maintrack);
        people_findmain = (ImageView) findViewById(R.id.people_findmain);
        people_collectionroute = (ImageView) findViewById(R.id.people_collectionroute);
        people_gaocheng.setOnClickListener(this);
        people_maintrack.setOnClickListener(this);
        people_findmain.setOnClickListener(this);
        people_collectionroute.setOnClickListener(this);

        // Checked shows satellite imagery, unchecked the normal map.
        dituhunhe.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);

                } else {
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

                }

            }

        });
        receiverregister();
        // The two query times must be set before the jihe and gonggao loops build their first SQL,
        // which they do after a 5 s sleep.
        getaftertime();
        gettwodayagotime();
        getjiheinfo();
        getgonggaoinfo();//公告

        spotmap_text = (TextView) findViewById(R.id.spotmap_text);
        // Tapping the jihe marquee drops the first jihe row locally. The next poll replaces
        // jihelist wholesale, so the row returns if it is still on the server.
        spotmap_text.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View arg0) {

                try {
                    Log.e("跑马灯点击", "跑马灯点击" + jihelist.size());

                    if (jihelist != null && jihelist.size() > 0) {
                        jihelist.remove(0);
                    }
                } catch (Exception e) {

                }
            }

        });
        spotmap_gonggaotext = (TextView) findViewById(R.id.spotmap_gonggaotext);
        // text_id is advanced after each gonggao is shown, so text_id - 1 is the one on screen.
        // With text_id 0 the index is -1, and the exception is swallowed by the catch.
        spotmap_gonggaotext.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View arg0) {
                try {
                    Log.e("跑马灯公告点击", "跑马灯公告点击" + gonggaolist.size());

                    if (gonggaolist != null && gonggaolist.size() > 0) {
                        gonggaolist.remove(text_id - 1);
                        Log.e("record id", "" + text_id);
                    }
                } catch (Exception e) {

                }
            }

        });

        // Looks up the area at the current fix; MyHandler case 1111 handles the answer.
        jiaohuanspot.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View arg0) {

                getsenicinfo();
            }
        });


        // Stops the message service and hides the keyboard before leaving, like the back-key path
        // in onKeyDown.
        backView.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View arg0) {
                ChatWindow.this.stopService(service);
                KeyBoardCancle();
                finish();

            }
        });
        showname = (ImageView) findViewById(R.id.chat_showname);
        // Flips whether member names appear under avatars and redraws every member marker from
        // cheDataList.
        showname.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View arg0) {
                if (bShowName == false) {
                    bShowName = true;
                } else if (bShowName == true) {
                    bShowName = false;
                }
                showname_b = true;

                caseli(cheDataList);

            }
        });
        // The polling threads started above sleep before their first query, so myHandler exists by
        // the time they post.
        myHandler = new MyHandler();
        Log.e("chatshownameboolean", String.valueOf(myapp.getGshownameBoolean()));
        myapp.setMESSAGE_WINDOW(31);

        group = new Group();
        try {
            // Missing int extras default to 1. The group id is set before getAllMyfriendlist
            // because that method builds its SQL from it.
            Intent intent = this.getIntent();
            group.setmGroupID(intent.getIntExtra("GROUPID", 1));
            qunnamestring = intent.getStringExtra("qunname");
            qunothernum = intent.getIntExtra("countnum", 1);
            qunzhuid = intent.getIntExtra("qunzhuid", 1);
            qunzhuidHX = intent.getStringExtra("HXGROUPID");
            Log.e("chatwincountnum", "" + qunothernum);
            qunname.setText(qunnamestring);
            getAllMyfriendlist();//找出群成员的头像、名称、id
            myapp.addMygroups(group);
            mtid = myapp.getUser_2().getmID();
            // A second MyHandler, registered with the application. caseli sends the range alarm
            // 1112 and getmainTrackData sends 1115 through this one rather than myHandler.
            handler = new MyHandler();
            myapp.setMessageHandler(handler);
            myMSG = new ChatMessage();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // getquitTId fetches the speak and share flags for case 3, getpoidata starts the member
        // loop, and getstaffidinfo fills staffid so a later jihe confirm can use it.
        getquitTId();
        getpoidata();
        getstaffidinfo();

        // Only the owner (a positive qunzhuid equal to the user id) gets the jihe button; every
        // other user gets the find-owner route button instead.
        if (myapp.getUser_2().getmID() == qunzhuid && qunzhuid > 0) {
            jihe.setVisibility(View.VISIBLE);
            ismain = true;
            people_findmain.setVisibility(View.GONE);
            // The button cycles three states. If idle, it arms placement and tells the owner to
            // long-press. If armed while a server jihe is shown, it asks to delete that jihe. If
            // armed without one, it disarms.
            jihe.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View arg0) {
                    if (bJihe == true) {
                        bJihe = false;
                        Toast.makeText(ChatWindow.this, R.string.qingzwmncadt, Toast.LENGTH_SHORT).show();
                        jihe.setImageDrawable(ChatWindow.this.getResources().getDrawable(R.drawable.bkl));
                    } else if (jihemarker != null) {
                        canceldialog = new AlertDialog.Builder(ChatWindow.this).create();
                        canceldialog.show();
                        canceldialog.getWindow().setContentView(R.layout.cancel_jihe);
                        canceldialog.getWindow().clearFlags(
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        canceldialog.getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                        // Confirming disarms placement, removes both markers and deletes the
                        // group's ChatType 4 rows; the next empty jihe poll then posts 101.
                        canceldialog.getWindow().findViewById(R.id.add_yes).setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                bJihe = true;
                                jihe.setImageDrawable(ChatWindow.this.getResources().getDrawable(R.drawable.jihe));
                                if (jihemarker != null) {
                                    jihemarker.remove();
                                    jihemarker = null;
                                }
                                if (shezhijihemarker != null) {
                                    shezhijihemarker.remove();
                                    shezhijihemarker = null;
                                }
                                deletejihe();
                                canceldialog.dismiss();
                            }
                        });
                        canceldialog.getWindow().findViewById(R.id.add_no).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                canceldialog.dismiss();
                            }
                        });
                    } else if (jihemarker == null) {
                        bJihe = true;
                        jihe.setImageDrawable(ChatWindow.this.getResources().getDrawable(R.drawable.jihe));


                    }

                }
            });
        } else {
            jihe.setVisibility(View.GONE);
            ismain = false;
            people_findmain.setVisibility(View.VISIBLE);
        }
        //集合标记设置
        mBaiduMap.setOnMapLongClickListener(new OnMapLongClickListener() {

            @Override
            public void onMapLongClick(LatLng arg0) {
                if (bJihe == false) {

                    baidujihelat = arg0.latitude;
                    baidujihelong = arg0.longitude;
                    LatLng zhuanpoint = new LatLng(arg0.latitude, arg0.longitude);
                    LatLng aLatLng = changeGPS(zhuanpoint);
                    // The converter maps GPS to map coordinates, so converting the pressed point
                    // again yields the point plus an offset, and 2p - f(p) subtracts that offset.
                    // Example: a pressed latitude of 39.1000 that converts to 39.1012 gives
                    // 39.0988.
                    LatLng gpsLatLng = new LatLng(2 * arg0.latitude - aLatLng.latitude, 2 * arg0.longitude - aLatLng.longitude);
                    Log.e("gpslat", gpsLatLng.latitude + "weidu:" + gpsLatLng.longitude + "staffid:");
                    gpsjihelat = gpsLatLng.latitude;
                    gpsjihelong = gpsLatLng.longitude;
                    BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.bluepointxin);
                    jiheOptions = new MarkerOptions().position(arg0).icon(mCurrentMarker).zIndex(9).draggable(true);
                    // An existing pending marker is moved rather than a second one added.
                    if (shezhijihemarker != null) {
                        shezhijihemarker.setPosition(arg0);
                        mBaiduMap.hideInfoWindow();
                    } else {
                        shezhijihemarker = (Marker) (mBaiduMap.addOverlay(jiheOptions));
                    }
                    // While the picker is open, further long presses only move the pending marker.
                    if (dialog == null) {
                        dialog = new AlertDialog.Builder(ChatWindow.this).create();
                        dialog.show();
                        dialog.getWindow().setContentView(R.layout.jihe_timechoose);

                        Calendar c = Calendar.getInstance();
                        int jiheyear = c.get(Calendar.YEAR); // 获取当前年份
                        int jihemouth = c.get(Calendar.MONTH);// 获取当前月份
                        int jiheday = c.get(Calendar.DAY_OF_MONTH);// 获取当日期
                        hour = c.get(Calendar.HOUR_OF_DAY);
                        minute = c.get(Calendar.MINUTE);//获取分钟
                        // Calendar.MONTH counts from 0, hence the + 1. The date part has no zero
                        // padding while the time part does, and jihetime adds ":00" seconds.
                        jihetimezhuan = jiheyear + "/" + (jihemouth + 1) + "/" + jiheday;
                        time1 = String.format("%02d", hour);
                        time2 = String.format("%02d", minute);
                        dateStr = "集合 集合时间为：" + time1 + ":" + time2;
                        jihetime = jihetimezhuan + " " + time1 + ":" + time2 + ":00";
                        ((TimePicker) (dialog.getWindow().findViewById(R.id.jihe_timepicker))).setIs24HourView(true);//设置时间按照24小时
                        ((TimePicker) (dialog.getWindow().findViewById(R.id.jihe_timepicker))).setOnTimeChangedListener(new OnTimeChangedListener() {

                            @Override
                            public void onTimeChanged(TimePicker v, int h, int m) {
                                hour = h;
                                minute = m;
                                time1 = Integer.toString(hour);
                                time2 = Integer.toString(minute);

                                if (hour < 10 && minute < 10) {
                                    time1 = "0" + hour;
                                    time2 = "0" + minute;
                                } else if (hour > 9 && minute < 10) {
                                    time1 = "" + hour;
                                    time2 = "0" + minute;
                                } else if (hour < 10 && minute > 9) {
                                    time1 = "0" + hour;
                                    time2 = "" + minute;
                                } else {
                                    time1 = Integer.toString(hour);
                                    time2 = Integer.toString(minute);
                                }
                                dateStr = "集合 集合时间为：" + time1 + ":" + time2;
                                jihetime = jihetimezhuan + " " + time1 + ":" + time2 + ":00";
                            }
                        });

                        dialog.getWindow().findViewById(R.id.jihe_yes).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {

                                // The handler stops here if the two strings do not parse as a
                                // time.
                                SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                                try {
                                    df.parse(time1 + ":" + time2);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }

                                // This refresh updates staffid asynchronously, and case 1 ignores
                                // its reply (arg2 1). The arg2 0 message sent next makes case 1
                                // call getisjihe with the staffid already stored.
                                getstaffidinfo();
                                Message msg = Message.obtain();
                                msg.what = 1;
                                msg.arg2 = 0;
                                myHandler.sendMessage(msg);
                                Log.e("time-------------->", dateStr + "集合的时间：" + jihetime);
                                dialog.dismiss();
                                // Clearing dialog lets the next long press open a fresh picker.
                                dialog = null;

                            }
                        });
                        dialog.getWindow().findViewById(R.id.jihe_no).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // Cancelling removes only the pending marker; a jihe marker from
                                // the server stays.
                                dialog.dismiss();
                                if (shezhijihemarker != null) {
                                    shezhijihemarker.remove();
                                    shezhijihemarker = null;
                                }
                                dialog = null;
                            }
                        });

                    }

                }

            }
        });
        shouqi = (ImageButton) findViewById(R.id.shouqi);
        shouqi.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View arg0) {
                // Collapsing hides the map and lets both the container and the message box wrap
                // their content. Expanding restores fram_h and a message box 20 px smaller.
                if (bSHOUQIBTN == true) {
                    bSHOUQIBTN = false;
                    relativeLayout.setVisibility(View.GONE);
                    ViewGroup.LayoutParams params = message_cw.getLayoutParams();
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    message_cw.setLayoutParams(params);
                    ViewGroup.LayoutParams params1 = container.getLayoutParams();
                    params1.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    container.setLayoutParams(params1);
                    shouqi.setImageDrawable(ChatWindow.this.getResources().getDrawable(R.drawable.xiasanjiao));
                } else if (bSHOUQIBTN == false) {
                    bSHOUQIBTN = true;
                    relativeLayout.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params1 = container.getLayoutParams();
                    params1.height = fram_h;
                    container.setLayoutParams(params1);
                    ViewGroup.LayoutParams params = message_cw.getLayoutParams();
                    params.height = params1.height - 20;
                    message_cw.setLayoutParams(params);
                    shouqi.setImageDrawable(ChatWindow.this.getResources().getDrawable(R.drawable.shangsanjiao));
                }

            }
        });
        // Assigned after the listener is registered but before any click can arrive.
        relativeLayout = (RelativeLayout) findViewById(R.id.chat_baidumap);

        // MessageService is told which group to serve through GROUP_ID.
        service = new Intent(ChatWindow.this, MessageService.class);
        service.putExtra("GROUP_ID", group.getmGroupID());
        startService(service);
        Log.e("chatWindow", "" + group.getmGroupID());
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, the user is sent to the location settings. onActivityResult with request
        // code 0 then starts uploads and listeners if GPS has been turned on.
        if (!mLocationManager
                .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            Toast.makeText(this, "请开启GPS导航...", Toast.LENGTH_SHORT).show();
            // 返回开启GPS导航设置界面
            Intent intent = new Intent(
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 0);
        } else {
            try {
                // Reads the last fix from the best fine-accuracy provider, then updata starts the
                // 15 s upload loop; updata does not read its argument. GPS updates then arrive at
                // most every 1000 ms or every 1 m of movement.
                String bestProvider = mLocationManager.getBestProvider(
                        getCriteria(), true);
                Location location = mLocationManager
                        .getLastKnownLocation(bestProvider);
                updateView(location);
                updata(location);  //上传更新信息
                mLocationManager.addGpsStatusListener(listener);
                mLocationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER, 1000, 1, locationListener);

            } catch (Exception e) {
                // Failures are appended to a file through Function.saveFile rather than shown to
                // the user.
                Function function = new Function();
                function.saveFile("chat's laction" + e);

            }
        }


            // When spot markers are showing, the button removes them. Otherwise it asks
            // getsenicaid for the area, and huandituBoolean blocks a second request until case
            // 1000 answers.
            huanditu.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View arg0) {
                    if (showlightspot == true) {
                        huanditu.setImageDrawable(ChatWindow.this.getResources().getDrawable(R.drawable.jinqu1));
                        showlightspot = false;
                        if (spotMarkerList != null && spotMarkerList.size() > 0) {
                            Iterator<Entry<Marker, String>> iterator = spotMarkerList.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<Marker, String> entry = iterator.next();
                                Marker m = entry.getKey();
                                m.remove();
                            }
                            spotMarkerList.clear();
                        }

                    } else if (huandituBoolean == true) {
                        huandituBoolean = false;
                        getsenicaid();

                    } else {
                        Toast.makeText(ChatWindow.this, R.string.zhengzaiwnqhdt, Toast.LENGTH_SHORT).show();
                    }


                }
            });
            mBaiduMap
                    .setOnMarkerClickListener(new OnMarkerClickListener() {
                        public boolean onMarkerClick(final Marker marker) {
                            // Jihe markers are skipped. Spot markers have a non-empty id in
                            // spotMarkerList, so they get no window either. Member markers carry
                            // "name,phone" titles: part 0 is shown and part 1 is dialled.
                            // Returning false leaves the map's own click handling in place.
                            if (marker != shezhijihemarker && marker != jihemarker) {
                                String s = spotMarkerList.get(marker);
                                if (s == null || s.length() < 1) {
                                    mInflater = LayoutInflater.from(ChatWindow.this);
                                    View inflate = mInflater.inflate(R.layout.showfriendphone, null);
                                    TextView textView = (TextView) inflate.findViewById(R.id.showfriendphone_name);
                                    textView.setText(marker.getTitle().split(",")[0]);
                                    ImageView imageView = (ImageView) inflate.findViewById(R.id.showfriendphone_phone);
                                    imageView.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View arg0) {
                                            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + marker.getTitle().split(",")[1]));
                                            startActivity(dialIntent);
                                        }
                                    });

                                    inflate.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    });
                                    LatLng ll = marker.getPosition();
                                    mInfoWindow = new InfoWindow(inflate, ll, -47);
                                    mBaiduMap.showInfoWindow(mInfoWindow);
                                }
                            }
                            return false;
                        }
                    });
            // If the application holds a stored position longer than one character, the map
            // animates there, converted from GPS, before the first fix arrives.
            String mylongtitude = myapp.getMylongtitude();
            String mylatitude = myapp.getMylatitude();
            if (mylongtitude != null && mylongtitude.length() > 1) {
                LatLng changeGPS = new LatLng(Double.valueOf(mylatitude), Double.valueOf(mylongtitude));
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(changeGPS(changeGPS));
                mBaiduMap.animateMapStatus(u);
            }
            //HX
            EMClient.getInstance().chatManager().addMessageListener(msgListener);

    }

    // Request code 0 is the location-settings screen opened from onCreate. If GPS is now enabled,
    // the upload loop and both listeners start as onCreate would have started them.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && mLocationManager != null
                && mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            try {
                updata(null);  //上传更新信息
                mLocationManager.addGpsStatusListener(listener);
                mLocationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER, 1000, 1, locationListener);
            } catch (Exception e) {
                Function function = new Function();
                function.saveFile("chat's laction" + e);
            }
        }
    }

    // Runs GetAreaByCoordinates1 with longitude, then latitude, from the last fix; before the
    // first fix both are 0. The resulting list goes into scenceInfos, and MyHandler case 1111
    // opens the matching map screen.
    private void getsenicinfo() {
        String sql = "exec [GetAreaByCoordinates1] " + spot_longtitude + "," + spot_lattitude;
        String sql1 = sql;
        final String[] sql2 = {sql1};
        new Thread(new Runnable() {
            public void run() {


                WebserviceUtiler webserviceUtiler1 = new WebserviceUtiler(sql2);
                scenceInfos = webserviceUtiler1.getscenceinfo(WebserviceUtiler.WEBDATABASE);

                try {

                    {
                        Message msg = Message.obtain();
                        msg.what = 1111;
                        myHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Function function = new Function();
                    function.saveFile("Chat's getsenceinfo()" + e);
                }

            }
        }).start();


    }

    private String gps_time;
    private List<ScenceInfo> scenceInfos;

    // Handles the four toggles on the people bar and a tap on the container. The find-owner and
    // route-to-jihe toggles share routeOverlay, so switching one on switches the other off and
    // removes the drawn route first.
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.people_gaocheng: {

                if (bgaocheng == true) {
                    people_gaocheng.setImageDrawable(this.getResources().getDrawable(R.drawable.gaochengoff));
                    bgaocheng = false;
                } else if (bgaocheng == false) {

                    people_gaocheng.setImageDrawable(this.getResources().getDrawable(R.drawable.gaochengon));
                    bgaocheng = true;
                }
                // Redraws the markers so caseli picks up the new elevation flag.
                if (cheDataList != null && cheDataList.size() > 0) {
                    caseli(cheDataList);
                }

            }
            break;

            case R.id.people_maintrack: {

                if (bmaintrack == true) {
                    people_maintrack.setImageDrawable(this.getResources().getDrawable(R.drawable.main_track_off));
                    bmaintrack = false;
                    if (traline != null) {
                        traline.remove();
                    }
                } else if (bmaintrack == false) {

                    people_maintrack.setImageDrawable(this.getResources().getDrawable(R.drawable.main_track_on));
                    bmaintrack = true;
                    // Fetches the owner's last 30 minutes of history and draws it as a polyline.
                    getmainTrackData();
                }
            }
            break;

            case R.id.people_findmain: {
                if (bfindmain == true) {
                    people_findmain.setImageDrawable(this.getResources().getDrawable(R.drawable.findmain_off));
                    bfindmain = false;
                    if (routeOverlay != null) {
                        routeOverlay.removeFromMap();
                    }
                } else if (bfindmain == false) {
                    people_collectionroute.setImageDrawable(this.getResources().getDrawable(R.drawable.collectionrouteoff));
                    bcollectionroute = false;
                    if (routeOverlay != null) {
                        routeOverlay.removeFromMap();
                    }
                    people_findmain.setImageDrawable(this.getResources().getDrawable(R.drawable.findmain_on));
                    bfindmain = true;
                    // Asks for the owner's latest current position and plans a walking route from
                    // this user's fix to it.
                    getNewMainLocation();
                }
            }
            break;

            case R.id.people_collectionroute: {
                if (bcollectionroute == true) {
                    people_collectionroute.setImageDrawable(this.getResources().getDrawable(R.drawable.collectionrouteoff));
                    bcollectionroute = false;
                    if (routeOverlay != null) {
                        routeOverlay.removeFromMap();
                    }
                } else if (bcollectionroute == false) {
                    people_findmain.setImageDrawable(this.getResources().getDrawable(R.drawable.findmain_off));
                    bfindmain = false;
                    if (routeOverlay != null) {
                        routeOverlay.removeFromMap();
                    }
                    people_collectionroute.setImageDrawable(this.getResources().getDrawable(R.drawable.collectionrouteon));
                    bcollectionroute = true;
                    // Routes to the GPS coordinates of the first jihe row; with no jihe row the
                    // button shows on but no route is requested.
                    if (jihelist != null && jihelist.size() > 0) {
                        bdNavigation(spot_lattitude, spot_longtitude, Double.valueOf(jihelist.get(0).getGpsLatitude()), Double.valueOf(jihelist.get(0).getGpsLongitude()));
                    }
                }
            }
            break;
            case R.id.container: {
                // Tapping the container lets both it and the message box wrap their content.
                ViewGroup.LayoutParams params = message_cw.getLayoutParams();
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                message_cw.setLayoutParams(params);
                ViewGroup.LayoutParams params1 = container.getLayoutParams();
                params1.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                container.setLayoutParams(params1);
            }
            break;
        }
    }

    // Draws the route only when exactly one line comes back. The overlay becomes the map's
    // marker-click listener, replacing the one set in onCreate, and is kept in routeOverlay so the
    // toggles can remove it.
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (result.getRouteLines().size() == 1) {
                // 步行路线规划
                route = result.getRouteLines().get(0);
                WalkingRouteOverlay overlay =
                        new MyWalkingRouteOverlay(mBaiduMap);
                mBaiduMap.setOnMarkerClickListener(overlay);
                routeOverlay = overlay;
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
            } else {
                Log.d("route result", "结果数<0");
            }

        }
    }


    // Mode 1 returns the input (linear) and mode 2 cubes it, so 0.5 gives 0.125. Any other mode
    // returns the previous mFactor, which is 0 on the first call.
    class MyInterpolator implements Interpolator {
        private int i;

        public MyInterpolator(int i) {
            this.i = i;
        }

        private float mFactor;

        @Override
        public float getInterpolation(float input) {
            switch (i) {

                case 1:

                    mFactor = input;
                    break;
                case 2:
                    mFactor = input * input * input;
                    break;
                default:
                    break;
            }
            return mFactor;
        }
    }

    // Resizes the chat area on two broadcasts: "com.ginwave.up" sets a third of screenHeight and
    // "com.ginwave.down" a sixth. fram_h follows, so a later expand keeps the size. On a 1920 px
    // screen that is 640/620 or 320/300 for container/message box.
    public class MessageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent mintent) {
            final String action = mintent.getAction();
            if (action.equals("com.ginwave.up")) {
                ViewGroup.LayoutParams params1 = container.getLayoutParams();
                params1.height = screenHeight / 3;
                fram_h = screenHeight / 3;
                container.setLayoutParams(params1);
                ViewGroup.LayoutParams params = message_cw.getLayoutParams();
                params.height = params1.height - 20;
                message_cw.setLayoutParams(params);
            } else if (action.equals("com.ginwave.down")) {
                ViewGroup.LayoutParams params1 = container.getLayoutParams();
                params1.height = screenHeight / 6;
                fram_h = screenHeight / 6;
                container.setLayoutParams(params1);
                ViewGroup.LayoutParams params = message_cw.getLayoutParams();
                params.height = params1.height - 20;
                message_cw.setLayoutParams(params);
            }
        }


    }

    // Only walking routes are requested, so the other route callbacks do nothing.
    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
    }

    // Makes the status bar translucent and looks up the group bar's img_group view.
    @SuppressLint("InlinedApi")
    private void initStatusBar() {

        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        RelativeLayout group_status = (RelativeLayout) findViewById(R.id.group_statusbar);
        ImageView group_detial = (ImageView) group_status.findViewById(R.id.img_group);
        group_detial.getViewTreeObserver();

    }

    // Fetches this user's row: owner TID, group name, IsSpeakAllow, staff name and
    // IsPositionShare, joined from Group and GroupStaff. The result replaces quiteShare, and case
    // 3 applies it. It runs from onCreate, from each onResume and on every 15 s upload pass.
    private void getquitTId() {
        try {
            final String[] sql2 = {"Select a.[TID],a.[groupname],b.[IsSpeakAllow],b.[staffname],b.[IsPositionShare] from [ScenicAreasGuide].[dbo].[Group] a, [ScenicAreasGuide].[dbo].[GroupStaff] b where a.GroupId = '" +
                    group.getmGroupID() + "' and b.[groupID]='" + group.getmGroupID() + "' and b.TID='" + myapp.getUser_2().getmID() + "'"};
            new Thread(new Runnable() {

                public void run() {

                    WebserviceUtiler webserviceUtiler1 = new WebserviceUtiler(sql2);
                    quiteShare = webserviceUtiler1.getQuiteShare(WebserviceUtiler.WEBDATABASE);
                    try {

                        {
                            Message msg = Message.obtain();
                            msg.what = 3;
                            myHandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        Function function = new Function();
                        function.saveFile("chat's getquit()" + e);
                    }


                }


            }).start();

        } catch (Exception e) {

        }


    }

    // Looks up this user's staffid in the group. It posts what 1 with arg2 1 only when a value
    // came back, which case 1 ignores; the jihe confirm reads the value later.
    private void getstaffidinfo() {
        String sql = "select staffid from groupStaff where [groupId]='" + group.getmGroupID() + "'" + "and [TID]='" + myapp.getUser_2().getmID() + "'";
        String sql1 = sql;
        final String[] sql2 = {sql1};
        Log.e("gggggddddddd", sql2[0]);
        new Thread(new Runnable() {
            public void run() {


                WebserviceUtiler webserviceUtiler1 = new WebserviceUtiler(sql2);
                staffid = webserviceUtiler1.getqunzhuTid(WebserviceUtiler.WEBDATABASE);
                try {
                    if (staffid != null) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.arg2 = 1;
                        myHandler.sendMessage(msg);
                    }

                } catch (Exception e) {
                    Function function = new Function();
                    function.saveFile("chat's getstaffid()" + e);
                }

            }
        }).start();
    }

    // Returns the system status bar height in pixels, or 0 when the platform dimension is not
    // found.
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    // Back stops MessageService and finishes; the key event is still passed to the superclass.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ChatWindow.this.stopService(service);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    // Clearing the four flags ends the polling loops, each after its current sleep and query. The
    // GPS listeners, chat listener and sound pools are then released.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("退出", "退出");
        updata_poi = false;
        start_b = false;
        start_q = false;
        updata_b = false;
        updatathea_b = false;
        mLocationManager.removeUpdates(locationListener);
        mLocationManager.removeGpsStatusListener(listener);
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        soundPool.release();
        soundPoolguild.release();
        soundPooltour.release();


        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is ignored.
        try {
            if (smsBroadCastReceiver != null) {
                this.unregisterReceiver(smsBroadCastReceiver);
            }
        } catch (IllegalArgumentException e) {
        }

    }

    private void updateView(Location location) {
    }

    // Prefers fine accuracy and low power, with no speed, bearing, altitude or cost. It is only
    // used to pick the provider for the initial last-known fix.
    private Criteria getCriteria() {
        Criteria criteria = new Criteria();
        // 设置定位精确度 Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细

        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // 设置是否要求速度
        criteria.setSpeedRequired(false);
        // 设置是否允许运营商收费
        criteria.setCostAllowed(false);
        // 设置是否需要方位信息
        criteria.setBearingRequired(false);
        // 设置是否需要海拔信息
        criteria.setAltitudeRequired(false);
        // 设置对电源的需求
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return criteria;
    }

    // Stops position uploads while the activity is not visible; onResume turns them back on from
    // the positionshare setting.
    @Override
    protected void onPause() {
        updata_b = false;
        b = false;
        super.onPause();
    }

    // Recreates the chat fragment, refreshes the speak/share row, and reapplies positionshare: 1
    // uploads, 0 stops, other values leave updata_b as it was. It then reloads range settings; if
    // several rows match this group the last wins, and with none isshow and range keep earlier
    // values.
    @Override
    protected void onResume() {
        huandituBoolean = true;
        startfragment();
        getquitTId();
        Log.e("onresume_positionshare", "" + myapp.getUser_2().getpositionshare());
        if (myapp.getUser_2().getpositionshare() == 1) {
            updata_b = true;
        } else if (myapp.getUser_2().getpositionshare() == 0) {
            updata_b = false;
        }
        db.open();
        fanweitext = db.getFanweitext();
        db.close();
        if (fanweitext != null && fanweitext.size() > 0) {
            for (int i = 0; i < fanweitext.size(); i++) {
                String id = fanweitext.get(i).getId();
                if (("" + group.getmGroupID()).equals(id)) {
                    isshow = fanweitext.get(i).getIsshow();
                    range = fanweitext.get(i).getRange();
                }
            }
        }
        super.onResume();
    }

    // Starts the upload loop. Every 15 s it refreshes quiteShare and, when there is a fix and
    // sharing is on, inserts a TouristHistoryInfo row. A successful insert posts 118, for which
    // MyHandler has no case. The loop ends once updatathea_b is cleared.
    private void updata(Location location) {
        new Thread(new Runnable() {

            @SuppressLint("SimpleDateFormat")
            @Override
            public void run() {
                while (updatathea_b) {
                    try {
                        Thread.sleep(15000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Log.e("进入循环", "进入循环" + updata_b);
                    getquitTId();
                    if (spot_longtitude != 0 && updata_b) {
                        Log.e("上传位置", "上传位置");
                        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        java.sql.Date curDate = new java.sql.Date(System.currentTimeMillis());//获取当前时间
                        formatter1.format(curDate);
                        // gps_time is the fix time formatted by sdf in onLocationChanged; every
                        // value is quoted as a string in the insert.
                        String sql = String.format("INSERT INTO [ScenicAreasGuide].[dbo].[TouristHistoryInfo]("
                                        + "[TID],"
                                        + "[OrientationTime],"
                                        + "[Longitude],"
                                        + "[Latitude],"
                                        + "[Elevation])" + " VALUES " +
                                        "('%s'," +
                                        "'%s'," +
                                        "'%s'," +
                                        "'%s'," +
                                        "'%s')",
                                myapp.getUser_2().getmID(),
                                gps_time,
                                "" + spot_longtitude,
                                "" + spot_lattitude,
                                "" + spot_h);
                        final String[] sql2 = {sql};
                        WebserviceUtiler webserviceUtiler1 = new WebserviceUtiler(sql2);

                        boolean semessage = webserviceUtiler1.SubmiteStatus(WebserviceUtiler.WEBDATABASE);
                        if (semessage) {

                            try {
                                Message msg = Message.obtain();
                                msg.what = 118;
                                myHandler.sendMessage(msg);
                            } catch (Exception e) {
                                Function function = new Function();
                                function.saveFile("chat's updata(laction)" + e);
                            }
                        }
                    }
                }
            }
        }).start();

    }

    // Member polling loop. After a 1 s delay, each pass queries group members with a current
    // position from the last 2 minutes, excluding this user. It adds this user as "我", posts 1114
    // with the new cheDataList, and sleeps 10 s after a completed pass.
    private void getpoidata() {

        new Thread(new Runnable() {

            @SuppressLint("SimpleDateFormat")
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }

                while (updata_poi) {
                    Log.e("开始下载", "开始下载");
                    int a = 12;

                    // c1 counts the Group rows whose GroupID is this group and whose TID is that
                    // member.
                    String sql = "SELECT distinct c.Longitude,c.Latitude,c.Elevation,b.[TName],b.[TPIC],a.[staffname],b.[Signature],b.[Sex],b.[Birthday],b.[Categories],b.[QQ],b.[WX],b.[TID],d.[MobilePhone], "
                            + "(select count(*) from  [dbo].[Group]  where [GroupID]=a.[GroupID] and [TID]=b.[TID]) AS c1 "
                            + "FROM [dbo].[GroupStaff] a,[dbo].[TouristBaseInfo] b,[dbo].[TouristCurrentInfo] c,[dbo].[TouristRegistrateInfo] d "
                            + "where a.[TID]=b.[TID] and a.[TID]=d.[TID] and a.[GroupID]="
                            + "'" + group.getmGroupID() + "'"
                            + "and c.[OrientationTime]>DATEADD (mi , -2, getdate())and c.[TID]= cast(a.[TID] as varchar(8)) and c.[TID]!=" + "'" + mtid + "'";
                    final String[] sql2 = {sql};

                    WebserviceUtiler webserviceUtiler1 = new WebserviceUtiler(sql2);
                    try {

                        {
                            List<TouristBaseInfo> HList = webserviceUtiler1.getpoiInfohe(WebserviceUtiler.WEBDATABASE);
                            List<TouristBaseInfo> newList = new ArrayList<TouristBaseInfo>();
                            if (HList != null && HList.size() > 0) {
                                // The backup receives the server rows before the "我" entry is
                                // added, so a later empty pass replays other members only and then
                                // appends a fresh "我".
                                cheDataListbak.clear();
                                nodownnum = 0;
                                newList = HList;
                                for (int k = 0; k < HList.size(); k++) {
                                    cheDataListbak.add(HList.get(k));
                                }
                                String ismygroup = "0";
                                // The owner's own entry goes first with Maingroup "1"; a member's
                                // own entry goes last with "0". newList is the same list object as
                                // HList here.
                                if (ismain) {
                                    ismygroup = "1";
                                }
                                if (spot_longtitude != 0) {
                                    TouristBaseInfo touristBaseInfo = new TouristBaseInfo();
                                    touristBaseInfo.setLongitude("" + spot_longtitude);
                                    touristBaseInfo.setLatitude("" + spot_lattitude);
                                    touristBaseInfo.setElevation("" + spot_h);
                                    touristBaseInfo.setTName("我");
                                    touristBaseInfo.setNickname("我");
                                    touristBaseInfo.setStaffname("我");
                                    touristBaseInfo.setTPIC("http://photos.example/photo-" + mtid + ".jpg");
                                    touristBaseInfo.setMaingroup(ismygroup);
                                    touristBaseInfo.setTID(myapp.getUser_2().getmID());
                                    if (ismygroup.equals("1")) {
                                        newList.add(0, touristBaseInfo);
                                    } else {
                                        newList.add(touristBaseInfo);
                                    }
                                }

                            } else {
                                // Empty or failed answers replay the backup. After more than a
                                // passes in a row (13 with a = 12, about two minutes at 10 s
                                // each), the backup is cleared and only "我" remains.
                                nodownnum++;
                                if (nodownnum > a) {
                                    cheDataListbak.clear();
                                }
                                if (cheDataListbak != null && cheDataListbak.size() > 0) {
                                    for (int b = 0; b < cheDataListbak.size(); b++) {
                                        newList.add(cheDataListbak.get(b));
                                    }

                                }
                                // Without a fix no "我" entry is added, so the list can be empty,
                                // and case 1114 then draws nothing.
                                if (spot_lattitude != 0) {
                                    TouristBaseInfo touristBaseInfo = new TouristBaseInfo();
                                    touristBaseInfo.setLongitude("" + spot_longtitude);
                                    touristBaseInfo.setLatitude("" + spot_lattitude);
                                    touristBaseInfo.setElevation("" + spot_h);
                                    touristBaseInfo.setTName("我");
                                    touristBaseInfo.setNickname("我");
                                    touristBaseInfo.setStaffname("我");
                                    touristBaseInfo.setTPIC("http://photos.example/photo-" + mtid + ".jpg");
                                    if (ismain) {
                                        touristBaseInfo.setMaingroup("1");
                                    } else {
                                        touristBaseInfo.setMaingroup("0");
                                    }
                                    touristBaseInfo.setTID(myapp.getUser_2().getmID());

                                    newList.add(touristBaseInfo);
                                }

                            }
                            // The whole list is swapped in one assignment; the main thread then
                            // reads whichever list reference it sees.
                            cheDataList = newList;
                            Log.e("下载数据", "下载完成");
                            myHandler.sendEmptyMessage(1114);
                            try {
                                Thread.sleep(10000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }
                    } catch (Exception e) {
                        Function function = new Function();
                        function.saveFile("chat's getpoi()" + e);
                    }


                }

            }


        }).start();

    }

    // Converts a GPS coordinate into the map's coordinate system with the SDK converter. It is
    // used for display and, applied to an already-converted point, for the long-press reverse
    // estimate.
    public LatLng changeGPS(LatLng point) { //GPS84转百度
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordType.GPS);
        converter.coord(point);
        LatLng desLatLng = converter.convert();
        return desLatLng;

    }


    // Fills screenWidth with the width in dp but screenHeight with the raw pixel height,
    // overwriting the dp value. Example: 1080×1920 at density 3.0 and 480 dpi gives 360, 1920 and
    // pxheight 1920 × (480 / 160) = 5760. densityDpi / 160 is integer division, so 420 dpi counts
    // as 2.
    public void getAndroiodScreenProperty() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels; // 屏幕宽度（像素）
        int height = dm.heightPixels; // 屏幕高度（像素）
        float density = dm.density; // 屏幕密度（0.75 / 1.0 / 1.5）
        int densityDpi = dm.densityDpi; // 屏幕密度dpi（120 / 160 / 240）
        // 屏幕宽度算法:屏幕宽度（像素）/屏幕密度
        screenWidth = (int) (width / density);  // 屏幕宽度(dp)
        screenHeight = (int) (height / density);// 屏幕高度(dp)
        screenHeight = height;
        pxheight = screenHeight * (densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        Log.e("123", screenWidth + "======" + screenHeight + "=======" + pxheight);

    }

    TextView tv_temp;
    private BitmapDescriptor bd_temp;

    private ImageView people_gaocheng;
    private ImageView people_maintrack;
    private ImageView people_findmain;
    private ImageView people_collectionroute;

    double CESHILONG = 117.1654;
    double CESHILAT = 39.092;
    TextView spotmap_text;
    // Index of the next gonggao to show in the marquee; it wraps to 0 when it reaches the list
    // size.
    private int text_id = 0;
    TextView spotmap_gonggaotext;
    ImageView jiaohuanspot;
    // Every callback is empty; the listener only satisfies startSpeaking.
    private SynthesizerListener mSynListener = new SynthesizerListener() {

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {

        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakBegin() {

        }

        @Override
        public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {

        }

        @Override
        public void onCompleted(SpeechError arg0) {

        }

        @Override
        public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {

        }
    };

    // isshow "1" turns on range checks in caseli. range is the allowed distance and is parsed with
    // Double.valueOf, so it must be numeric whenever isshow is "1".
    String isshow;
    String range;
    // Distance of this member from the owner at the last check; case 1112 reads it for the spoken
    // message.
    Double getDistance;
    // True when the Maingroup "1" entry is this user, that is, when the owner is viewing. sb
    // collects the names of out-of-range members for the owner's alert.
    boolean ower_b = false;
    StringBuilder sb = new StringBuilder();
    // Whether the member marker being built is drawn red.
    Boolean bISNeedAlarm = false;
    // Set once the jihe is 31 or more minutes away, or after the first reminder under 30, so the
    // first-reading-under-30 reminder fires once; it is reset when the difference reaches 0.
    boolean jiheTimedayu30fengzhong = false;
    private boolean bgaocheng = false;
    private boolean bmaintrack = false;
    private boolean bfindmain = false;
    private boolean bcollectionroute = false;
    // Keep the jihe and gonggao loops alive; onDestroy clears both.
    boolean start_b = true;
    boolean start_q = true;

    // Rebuilds the member markers. Under the map locks it removes every avatar marker and text
    // overlay, then finds the owner entry and runs the range check per member. It builds each
    // marker on its own thread, because avatars may be downloaded. The owner hears an alert on one
    // call in six that finds someone out of range.
    private void caseli(List<TouristBaseInfo> lists) {
        Function function = new Function();


        // Locked because marker threads from the previous call may still be writing these maps.
        synchronized (markerspic) {
        Iterator<Entry<String, Marker>> iterator = markerspic.entrySet().iterator();
        while (iterator.hasNext()) {
            @SuppressWarnings("rawtypes")
            Map.Entry entry = (Entry) iterator.next();
            Marker val = (Marker) entry.getValue();
            val.remove();
            try {
                mBaiduMap.hideInfoWindow();

            } catch (Exception e) {
                Function function2 = new Function();
                function2.saveFile("chat's hideInfoWindow null" + e);
            }


        }
        markerspic.clear();
        }


        synchronized (markerselv) {
        Iterator<Entry<String, Overlay>> iterator2 = markerselv.entrySet().iterator();
        while (iterator2.hasNext()) {
            @SuppressWarnings("rawtypes")
            Map.Entry entry = (Entry) iterator2.next();
            Overlay val = (Overlay) entry.getValue();
            val.remove();
            try {
                mBaiduMap.hideInfoWindow();

            } catch (Exception e) {
                Function function2 = new Function();
                function2.saveFile("chat's hideInfoWindow null" + e);
            }


        }
        markerselv.clear();
        }

        // The last entry with Maingroup "1" wins; if there is none, ower_id and ower_b keep their
        // previous values.
        for (int i = 0; i < lists.size(); i++) {

            int tid = lists.get(i).getTID();
            int getmID = myapp.getUser_2().getmID();
            if (lists.get(i).getMaingroup().equals("1")) {
                ower_id = i;
                if (tid == getmID) {
                    ower_b = true;
                } else {
                    ower_b = false;
                }
            }
        }
        if (sb != null && sb.toString().length() > 0) {
            sb.replace(0, sb.length(), "");
        }
        for (int i = 0; i < lists.size(); i++) {
            // Latitude and longitude arrive as strings and must parse as doubles.
            LatLng latLng = new LatLng(Double.valueOf(lists.get(i).getLatitude()), Double.valueOf(lists.get(i).getLongitude()));
            final LatLng aLatLng = changeGPS(latLng);


            final int num = i;
            bISNeedAlarm = false;
            // Range checks run only when isshow is "1". The owner measures every member, including
            // itself at distance 0, and collects the names. A member checks only its own entry,
            // and only when element 0 is the owner, then asks handler for the spoken 1112 warning.
            if (isshow != null && isshow.equals("1")) {
                if (ower_b) {
                    Double lng1 = Double.valueOf(lists.get(num).getLongitude());
                    Double lat1 = Double.valueOf(lists.get(num).getLatitude());
                    Double lng2 = Double.valueOf(lists.get(ower_id).getLongitude());
                    Double lat2 = Double.valueOf(lists.get(ower_id).getLatitude());
                    double getDistance = function.GetDistance(lng1, lat1, lng2, lat2);
                    // Example: with range "200", a member 250 m away has its name appended and its
                    // marker turned red.
                    if (getDistance > Double.valueOf(range)) {
                        sb.append(lists.get(num).getStaffname());
                        bISNeedAlarm = true;
                    }
                } else {
                    int tid = lists.get(num).getTID();
                    int getmID = myapp.getUser_2().getmID();
                    if (tid != 0 && tid == getmID && lists.get(0).getMaingroup().equals("1")) {
                        Double lng1 = Double.valueOf(lists.get(num).getLongitude());
                        Double lat1 = Double.valueOf(lists.get(num).getLatitude());
                        Double lng2 = Double.valueOf(lists.get(ower_id).getLongitude());
                        Double lat2 = Double.valueOf(lists.get(ower_id).getLatitude());
                        getDistance = function.GetDistance(lng1, lat1, lng2, lat2);
                        if (getDistance > Double.valueOf(range)) {
                            bISNeedAlarm = true;

                            handler.sendEmptyMessage(1112);
                        }

                    }
                }
            }

            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {

                        // Guards against the list being shorter than this index when the thread
                        // runs.
                        if (lists.size() > num) {
                            View v_temp = LayoutInflater.from(getApplicationContext()).inflate(R.layout.text_up_img_down, null);
                            tv_temp = (TextView) v_temp.findViewById(R.id.baidumap_custom_text);
                            RoundImageView img_temp = (RoundImageView) v_temp.findViewById(R.id.baidumap_custom_img);
                            // The owner's avatar background is violet, others use the main colour,
                            // and an out-of-range alarm turns it red.
                            if (lists.get(num).getMaingroup().equals("1")) {
                                img_temp.setBackgroundResource(R.color.violet);
                            } else {
                                img_temp.setBackgroundResource(R.color.main);
                            }
                            if (bISNeedAlarm) {
                                img_temp.setBackgroundResource(R.color.red);

                            }
                            if (bShowName == true) {
                                tv_temp.setVisibility(View.VISIBLE);
                                String staffname = lists.get(num).getStaffname();
                                tv_temp.setText(staffname);

                            } else {

                                tv_temp.setVisibility(View.GONE);
                            }
                            // A non-null cached bitmap for this picture URL is reused. Otherwise
                            // the picture is downloaded and stored under its URL, and a failed
                            // download falls back to the small logo.
                            if (lists.get(num).getTPIC() != null && lists.get(num).getTPIC().length() > 0) {
                                Bitmap getbitmap = null;
                                synchronized (markersbmp) {
                                    getbitmap = markersbmp.get(lists.get(num).getTPIC());
                                }
                                if (getbitmap != null) {
                                    Log.e("调用存储头像", "调用存储头像" + lists.get(num).getTPIC());
                                } else {
                                    Log.e("调用下载头像", "调用下载头像" + lists.get(num).getTPIC());
                                    getbitmap = function.getbitmap(lists.get(num).getTPIC(), ChatWindow.this);
                                    synchronized (markersbmp) {
                                        markersbmp.put(lists.get(num).getTPIC(), getbitmap);
                                    }

                                }
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                if (getbitmap != null) {
                                    img_temp.setImageBitmap(getbitmap);

                                } else {
                                    img_temp.setImageResource(R.drawable.logosmall);
                                }

                            } else {
                                // Members with no picture URL get the default location icon.
                                img_temp.setImageResource(R.drawable.locate1);

                            }
                            bd_temp = BitmapDescriptorFactory.fromView(v_temp);

                            // The "name,phone" title is what the marker click listener splits.
                            MarkerOptions oo = new MarkerOptions().position(aLatLng).icon(bd_temp).title(lists.get(num).getStaffname() + "," + lists.get(num).getPhonenumber());
                            Marker marker = (Marker) (mBaiduMap.addOverlay(oo));

                            // Markers are keyed by TID string; a second entry with the same TID
                            // replaces the tracked marker.
                            synchronized (markerspic) {
                                markerspic.put("" + lists.get(num).getTID(), marker);
                            }
                            synchronized (markerselv) {
                            // With elevation on, the label reads the name plus "高程" and the
                            // whole-metre elevation, so 123.9 shows 123. Small screens
                            // (screenWidth ≤ 540 dp and screenHeight ≤ 960 px) get font size 20,
                            // others 40.
                            if (bgaocheng) {
                                double e = Double.valueOf(lists.get(num).getElevation());
                                int el = (int) e;
                                if (screenWidth <= 540 && screenHeight <= 960) {
                                    OverlayOptions textOption_elv = new TextOptions()
                                            .bgColor(0xAAFFFF00)
                                            .fontSize(20)
                                            .fontColor(0xFFFF00FF)
                                            .text(lists.get(num).getStaffname() + "高程" + el).position(aLatLng);
                                    Overlay showlongMarker = mBaiduMap.addOverlay(textOption_elv);
                                    markerselv.put("" + lists.get(num).getTID(), showlongMarker);
                                } else {
                                    OverlayOptions textOption_elv = new TextOptions()
                                            .bgColor(0xAAFFFF00)
                                            .fontSize(40)
                                            .fontColor(0xFFFF00FF)
                                            .text(lists.get(num).getStaffname() + "高程" + el).position(aLatLng);
                                    Overlay showlongMarker = mBaiduMap.addOverlay(textOption_elv);
                                    markerselv.put("" + lists.get(num).getTID(), showlongMarker);

                                }
                            } else {
                                if (screenWidth <= 540 && screenHeight <= 960) {
                                    OverlayOptions textOption_name = new TextOptions()
                                            .bgColor(0xAAFFFF00)
                                            .fontSize(20)
                                            .fontColor(0xFFFF00FF)
                                            .text(lists.get(num).getStaffname()).position(aLatLng);
                                    Overlay showlongMarker = mBaiduMap.addOverlay(textOption_name);
                                    markerselv.put("" + lists.get(num).getTID(), showlongMarker);
                                } else {
                                    OverlayOptions textOption_name = new TextOptions()
                                            .bgColor(0xAAFFFF00)
                                            .fontSize(40)
                                            .fontColor(0xFFFF00FF)
                                            .text(lists.get(num).getStaffname()).position(aLatLng);
                                    Overlay showlongMarker = mBaiduMap.addOverlay(textOption_name);
                                    markerselv.put("" + lists.get(num).getTID(), showlongMarker);
                                }
                            }
                            }
                        }
                    } catch (Exception e2) {
                        Log.e(TAG, "caseli marker", e2);
                    }
                }
            }).start();

        }
        // Only the owner hears this alert. speek_chaojutimes runs from 1 to 6 and speech happens
        // on 1, so one call in six speaks; at one redraw per roughly 10 s poll, that is about once
        // a minute while someone stays out.
        if (myapp.getUser_2().getmID() == qunzhuid && sb != null && sb.toString().length() > 0) {
            if (speek_chaojutimes == 1) {
                overrangesound();
            }

            Log.e("qunzhuchaoju", String.valueOf(speek_chaojutimes));
            speek_chaojutimes++;
            if (speek_chaojutimes > 6) {
                speek_chaojutimes = 1;
            }
        }
    }

    // Writes a new ChatType 4 row: sender staff and tourist ids, receivers 0, the group id,
    // dateStr as text, both coordinate pairs and the set time. Success posts 999 for a toast. %f
    // prints six decimals, and the null FilePath prints as 'null'.
    private void insertjihe(int staffid) {
        Log.e("sendStaffId", "" + staffid);
        final String sql = String.format("INSERT INTO  [ScenicAreasGuide].[dbo].[GroupChatRecord]"
                        + "(SendStaffID,"
                        + "SendTouristID,"
                        + "ReceiveStaffID,"
                        + "ReceiveTouristID,"
                        + "GroupID,"
                        + "RecordInfo,"
                        + "ChatType,"
                        + "FilePath,"
                        + "Longitude,"
                        + "Latitude,"
                        + "BLongitude,"
                        + "BLatitude,"
                        + "setTime)" + " VALUES " +
                        "('%d'," +
                        "'%d'," +
                        "'%d'," +
                        "'%d'," +
                        "'%d'," +
                        "'%s'," +
                        "'%d'," +
                        "'%s'," +
                        "'%f'," +
                        "'%f'," +
                        "'%f'," +
                        "'%f'," +
                        "'%s')",
                staffid,
                myapp.getUser_2().getmID(),
                0,
                0,
                group.getmGroupID(),
                dateStr,
                4,
                null,
                gpsjihelong,
                gpsjihelat,
                baidujihelong,
                baidujihelat,
                jihetime
        );
        new Thread(new Runnable() {
            public void run() {


                webserviceUtiler = new WebserviceUtiler(new String[]{sql});
                try {

                    boolean SendOk = webserviceUtiler.SendMessage(WebserviceUtiler.WEBDATABASE);
                    if (SendOk == true) {
                        Message msg = Message.obtain();
                        msg.what = 999;
                        myHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Function function = new Function();
                    function.saveFile("chat's insertjihe()" + e);
                }

            }
        }).start();

    }

    // Deletes the group's ChatType 4 rows and inserts the new one in a single batch, so the group
    // holds one jihe row afterwards; success posts 998.
    private void updatejihe(int staffid) {
        Log.e("sendStaffId", "" + staffid);
        final String sql = String.format("delete from [ScenicAreasGuide].[dbo].[GroupChatRecord] where GroupID='" + group.getmGroupID() + "' and ChatType=4; INSERT INTO  [ScenicAreasGuide].[dbo].[GroupChatRecord]"
                        + "(SendStaffID,"
                        + "SendTouristID,"
                        + "ReceiveStaffID,"
                        + "ReceiveTouristID,"
                        + "GroupID,"
                        + "RecordInfo,"
                        + "ChatType,"
                        + "FilePath,"
                        + "Longitude,"
                        + "Latitude,"
                        + "BLongitude,"
                        + "BLatitude,"
                        + "setTime)" + " VALUES " +
                        "('%d'," +
                        "'%d'," +
                        "'%d'," +
                        "'%d'," +
                        "'%d'," +
                        "'%s'," +
                        "'%d'," +
                        "'%s'," +
                        "'%f'," +
                        "'%f'," +
                        "'%f'," +
                        "'%f'," +
                        "'%s')",
                staffid,
                myapp.getUser_2().getmID(),
                0,
                0,
                group.getmGroupID(),
                dateStr,
                4,
                null,
                gpsjihelong,
                gpsjihelat,
                baidujihelong,
                baidujihelat,
                jihetime
        );
        new Thread(new Runnable() {
            public void run() {


                webserviceUtiler = new WebserviceUtiler(new String[]{sql});
                try {

                    boolean SendOk = webserviceUtiler.SendMessage(WebserviceUtiler.WEBDATABASE);
                    if (SendOk == true) {
                        Message msg = Message.obtain();
                        msg.what = 998;
                        myHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Function function = new Function();
                    function.saveFile("chat's updatejihe()" + e);
                }

            }
        }).start();

    }


    // Polls every 5 s for this group's ChatType 4 rows with a set time after beforetime. A hit
    // replaces jihelist, posts 100 and waits 15 s more, so a shown jihe refreshes about every 20
    // s. An empty answer sets bJihe back to true and posts 101 to clear the marker.
    public void getjiheinfo() {


        new Thread(new Runnable() {
            public void run() {
                while (start_b == true) {

                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    String sql1 = "SELECT [RecordInfo],[RecordTime],[Longitude],[Latitude],[BLongitude],[BLatitude],[SetTime],[recordID] FROM [ScenicAreasGuide].[dbo].[GroupChatRecord] where " + "[settime]>'" + beforetime + "' and [groupid]='" + group.getmGroupID() + "' and [ChatType]='4'";
                    String[] sqlString = {sql1};
                    WebserviceUtiler wb = new WebserviceUtiler(sqlString);
                    List<JiheBean> HList = wb.getjiheList(CustomSqlString.WEBDATABASE);

                    try {
                        if (HList != null && HList.size() >= 1) {
                            if (HList != null && HList.size() > 0) {
                                if (jihelist != null && jihelist.size() < 1) {
                                }

                                jihelist = HList;

                                myHandler.sendEmptyMessage(100);

                                try {
                                    Thread.sleep(15000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            }


                        } else {
                            bJihe = true;
                            myHandler.sendEmptyMessage(101);

                        }
                    } catch (Exception e) {
                        Function function = new Function();
                        function.saveFile("chat's getjiheinfo()" + e);
                    }

                }

            }
        }).start();

    }

    // The only pool that is played, for new jihe text and for gonggao arrivals.
    private SoundPool soundPool;//公告
    MyHandler myHandler;
    List<ChatMessage> AllMsgs;// 所有消息

    // Polls every 5 s for ChatType 2 rows newer than twodayagotime and above lastrecordid, newest
    // first. When rows arrive it speaks the newest, advances lastrecordid, replaces gonggaolist
    // and pauses 15 s. It posts 200 only when the list was empty, since a running marquee reads
    // the new list on its next repeat.
    private void getgonggaoinfo() {
        new Thread(new Runnable() {
            public void run() {
                while (start_q == true) {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    String sql = "SELECT [RecordInfo],[recordid] FROM [ScenicAreasGuide].[dbo].[GroupChatRecord] where " + "[Recordtime]>'" + twodayagotime + "' and [groupid]='" + group.getmGroupID() + "' and [ChatType]='2' and [recordID]> " + lastrecordid + " order by [RecordTime] desc";

                    String[] sqlString = {sql};
                    Log.e("111", sqlString[0]);
                    WebserviceUtiler wb = new WebserviceUtiler(sqlString);
                    List<JiheBean> HList = wb.getgonggaoList(CustomSqlString.WEBDATABASE);

                    if (HList != null) {

                        try {
                            if (HList != null && HList.size() >= 1) {
                                if (HList != null && HList.size() > 0) {
                                    speekText(HList.get(0).getJiherecordinfo());
                                    lastrecordid = HList.get(0).getRecordid();
                                    boolean bputs = false;
                                    if (gonggaolist == null || gonggaolist.size() < 1) {
                                        bputs = true;
                                    }

                                    gonggaolist = HList;

                                    if (bputs) {
                                        myHandler.sendEmptyMessage(200);
                                    }

                                    try {
                                        Thread.sleep(15000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                }


                            }
                        } catch (Exception e) {
                            Function function = new Function();
                            function.saveFile("chat'getgonggao()" + e);
                        }

                    }
                }

            }
        }).start();

    }

    // Returns and stores the time five days back as "yyyy-MM-dd HH:mm:ss"; the year, day, hour,
    // minute, second and date locals do not feed the result.
    String gettwodayagotime() {
        Calendar calendar = Calendar.getInstance();
        /*使用 Calendar 类的实例，创建一个指定时间对象*/

        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        Calendar nowTime = Calendar.getInstance();
        nowTime.add(Calendar.DAY_OF_MONTH, -5);
        twodayagotime = sdf.format(nowTime.getTime());
        Log.e("SQL查询日期", "twodayagotime:" + twodayagotime);
        return twodayagotime;
    }

    // Returns and stores the time ten minutes back in the same format, so a jihe whose set time is
    // up to ten minutes before the screen opened is still loaded.
    String getaftertime() {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);
        Date date = new Date();
        Calendar nowTime = Calendar.getInstance();
        nowTime.add(Calendar.MINUTE, -10);
        beforetime = sdf.format(nowTime.getTime());
        Log.e("SQL查询日期", "noeTime:" + beforetime);
        return beforetime;
    }

    // Any existing ChatType 4 row for the group leads to updatejihe; none, or a null answer, leads
    // to insertjihe. Each of those then runs its write on another thread.
    private void getisjihe(final int hstaffid) {
        String sql = "SELECT [RecordInfo],[RecordTime],[Longitude],[Latitude],[BLongitude],[BLatitude],[SetTime],[recordid] FROM [ScenicAreasGuide].[dbo].[GroupChatRecord] where " + "[groupid]="
                + group.getmGroupID() + " and [ChatType]='4'";
        final String[] sql2 = {sql};
        new Thread(new Runnable() {
            public void run() {
                WebserviceUtiler webserviceUtiler1 = new WebserviceUtiler(sql2);
                List<JiheBean> jhList = webserviceUtiler1.getjiheList(WebserviceUtiler.WEBDATABASE);
                try {
                    if (jhList != null && jhList.size() >= 1) {
                        if (jhList != null || jhList.size() > 0) {

                            updatejihe(hstaffid);
                        }

                    } else {
                        insertjihe(hstaffid);
                    }
                } catch (Exception e) {
                    Function function = new Function();
                    function.saveFile("chat's getisjihe()" + e);
                }

            }
        }).start();


    }

    // Runs GetAreaByCoordinates for the current fix and stores the single value in jingquaid. Case
    // 1000 then chooses between opening the offline map and toggling spot markers.
    private void getsenicaid() {
        String sql = "exec [GetAreaByCoordinates] " + spot_longtitude + "," + spot_lattitude;

        final String[] sql2 = {sql};
        new Thread(new Runnable() {
            public void run() {
                WebserviceUtiler webserviceUtiler1 = new WebserviceUtiler(sql2);
                jingquaid = webserviceUtiler1.getqunzhuTid(WebserviceUtiler.WEBDATABASE);
                try {

                    {
                        Message msg = Message.obtain();
                        msg.what = 1000;
                        myHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Function function = new Function();
                    function.saveFile("chat's getscencaid()" + e);
                }

            }
        }).start();

    }

    boolean showname_b = false;
    // 全员禁言时群成员(非群主)不能发言
    private EaseChatFragment chatFragment;
    // Set by case 3; startfragment applies it to each new fragment so a rebuilt chat stays muted.
    private boolean muted;

    // Builds a fresh group EaseChatFragment for qunzhuidHX and replaces whatever the container
    // holds. It runs on every resume and again from case 1113 once member profiles arrive. The
    // profile provider is installed only when tbi has entries.
    private void startfragment() {
        try {
            chatFragment = new EaseChatFragment();
            chatFragment.setInputEnabled(!muted);
            //传入参数
            Bundle args = new Bundle();
            args.putInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_GROUP);
            args.putString(EaseConstant.EXTRA_USER_ID, qunzhuidHX);
            chatFragment.setArguments(args);
            chatFragment.setMenuVisibility(false);
            chatFragment.hideTitleBar();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, chatFragment).commit();
            if (tbi != null && tbi.size() > 0) {
                updateHXUser();
            }
        } catch (Exception e) {
            Function function = new Function();
            function.saveFile("Chat's startfragment" + e);
        }
    }


    // All callbacks are empty; the listener is only added in onCreate and removed in onDestroy.
    EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> message) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };


    // Installs a provider so the chat UI asks setUserInfo for names and avatars.
    private void updateHXUser() {
        EaseUI easeUI = EaseUI.getInstance();
        easeUI.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                return setUserInfo(username);
            }
        });
    }

    // The nickname is the group staff name when present, else the tourist name, and the avatar is
    // the picture URL. An unknown username gets an EaseUser carrying only that name.
    private EaseUser setUserInfo(String username) {
        EaseUser easeUser = new EaseUser(username);
        TouristBaseInfo touristBaseInfo = tbi.get(username);
        if (touristBaseInfo != null) {
            if (touristBaseInfo.getStaffname() != null && touristBaseInfo.getStaffname().length() > 0) {
                easeUser.setNickname(touristBaseInfo.getStaffname());
            } else {
                easeUser.setNickname(touristBaseInfo.getTName());
            }
            easeUser.setAvatar(touristBaseInfo.getTPIC());
        }
        return easeUser;
    }

    // Loads the names, pictures, staff names and TIDs of all group members into tbi. A non-null
    // result posts 1113, which restarts the chat fragment so the profile provider takes effect.
    private void getAllMyfriendlist() {
        final String sql = "SELECT b.[TName],b.[TPIC],a.[Staffname],b.[TID] FROM [dbo].[GroupStaff] a,[dbo].[TouristBaseInfo] b where a.[TID]=b.[TID] and a.[GroupID]="
                + group.getmGroupID();
        final String[] sql2 = {sql};
        new Thread(new Runnable() {

            public void run() {
                WebserviceUtiler webserviceUtiler1 = new WebserviceUtiler(sql2);
                tbi = webserviceUtiler1.getAllMyfriendlist2(WebserviceUtiler.WEBDATABASE);

                try {

                    {
                        if (tbi != null) {
                            Message msg = Message.obtain();
                            msg.what = 1113;
                            myHandler.sendMessage(msg);
                        }

                    }
                } catch (Exception e) {
                    Function function = new Function();
                    function.saveFile("chat's getallmyfri" + e);
                }


            }
        }).start();
    }

    // setUserInfo looks members up here by chat username.
    HashMap<String, TouristBaseInfo> tbi;

    private boolean b = true;
    // Copy of the last non-empty server member rows, replayed when a poll returns nothing.
    private List<TouristBaseInfo> cheDataListbak = new ArrayList<TouristBaseInfo>();

    // Count of consecutive empty polls; any non-empty answer resets it to 0.
    private int nodownnum = 0;

    // Spot markers with their spot ids; the marker click listener uses a non-empty value here to
    // skip the member info window.
    private HashMap<Marker, String> spotMarkerList = new HashMap<Marker, String>();
    // Keeps the upload loop in updata alive.
    private boolean updatathea_b = true;
    // Whether the area folder exists locally; it decides whether showdata reads local files or
    // downloads pictures.
    private boolean ishavelocalhost = false;

    // markerspic and markerselv track member avatar markers and text overlays by TID string so
    // caseli can remove them. markersbmp caches avatars by picture URL, and this class only adds
    // to it.
    private HashMap<String, Marker> markerspic = new HashMap<String, Marker>();
    private HashMap<String, Overlay> markerselv = new HashMap<String, Overlay>();
    private HashMap<String, Bitmap> markersbmp = new HashMap<String, Bitmap>();

    MyApplication myapp;

    private BaiduMap mBaiduMap;
    private MapView mMapView;
    private LocationManager mLocationManager;

    // Removes all ChatType 4 rows of the group; the result of the call is not checked.
    private void deletejihe() {
        String sql = "delete from [ScenicAreasGuide].[dbo].[GroupChatRecord] where GroupId='" + group.getmGroupID() + "'" + " and ChatType=4";
        final String[] sql2 = {sql};
        new Thread(new Runnable() {
            public void run() {
                Log.e("sql", sql2[0]);
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql2);
                webserviceUtiler.getdeleteID(WebserviceUtiler.WEBDATABASE);

            }
        }).start();
    }

    // peekDecorView returns null before the window has a decor view, and then nothing happens.
    public void KeyBoardCancle() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputmanger != null) {
                //隐藏软键盘
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

    }

    // The names are appended without separators, so several members are read as one run of text
    // before the suffix.
    private void overrangesound() {
        speekText(sb.toString() + "超过报警距离了");
    }

    // Speech is set up only when myapp.ping() is true; speekText checks the same call, so nothing
    // is spoken when it is false.
    private void initSpeech() {
        if (myapp.ping()) {
            SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APPID");
        }
    }

    private SoundPool soundPoolguild;
    private SoundPool soundPooltour;

    // Creates a new cloud-engine synthesizer per call with a fixed voice, speed 50 and volume 80
    // of 0–100. It saves the audio to a pcm file and starts speaking with the empty listener.
    private void speekText(String yuyinstr) {
        if (myapp.ping()) {
            SpeechSynthesizer mTts = SpeechSynthesizer.createSynthesizer(this, null);
            mTts.setParameter(SpeechConstant.VOICE_NAME, "小燕");//设置发音人
            mTts.setParameter(SpeechConstant.SPEED, "50");//设置语速
            mTts.setParameter(SpeechConstant.VOLUME, "80");//设置音量，范围0~100
            mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
            mTts.setParameter(SpeechConstant.TTS_AUDIO_PATH, "./sdcard/iflytek.pcm");
            mTts.startSpeaking(yuyinstr, mSynListener);
        }
    }

    // showlightspot means spot markers are on screen. frist_location is cleared by the first GPS
    // fix or by the first bounds fit in case 1114, whichever comes first, so only one of them
    // moves the map.
    private boolean showlightspot = false;
    private boolean frist_location = true;

    // Registered once in onCreate and unregistered in onDestroy.
    private void receiverregister() {
        //注册广播接收
        smsBroadCastReceiver = new MessageChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ginwave.up");
        intentFilter.addAction("com.ginwave.down");
        registerReceiver(smsBroadCastReceiver, intentFilter);

    }

    MessageChangeReceiver smsBroadCastReceiver;
    private Polyline traline;

    // Reads the owner's TouristHistoryInfo rows from the last 30 minutes, newest first, and draws
    // them on the UI thread; an empty answer posts 1115 to handler for a toast.
    private void getmainTrackData() {
        final String sql = "select Latitude,Longitude,[OrientationTime],[Elevation] from TouristHistoryInfo where TID = (SELECT [TID]\n" +
                "  FROM [ScenicAreasGuide].[dbo].[Group] where [GroupID]='" + group.getmGroupID() + "')" + " " +
                "and [OrientationTime]>DATEADD (mi , -30, getdate()) order by OrientationTime desc";
        final String[] sql2 = {sql};
        new Thread(new Runnable() {
            public void run() {
                Log.e("sql", sql2[0]);
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql2);
                final List<TouristBaseInfo> HList = webserviceUtiler.getmainpoiInfohe(WebserviceUtiler.WEBDATABASE);
                if (HList != null && HList.size() > 0) {
                    Log.e("轨迹点数", HList.size() + "个");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            showmainTrackData(HList);
                        }
                    });
                } else {
                    handler.sendEmptyMessage(1115);
                }
            }
        }).start();
    }

    // Removes the previous line, then requires more than two rows. Rows are walked from last to
    // first so the line runs oldest to newest, and rows with latitude 0 are dropped. The line is
    // green and 5 px wide.
    private void showmainTrackData(final List<TouristBaseInfo> trackData) {
        //画多段线
        if (traline != null) {
            traline.remove();
        }
        if (trackData != null && trackData.size() > 2) {
            Function function = new Function();
            LatLng latLng;
            List<LatLng> points = new ArrayList<LatLng>();
            for (int i = trackData.size() - 1; i > -1; i--) {
                Double aDouble = Double.valueOf(trackData.get(i).getLatitude());
                if (aDouble != 0) {
                    latLng = new LatLng(Double.valueOf(trackData.get(i).getLatitude()), Double.valueOf(trackData.get(i).getLongitude()));
                    LatLng changeGPS = function.changeGPS(latLng);
                    points.add(changeGPS);
                }
            }

            List<Integer> colors = new ArrayList<Integer>();
            colors.add(0xFF00FF00);
            OverlayOptions ooPolyline = new PolylineOptions().width(5).colorsValues(colors).points(points);
            traline = (Polyline) mBaiduMap.addOverlay(ooPolyline);


        } else {
            Toast.makeText(ChatWindow.this, "数据不符合要求", Toast.LENGTH_SHORT).show();

        }

    }

    // Reads the owner's current-position rows from the last 30 minutes, newest first, and routes
    // from this user's fix to the first row; bdNavigation is called from this background thread.
    private void getNewMainLocation() {
        final String trackDAta_sql = "select Latitude,Longitude,[OrientationTime],[Elevation] from [ScenicAreasGuide].[dbo].[TouristCurrentInfo] where TID = (SELECT [TID]\n" +
                "  FROM [ScenicAreasGuide].[dbo].[Group] where [GroupID]='" + group.getmGroupID() + "')" + " " +
                "and [OrientationTime]>DATEADD (mi , -30, getdate()) order by OrientationTime desc";
        final String[] sql2 = {trackDAta_sql};
        new Thread(new Runnable() {
            public void run() {
                Log.e("sql", sql2[0]);
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql2);
                List<TouristBaseInfo> HList = webserviceUtiler.getmainpoiInfohe(WebserviceUtiler.WEBDATABASE);
                if (HList != null && HList.size() > 0) {
                    Log.e("轨迹点数", HList.size() + "个");
                    bdNavigation(spot_lattitude, spot_longtitude, Double.valueOf(HList.get(0).getLatitude()), Double.valueOf(HList.get(0).getLongitude()));
                }
            }
        }).start();
    }

    WalkingRouteResult nowResultwalk = null;
    // route holds the last walking line drawn; routeOverlay is the overlay that the toggle buttons
    // remove.
    RoutePlanSearch mSearch = null;    // 搜索模块，也可去掉地图模块独立使用
    RouteLine route = null;
    OverlayManager routeOverlay = null;
    int nowSearchType = -1;// 当前进行的检索，供判断浏览节点时结果使用。

    // Converts both GPS endpoints to map coordinates and starts an asynchronous walking search;
    // the answer arrives in onGetWalkingRouteResult.
    private void bdNavigation(double lats, double lngs, double late, double lnge) {
        LatLng pt1 = new LatLng(lats, lngs);
        LatLng pt2 = new LatLng(late, lnge);
        Function function = new Function();
        pt1 = function.changeGPS(pt1);
        pt2 = function.changeGPS(pt2);

        PlanNode stNode = PlanNode.withLocation(pt1);
        PlanNode enNode = PlanNode.withLocation(pt2);
        mSearch.walkingSearch((new WalkingRoutePlanOption())
                .from(stNode)
                .to(enNode));
        nowSearchType = 3;

    }

    // Example: jingquaid "12-3" gives the folder root/12/12-3/ and the database 12-3.db. With the
    // folder present, spots come from its spot table; otherwise they are downloaded. Either way
    // handler1 draws them.
    private void showspot() {
        FunctionLight functionLight = new FunctionLight();
        String[] aa = jingquaid.split("-");
        mfilePath = AppFilePathRootprivate + aa[0] + File.separator + jingquaid + File.separator;
        String gf = AppFilePathRootprivate + aa[0] + File.separator + jingquaid;
        File as = new File(gf);
        if (as.exists()) {
            // 本地已有景区资源，读取本地数据库
            ishavelocalhost = true;
            List<SpotLightBean> readdb = functionLight.readdb("select * from spot", mfilePath + jingquaid + ".db");
            if (readdb != null && readdb.size() > 0) {
                spotmessage = readdb;
                handler1.sendEmptyMessage(0);
            }
        } else {
            ishavelocalhost = false;
            downloaddata();
        }
    }

    // Queries every Chinese-language spot of area jingquaid; a null answer leaves spotmessage as
    // it was and draws nothing.
    public void downloaddata() {
        new Thread(new Runnable() {
            public void run() {
                String[] sqlScenceList = {"SELECT [SID] ,[AID] ,[SNAME] ,[SSIMPLEREMARK] ,[SINTRODUCTION] ,[SLNG] ,[SLAT] ,[SMAX] ,[SMIN] ,[ASTARLEVEL] ,[ATICKETS] ,[AOPENTIME] ,[AHOTSEASON] ,[AISHOT] ,[SPIC] ,[SWAV] ,[SNation] ,[SLanguage],[ShowOrder],[IsIncludeSub],[SELV],[IsFreeAudition]FROM [ScenicAreasGuide].[dbo].[V_ScenicSpotsAll] where [AID]='"
                        + jingquaid + "' and [SLanguage]='Chinese'"};
                WebserviceUtiler webGetCity = new WebserviceUtiler(sqlScenceList);
                List<SpotLightBean> xInBdscence = webGetCity.getXInBdscence(CustomSqlString.WEBDATABASE);
                if (xInBdscence != null) {
                    spotmessage = xInBdscence;
                    handler1.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    // Runs on a worker thread started by handler1. It removes the old spot markers, then for each
    // spot builds a marker with a 200 px centre-square picture, its name and an audio badge,
    // recorded in spotMarkerList with the spot id.
    public void showdata() {
        if (spotMarkerList != null && spotMarkerList.size() > 0) {
            Iterator<Entry<Marker, String>> iterator = spotMarkerList.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Marker, String> entry = iterator.next();
                Marker m = entry.getKey();
                m.remove();
            }
            spotMarkerList.clear();
        }
        for (int i = 0; i < spotmessage.size(); i++) {
            LatLng point = new LatLng(Double.valueOf(spotmessage.get(i).getSlat()), Double.valueOf(spotmessage.get(i).getSlng()));
            Function function = new Function();
            LatLng changeGPS = function.changeGPS(point);
            String pointid = spotmessage.get(i).getSid();
            String pointname = spotmessage.get(i).getSname();
            spotmessage.get(i).getSelv();
            View v_temp = LayoutInflater.from(getApplicationContext()).inflate(R.layout.text_up_img_down, null);
            TextView tv_temp = (TextView) v_temp.findViewById(R.id.baidumap_custom_text);
            RoundImageView img_temp = (RoundImageView) v_temp.findViewById(R.id.baidumap_custom_img);
            RoundImageView img_tempb = (RoundImageView) v_temp.findViewById(R.id.baidumap_custom_imgb);
            if (ishavelocalhost) {
                // 本地图片无扩展名，解码前临时改名为.jpg，解码后再改回
                File file_1 = new File(mfilePath + "pic/" + spotmessage.get(i).getSid());
                if (file_1.exists()) {
                    file_1.renameTo(new File(mfilePath + "pic/" + spotmessage.get(i).getSid() + ".jpg"));
                }
                Bitmap bm = BitmapFactory.decodeFile(mfilePath + "pic/" + spotmessage.get(i).getSid() + ".jpg");
                Bitmap bitmap = function.funcenterSquareScaleBitmap(bm, 200);
                img_temp.setImageBitmap(bitmap);
                File file_2 = new File(mfilePath + "pic/" + spotmessage.get(i).getSid() + ".jpg");
                if (file_2.exists()) {
                    file_2.renameTo(new File(mfilePath + "pic/" + spotmessage.get(i).getSid()));
                }
                File file = new File(AppFilePathRootprivate + jingquaid.split("-")[0] + File.separator + jingquaid
                        + File.separator + "record" + File.separator + spotmessage.get(i).getSid() + ".aac");
                File file1 = new File(AppFilePathRootprivate + jingquaid.split("-")[0] + File.separator + jingquaid
                        + File.separator + "record" + File.separator + spotmessage.get(i).getSid());
                // For a local area, the badge shows if either record/<sid>.aac or record/<sid>
                // exists.
                if (!file.exists() && !file1.exists()) {
                    img_tempb.setVisibility(View.GONE);
                } else {
                    img_tempb.setVisibility(View.VISIBLE);
                }
            } else {
                // Without local files, the badge shows when SWAV is non-empty and is not the text
                // "NULL"; the picture is fetched by spot id.
                String swav = spotmessage.get(i).getSWAV();
                if (swav != null && swav.length() > 0 && !swav.equals("NULL")) {
                    img_tempb.setVisibility(View.VISIBLE);
                } else {
                    img_tempb.setVisibility(View.GONE);
                }
                String pointpic = "http://resource.example/" + spotmessage.get(i).getSid() + ".jpg";
                Bitmap getbitmap = function.getbitmap(pointpic, this);
                Bitmap bitmap = function.funcenterSquareScaleBitmap(getbitmap, 200);
                img_temp.setImageBitmap(bitmap);
            }
            tv_temp.setText(pointname);
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(v_temp);
            MarkerOptions oo = new MarkerOptions().position(changeGPS).icon(bitmap).title(pointid);
            Marker marker = (Marker) mBaiduMap.addOverlay(oo);
            spotMarkerList.put(marker, pointid);
        }
    }

    // Returns null for both endpoint markers of the drawn walking route.
    private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

        public MyWalkingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {

            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return null;
        }
    }

    // speek_jihetime lets the one-off announcement in case 100 run once. speek_jihetime1 blocks
    // repeats until a poll falls outside the reminder window. The two chaojutimes counters cycle 1
    // to 6, so range alerts speak once per six.
    int speek_jihetime = 1;//多久提醒一次
    int speek_jihetime1 = 1;//多久提醒一次
    int speek_chaojutimes = 1;
    int speek_chaojutimes1 = 1;
    // False while a getsenicaid request is pending; case 1000 sets it back to true.
    private Boolean huandituBoolean = true;


    // Only logs GPS events; on satellite updates it counts satellites, stopping after
    // maxSatellites + 1.
    GpsStatus.Listener listener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            switch (event) {

                //卫星状态改变
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    Log.i(TAG, "卫星状态改变");
                    //获取当前状态
                    GpsStatus gpsStatus = mLocationManager.getGpsStatus(null);
                    //获取卫星颗数的默认最大值
                    int maxSatellites = gpsStatus.getMaxSatellites();
                    //创建一个迭代器保存所有卫星
                    Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
                    int count = 0;
                    while (iters.hasNext() && count <= maxSatellites) {
                        iters.next();
                        count++;
                    }
                    System.out.println("搜索到：" + count + "颗卫星");

                    break;
                //定位启动
                case GpsStatus.GPS_EVENT_STARTED:
                    Log.i(TAG, "定位启动");
                    break;
                //定位结束
                case GpsStatus.GPS_EVENT_STOPPED:
                    Log.i(TAG, "定位结束");
                    break;
                //第一次定位
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    Log.i(TAG, "第一次定位");
                    break;
            }
        }
    };

    // Formats GPS fix times for the upload rows.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    // onLocationChanged stores each fix for uploads and routes. The first fix with a non-zero
    // coordinate shows a toast and centres the map there at zoom 16.
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {


            switch (status) {
                //GPS状态为可见时
                case LocationProvider.AVAILABLE:
                    Log.i(TAG, "当前GPS状态为可见状态");
                    break;
                //GPS状态为服务区外时
                case LocationProvider.OUT_OF_SERVICE:
                    Log.i(TAG, "当前GPS状态为服务区外状态");
                    break;
                //GPS状态为暂停服务时
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    Log.i(TAG, "当前GPS状态为暂停服务状态");
                    break;
            }


        }

        /**
         * GPS开启时触发
         */
        @Override
        public void onProviderEnabled(String provider) {
            // updateView does nothing, so enabling the provider only reads the last fix.
            Location location = mLocationManager.getLastKnownLocation(provider);
            updateView(location);

        }

        /**
         * GPS禁用时触发
         */
        @Override
        public void onProviderDisabled(String provider) {
            Toast.makeText(ChatWindow.this, "请haha打开定位", Toast.LENGTH_SHORT).show();
            updateView(null);
        }

        /**
         * 位置信息变化时触发
         */
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                updateView(location);
                long time = location.getTime();

                Date da = new Date(time);
                gps_time = sdf.format(da);
                spot_lattitude = location.getLatitude(); //上传的纬度
                spot_longtitude = location.getLongitude();//上传的经度
                spot_h = location.getAltitude();//上传的海拔
                if ((spot_lattitude != 0 || spot_longtitude != 0) && frist_location == true) {
                    Toast.makeText(ChatWindow.this, "定位成功！", Toast.LENGTH_SHORT).show();
                    frist_location = false;
                    LatLng ll = new LatLng(spot_lattitude, spot_longtitude);
                    Function function = new Function();
                    ll = function.changeGPS(ll);
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(ll).zoom(16f);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }

            }

        }
    };

    // Runs on the main thread and dispatches background results by what; unknown codes fall
    // through to super.handleMessage.
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // arg2 0 comes from the time dialog's confirm button; arg2 1 from
                    // getstaffidinfo is ignored.
                    if (msg.arg2 == 0) {
                        getisjihe(Integer.parseInt(staffid));
                    }
                    break;
                case 1111:
                    // Matches the first returned area against the local scene list. A resource
                    // flag of "1" opens SpotMap when a local file with that area id exists; any
                    // other flag opens SpotBDActivity. The break leaves the inner loop after the
                    // first match.
                    if (scenceInfos == null || scenceInfos.size() < 1) {
                        Toast.makeText(ChatWindow.this, R.string.nindqbzjqn, Toast.LENGTH_SHORT).show();
                    } else {
                        db.open();
                        List<ScenceInfo> allLocalFile1 = db.quarySenceData();
                        db.close();

                        for (int i = 0; i < allLocalFile1.size(); i++) {
                            ScenceInfo resources = allLocalFile1.get(i);
                            String aid = resources.getSid();
                            String sisrecource = resources.getSisrecource();

                            if (aid.equals(scenceInfos.get(0).getSid())) {
                                if (sisrecource.equals("1")) {
                                    Toast.makeText(ChatWindow.this, scenceInfos.get(0).getScenceID(), Toast.LENGTH_SHORT).show();
                                    db.open();
                                    List<Resources> allLocalFile = db.getAllLocalFile();
                                    db.close();
                                    boolean found = false;
                                    for (int j = 0; j < allLocalFile.size(); j++) {
                                        if (scenceInfos.get(0).getScenceID().equals(allLocalFile.get(j).getAid())) {
                                            found = true;
                                            Intent spotdetail = new Intent(ChatWindow.this, SpotMap.class);
                                            Bundle shuju = new Bundle();
                                            shuju.putString("name", scenceInfos.get(0).getName());
                                            shuju.putString("image", scenceInfos.get(0).getPic());
                                            shuju.putString("latitude", scenceInfos.get(0).getLattitude());
                                            shuju.putString("longtitude", scenceInfos.get(0).getLongtitude());
                                            shuju.putString("ID", scenceInfos.get(0).getScenceID());
                                            spotdetail.putExtra("spot", shuju);
                                            startActivity(spotdetail);
                                        }
                                    }
                                    if (!found) {
                                        Toast.makeText(ChatWindow.this, "本地没有该地图资源", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Intent spotdetail = new Intent(ChatWindow.this, SpotBDActivity.class);
                                    Bundle shuju = new Bundle();
                                    shuju.putString("name", scenceInfos.get(0).getName());
                                    shuju.putString("image", scenceInfos.get(0).getPic());
                                    shuju.putString("latitude", scenceInfos.get(0).getLattitude());
                                    shuju.putString("longtitude", scenceInfos.get(0).getLongtitude());
                                    shuju.putString("ID", scenceInfos.get(0).getScenceID());
                                    spotdetail.putExtra("spot", shuju);
                                    startActivity(spotdetail);
                                }
                                break;
                            }

                        }
                    }
                    break;
                case 999:
                    Toast.makeText(ChatWindow.this, R.string.charuchenggong, Toast.LENGTH_SHORT).show();
                    break;
                case 998:
                    Toast.makeText(ChatWindow.this, R.string.shuaxinjhcg, Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    Toast.makeText(ChatWindow.this, R.string.fasongchenggong, Toast.LENGTH_SHORT).show();
                    break;
                case 1000:
                    // Re-enables the area button before anything else, so a failed lookup does not
                    // leave it blocked.
                    huandituBoolean = true;
                    if (jingquaid == null || jingquaid.length() < 1) {
                        Toast.makeText(ChatWindow.this, R.string.nindqbzjqn, Toast.LENGTH_SHORT).show();
                    } else {
                        db.open();
                        List<ScenceInfo> allLocalFile1 = db.quarySenceData();
                        db.close();

                        for (int i = 0; i < allLocalFile1.size(); i++) {
                            ScenceInfo resources = allLocalFile1.get(i);
                            String aid = resources.getSid();
                            String sisrecource = resources.getSisrecource();

                            if (aid.equals(jingquaid)) {
                                // Flag "1" with the local folder present opens BDToArcgisActivity
                                // with the group data and finishes this screen; any other flag
                                // toggles the spot markers.
                                if (sisrecource.equals("1")) {
                                    String filePathRootprivate = android.os.Environment.getExternalStorageDirectory() + File.separator + "tjlhyh" + File.separator;
                                    String[] aa = jingquaid.split("-");
                                    String gf = filePathRootprivate + aa[0] + File.separator + jingquaid;
                                    File as = new File(gf);
                                    if (as.exists()) {
                                        Intent intent = new Intent(ChatWindow.this, BDToArcgisActivity.class);
                                        intent.putExtra("qunname", qunnamestring);
                                        intent.putExtra("aid", jingquaid);
                                        intent.putExtra("qunzhuid", qunzhuid);
                                        intent.putExtra("screenwidth", screenWidth);
                                        intent.putExtra("groupid", group.getmGroupID());
                                        intent.putExtra("qunothernum", qunothernum);
                                        intent.putExtra("qunzhuidHX", qunzhuidHX);
                                        ChatWindow.this.startActivity(intent);
                                        ChatWindow.this.finish();
                                        System.gc();

                                    } else {
                                        Toast.makeText(ChatWindow.this, "本地没有该地图资源", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    huanditu.setImageDrawable(ChatWindow.this.getResources().getDrawable(R.drawable.jinqu));
                                    if (showlightspot == false) {
                                        showlightspot = true;
                                        showspot();
                                    } else {
                                        showlightspot = false;
                                        if (spotMarkerList != null && spotMarkerList.size() > 0) {
                                            Iterator<Entry<Marker, String>> iterator = spotMarkerList.entrySet().iterator();
                                            while (iterator.hasNext()) {
                                                Map.Entry<Marker, String> entry = iterator.next();
                                                Marker m = entry.getKey();
                                                m.remove();
                                            }
                                            spotMarkerList.clear();
                                        }
                                    }
                                }
                                break;
                            }

                        }
                    }
                    break;

                // Shows the route button, marks the jihe as set, announces reminders, moves the
                // jihe marker and starts the marquee.
                case 100:
                    people_collectionroute.setVisibility(View.VISIBLE);
                    jihe.setImageDrawable(ChatWindow.this.getResources().getDrawable(R.drawable.bkl));
                    bJihe = false;

                    dateStr = jihelist.get(0).getJihesetTime();

                    if (dateStr != null) {

                        Log.e("znke", dateStr);

                        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                        java.sql.Date curDate = new java.sql.Date(System.currentTimeMillis());//获取当前时间
                        String zzz = formatter1.format(curDate);
                        Log.e("znke1", formatter1.format(curDate));
                        try {
                            Date beginTime = formatter1.parse(dateStr);
                            Date nowTime = formatter1.parse(zzz);
                            // Whole minutes until the set time, truncated: a set time of 10:40:00
                            // at 10:20:30 gives 19.
                            long timediff = (beginTime.getTime() - nowTime.getTime()) / 60000;//different minutes

                            if (timediff >= 31) {                                //判断集合时间是否大于30分钟
                                jiheTimedayu30fengzhong = true;
                            }

                            // Example: a first reading of 25 with the flag clear passes the second
                            // test, so 25 is spoken, the counter becomes 2 and the flag is set. A
                            // later 25 fails both tests and resets the counter. 20 then passes the
                            // first test and is spoken once, and further 20s stay silent.
                            if ((timediff % 10 == 0 && timediff <= 30 && timediff > 0) ||
                                    (timediff < 30 && !jiheTimedayu30fengzhong && timediff > 0)) {
                                if (speek_jihetime1 <= 1) {
                                    speekText("还有" + String.valueOf(timediff) + "分钟该集合了");
                                    speek_jihetime1++;
                                }


                                if (timediff < 30 && !jiheTimedayu30fengzhong) {
                                    jiheTimedayu30fengzhong = true;
                                }
                                if (timediff == 0) {

                                    jiheTimedayu30fengzhong = false;
                                }
                            } else {
                                speek_jihetime1 = 1;
                                Log.v("hi", "null");
                            }


                        } catch (ParseException e) {
                            e.printStackTrace();

                        }
                    }

                    // Runs only for the first 100 message, speaking when the jihe is between 1 and
                    // 30 minutes away.
                    if (speek_jihetime == 1) {
                        speek_jihetime++;
                        dateStr = jihelist.get(0).getJihesetTime();
                        if (dateStr != null) {

                            Log.e("znke", dateStr);

                            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                            java.sql.Date curDate = new java.sql.Date(System.currentTimeMillis());//获取当前时间
                            String zzz = formatter1.format(curDate);
                            Log.e("znke1", formatter1.format(curDate));
                            try {
                                Date beginTime = formatter1.parse(dateStr);
                                Date nowTime = formatter1.parse(zzz);
                                Long timediff1 = (beginTime.getTime() - nowTime.getTime()) / 60000;//different minutes

                                if (timediff1 > 30 || timediff1 <= 0) {

                                    Log.v("hi", "null");
                                } else {
                                    speekText("还有" + timediff1 + "分钟该集合了");
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();

                            }
                        }
                    }


                    LatLng pointjihe = new LatLng(Double.parseDouble(jihelist.get(0).getBdLatitude()),
                            Double.parseDouble(jihelist.get(0).getBdLongitude()));
                    BitmapDescriptor bpjiheCurrent = BitmapDescriptorFactory.fromResource(R.drawable.jihepointxin);
                    jiheOptions = new MarkerOptions().position(pointjihe).icon(bpjiheCurrent).zIndex(9).draggable(true);
                    // An existing jihe marker is moved, and the owner's pending marker is dropped
                    // once the server copy is shown.
                    if (jihemarker != null && shezhijihemarker != null) {
                        jihemarker.setPosition(pointjihe);
                        mBaiduMap.hideInfoWindow();
                        shezhijihemarker.remove();
                        shezhijihemarker = null;
                    } else if (jihemarker != null && shezhijihemarker == null) {
                        jihemarker.setPosition(pointjihe);
                        mBaiduMap.hideInfoWindow();
                    } else {
                        jihemarker = (Marker) (mBaiduMap.addOverlay(jiheOptions));
                    }

                    Paint paint = spotmap_text.getPaint();
                    String str = spotmap_text.getText().toString();
                    int textWidth = (int) paint.measureText(str);
                    spotmap_text.getLayoutParams().width = textWidth;
                    System.out.println(textWidth + ":" + screenWidth);
                    // Scrolls from screenWidth to minus the text width over 15 s, repeating, and
                    // starts only when the text is longer than one character.
                    TranslateAnimation mTranslateAnimation = new TranslateAnimation(screenWidth, -textWidth, 0, 0);
                    mTranslateAnimation.setDuration(15000);
                    mTranslateAnimation.setInterpolator(interpolator);
                    mTranslateAnimation.setRepeatCount(Animation.INFINITE);
                    if (jihelist != null && jihelist.size() > 0 && jihelist.get(0).getJiherecordinfo().length() > 1) {

                        spotmap_text.startAnimation(mTranslateAnimation);
                    }


                    mTranslateAnimation.setAnimationListener(new AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            spotmap_text.setVisibility(View.VISIBLE);
                            spotmap_text.setText(jihelist.get(0).getJiherecordinfo());
                            String str = spotmap_text.getText().toString();
                            float textWidth = spotmap_text.getPaint().measureText(str);
                            spotmap_text.getLayoutParams().width = (int) textWidth;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            // A repeat plays the sound and keeps scrolling only when the text
                            // differs from jihetext and bJihe is false. Otherwise it hides the
                            // view and stops the animation until the next case 100 restarts it.
                            if (jihelist != null && bJihe != true && jihelist.size() > 0 &&
                                    !jihelist.get(0).getJiherecordinfo().equals(jihetext) && jihelist.get(0).getJiherecordinfo().length() > 1
                                    ) {
                                soundPool.play(1, 1, 1, 0, 0, 1);
                                jihetext = jihelist.get(0).getJiherecordinfo();
                                spotmap_text.setVisibility(View.VISIBLE);
                                spotmap_text.setText(jihelist.get(0).getJiherecordinfo());
                                String str = spotmap_text.getText().toString();
                                float textWidth = spotmap_text.getPaint().measureText(str);
                                spotmap_text.getLayoutParams().width = (int) textWidth;
                            } else {

                                spotmap_text.setText("");
                                spotmap_text.setVisibility(View.GONE);
                                spotmap_text.clearAnimation();

                            }

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }
                    });


                    break;
                // No jihe row: restore the button icon, drop the marker and hide the route button.
                case 101:
                    jihe.setImageDrawable(ChatWindow.this.getResources().getDrawable(R.drawable.jihe));
                    if (jihemarker != null) {
                        jihemarker.remove();
                        jihemarker = null;
                    }
                    people_collectionroute.setVisibility(View.GONE);
                    break;

                case 1112://报警
                    Log.e("zuyuanchaoju", String.valueOf(speek_chaojutimes1));
                    // Speaks on count 1 and stays silent for counts 2 to 6. The distance is
                    // truncated with longValue, so 250.7 m is said as 250.
                    if (speek_chaojutimes1 > 6) {
                        speek_chaojutimes1 = 1;
                    }
                    if (speek_chaojutimes1 == 1) {
                        long distance = getDistance.longValue();
                        speekText("您距离导游" + distance + "米了已超出" + range + "米");
                    }
                    speek_chaojutimes1++;
                    break;

                case 1113:
                    startfragment();
                    break;

                // Example with three gonggao: start shows item 0 and sets text_id to 1. The
                // repeats show 1 and then 2, then text_id 3 wraps to 0 and item 0 shows again.
                case 200:
                    soundPool.play(1, 1, 1, 0, 0, 1);

                    Paint gonggaopaint = spotmap_gonggaotext.getPaint();
                    String gonggaostr = spotmap_gonggaotext.getText().toString();
                    int gonggaotextWidth = (int) gonggaopaint.measureText(gonggaostr);
                    spotmap_gonggaotext.getLayoutParams().width = gonggaotextWidth;
                    System.out.println(gonggaotextWidth + ":" + screenWidth);
                    TranslateAnimation mTranslateAnimation_gonggao = new TranslateAnimation(screenWidth, -gonggaotextWidth, 0, 0);
                    mTranslateAnimation_gonggao.setDuration(15000);
                    mTranslateAnimation_gonggao.setInterpolator(interpolator);
                    mTranslateAnimation_gonggao.setRepeatCount(Animation.INFINITE);
                    if (gonggaolist != null && text_id >= gonggaolist.size()) {
                        text_id = 0;
                    }
                    if (gonggaolist != null && gonggaolist.size() > 0 && gonggaolist.get(text_id).getJiherecordinfo() != null && gonggaolist.get(text_id).getJiherecordinfo().length() > 1) {
                        spotmap_gonggaotext.startAnimation(mTranslateAnimation_gonggao);
                    }

                    mTranslateAnimation_gonggao.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            spotmap_gonggaotext.setVisibility(View.VISIBLE);
                            spotmap_gonggaotext.setText(gonggaolist.get(0).getJiherecordinfo());
                            String str = spotmap_gonggaotext.getText().toString();
                            float textWidth = spotmap_gonggaotext.getPaint().measureText(str);
                            spotmap_gonggaotext.getLayoutParams().width = (int) textWidth;
                            text_id++;
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            if (text_id >= gonggaolist.size()) {

                                text_id = 0;
                            }
                            if (gonggaolist != null && gonggaolist.size() > 0 && gonggaolist.get(text_id).getJiherecordinfo() != null && gonggaolist.get(text_id).getJiherecordinfo().length() > 1) {
                                spotmap_gonggaotext.setVisibility(View.VISIBLE);
                                spotmap_gonggaotext.setText(gonggaolist.get(text_id).getJiherecordinfo());
                                String str = spotmap_gonggaotext.getText().toString();
                                float textWidth = spotmap_gonggaotext.getPaint().measureText(str);
                                spotmap_gonggaotext.getLayoutParams().width = (int) textWidth;
                                text_id = text_id + 1;
                            } else {

                                spotmap_gonggaotext.setText("");
                                spotmap_gonggaotext.setVisibility(View.GONE);
                                spotmap_gonggaotext.clearAnimation();
                            }

                        }
                    });

                    break;
                // Redraws the members, then on the first list only fits the map to them. The
                // bounds start at 100/0 for latitude and 181/0 for longitude, which suits positive
                // coordinates; llC and llD are opposite corners.
                case 1114:
                    if (cheDataList != null && cheDataList.size() > 0) {
                        Log.e("chedatelist", cheDataList.get(0).getLatitude() + "长度:" + cheDataList.size());

                        caseli(cheDataList);
                        if (sb != null && sb.toString().length() > 0) {
                            Log.e("sb的值", sb.toString());

                        }
                        if (frist_location == true) {
                            double minlat = 100;
                            double maxlat = 0;
                            double minlong = 181;
                            double maxlong = 0;
                            for (int a = 0; a <= cheDataList.size() - 1; a++) {
                                if (Double.valueOf(cheDataList.get(a).getLongitude()) >= maxlong) {
                                    maxlong = Double.valueOf(cheDataList.get(a).getLongitude());
                                }
                                if (Double.valueOf(cheDataList.get(a).getLongitude()) < minlong) {
                                    minlong = Double.valueOf(cheDataList.get(a).getLongitude());
                                }
                                if (Double.valueOf(cheDataList.get(a).getLatitude()) >= maxlat) {
                                    maxlat = Double.valueOf(cheDataList.get(a).getLatitude());
                                }
                                if (Double.valueOf(cheDataList.get(a).getLatitude()) < minlat) {
                                    minlat = Double.valueOf(cheDataList.get(a).getLatitude());
                                }
                            }
                            LatLng llC = new LatLng(minlat, maxlong);
                            LatLng llD = new LatLng(maxlat, minlong);
                            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(new LatLngBounds.Builder()
                                    .include(llC).include(llD).build());
                            mBaiduMap.setMapStatus(u);
                            frist_location = false;
                        }

                    }

                    break;
                case 1115: {
                    Function function = new Function();
                    function.showTosat(ChatWindow.this, "无群主轨迹");
                }
                break;
                // A non-owner takes positionshare from the server row. IsSpeakAllow 0 mutes every
                // user except the one whose id equals the row's TID, and an allowed state unmutes.
                // This relies on startfragment having created chatFragment.
                case 3:
                    if (quiteShare != null) {
                        if (!ismain) {
                            myapp.getUser_2().setpositionshare(quiteShare.getIsPositionShare());
                        }
                        Log.e("chatwindow下载的Share", "" + myapp.getUser_2().getpositionshare());
                        if (myapp.getUser_2().getpositionshare() == 1) {
                            updata_b = true;
                        } else if (myapp.getUser_2().getpositionshare() == 0) {
                            updata_b = false;
                        }
                        if (quiteShare.getIsSpeakAllow() == 0) {
                            if (myapp.getUser_2().getmID() != quiteShare.getTid()) {
                                muted = true;
                                chatFragment.setInputEnabled(false);
                            }
                        } else {
                            muted = false;
                            chatFragment.setInputEnabled(true);
                        }
                        friends_list.setOnClickListener(new OnClickListener() {


                            @Override
                            public void onClick(View arg0) {
                                QuiteShare iQuiteShare = quiteShare;
                                Intent intent = new Intent(ChatWindow.this, FriendsList.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("isqunzhuid", quiteShare.getTid());
                                bundle.putInt("isspeakAllow", quiteShare.getIsSpeakAllow());
                                bundle.putInt("ispositionShare", quiteShare.getIsPositionShare());
                                bundle.putInt("GROUP_ID", group.getmGroupID());
                                bundle.putString("GROUPname", quiteShare.getGroupName());
                                bundle.putString("staffname", quiteShare.getStaffName());
                                bundle.putInt("countnum", qunothernum);//传入群成员人数
                                bundle.putString("qunzhuidHX", qunzhuidHX);
                                intent.putExtras(bundle);
                                myapp.setNowQuiteShare(iQuiteShare);
                                ChatWindow.this.startActivity(intent);
                            }
                        });
                    }
                    break;
                // Builds the adapter on the first message and afterwards adds the application's
                // stored messages to it.
                case 33:
                    Log.i("455", "asdnokadsnaldsksna");
                    AllMsgs = myapp.getContactsMessage();
                    myAsstaff = myapp.getMystaff();
                    if (first_set_adapter == 0) {
                        adapter = new ChatListAdapter(AllMsgs, ChatWindow.this, myAsstaff);
                        adapter.notifyDataSetChanged();
                        first_set_adapter++;
                    } else {
                        adapter.AddMessages(AllMsgs);
                        adapter.notifyDataSetChanged();
                    }
                    break;


            }
            super.handleMessage(msg);
        }
    }

}
