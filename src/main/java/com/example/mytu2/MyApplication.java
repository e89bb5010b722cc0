/*
 * Acts as the app-wide process object. onCreate starts the push, GPS, map, crash-report and chat
 * SDKs. The instance then holds state that screens share through getters and setters: the
 * signed-in profile, groups, guide lists, UI handlers and the latest GPS fix. Push broadcasts go
 * through MessageReceiver into local storage, a status-bar notification and an EventBus event. GPS
 * callbacks fill the up_* fields, and a background loop started by setIssportman(true) uploads
 * them through the web service every five minutes.
 */
package com.example.mytu2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.example.mytu2.ContactsButton.ChatMessage;
import com.example.mytu2.ContactsButton.Group;
import com.example.mytu2.ContactsButton.GroupStaff;
import com.example.mytu2.ContactsButton.MessageService;
import com.example.mytu2.ContactsButton.QuiteShare;
import com.example.mytu2.ScenceList.CITY_INFO;
import com.example.mytu2.SettingPage.PersonalProfile;
import com.example.mytu2.WebService.LocalDB;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.bean.MessageBDBean;
import com.example.mytu2.bean.MessageBean;
import com.example.mytu2.tools.DBtools;
import com.example.mytu2.tools.NotificationClickReceiver;
import com.example.mytu2.tools.SaveData;
import com.example.mytu2.tourguide.GuideInformationBean;
import com.example.mytu2.utils.RefreshListView;
import com.google.gson.Gson;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.util.NetUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyApplication extends Application {
    public int LANGUAGE;
    public static MyApplication myApplication;
    /**
     * Root folder for the app's files on external storage, built once when the class loads.
     */
    public static String AppFilePathRootprivate = Environment.getExternalStorageDirectory() + File.separator + "tjlhyh" + File.separator;
    public static final String MESSAGE_RECEIVED_ACTION = "com.lhyh.MESSAGE_RECEIVED_ACTION";
    /**
     * The host comes from the system property mytu2.webservice, with the literal address as the
     * fallback when the property is unset.
     */
    public static final String WEBDATABASE="http://"+System.getProperty("mytu2.webservice","203.0.113.10")+"/LHWebServiceJQ/Service.asmx";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    private static MyApplication instance;
    /**
     * Returns the object that onCreate stored. If called before onCreate runs, it constructs a
     * separate MyApplication that the system never attached, and later calls return the onCreate
     * object instead.
     */
    public static MyApplication getInstance(){
        if(instance == null)
            instance = new MyApplication();
        return instance;
    }
    /**
     * Filled only by addActivity. exit finishes every entry but does not remove any, so the list
     * keeps references to finished activities.
     */
    private List<Activity> activityList = new LinkedList<Activity>();

    // add Activity
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }
    // 遍历所有Activity并finish
    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
    }
    public void setLANGUAGE(int LANGUAGE) {
        this.LANGUAGE = LANGUAGE;
    }
    public int getLANGUAGE(){
        return LANGUAGE;
    }
    /**
     * Same property lookup as WEBDATABASE but with its own fallback host and a trailing slash.
     * setIpnow replaces this static value for the whole process.
     */
    public static String ipnow="http://"+System.getProperty("mytu2.webservice","203.0.113.20")+"/";
    /**
     * Also falls back to a host, but has no trailing slash, unlike ipnow.
     */
    public static String ipold="http://"+System.getProperty("mytu2.webservice","203.0.113.10");
    public String getIpnow() {
        return ipnow;
    }
    public void setIpnow(String ipnow) {
        MyApplication.ipnow = ipnow;
    }
    /**
     * Returns the static reference that onCreate sets, so it is null until onCreate has run.
     */
    public static MyApplication newInstance() {

        return myApplication;
    }
    private Boolean bikonw=true;

    public Boolean getBikonw() {
        return bikonw;
    }

    public void setBikonw(Boolean bikonw) {
        this.bikonw = bikonw;
    }

    private String citys;


    public String getCitys() {
        return citys;
    }

    public void setCitys(String citys) {
        this.citys = citys;
    }

    private boolean issportman=false;
    private int sportmantype=-1;
private  LinearLayout filter_home_need;
    private RefreshListView lv_home_fragment;
    public LinearLayout getFilter_home_need() {
        return filter_home_need;
    }

    public void setFilter_home_need(LinearLayout filter_home_need) {
        this.filter_home_need = filter_home_need;
    }

    public RefreshListView getLv_home_fragment() {
        return lv_home_fragment;
    }

    public void setLv_home_fragment(RefreshListView lv_home_fragment) {
        this.lv_home_fragment = lv_home_fragment;
    }

    public int getSportmantype() {
        return sportmantype;
    }

    public void setSportmantype(int sportmantype) {
        this.sportmantype = sportmantype;
    }

    public boolean issportman() {
        return issportman;
    }

    /**
     * The nested ifs start the upload loop only when issportman becomes true and no earlier loop
     * thread exists or that thread has ended. Example: calling this twice with true while the
     * first thread is still sleeping starts only one loop. Setting false does not stop the thread
     * directly; updata's loop sees the flag only after its current five-minute sleep.
     */
    public void setIssportman(boolean issportman) {
        this.issportman = issportman;
        if(updatesportlocation == null || !updatesportlocation.isAlive())
        if(issportman)
        updata();
    }

    /**
     * Latest GPS fix written by locationListener and read by the updata loop. up_lng staying 0 is
     * treated as "no fix yet".
     */
    private double up_lat,up_lng,up_h;
    private long up_time;

    private  LocalDB GlobalLocalDB;
    private  GroupStaff mystaff;
    private Handler myHandler=null;
    private String mylatitude,mylongtitude;
    private String MyNowAddress;
    public String getMyNowAddress() {
        return MyNowAddress;
    }
    public void setMyNowAddress(String myNowAddress) {
        MyNowAddress = myNowAddress;
    }

    /**
     * Shared by getLocationInfo, which writes the keys "laitude" and "longtitude" exactly as
     * spelled here.
     */
    private HashMap<String,Double> MyLocation=new HashMap<String, Double>();;
    private Boolean gshownameBoolean=true;
    private List<GuideInformationBean> guideInformationBeanListall = new ArrayList<GuideInformationBean>();

    public List<GuideInformationBean> getGuideInformationBeanListall() {
        return guideInformationBeanListall;
    }

    public void setGuideInformationBeanListall(List<GuideInformationBean> guideInformationBeanListall) {
        this.guideInformationBeanListall = guideInformationBeanListall;
    }

    private    HashMap<Integer, Integer> notime;

    public HashMap<Integer, Integer> getNotime() {
        return notime;
    }

    public void setNotime(HashMap<Integer, Integer> notime) {
        this.notime = notime;
    }

    public Boolean getGshownameBoolean() {
        return gshownameBoolean;
    }

    public void setGshownameBoolean(Boolean gshownameBoolean) {
        this.gshownameBoolean = gshownameBoolean;
    }

    private List<GuideInformationBean> guideInformationBeanListnow = new ArrayList<GuideInformationBean>();

    public List<GuideInformationBean> getGuideInformationBeanListnow() {
        return guideInformationBeanListnow;
    }

    public void setGuideInformationBeanListnow(List<GuideInformationBean> guideInformationBeanListnow) {
            this.guideInformationBeanListnow = guideInformationBeanListnow;
    }

    private boolean isGuider=false;

    public boolean isGuider() {
        return isGuider;
    }

    public void setGuider(boolean guider) {
        isGuider = guider;
    }

    private boolean sharestart_b=true;

    public boolean isSharestart_b() {
        return sharestart_b;
    }

    public void setSharestart_b(boolean sharestart_b) {
        this.sharestart_b = sharestart_b;
    }

    private CITY_INFO MyCity;
    private QuiteShare nowQuiteShare;

    public QuiteShare getNowQuiteShare() {
        return nowQuiteShare;
    }

    public void setNowQuiteShare(QuiteShare nowQuiteShare) {
        this.nowQuiteShare = nowQuiteShare;
    }

    private Group NowGroup;

    public Group getNowGroup() {
        return NowGroup;
    }

    public void setNowGroup(Group nowGroup) {
        NowGroup = nowGroup;
    }

    /**
     * The current user's profile. onCreate seeds it with ID -1, and setGlobalLocalDB, setUser,
     * setUserFromSetting and quitUser change it later.
     */
    private PersonalProfile user_2;
    /**
     * Push registration ID, read from JPush in onCreate after JPushInterface.init and later
     * written into the tourist table by userLogin.
     */
    public static String rid;
    public static String getRid() {
        return rid;
    }

    public static void setRid(String rid) {
        MyApplication.rid = rid;
    }

    // MultiDex 须在其他库运行之前装上
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here, before onCreate, so classes in secondary dex files can load when the SDKs
        // initialise.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // An ID of -1 marks "no user". The updata loop uploads only when the ID is greater than 0.
        user_2 = new PersonalProfile();
        user_2.setmID(-1);
        myApplication=this;
        instance = this;

        // JPush is initialised before the receiver is registered and before rid is read, because
        // getRegistrationID depends on the initialised client.
        JPushInterface.setDebugMode(true);

        JPushInterface.init(this);
        JPushInterface.setStatisticsEnable(false);
        registerMessageReceiver();

        // Seeds MyLocation with the last GPS fix, then asks for updates at most every 2000 ms and
        // only after 10 m of movement. The try block catches any exception from these calls, such
        // as a missing location permission, so app start-up continues without GPS.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        String provider = LocationManager.GPS_PROVIDER;
        try {
            Location location = locationManager.getLastKnownLocation(provider);
            getLocationInfo(location);
            locationManager.requestLocationUpdates(provider, 2000, 10, locationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Created here, not at the field, so addMygroups called before onCreate would hit a null
        // list.
        mygroups = new ArrayList<Group>();
        //地图初始化
        SDKInitializer.initialize(myApplication);
        // When the mytu2.bugly property is set, crash reports go to that server. Otherwise the
        // SDK's default applies.
        String buglyServer = System.getProperty("mytu2.bugly");// 崩溃上报地址的设置 (测试与启动指向本机)
        if (buglyServer != null) {
            CrashReport.setServerUrl(buglyServer);
        }
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        rid = JPushInterface.getRegistrationID(getApplicationContext());
            // Chat SDK options. Friend invitations are not accepted automatically, so each one
            // needs the user's approval.
            EMOptions options = new EMOptions();
            // 默认添加好友时，是不需要验证的，改成需要验证
            options.setAcceptInvitationAlways(false);
            EaseUI.getInstance().init(myApplication, options);
    }

    public CITY_INFO getMyCity() {
        return MyCity;
    }

    public void setMyCity(CITY_INFO myCity) {
        MyCity = myCity;
    }

    /**
     * Opens the store, replaces user_2 with the saved profile only when one exists, and closes the
     * store again. The LocalDB object is kept, so callers of getGlobalLocalDB must open it
     * themselves.
     */
    public void setGlobalLocalDB(LocalDB GlobalLocalDB){
        this.GlobalLocalDB=GlobalLocalDB;
        this.GlobalLocalDB.open();
        if(this.GlobalLocalDB.getUserprofile()!=null){
            this.user_2=this.GlobalLocalDB.getUserprofile();
            Log.i("本地用户",user_2.getmNickName()+user_2.getmSignature());
        }
        this.GlobalLocalDB.close();
    }
    public LocalDB getGlobalLocalDB(){
        return this.GlobalLocalDB;
    }
    /**
     * Copies latitude and longitude into the shared MyLocation map. A null location leaves the map
     * as it was, which is what the status callbacks below rely on.
     */
    private void getLocationInfo(Location location) {
        if (location != null) {
            MyLocation.put("laitude", location.getLatitude());
            MyLocation.put("longtitude", location.getLongitude());


            Message msg = new Message();
            msg.what = 102;
            msg.obj = MyLocation;
            Log.i("定位", "****位置已被确定*****");
        }
    }
    public String getMylatitude() {
        return mylatitude;
    }

    public String getMylongtitude() {
        return mylongtitude;
    }

    /**
     * Only onLocationChanged updates state. The three status callbacks pass null, which
     * getLocationInfo ignores.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String name, int status, Bundle bundle) {
            getLocationInfo(null);
        }

        @Override
        public void onProviderEnabled(String name) {
            getLocationInfo(null);
        }

        @Override
        public void onProviderDisabled(String name) {
            getLocationInfo(null);
        }

        @Override
        public void onLocationChanged(Location location) {
            Log.i("定位", "得到位置数据");
            getLocationInfo(location);
            if(location!=null){
                // Raw values for the upload loop, whose INSERT uses up_lng, up_lat and up_h.
                // up_time is the fix's own timestamp in epoch milliseconds, not the time it
                // arrived.
                up_lat=location.getLatitude();
                up_lng=location.getLongitude();
                up_time=location.getTime();
                up_h=location.getAltitude();

                // String copies for screens. They stay null until the first fix arrives here,
                // unless a screen sets them.
                mylongtitude=String.valueOf(location.getLongitude());
                mylatitude=String.valueOf(location.getLatitude());
            }
        }
    };


    public Handler getHandler() {
        return myHandler;
    }

    /**
     * Uses Shanghai time whatever the device zone is. Time.month counts from 0, so 1 is added.
     * Example: March gives t.month 2, stored as 3. The other fields are stored as read, with hour
     * from 0 to 23.
     */
    public HashMap<String, Integer> getTimeNow() {
        Time t = new Time("Asia/Shanghai"); // 加上Time Zone资料。
        t.setToNow(); // 取得系统时间。
        int year = t.year;
        int month = t.month;
        int date = t.monthDay;
        int hour = t.hour; // 0-23
        int minute = t.minute;
        int second = t.second;
        HashMap<String, Integer> as = new HashMap<String, Integer>();
        as.put("year", year);
        as.put("month", month+1);
        as.put("date", date);
        as.put("hour", hour);
        as.put("minute", minute);
        as.put("second", second);
        return as;
    }

    public void setHandler(Handler handler) {
        this.myHandler = handler;
    }

    /**
     * Replaces the profile with a freshly constructed one instead of clearing fields, so
     * references to the old object that other code holds keep the old data.
     */
    public void quitUser() {
        this.user_2=new PersonalProfile();
        System.gc();
    }

    public void setUser(PersonalProfile user) {
        this.user_2 = user;
    }

    public GroupStaff getMystaff() {
        return mystaff;
    }

    public void setMystaff(GroupStaff mystaff) {
        this.mystaff = mystaff;
    }

    public double getUp_h() {
        return up_h;
    }

    public void setUp_h(double up_h) {
        this.up_h = up_h;
    }

    /**
     * Copies only ID, nickname and phone into the existing user_2 and keeps its other fields. A
     * null argument changes nothing and returns false.
     */
    public boolean setUserFromSetting(PersonalProfile pp) {
        boolean res = false;
        if (pp != null) {
            user_2.setmID(pp.getmID());
            user_2.setmNickName(pp.getmNickName());
            user_2.setmPhoneNumber(pp.getmPhoneNumber());

            res = true;
        }
        return res;
    }

    public PersonalProfile getUser_2() {
        return this.user_2;
    }

    /**
     * Writes the scene ID into the current profile object. A later setUser or quitUser loses it.
     */
    public void setCunrrentId(String gid) {
        user_2.setmCurrentScence(gid);
    }

    /**
     * True when any active network exists and reports available, whatever its type.
     */
    public boolean ping() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            //当前网络是连接的
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only on Wi-Fi. A connected or connecting mobile network returns false even when Wi-Fi
     * is also up. When the device reports no Wi-Fi interface, the method falls through to mark,
     * which stays false.
     */
    public boolean isNetworkAvailable() {
        boolean mark = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo gprs = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (gprs != null) {
                NetworkInfo.State state = gprs.getState();
                if (state == NetworkInfo.State.CONNECTED // 移动网络，返回false
                        || state == NetworkInfo.State.CONNECTING) {
                    return false;
                }
            }
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifi != null) {
                NetworkInfo.State state = wifi.getState();
                if (state == NetworkInfo.State.CONNECTED // wifi网络，返回true
                        || state == NetworkInfo.State.CONNECTING) {
                    return true;
                } else {
                    return false;
                }
            }
            return mark;// 两种网络都不能访问
        } else {
            return false;
        }
    }

    private Handler messageHandler;


    public Handler getMessageHandler() {
        return messageHandler;
    }

    public void setMessageHandler(Handler messageHandler) {
        this.messageHandler = messageHandler;
    }
    private List<Group> mygroups;

    public void addMygroups(Group mygroup){
        mygroups.add(mygroup);
    }

    public List<Group> getMygroups() {
        return mygroups;
    }
    private List<ChatMessage> contactMessages;
    public void setContactsMessage( List<ChatMessage> lcm ){
        // lcm must not be null, because its size is read for the log and for arg1.
        Log.i("APP获得的消息",String.valueOf(lcm.size()));
        this.contactMessages=lcm;
        // Message 33 carries the list size in arg1. MESSAGE_WINDOW picks the receiver: 31 goes to
        // messageHandler, 32 to myHandler and 34 to tabhandler. Any other value sends nothing, but
        // the list is still stored. The chosen handler must have been set first.
        Message msg= Message.obtain();
        msg.arg1=contactMessages.size();
        msg.what=33;
        if(MESSAGE_WINDOW==31)
            messageHandler.sendMessage(msg);
        else if(MESSAGE_WINDOW==32)
            myHandler.sendMessage(msg);
        else if(MESSAGE_WINDOW==34)
            tabhandler.sendMessage(msg);

    }

    public void setMylatitude(String mylatitude) {
        this.mylatitude = mylatitude;
    }

    public void setMylongtitude(String mylongtitude) {
        this.mylongtitude = mylongtitude;
    }

    public double getUp_lat() {
        return up_lat;
    }

    public void setUp_lat(double up_lat) {
        this.up_lat = up_lat;
    }

    public double getUp_lng() {
        return up_lng;
    }

    public void setUp_lng(double up_lng) {
        this.up_lng = up_lng;
    }

    public List<ChatMessage> getContactsMessage() {
        return this.contactMessages;
    }

    /**
     * Set by screens to say which handler receives the message-count notice in setContactsMessage.
     */
    private int MESSAGE_WINDOW;
    public void setMESSAGE_WINDOW(int MESSAGE_WINDOW) {
        this.MESSAGE_WINDOW = MESSAGE_WINDOW;
    }

    private Handler tabhandler;

    public Handler getTabhandler() {
        return tabhandler;
    }

    public void setTabhandler(Handler tabhandler) {
        this.tabhandler = tabhandler;
    }

    @Override
    public void onTerminate() {
        // Stops MessageService when the application object is torn down.
        Intent intent=new Intent(this,MessageService.class);
        stopService(intent);
        super.onTerminate();
    }

    private MessageReceiver mMessageReceiver;
    private com.example.mytu2.tools.Function function;
    private SaveData saveData;

    public SaveData getSaveData() {
        return saveData;
    }

    public void setSaveData(SaveData saveData) {
        this.saveData = saveData;
    }

    /**
     * function and saveData are created at construction, so MessageReceiver can use both as soon
     * as onCreate registers it.
     */
    public MyApplication() {
        function = new com.example.mytu2.tools.Function();
        saveData = new SaveData();
    }

    private SimpleDateFormat sdf = new    SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
    /**
     * Handles pushes that reach the app as MESSAGE_RECEIVED_ACTION. The whole body sits in one try
     * block, so a missing or malformed JSON payload is only logged.
     */
    public class MessageReceiver extends BroadcastReceiver {

        public MessageReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.e("log",intent.getAction()+"");
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    Gson gson = new Gson();
                    // Payloads without NType are logged but not stored, notified or posted.
                    MessageBean messgeBean = gson.fromJson(messge, MessageBean.class);
                    if (messgeBean.getNType() != null) {
                        // Each stored row gets the current time from Function and the read flag
                        // "0", meaning unread.
                        MessageBDBean messageBDBean = new MessageBDBean();
                        messageBDBean.setNContent(messgeBean.getNContent());
                        messageBDBean.setNType(messgeBean.getNType());
                        messageBDBean.setNID(messgeBean.getNID());
                        messageBDBean.setNTime(function.getNowTime());
                        messageBDBean.setNRead("0");
                        //                    通知的消息存数据库
                        saveData.saveDateToMessage(getApplicationContext(), "message", messageBDBean);
//                    按NID取出刚存入的消息
                        MessageBDBean oneMessage = saveData.getOneMessage(MyApplication.this, new DBtools(), messgeBean.getNID());
//                        弹起通知啦
                        if (oneMessage != null) {
                            receivingNotification(getApplicationContext(), messgeBean.getNContent(), messgeBean.getNType(), messgeBean.getNID(), oneMessage);
                        } else {
                            receivingNotification(getApplicationContext(), messgeBean.getNContent(), messgeBean.getNType(), messgeBean.getNID(), null);
                        }
                        //通过EventBus发送消息类型
                        EventBus.getDefault().post(new PushTypeEvent(messgeBean.getNType()));
                    }
                    Log.e("收到通知", messge.toString());
                }
            } catch (Exception e) {
                Log.e("111", e + "");
            }

        }
    }

    public static boolean isForeground = true;
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The filter takes only MESSAGE_RECEIVED_ACTION.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        // 只在应用内登记: 收 CustomMessageReceiver 转发的推送, 别的应用发的同名广播进不来
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mMessageReceiver, filter);
    }
    /**
     * Counter shared by every notification. It serves as both the notification ID and the
     * PendingIntent request code.
     */
    private int messageid=1;
    private void receivingNotification(Context context, String message, String type, String id,MessageBDBean oneMessage) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        //构建对象
        builder.setContentText(message)
                .setSmallIcon(R.drawable.logosmall)
                .setContentTitle("e景游");
        //使用默认提示音
        builder.setDefaults(Notification.DEFAULT_SOUND);

        // Removes the notification from the bar once the user taps it.
        builder.setAutoCancel(true);

        if (oneMessage != null) {
            Intent inten2 = new Intent(getApplicationContext(), NotificationClickReceiver.class);
            inten2.putExtra("id", id);
            inten2.putExtra("MessageBDBean", oneMessage);
            inten2.putExtra("type", type);
            //                    每条通知使用递增的messageid作为请求码
            PendingIntent pendingIntent2 = PendingIntent.getBroadcast(getApplicationContext(), messageid, inten2, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent2);
        } else {
            // Same broadcast target as above, without the MessageBDBean extra, so the click
            // receiver must cope with that extra being absent.
            Intent inten2 = new Intent(getApplicationContext(), NotificationClickReceiver.class);
            inten2.putExtra("id", id);
            inten2.putExtra("type", type);
            //                将Intent封装到PendingIntent中
            PendingIntent pendingIntent2 = PendingIntent.getBroadcast(getApplicationContext(), messageid, inten2, PendingIntent.FLAG_UPDATE_CURRENT);


            builder.setContentIntent(pendingIntent2);
        }
        //显示状态栏通知
        notificationManager.notify(messageid, builder.build());
        // Incremented after notify, so each later push gets a new ID and stacks instead of
        // replacing the previous notification.
        messageid++;
    }


    /**
     * Runs on a new thread because the web-service call does network I/O. Any failure is silently
     * dropped, so callers get no result and no error.
     */
    public void userLogin() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 单引号转义，防止拼接进SQL时被注入
                String safeRid = String.valueOf(rid).replace("'", "''");
                String safePhone = String.valueOf(getUser_2().getmPhoneNumber()).replace("'", "''");
                String[] sql = {"UPDATE [ScenicAreasGuide].[dbo].[TouristRegistrateInfo]\n" +
                        "   SET [JGID] = '" + safeRid + "'\n" +
                        " WHERE [MobilePhone] ='" + safePhone + "'"};
                WebserviceUtiler wb = new WebserviceUtiler(sql);
                try {
                    // The request sends the SQL array through the GetXmlData operation at the
                    // WebserviceUtiler endpoint. The result is only logged.
                    Object o = wb.getWebServicesReturner("http://service.example/", "GetXmlData", 1, WebserviceUtiler.WEBDATABASE, new String[]{"str"});
                    Log.e("登录", o + "");
                } catch (Exception e) {

                }
            }
        }).start();
    }
    // 将控件高度设为状态栏高度（RelativeLayout布局参数）
    public void getStatusHightView1(View ll) {
        int result = 0;
        //获取状态栏高度的资源id
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        } else {
            result = 60;
        }
        // The view's parent must be a RelativeLayout, or the cast throws ClassCastException.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) ll.getLayoutParams();
        linearParams.height = result;
        ll.setLayoutParams(linearParams);
    }
    // 将控件高度设为状态栏高度（LinearLayout布局参数）
    public void getStatusHightView(View ll) {
        int result = 0;
        //获取状态栏高度的资源id
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        } else {
            result = 60;
        }
        // Same height logic as getStatusHightView1, but the view must sit in a LinearLayout.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll.getLayoutParams();
        linearParams.height = result;
        ll.setLayoutParams(linearParams);
    }
// 将控件高度设为状态栏高度（LinearLayout布局参数）
public void getStatusHight(View ll) {
    int result = 0;
    //获取状态栏高度的资源id
    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
        result = getResources().getDimensionPixelSize(resourceId);
    } else {
        result = 60;
    }
    // Same behaviour as getStatusHightView. The view's layout params must be
    // LinearLayout.LayoutParams.
    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll.getLayoutParams();
    linearParams.height = result;
    ll.setLayoutParams(linearParams);
}

    private class MyConnectionListener implements EMConnectionListener {
        @Override
        public void onConnected() {
         return ;
        }
        @Override
        public void onDisconnected(final int error) {

            new Thread(new Runnable() {

                @Override
                public void run() {
                    if(error == EMError.USER_REMOVED){
                    }else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
// 显示帐号在其他设备登陆
                        Toast.makeText(getApplicationContext(),"账号在别处登录",Toast.LENGTH_SHORT).show();

                    } else {
                        if (NetUtils.hasNetwork(getApplicationContext())) {
                          }//用户在线但连接服务器失败

                        else {

                        }
                    }
                }
            });

        }
    }
    /**
     * Keeps uploading while issportman() is true. Each pass sleeps 300000 ms (five minutes) before
     * checking, so the first upload happens five minutes after start, and an interrupt only
     * shortens that one sleep.
     */
    private void updata(){
        updatesportlocation=new Thread(new Runnable() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void run() {
                while (issportman()) {
                    try {
                        Thread.sleep(300000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Skips a pass when there has been no GPS fix (up_lng still 0) or no real user
                    // (ID not above 0, such as the -1 seed).
                    if(up_lng!=0) {
                        if(getUser_2().getmID()>0){
                            Date da = new Date(up_time);
                            sdf.format(da);
                            // Each value is wrapped in quotes as text. Example: user 42 at lng
                            // 117.2, lat 39.1, altitude 5.0 gives VALUES
                            // ('42','117.2','39.1','5.0').
                            String str = String.format("INSERT INTO [dbo].[QY_TouristHistoryInfo]([TID],[Longitude],[Latitude],[Elevation]) VALUES ('%s','%s','%s','%s')",
                                    getUser_2().getmID(), up_lng + "", up_lat + "", up_h +"");
                            String[] sql = {str};
                            WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                            webserviceUtiler.SubmiteStatus(WebserviceUtiler.WEBDATABASE);
                        }}
                }
            }
        });
        updatesportlocation.start();
    }
    /**
     * The one loop thread that setIssportman checks with isAlive before starting another.
     */
    private Thread updatesportlocation;
}
