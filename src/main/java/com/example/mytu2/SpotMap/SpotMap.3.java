package com.example.mytu2.SpotMap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.esri.android.map.event.OnPanListener;
import com.esri.android.runtime.ArcGISRuntime;
import com.example.mytu2.ContactsButton.ChatWindow;
import com.example.mytu2.ContactsButton.Group;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.ScenceList.ScenceInfo;
import com.example.mytu2.WebService.LocalDB;
import com.example.mytu2.tools.AndroidBug54971Workaround;
import com.example.mytu2.tools.AreaBean;
import com.example.mytu2.tools.FacilitiesBean;
import com.example.mytu2.tools.Function;
import com.example.mytu2.tools.Function1;
import com.example.mytu2.tools.ScaleView;
import com.example.mytu2.tools.SpotBean;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Map screen for one scenic area. It loads the spot and facility lists through loader 1, listens
 * for location and GPS status, and handles the taps of its own views.
 */
@SuppressLint({"ResourceAsColor", "ShowToast"})
public class SpotMap extends Activity implements
        LoaderManager.LoaderCallbacks<List<ScenceInfo>>, LocationListener, GpsStatus.Listener,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Location Service
     */
    private LocationManager mLocationManager = null;

    private PowerManager.WakeLock powerlock;


    private static int width;
    private static int hwidth;

    // Built once when the class loads: the external storage root, then "tjlhyh", then a trailing
    // separator.
    public static String AppFilePathRootprivate = Environment
            .getExternalStorageDirectory() + File.separator + "tjlhyh"
            + File.separator;

    private GraphicsLayer gLayerGps6; // 路径移动层

    private LocalDB db;

    private MapView mMapView;

    private ScaleView mScaleView;
    private ListView spot_list;

    private LinearLayout scen_facility_text;
    private ListView scen_facility_list;
    SpotListAdapter myFacListAdapter = null;

    private String spotisshowelv;

    private List<SpotBean> readdb1spot;

    private List<ScenceInfo> mssl;
    private List<ScenceInfo> mfsl;
    LinearLayout in1, in2;
    LinearLayout in2f;
    PopupWindow listwindow;

    private ImageView iv_open;
    String name;
    LinearLayout mainSpotButton;
    LinearLayout spot_li;


    LinearLayout popWindow;//列表弹窗
    PopupWindow settingwindowfunction;
    LayoutInflater inflater;

    SpotListAdapter myListAdapter = null;

    private LinearLayout mViewPager;

    // Tells which list the popup shows; the tab handlers only act when switching from the other
    // value.
    private int isSpotlistShowing = 1;  //is 1=yuewan  2=fuzhu
    TextView distancemain;

    TextView mainnSpot;
    Button chatwindow;

    private String sez;

    private ProgressDialog progressDialog;

    public double spot_lattitude = 0;

    public double spot_longtitude = 0;

    boolean Cclue_show = false;

    boolean tra_show = false;
    boolean Nclue_show = true;
    boolean b_automatic = true;// 自动播放
    boolean bilic_show = false;
    boolean many_show = false;

    EditText ed, edf;


    MyApplication myapp;


    private ImageView spotmap_savetrajectory;
    private ImageView spotmap_showtrajectory;
    private ImageView spotmap_uptrajectory;
    private ImageView spot_laguage;
    private ImageView backactivity;
    private ImageView spot_automatic_walking;
    private ImageView gaocheng;
    private ImageView zidongdaoyou;
    private ImageView jingqudaohang;
    ImageView start;
    private View scen_youwan;
    private View scen_facility;
    private TextView spotmap_text;
    private TextView spot_left;
    private TextView spot_right;

    private TextView sf_all, sf_wc, sf_out, sf_shop;
    private Button jdlb, fsss;

    private RadioButton light_restaurant;
    private RadioButton light_wc;
    private RadioButton light_entrance;
    private RadioButton light_p2;
    private RadioButton light_market;
    private RadioButton light_ticketoffice;
    private RadioButton light_jiaotong2;


    LoaderManager lm;

    // Stays 0 until the list popup is opened for the first time.
    private int OneLoarded = 0;


    private String playDistance; // 播放距离
    private String isFreeAudition;// 导游是否试听
    private String IsSpeekRestaurant;
    private HashMap<String, Integer> spotspeednum = new HashMap<String, Integer>();

    int languagespot = 0;


    private GoogleApiClient client;
    // Picks the spot category shown after each map pan, from 1 to 3.
    int spot_right_num = 1;

    private Function function = new Function();

    private boolean layerover_b = false;


    String mfilePath;
    String sid;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The sizes are static, so they hold the display size of the most recent onCreate for
        // every instance.
        WindowManager wm1 = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        width = wm1.getDefaultDisplay().getWidth();
        hwidth = wm1.getDefaultDisplay().getHeight();

        /* Remove the title bar from the window. */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ArcGISRuntime.setClientId("YOUR_ARCGIS_CLIENT_ID");
        // 取代默认状态栏
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        // The translucent status and navigation flags exist only from API 19 (KitKat).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        setContentView(R.layout.spotmap);

        // This call needs the content view, so it has to follow setContentView.
        AndroidBug54971Workaround.assistActivity(findViewById(android.R.id.content));
        myapp = ((MyApplication) this.getApplication());


        // 初始化语音识别
        initSpeech();


        progressDialog = ProgressDialog.show(this, "提示", "正在加载，请等待...", true, true);
        PowerManager pm = (PowerManager) this
                .getSystemService(Context.POWER_SERVICE);
        // The lock is only created here. It is acquired and released from the auto-guide switch in
        // the settings popup.
        powerlock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "MyTag");
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("spot");
        name = (String) bundle.get("name");
        sid = (String) bundle.get("ID");

        spotisshowelv = (String) bundle.get("showelv");
        // Only the exact string "1" sends message 13; a missing or any other value sends 14.
        if (spotisshowelv != null && spotisshowelv.equals("1")) {
            handler.sendEmptyMessage(13);
        } else {
            handler.sendEmptyMessage(14);
        }


        playDistance = (String) bundle.get("playDistance");
        isFreeAudition = (String) bundle.get("isFreeAudition");
        IsSpeekRestaurant = (String) bundle.get("IsSpeekRestaurant");

        // The application keeps this handler, so other screens can post messages to this activity.
        myapp.setHandler(handler);
        myapp.setMESSAGE_WINDOW(32);

        db = new LocalDB(this);


        languagespot = myapp.getLANGUAGE();


        // The first dash-separated part of the ID names the parent folder, so ID "12-3" gives root
        // + "12/12-3/" and the database "12/12-3/12-3.db" under it. An ID with no dash keeps the
        // whole ID as that folder. The starting Intent must carry a "spot" bundle with a non-null
        // "ID", or onCreate fails here.
        String aa[] = sid.split("-");
        mfilePath = AppFilePathRootprivate
                + aa[0] + File.separator + sid + File.separator;


        bundle.get("image");
        bundle.get("latitude");
        bundle.get("longtitude");


        getAreas(sid);


        readdb1spot = function.readdb("select * from spot", mfilePath
                + sid + ".db");

        addmap();


        chatwindow = (Button) this.findViewById(R.id.chat_switch);
        // The chat button starts hidden and disabled, so the get(0) on the group list below runs
        // only once something enables it.
        chatwindow.setVisibility(View.INVISIBLE);
        chatwindow.setEnabled(false);
        chatwindow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpotMap.this, ChatWindow.class);
                // The group list must hold at least one group when the button is tapped.
                intent.putExtra("GROUPID", ((Group) myapp.getMygroups().get(0))
                        .getmGroupID());
                startActivity(intent);
            }
        });
        getsize();
        automatic();
        updata();

        backactivity = (ImageView) findViewById(R.id.spotmap_back);
        backactivity.setOnClickListener(this);

        spotmap_text = (TextView) findViewById(R.id.spotmap_text);
        spotmap_text.setOnClickListener(this);
        spot_left = (TextView) findViewById(R.id.spotmap_left);
        // The left tab starts highlighted in opaque green.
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

        // The background of iv_open must be an animation drawable, or this cast fails.
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_open
                .getBackground();
        // 开始播放动画
        animationDrawable.start();

        Function function = new Function();
        List<SpotBean> readdb = function.readdb("select * from spot",
                mfilePath + sid + ".db");
        // Every spot ID starts at 0 in spotspeednum. A null or empty result leaves the map
        // unchanged.
        if (readdb != null) {
            if (readdb.size() > 0) {
                for (int i = 0; i < readdb.size(); i++) {
                    spotspeednum.put(readdb.get(i).getSid(), 0);
                }
            }
        }
        List<FacilitiesBean> readdbRestaurant = function.readfdb("select * from facilities where ftype ='餐饮'", mfilePath
                + sid + ".db");
        // Restaurant IDs share the same map as spot IDs, so a facility ID equal to a spot ID
        // shares one counter.
        if (readdbRestaurant != null) {
            if (readdbRestaurant.size() > 0) {
                for (int i = 0; i < readdbRestaurant.size(); i++) {
                    spotspeednum.put(readdbRestaurant.get(i).getFid(), 0);
                }
            }
        }
        // A latitude of 0 means no position is known, so the first spot is shown instead of the
        // nearest one.
        if (spot_lattitude != 0) {// 默认最近景点显示
            // Lately returns "index,distance". The index points into readdb, and the distance is
            // divided by 1000 and shown as kilometres. For example, "3,1520" shows the fourth spot
            // and "1.52KM".
            String lately = function.Lately(readdb, spot_longtitude, spot_lattitude);
            String[] split = lately.split(",");
            // Language 1 uses the E name and 2 the L name; any other value falls back to the plain
            // name. The same rule applies in the branch below.
            if (languagespot == 1) {
                mainnSpot.setText(readdb.get(Integer.valueOf(split[0])).getsEname());
            } else if (languagespot == 2) {
                mainnSpot.setText(readdb.get(Integer.valueOf(split[0])).getsLname());
            } else {
                mainnSpot.setText(readdb.get(Integer.valueOf(split[0])).getSname());
            }

            distancemain.setText((Double.valueOf(split[1]) / 1000) + "KM");

        } else {
            // The spot table must hold at least one row; get(0) on an empty result throws.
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
        lm.initLoader(1, null, this);

        ImageView btn_locate = (ImageView) this
                .findViewById(R.id.locationOnSpots2);


        initDirection();

        // Acquire a reference to the system Location Manager
        mLocationManager = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);

        // Settings open only when neither provider exists at all. Otherwise updates are taken from
        // GPS alone, with 0 ms and 0 m, so every fix is delivered.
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

        // The GPS status listener is added even when the settings screen was opened.
        mLocationManager.addGpsStatusListener(this);
        mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);


        mainSpotButton = (LinearLayout) findViewById(R.id.mainSpotbar);
        // This runs for every touch event the bar receives, not only a tap, and it rebuilds the
        // whole list popup each time. Returning false leaves the touch unconsumed.
        mainSpotButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {// 切换列表窗口，景点和服务设施
                // Closing the settings popup first keeps the two popups from stacking.
                if (null != settingwindowfunction) {
                    settingwindowfunction.dismiss();// 影藏窗口
                }

                // The new popup always opens on the spot list, so the state goes back to 1 to
                // match the view added below.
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
                List<AreaBean> readdb = function.readdba("select * from area",
                        mfilePath + sid + ".db");

                // 显示景区名称
                textView.setText(readdb.get(0).getAname());


                in1.findViewById(R.id.st_search).setOnClickListener(
                        SpotMap.this);


                ed = (EditText) in2.findViewById(R.id.st_ed);
                // Both search boxes share one listener class; each gets its own instance.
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

                                                        // Positions index straight into mssl, so mssl must
                                                        // stay in the order the adapter shows. The tab
                                                        // handlers re-sort it and then notify the adapter
                                                        // for that reason.
                                                        touchspot(mssl
                                                                .get(position)
                                                                .getSid());

                                                        if (listwindow != null
                                                                && listwindow
                                                                .isShowing()) {
                                                            // Closing the list clears the filter and the search
                                                            // text, so the next open shows every spot.
                                                            listchange("");
                                                            ed.setText("");
                                                            listwindow.dismiss();
                                                        }
                                                    }
                                                }

                        );
                spot_list.setAdapter(myListAdapter);

                OneLoarded = 1;
                // OneLoarded is set to 1 before the restart so the flag already holds when the
                // reloaded list arrives. Loader 1 was first started with initLoader in onCreate.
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
                                                        // The facility row is looked up by the ID of the
                                                        // tapped list row. get(0) below needs that ID to
                                                        // exist in the facilities table.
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
                        // The guard stops a second tap from adding scen_youwan again. addView
                        // throws IllegalStateException for a view that already has a parent.
                        if (isSpotlistShowing == 2) {

                            isSpotlistShowing = 1;

                            jdlb.setTextColor(Color.rgb(255, 93, 53));
                            fsss.setTextColor(Color.rgb(0, 0, 0));


                            mViewPager.removeView(scen_facility);// 删除服务设施
                            mViewPager.addView(scen_youwan);// 添加游玩景点
                            Function1 function = new Function1();
                            // Both lists are re-sorted and both adapters refreshed on every
                            // switch, so click positions in either list match the rows on screen.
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
                        // Same guard for the facilities side: only a switch from 1 swaps the views
                        // and rebinds the adapter.
                        if (isSpotlistShowing == 1) {// 切换到另外的列表视图

                            isSpotlistShowing = 2;


                            mViewPager.removeView(scen_youwan);// 删除游玩景点
                            mViewPager.addView(scen_facility);// 添加服务设施
                            // The facilities adapter is bound only on the first switch to that tab
                            // in a popup.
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

                // Outside-touch dismissal only works when the popup has a background drawable,
                // even an empty one, so the blank BitmapDrawable is needed.
                listwindow = new PopupWindow(popWindow,
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                listwindow.setFocusable(true);
                listwindow.setOutsideTouchable(true);
                listwindow.setBackgroundDrawable(new BitmapDrawable());
                listwindow.update();
                Log.i("popWindow", listwindow.toString());

                //显示
                listwindow.showAtLocation(findViewById(R.id.mainSpotbar),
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
                // Button 9 shows only when the app is online and sez is exactly "1"; a null sez
                // hides it.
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

                // The popup is rebuilt on every open, so the switches are seeded from the saved
                // flags.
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
                                // Turning the auto guide off clears both flags and lets the screen
                                // dim again. Turning it on keeps the screen awake and restarts the
                                // auto guide.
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
                                        powerlock.release();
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
                                altitude_show3.setChecked(Nclue_show);
                            }

                        });
                altitude_show5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (!isChecked) {
                            tra_show = false;
                            // Turning the trajectory off also clears what was drawn on the path
                            // layer.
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

                // The y offset adds the main bar's height, so the popup sits 10 px above that bar.
                settingwindowfunction.showAtLocation(findViewById(R.id.menuOnSpots2), Gravity.BOTTOM | Gravity.RIGHT, 10, 10 + mainSpotButton.getLayoutParams().height);

            }
        });
        mMapView.setOnPanListener(new OnPanListener() {

            @Override
            public void prePointerMove(float fromx, float fromy, float tox,
                                       float toy) {

            }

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



}
