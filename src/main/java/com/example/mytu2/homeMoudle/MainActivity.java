/*
 * Runs the home screen for one chosen city: a list of its scenic areas, a banner of its first
 * travel guides, and buttons to other features. onCreate picks the city from the application, then
 * from saved preferences, then from the first hot city fetched from the web service. setCity
 * stores the city everywhere and starts two worker threads, one for areas and one for guides.
 * Their replies go through sendIfCurrent, so only results for the city still selected reach the
 * handler. Tapping an area opens the online map, the offline map or the download introduction,
 * depending on its resource flag and whether its map folder exists.
 */
package com.example.mytu2.homeMoudle;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.CityRaidersActivity;
import com.example.mytu2.CustomSqlString;
import com.example.mytu2.HotCity.HotCityDetailInfo;
import com.example.mytu2.Introduce1Activity;
import com.example.mytu2.MyActivity;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.RecommentActivity;
import com.example.mytu2.Resources;
import com.example.mytu2.ScenceList.BannerView;
import com.example.mytu2.ScenceList.CITY_INFO;
import com.example.mytu2.ScenceList.ScenceInfo;
import com.example.mytu2.ScenceList.ScenceListAdapter;
import com.example.mytu2.SearchSienceActivity;
import com.example.mytu2.SpotBDActivity;
import com.example.mytu2.SpotIntroduction;
import com.example.mytu2.SpotMap.SpotMap;
import com.example.mytu2.WebService.LocalDB;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.bean.CityRaidersBean;
import com.example.mytu2.homeMoudle.TourMoudle.TourHistoryActivity;
import com.example.mytu2.national.DialogNationalActivity;
import com.example.mytu2.national.DialogNationalLocationActivity;
import com.example.mytu2.national.DialogNationalPhoneActivity;
import com.example.mytu2.qustion.ProblemAnswerActivity;
import com.example.mytu2.tourguide.DestinationActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页: 当前城市的景区列表与攻略轮播, 以及搜索、热门景点、城市攻略、游记、消息、问答、全运会服务的入口
 */
public class MainActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Copied from MyApplication.AppFilePathRootprivate when the class loads; used for the offline
     * map folder check.
     */
    public static String AppFilePathRoot = MyApplication.AppFilePathRootprivate;

    private MyApplication myapp;
    private TextView home_city;
    private ListView home_list;
    private FrameLayout home_banner;
    private LinearLayout home_national;
    private BannerView bannerView;
    private ScenceListAdapter scenceListAdapter;
    /**
     * Backs the list adapter and is replaced in place by handler messages 0 and 1 on the UI
     * thread.
     */
    private List<ScenceInfo> scenceInfos = new ArrayList<ScenceInfo>();
    /**
     * Locally stored resources, reloaded in each onResume and handed to the list adapter.
     */
    private List<Resources> allLocalFile = new ArrayList<Resources>();
    /**
     * Guides for the current city; null until the first message 3 arrives.
     */
    private List<CityRaidersBean> raiders;
    /**
     * cityCode stays null until a city is set, and the buttons that need a city check it.
     */
    private String cityCode, cityName;
    // 只处理本页面打开的城市选择结果
    private boolean choosingCity = false;

    /**
     * Runs on the UI thread. Message 0 brings a new area list, 1 clears the list after a failure,
     * 2 brings the first hot city to select, and 3 brings the guide list for the banner.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    scenceInfos.clear();
                    // Unchecked cast; the payload is the list built in getScences.
                    scenceInfos.addAll((List<ScenceInfo>) msg.obj);
                    showList();
                    break;
                case 1:
                    scenceInfos.clear();
                    showList();
                    Toast.makeText(MainActivity.this, "数据请求失败，请检查网络", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    HotCityDetailInfo first = (HotCityDetailInfo) msg.obj;
                    setCity(first.getAreaCode(), first.getAreaName());
                    break;
                case 3:
                    raiders = (List<CityRaidersBean>) msg.obj;
                    showBanner();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_home);
        myapp = (MyApplication) getApplication();
        EventBus.getDefault().register(this);

        home_city = (TextView) findViewById(R.id.home_city);
        home_list = (ListView) findViewById(R.id.home_list);
        home_banner = (FrameLayout) findViewById(R.id.home_banner);
        home_national = (LinearLayout) findViewById(R.id.home_national);
        home_city.setOnClickListener(this);
        int[] ids = {R.id.home_search, R.id.home_message, R.id.home_recomment, R.id.home_raiders,
                R.id.home_youji, R.id.home_qa, R.id.home_national_notice, R.id.home_national_phone,
                R.id.home_national_location};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        home_list.setOnItemClickListener(this);

        if (myapp.getBikonw()) {
            startActivity(new Intent(this, Introduce1Activity.class));
        }

        // Saved preferences are used only when the application has no city. With neither, the
        // first hot city is fetched and set once it arrives.
        CITY_INFO city = myapp.getMyCity();
        SharedPreferences sp = getSharedPreferences("homecity", MODE_PRIVATE);
        if (city != null) {
            setCity(city.getID(), city.getName());
        } else if (sp.getString("code", null) != null) {
            // If the stored code exists but the name does not, the name shows as empty.
            setCity(sp.getString("code", null), sp.getString("name", ""));
        } else {
            getFirstHotCity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The service buttons show only while myapp.issportman is true. The check runs on every
        // resume, so it follows changes made on other screens.
        home_national.setVisibility(myapp.issportman() ? View.VISIBLE : View.GONE);
        LocalDB db = myapp.getGlobalLocalDB();
        // Without a database the previous local-file list is kept. The list is rebuilt either way,
        // so it uses the current location and local files.
        if (db != null) {
            db.open();
            allLocalFile = db.getAllLocalFile();
            db.close();
        }
        showList();
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate; without it, events would keep reaching this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        if (bannerView != null) {
            bannerView.onStop();
        }
        super.onDestroy();
    }

    /**
     * 热门城市选择结果 (HotCity.Fragment_China / Fragment_Foreign 发出)
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HotCityDetailInfo info) {
        // Events are ignored unless this screen opened the city picker, so picks made elsewhere do
        // not change the home city. The flag is cleared on the first accepted event.
        if (choosingCity) {
            choosingCity = false;
            setCity(info.getAreaCode(), info.getAreaName());
        }
    }

    /**
     * Records the city in the fields, the title, the application and the "homecity" preferences,
     * then starts fresh fetches of areas and guides. When an older fetch still running returns,
     * sendIfCurrent drops its reply.
     */
    private void setCity(String code, String name) {
        cityCode = code;
        cityName = name;
        home_city.setText(name);
        myapp.setMyCity(new CITY_INFO(code, name, 1));
        myapp.setMyNowAddress(name);
        // commit writes the preferences synchronously on the UI thread.
        getSharedPreferences("homecity", MODE_PRIVATE).edit().putString("code", code).putString("name", name).commit();
        getScences();
        getRaiders();
    }

    private void getFirstHotCity() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] sql = {"SELECT [AreaCode],[AreaName],[IsHot],[AreaLanguage],[ANation],[ParentsAreaCode],[IsLevel],[ACPic],[SANum],[ExplainNum] FROM [ScenicAreasGuide].[dbo].[V_AreaCodeAll] where [ANation] ='China'and [AreaLanguage]='Chinese'and [SANum]!='0'and [IsHot]='1'"};
                List<HotCityDetailInfo> list = new WebserviceUtiler(sql).getHotCityDetail(MainActivity.this, WebserviceUtiler.WEBDATABASE, null);
                // Takes the first row of the hot-city query. An empty or failed result sends
                // message 1 directly, which clears the list and shows the network toast.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    handler.obtainMessage(2, list.get(0)).sendToTarget();
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    private void getScences() {
        // Captured before the thread starts, so the request and the reply check both use the city
        // at call time, even if cityCode changes meanwhile.
        final String code = cityCode;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Six-character codes send "1" as the second procedure argument; all other codes
                // send "0".
                String isclick = code.length() == 6 ? "1" : "0";
                String[] sql = {"exec  [dbo].[P_ScenicAreasAllGet] '" + code.replace("'", "''") + "','" + isclick + "','Chinese'"};
                List<ScenceInfo> list = new ArrayList<ScenceInfo>();
                try {
                    Object detail = new WebserviceUtiler(sql).getWebServicesReturner("http://webservice.example/", "GetXmlData", 1, CustomSqlString.WEBDATABASE, new String[]{"str"});
                    // Splitting "x<T><R>..</R></T>" on <T>|</T> gives ["x", "<R>..</R>"], so index
                    // 1 is the table body. Fewer than two parts means there is no table, and the
                    // list stays empty.
                    String[] split1 = detail.toString().split("<T>|</T>");
                    if (split1.length >= 2) {
                        String[] rows = split1[1].split("<R>|</R>");
                        // Splitting "<R>a</R><R>b</R>" on <R>|</R> gives ["", "a", "", "b"], so
                        // rows sit at odd indexes; any text between rows falls on even indexes.
                        for (int i = 1; i < rows.length; i = i + 2) {
                            // Empty cells first become "无数据", so every cell keeps both delimiters.
                            // Splitting "<C>a</C><C>b</C>" then puts values at odd indexes 1, 3, 5
                            // and so on. A row too short to reach c[65] throws, and the whole
                            // fetch is reported as failed.
                            String[] c = rows[i].replace("<C></C>", "<C>无数据</C>").split("<C>|</C>");
                            list.add(new ScenceInfo(c[1], c[3], c[5], c[7], c[9], c[11], c[13], c[15], c[17], c[19], c[61], c[63], c[21], c[23], c[65]));
                        }
                    }
                    // Even an empty list is sent as message 0.
                    sendIfCurrent(code, handler.obtainMessage(0, list));
                } catch (Exception e) {
                    // Any failure, including a reply in an unexpected form, becomes message 1 for
                    // the same city.
                    sendIfCurrent(code, handler.obtainMessage(1));
                }
            }
        }).start();
    }

    private void getRaiders() {
        final String code = cityCode;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] sql = {"exec dbo.[P_Raiders] 'Chinese','China','" + code.replace("'", "''") + "','',1"};
                // showBanner hides the banner when this list is null or empty.
                sendIfCurrent(code, handler.obtainMessage(3, new WebserviceUtiler(sql).getCityRaiders(CustomSqlString.WEBDATABASE)));
            }
        }).start();
    }

    /**
     * Runs the check on the UI thread, where cityCode is written, then dispatches the message
     * directly. For example, if the user picks city A and then B, A's areas arrive after cityCode
     * became B; the codes differ and the reply is discarded.
     */
    private void sendIfCurrent(final String code, final Message msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (code.equals(cityCode)) {
                    handler.dispatchMessage(msg);
                }
            }
        });
    }

    private void showList() {
        // Location falls back to 0,0 when the stored coordinates are missing or not numbers. A new
        // adapter is created each time the list or the local files change.
        double lat = 0, lng = 0;
        try {
            lat = Double.parseDouble(myapp.getMylatitude());
            lng = Double.parseDouble(myapp.getMylongtitude());
        } catch (Exception e) {
            lat = 0;
            lng = 0;
        }
        scenceListAdapter = new ScenceListAdapter(handler, this, scenceInfos, lat, lng, true, allLocalFile);
        home_list.setAdapter(scenceListAdapter);
    }

    /**
     * 轮播: 当前城市的前三篇攻略, 点击打开攻略网页
     */
    private void showBanner() {
        // Stops any earlier banner before replacing it, so only one banner runs.
        if (bannerView != null) {
            bannerView.onStop();
            bannerView = null;
        }
        home_banner.removeAllViews();
        if (raiders == null || raiders.size() == 0) {
            home_banner.setVisibility(View.GONE);
            return;
        }
        // Uses at most three guides, each paired with the fixed banner picture at its position;
        // two guides, for example, use the first two pictures.
        int n = Math.min(3, raiders.size());
        int[] pics = {R.drawable.screens_banner1, R.drawable.screens_banner2, R.drawable.screens_banner3};
        String[] titles = new String[n];
        String[] urls = new String[n];
        int[] imgs = new int[n];
        for (int i = 0; i < n; i++) {
            titles[i] = raiders.get(i).getRTitle();
            urls[i] = raiders.get(i).getRFromUrl();
            imgs[i] = pics[i];
        }
        bannerView = new BannerView(this, titles, imgs, urls);
        home_banner.addView(bannerView);
        home_banner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.home_city:
                // Set before the picker opens so onEvent accepts its result; onActivityResult
                // clears it again.
                choosingCity = true;
                intent = new Intent(this, DestinationActivity.class);
                intent.putExtra("resultCode", 1);
                // Returns early because the intent has already been started.
                startActivityForResult(intent, 1);
                return;
            case R.id.home_search:
                intent = new Intent(this, SearchSienceActivity.class);
                break;
            case R.id.home_message:
                intent = new Intent(this, MyActivity.class);
                break;
            case R.id.home_qa:
                intent = new Intent(this, ProblemAnswerActivity.class);
                break;
            case R.id.home_national_notice:
                intent = new Intent(this, DialogNationalActivity.class);
                break;
            case R.id.home_national_phone:
                intent = new Intent(this, DialogNationalPhoneActivity.class);
                break;
            case R.id.home_national_location:
                intent = new Intent(this, DialogNationalLocationActivity.class);
                break;
            default:
                // Recommendations, guides and travel notes need a city. Any other id reaching this
                // branch with a city set starts nothing, because intent stays null.
                if (cityCode == null) {
                    Toast.makeText(this, "请先选择城市", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (v.getId() == R.id.home_recomment) {
                    intent = new Intent(this, RecommentActivity.class);
                    intent.putExtra("recommentcity", cityCode);
                } else if (v.getId() == R.id.home_raiders) {
                    intent = new Intent(this, CityRaidersActivity.class);
                    intent.putExtra("cityid", cityCode);
                } else if (v.getId() == R.id.home_youji) {
                    intent = new Intent(this, TourHistoryActivity.class);
                    intent.putExtra("cityid", cityCode);
                }
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closing the picker, whether or not a city was chosen, stops later events from changing
        // the city.
        if (requestCode == 1) {
            choosingCity = false;
        }
    }

    /**
     * 按景区状态打开: 百度地图景区、已下载的离线地图、或景区简介(未下载)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes scenceInfos directly, which matches the rows because the adapter was
        // built from this same list.
        ScenceInfo s = scenceInfos.get(position);
        LocalDB db = myapp.getGlobalLocalDB();
        if (db != null) {
            db.open();
            // The area is inserted into the local database once, keyed by its id and name, before
            // it is opened.
            if (!db.ScenceExist(s.getScenceID(), s.getName())) {
                db.insertScence(s.getScenceID(), s.getName(), s.getInfo(), s.getPic(), s.getLongtitude(), s.getLattitude(),
                        s.getsRecommend(), s.getsAreasort(), s.getSisrecource(), s.getSisshowelv(), s.getPlayDistance(), s.getIsFreeAudition());
            }
            db.close();
        }
        Bundle shuju = new Bundle();
        shuju.putString("name", s.getName());
        shuju.putString("image", s.getPic());
        shuju.putString("latitude", s.getLattitude());
        shuju.putString("longtitude", s.getLongtitude());
        shuju.putString("ID", s.getScenceID());
        shuju.putString("scenceintr", s.getInfo());
        shuju.putString("showelv", s.getSisshowelv());
        shuju.putString("playDistance", s.getPlayDistance());
        shuju.putString("isFreeAudition", s.getIsFreeAudition());
        shuju.putString("IsSpeekRestaurant", s.getIsSpeekRestaurant());
        Intent intent;
        // For example, id "12-5" with a flag other than "2" checks root + "12/12-5/map" to choose
        // between the offline map and the introduction.
        if ("2".equals(s.getSisrecource())) {
            intent = new Intent(this, SpotBDActivity.class);
        } else {
            String sid = s.getScenceID();
            File map = new File(AppFilePathRoot + sid.split("-")[0] + File.separator + sid + File.separator + "map");
            if (map.exists()) {
                intent = new Intent(this, SpotMap.class);
            } else {
                intent = new Intent(this, SpotIntroduction.class);
                Toast.makeText(this, "该景点资源还未下载，请先下载资源", Toast.LENGTH_SHORT).show();
            }
        }
        // Every target gets the same extras, which SpotIntroduction forwards unchanged to SpotMap
        // after a download.
        intent.putExtra("spot", shuju);
        intent.putExtra("isrecource", s.getSisrecource());
        intent.putExtra("scenceintr", s.getInfo());
        startActivity(intent);
    }
}
