package com.example.mytu2.SpotMap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.esri.android.map.FeatureLayer;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.TextSymbol;
import com.example.mytu2.CustomSqlString;
import com.example.mytu2.R;
import com.example.mytu2.ScenceList.ScenceInfo;
import com.example.mytu2.WebService.LocalDB;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.tools.AreaBean;
import com.example.mytu2.tools.Areasmassage;
import com.example.mytu2.tools.Coordinate;
import com.example.mytu2.tools.DirectionService;
import com.example.mytu2.tools.Function;
import com.example.mytu2.tools.LineAdapter;
import com.example.mytu2.tools.LineBean;
import com.example.mytu2.tools.Player;
import com.example.mytu2.tools.SpotBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint({"ResourceAsColor", "ShowToast"})
public class SpotMap extends Activity implements    LoaderManager.LoaderCallbacks<List<ScenceInfo>>, LocationListener, //定位监听
        GpsStatus.Listener, // gps状态监听
        View.OnClickListener ,CompoundButton.OnCheckedChangeListener{
    PopupWindow settingwindow;
    private GraphicsLayer gLayerGps31;
    private GraphicsLayer gLayerGps2;
    private GraphicsLayer gLayerGps3;
    private GraphicsLayer gLayerGps5;
    private GraphicsLayer gLayerGpsjingdian;
    private MapView mMapView;

    String name;
    String sid;
    String iidString;

    String mfilePath;
    LinearLayout spot_li;
    private PopupWindow biwanpopupwindow;
    private TextView spot_right;
    PictureMarkerSymbol locationSymbol;
    private Player mPlayer;
    ImageView start;
    private LocalDB db;
    private String startuplocationtime;
    private String enduplocationtime;

    private String spotisshowelv;

    //是否在景点名称下显示高程
    boolean Caltitude_show=true;
    boolean spotbd_savetrajectory_b=false;
    boolean b_automatic=true;
    List<FeatureLayer> fList = new ArrayList<>();
    private   String nowloadname;
    /**
     * 浏览地图中心的坐标点的纬度
     * */

    public double spot_lattitude = 0.0;
    /**
     * 浏览地图中心的坐标点的经度
     * */

    public double spot_longtitude = 0.0;

    private int text_id=0;

    /**
     * 浏览地图中心的坐标点的高度
     * */

    public double spot_h = 0.0;

    /**
     * 浏览时间
     * */

    public double spot_time = 0.0;

    StringBuffer sBuffers = new StringBuffer();
    int languagespot=0;

    //景区景点菜单 全部景点，必玩清单，景点景点选择按钮
    int spot_right_num=1;
    private Boolean bzidongdaoyou=false;

    private Boolean bjingqudaohang=false;

    private Function function=new Function();
    private HashMap<String, Integer> mustlist=new HashMap<String, Integer>();
    boolean firstmust=true;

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
        gLayerGps3.removeAll();
        gLayerGps31.removeAll();
        gLayerGpsjingdian.removeAll();
        if (pop_b1){
            Function function=new Function();
            List<AreaBean> readdba = function.readdba("select * from area", mfilePath+sid+".db");
            String getaMustplaylist = readdba.get(0).getaMustplaylist();
            String[] split = getaMustplaylist.split("，");
            int length = split.length;
            if (getaMustplaylist.length()>22){
                if (length==1){
                    split = getaMustplaylist.split(",");
                }
            }
            if (mustlist!=null){
                if (mustlist.size()<1){
                    for (int l = 0; l < split.length; l++) {
                        mustlist.put(split[l], 1);
                    }
                }
            }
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

   private List<Areasmassage> cheDataList=new ArrayList<>();
    String text_time=null;
    boolean start_b=true;

    int savelocationsum=1;

    private boolean pop_b1=true;

    private boolean updatethread_b=true;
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

    AudioPlay pplay;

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
        System.gc();
        super.onDestroy();
    }
}
