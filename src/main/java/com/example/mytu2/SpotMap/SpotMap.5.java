package com.example.mytu2.SpotMap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.android.map.Callout;
import com.esri.android.map.FeatureLayer;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISLocalTiledLayer;
import com.esri.android.map.event.OnLongPressListener;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geodatabase.Geodatabase;
import com.esri.core.geodatabase.GeodatabaseFeatureTable;
import com.esri.core.geometry.Point;
import com.esri.core.map.Feature;
import com.example.mytu2.R;
import com.example.mytu2.ScenceList.ScenceInfo;
import com.example.mytu2.WebService.LocalDB;
import com.example.mytu2.tools.Coordinate;
import com.example.mytu2.tools.FacilitiesBean;
import com.example.mytu2.tools.Findpoint;
import com.example.mytu2.tools.Floyd_01;
import com.example.mytu2.tools.Function;
import com.example.mytu2.tools.Function1;
import com.example.mytu2.tools.JudgmentDirection;
import com.example.mytu2.tools.MyOrientationListener;
import com.example.mytu2.tools.NavigationL;
import com.example.mytu2.tools.Player;
import com.example.mytu2.tools.ScaleView;
import com.example.mytu2.tools.ShowLine;
import com.example.mytu2.tools.SpotBean;
import com.example.mytu2.tools.pointName;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 景点地图
 *
 */
@SuppressLint({"ResourceAsColor", "ShowToast"})
public class SpotMap extends Activity implements LoaderManager.LoaderCallbacks<List<ScenceInfo>>,
        LocationListener, GpsStatus.Listener, View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    private String IsSpeekRestaurant;
    private String c_id;
    private String c_lat;
    private String c_lng;
    Callout callout;

    private LocalDB db; // db数据类

    TextView distancemain;
    ArrayList<Integer[][]> flody;

    private GraphicsLayer gLayerGps1;
    private GraphicsLayer gLayerGps2;

    private GraphicsLayer gLayerGps3;
    private GraphicsLayer gLayerGps31;
    private GraphicsLayer gLayerGps5;

    // 厕所图层
    private GraphicsLayer gLayerGpswc;
    // 停车场图层
    private GraphicsLayer gLayerGpstingchechang;
    // 商店图层
    private GraphicsLayer gLayerGpsshangdian;
    // 出入口图层
    private GraphicsLayer gLayerGpschurukou;
    // 餐饮场所图层
    private GraphicsLayer gLayerGpscanyin;
    // 景点图层
    private GraphicsLayer gLayerGpsjingdian;
    // 售票处图层
    private GraphicsLayer gLayerGpsshoupiaochu;
    // 内部交通点图层
    private GraphicsLayer gLayerGpsneibujiaotong;

    private GraphicsLayer gLayerGps6;

    private GraphicsLayer gLayerGps7;

    private GraphicsLayer gLayerGps8;

    List<ShowLine> gainmanagerl;
    List<pointName> gainmanagername;
    List<Findpoint> gainmanagerp;
    Geodatabase geodatabase;
    LayoutInflater inflater;
    private MapView mMapView;
    private ScaleView mScaleView;
    TextView mainnSpot;
    String mfilePath;
    private MyOrientationListener myOrientationListener;
    private PowerManager.WakeLock powerlock;
    String sid;
    ImageView start;

    //用户位置经纬度
    public double spot_lattitude = 0.0;
    public double spot_longtitude = 0.0;

    boolean Nclue_show = true;

    FeatureLayer fLayer = null;
    List<FeatureLayer> fList = new ArrayList<FeatureLayer>();
    FeatureLayer mLayer = null;

    private Player mPlayer;


    int languagespot = 0;

    //气泡类型:true:景点, false:设施
    private boolean speektype = true;


    AudioPlay pplay;


    private Function function = new Function();

    //判断图层添加完成
    private boolean layerover_b = false;

    //导航数据运算结束
    private boolean datefinal = false;


    //前一天零点，用于删除旧消息
    String text_time = null;
    private boolean pop_b4 = false;



    @SuppressLint({ "Wakelock", "SimpleDateFormat" })
    private void addmap() {
        mScaleView = (ScaleView)findViewById(R.id.scaleView);
        mMapView = (MapView) findViewById(R.id.map);
        mMapView.setOnStatusChangedListener(new OnStatusChangedListener() {
            private static final long serialVersionUID = 1L;

            public void onStatusChanged(Object source, STATUS status) {
                if (status.equals(STATUS.INITIALIZED)) {
                    // Message 10 is posted 500 ms after the map reports INITIALIZED. Other
                    // statuses are ignored.
                    handler.sendEmptyMessageDelayed(10, 500);

                }
            }
        });

        // Both the background color and the grid color have zero alpha, and the grid line width is
        // 0, so no grid is drawn.
        mMapView.setMapBackground(0x00FFFFFF, 0x00FFFFFF, 0, 0);

        //实例化底图
        //判断离线底图
        File file = new File(mfilePath + "map/" + sid + ".rar");
        // The tile package may arrive with a .rar name. It is renamed to .tpk first, because the
        // tiled layer below is only ever opened from the .tpk path.
        if (file.exists()) {
            file.renameTo(new File(mfilePath + "map/" + sid + ".tpk"));
        }



        // Index 0 puts the base map under every graphics layer. Layers added later are drawn on
        // top, so gLayerGps5, added last, is the topmost.
        ArcGISLocalTiledLayer local = new ArcGISLocalTiledLayer(mfilePath + "map/" + sid + ".tpk");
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


        // layerover_b becomes true once all graphics layers are added, before the geodatabase
        // thread has finished.
        layerover_b = true;


//		添加本地数据库
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // A file with a .geodatabase extension is preferred. Otherwise the same path
                    // without an extension is opened.
                    File file = new File(mfilePath + "map/" + sid + ".geodatabase");
                    if (file.exists()) {
                        geodatabase = new Geodatabase(mfilePath + "map/" + sid + ".geodatabase");
                    } else {
                        geodatabase = new Geodatabase(mfilePath + "map/" + sid);
                    }

                    if (geodatabase.getGeodatabaseTables().size() > 0) {
                        for (GeodatabaseFeatureTable gdbFeatureTable : geodatabase.getGeodatabaseTables()) {
                            // fLayer is only replaced for tables that have geometry, but it is
                            // added to fList on every pass.
                            if (gdbFeatureTable.hasGeometry()) {
                                fLayer = new FeatureLayer(gdbFeatureTable);
                            }
                            fList.add(fLayer);
                        }
                    }

                    // The long-press listener is attached only after fList has been filled,
                    // because onLongPress looks up the "景点" layer in it. If opening the
                    // geodatabase throws, this call is skipped.
                    Clicklisten();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Function1 function = new Function1();
                function.showf1(SpotMap.this, gLayerGpschurukou, mfilePath + sid + ".db");

                // pop_b4 is set before showspotT(1) is called, so that call sees it as true.
                pop_b4 = true;
                showspotT(1);

                try {
                    // Messages 18 and 11 are posted two seconds after the data above is loaded,
                    // always in that order.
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
        // Adding -1 to DAY_OF_MONTH rolls back across month and year boundaries.
        calendar.add(Calendar.DAY_OF_MONTH, -1);  //设置为前一天
        dBefore = calendar.getTime();   //得到前一天的时间

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); //设置时间格式
        // text_time is yesterday's date in yyyy-MM-dd form followed by " 00:00:00", which is the
        // start of the previous day.
        text_time = sdf.format(dBefore)+" 00:00:00";    //格式化前一天

        // db must already be set before addmap runs. It is opened and closed around this single
        // delete.
        db.open();
        db.deletemessage(text_time);
        db.close();


        //        获取景点的图层
        for (int i = 0; i < fList.size(); i++) {
            String name2 = fList.get(i).getName();
            if (name2.equals("景点")) {
                mLayer = fList.get(i);
                mLayer.setVisible(false);
                mMapView.addLayer(mLayer);
            }
        }

        if (null != mMapView) {
            mScaleView.setMapView(mMapView);
        }

    }



    //	单开线程计算导航路网
    private void Loaddata() {
        new Thread() {
            public void run() {
                Log.e("开始时间",""+new Date(System.currentTimeMillis()));
                FeatureLayer Layer = null;
                //道路点坐标获取
                for (int i = 0; i < fList.size(); i++) {
                    String names = fList.get(i).getName();
                    // Road points come from the layer named "道路点". If there is no such layer, no
                    // network is built and datefinal stays false.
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
                        // If no "内部道路" layer exists, Layer still refers to the road-point layer.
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
                    // Shortest paths are computed from the matrix returned by conversion.
                    flody = floyd_01.flody(conversion);
                    // Message 0 is sent before datefinal is set, so the code handling message 0
                    // cannot rely on datefinal already being true.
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

            private static final long serialVersionUID = 1L;
            public boolean onLongPress(float x, float y) {
                for (int i = 0; i < fList.size(); i++) {
                    String name = fList.get(i).getName();
                    if (name.equals("景点")) {
                        mLayer = fList.get(i);
                    }
                }
                mMapView.addLayer(mLayer);

                // 35 is the hit tolerance around the pressed screen point. Only the first hit
                // feature is used.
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
                        // Only the "ID" attribute triggers a lookup; every other attribute is just
                        // logged. An empty result from readdb reaches showForm, whose catch
                        // swallows the error.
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

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }
//    点击事件处理

    private void touchspot(String id) {
        Function function = new Function();
        List<SpotBean> list_main = function.readdb("select * from spot where sid='" +  id.replace("'", "''") + "'", mfilePath + sid + ".db");
        // The callout is shown only when the query returns at least one row.
        if (list_main != null && list_main.size() > 0) {
            showForm(list_main);
        }
    }
    private void touchf(String id) {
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
        try {
            speektype = true;
            LayoutInflater inflater = LayoutInflater.from(this);
            View callout_content = inflater.inflate(R.layout.callout, null);
            ImageView call_image = (ImageView) callout_content.findViewById(R.id.call_image);
            ImageView call_cancel = (ImageView) callout_content.findViewById(R.id.call_cancel);


            // Pictures are stored without an extension. Each one is renamed to .jpg only while it
            // is decoded, then renamed back, so on disk it stays extensionless between calls.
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
                double getDistancea = split.GetDistance(spot_longtitude, spot_lattitude, Double.valueOf(list.get(0).getSlng()), Double.valueOf(list.get(0).getSlat()));
                // The distance is divided by 1000 and not rounded. For example, 1234.5 is shown as
                // "1.2345KM".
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
            // lonLat2Mercator takes longitude first and latitude second, and returns x and y in
            // map units.
            double[] xy2 = coordinate2.lonLat2Mercator(tapx, tapy);
            Point mapPoint = new Point(xy2[0], xy2[1]);

            c_lng= list.get(0).getSlng();
            c_lat=list.get(0).getSlat();
            c_id=list.get(0).getSid();


            mMapView.centerAt(mapPoint, true);
            callout = mMapView.getCallout();
            callout.setMaxHeightDp(240);
            // Spot callouts are 300dp wide at most, while facility callouts are capped at 200dp.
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
            // The details button appears only when the facility has a non-empty introduction.
            if (sintroduction != null && sintroduction.length() > 0) {
                call_details.setVisibility(View.VISIBLE);
                call_details.setOnClickListener(this);
            } else {
                call_details.setVisibility(View.GONE);
            }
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
            // Touches on a facility callout are not passed through to the map underneath.
            callout.setPassTouchEventsToMapView(false);
            callout.setOffset(0, -10);
            callout.show(mapPoint, callout_content);
        } catch (Exception e) {
        }
    }


    // Returns true when anything exists at the path, whether a file or a directory.
    private boolean documentjudgment(String path) {
        File file=new File(path);
        if (file.exists()) {
            return true;
        }
        return false;
    }

}
