package com.example.mytu2.SpotMap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.esri.android.map.Callout;
import com.esri.android.map.FeatureLayer;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.example.mytu2.R;
import com.example.mytu2.ScenceList.ScenceInfo;
import com.example.mytu2.tools.Areasmassage;
import com.example.mytu2.tools.FacilitiesBean;
import com.example.mytu2.tools.Function;
import com.example.mytu2.tools.JudgmentDirection;
import com.example.mytu2.tools.Player;
import com.example.mytu2.tools.RouteBean;
import com.example.mytu2.tools.ScaleView;
import com.example.mytu2.tools.SpotBean;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Map screen for one area, backed by the database file mfilePath + sid + ".db". It tracks
 * location, announces places as they are reached, scrolls notices and plays guide audio.
 */
@SuppressLint({"ResourceAsColor", "ShowToast"})
public class SpotMap extends Activity implements LoaderManager.LoaderCallbacks<List<ScenceInfo>>, LocationListener,
        GpsStatus.Listener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private MapView mMapView;
    private ScaleView mScaleView;
    private Player mPlayer; // 播放对象
    private GraphicsLayer gLayerGps8;
    private TextView spot_left;
    private ImageView gaocheng;
    private double automatic_lat, automatic_lng;
    private boolean isF;
    private ImageView spot_automatic_walking;
    private TextView spotmap_text;
    private ProgressDialog progressDialog;
    private String c_id;
    Button chatwindow;
    Callout callout;
    PopupWindow settingwindow;

    /***********************************************************************************
     * 数据库表对象
     **********************************************************************************/
    private List<SpotBean> readdb1spot;

    private boolean isplaying = false;
    // This field is static, so the value is shared by all instances of this activity. It is the
    // start offset of the ticker animation.
    private static int width;
    List<FeatureLayer> fList = new ArrayList<FeatureLayer>();
    // Id of the place announced last; null until the first arrival.
    private String j = null;
    private MyInterpolator interpolator = new MyInterpolator(1);
    // Index of the next ticker message in cheDataList.
    private int text_id = 0;
    // Announcement count per place id, capped at 2 by the arrival logic in message 1.
    private HashMap<String, Integer> spotspeednum = new HashMap<String, Integer>();
    private Boolean bzidongdaoyou = false, bjingqudaohang = false, byijinru = true;
    // Previous position. Zero means none has been recorded yet, which suppresses direction hints.
    private double lastone_lng = 0, lastone_lat = 0;
    // Ticker message ids already spoken; a value of 1 marks a spoken id.
    private HashMap<String, Integer> speekidsave = new HashMap<String, Integer>();
    // Coins available from sharing. "0" and null both lead to the already-shared toast.
    private String goldnum = "0";
    private JudgmentDirection judgmentDirection = new JudgmentDirection();
    String mfilePath;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 6:
                    if (mMapView != null) {
                        mScaleView.setMapView(mMapView);
                        // This runs only once the map view exists. The scale bar is bound to it
                        // and refreshed at level 15.
                        refreshScaleAndZoomControl(15);
                    }
                    break;
                case 1:
                    // Detection runs unless scenic navigation and automatic guiding are both on.
                    // With both set, neither place touches nor spoken hints happen.
                    if (!bjingqudaohang || !bzidongdaoyou) {
                        // The restaurant list is read from the area database on every message 1,
                        // and judge may return an id from either list.
                        List<FacilitiesBean> readdbRestaurant = function
                                .readfdb("select * from facilities where ftype ='餐饮'", mfilePath + sid + ".db");
                        String judge = judge(readdb1spot, readdbRestaurant);
                        Log.e("判断当前景点id", "景点" + judge);
                        if (judge != null) {
                            String sname = null;
                            // isF decides which table the id from judge belongs to: spots when
                            // false, restaurant facilities when true. The name lookup and the
                            // touch call must follow the same flag, or the id will not match.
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

                            // Every id that judge can return must already have an entry here,
                            // because the count is unboxed directly and a missing key throws. Each
                            // place is announced at most twice: counts 0 and 1 pass, and 2 stops
                            // further triggers.
                            Integer integer = spotspeednum.get(judge);
                            if (integer.intValue() < 2) {
                                if (j != null) {
                                    // The same place detected on consecutive runs is ignored. Only
                                    // a change from the last announced id j triggers the touch,
                                    // the direction speech and the recording.
                                    if (!j.equals(judge)) {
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
                                        Log.e("判断当前景点name", sname);
                                        j = judge;
                                        // A zero latitude stands for no earlier fix. Without a
                                        // previous point there is no heading, so the direction
                                        // hint is skipped.
                                        if (lastone_lat != 0) {
                                            if (!bjingqudaohang) {
                                                // Both players are stopped before speaking so the
                                                // synthesized hint does not overlap running
                                                // commentary.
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
                                                // The direction helper yields text beginning with
                                                // "null" when it cannot give a direction, and such
                                                // results are not spoken.
                                                if (!judgementdirection.startsWith("null")) {
                                                    speekText(judgementdirection + "是" + sname);
                                                }
                                            }
                                        }
                                        Log.e("c_id", c_id + "");
                                        // A recording may be stored with or without the .aac
                                        // suffix, and either file counts. Playback is not started
                                        // here but through message 15, which adds a five second
                                        // delay.
                                        boolean documentjudgment = documentjudgment(mfilePath + "record/" + c_id + ".aac");
                                        boolean documentjudgment2 = documentjudgment(mfilePath + "record/" + c_id);
                                        // In automatic guiding mode, recordings are not played on
                                        // arrival.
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
                                    // This branch handles the first detection, when no place has
                                    // been announced yet. It repeats the announcing steps without
                                    // comparing against j.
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
                                            pplay.quit();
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
                case 2:// 显示提示信息
                    Paint paint = spotmap_text.getPaint();
                    String str = spotmap_text.getText().toString();
                    int textWidtha = (int) paint.measureText(str);
                    spotmap_text.getLayoutParams().width = textWidtha;
                    System.out.println(textWidtha + ":" + width);
                    TranslateAnimation animation;
                    // The text starts just past the right edge (width) and the pass ends when its
                    // right end has left the left edge. With width 1080 and text 400 px wide, it
                    // travels 1480 px in 15 s.
                    animation = new TranslateAnimation(width, -textWidtha,
                            0, 0);
                    animation.setDuration(15000);
                    animation.setInterpolator(interpolator);
                    animation.setRepeatCount(Animation.INFINITE);
                    // Scrolling starts only when the current message has a type longer than one
                    // character. Otherwise the view is left unchanged.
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
                            // text_id wraps to 0 after the last message, so the ticker cycles
                            // through cheDataList on every repeat.
                            if (text_id >= cheDataList.size()) {
                                text_id = 0;

                            }
                            if (cheDataList.size() > 0) {
                                if (cheDataList.get(text_id).getIType() != null) {
                                    if (cheDataList.get(text_id).getIType()
                                            .length() > 1) {
                                        spotmap_text.setVisibility(View.VISIBLE);
                                        // An IName of "0" means there is no name, so only the type
                                        // and a colon are shown.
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
                                        Integer integer = speekidsave.get(cheDataList.get(text_id).getIID());
                                        Log.e("读音", cheDataList.get(text_id).getIID() + "");
                                        // speekidsave keeps each message id spoken once per
                                        // activity instance, even though the ticker shows it again
                                        // on every cycle.
                                        if (integer == null || integer.intValue() <= 0) {
                                            speekText(str);
                                            speekidsave.put(cheDataList.get(text_id).getIID(), 1);
                                        }
                                        float widthof = spotmap_text.getPaint().measureText(str);
                                        // The layout width follows the measured text so the whole
                                        // string fits while it scrolls.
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
                case 4:// 语音播放欢迎信息
                    // byijinru limits the welcome speech to once. After it, the automatic walking
                    // button is hidden.
                    if (byijinru) {
                        speekText(getResources().getString(R.string.ninyijinru) + name);
                        spot_automatic_walking.setVisibility(View.GONE);
                        byijinru = false;
                        // Background music plays only if readplay has no record for this sid and
                        // today's date. Saving the record afterwards limits it to once a day per
                        // area.
                        boolean readplay = function.readplay(SpotMap.this, sid, function.getNowDay());
                        if (!readplay) {
                            playmusic();
                            function.saveplay(SpotMap.this, sid, function.getNowDay());
                        }

                    }
                    // The a1.aac asset sound plays on every message 4, not only the first.
                    // Failures while opening or preparing it are ignored so the welcome logic is
                    // not affected.
                    try {
                        MediaPlayer mp = new MediaPlayer();
                        AssetManager am = getAssets();
                        AssetFileDescriptor afd = am.openFd("a1.aac");
                        mp.setDataSource(afd.getFileDescriptor(),
                                afd.getStartOffset(), afd.getLength());
                        mp.prepare();
                        mp.start();
                    } catch (Exception e) {

                    }
                    break;
                case 5:// 语音播放离开提示
                    try {
                        MediaPlayer mp = new MediaPlayer();
                        AssetManager am = getAssets();
                        AssetFileDescriptor afd = am.openFd("a2.aac");
                        mp.setDataSource(afd.getFileDescriptor(),
                                afd.getStartOffset(), afd.getLength());
                        mp.prepare();
                        mp.start();

                    } catch (Exception e) {

                    }
                    // Leaving brings back the automatic walking button that was hidden on entry.
                    spot_automatic_walking.setVisibility(View.VISIBLE);
                    speekText("您已离开" + name);

                    break;
                case 10:
                    if (!mMapView.isShown()) {
                        mMapView.setVisibility(View.VISIBLE);
                    }
                    break;

                case 11:
                    Function function8 = new Function();
                    function8.addloadname(fList, gLayerGps8);
                    break;
                case 12:
                    String jingdianlname = (String) msg.obj;
                    spot_left.setText(jingdianlname);
                    break;
                case 13:
                    gaocheng.setVisibility(View.VISIBLE);
                    break;
                case 14:
                    gaocheng.setVisibility(View.GONE);
                    break;
                case 15:
                    // The five second wait runs on a separate thread so the UI thread is not
                    // blocked. Playback itself is posted back as message 16 and runs on the
                    // handler's thread.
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
                case 17:
                    spot_automatic_walking
                            .setImageDrawable(getResources()
                                    .getDrawable(
                                            R.drawable.automatic_walkingoff));
                    break;
                case 18:
                    showMustlist();
                    // The progress dialog is dismissed only after the must-see list and the data
                    // have been set up.
                    Loaddata();
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    break;
                case 19:
                    // A null or "0" goldnum both mean no coins are left for today. Only other
                    // values show the reward.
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
                case 25:
                    // Message 25 hides any open callout and settings window.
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

                case 33:
                    chatwindow.setVisibility(View.VISIBLE);
                    chatwindow.setEnabled(true);
                    break;
                case 99:
                    // Message 99 pauses the audio guide and switches the button back to the play
                    // icon.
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
    private boolean first_b = true;
    private boolean int_b = true;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private int spot_X = 0;
    private boolean layerover_b = false;
    private boolean datefinal = false;
    private boolean n_b = false;
    boolean test_b = false;
    boolean b_b = false;
    private int spotinbd_laguagetype = 0;
    boolean startwalksum_b = true;
    private String automatic_id = null;
    private String automatic_bak = null;
    private HashMap<String, Integer> mustlist = new HashMap<String, Integer>();
    boolean firstmust = true;
    boolean start_b = true;
    private List<Areasmassage> cheDataList = new ArrayList<Areasmassage>();
    String text_time = null;
    String sid;
    String name;
    private List<RouteBean> beans = new ArrayList<RouteBean>();
    int savelocationsum = 1;

    ImageView start;
    private boolean pop_b1 = true; // popwindow开启状态
    private boolean pop_b2 = false;
    private boolean pop_b3 = true;
    private boolean pop_b4 = false;
    private boolean pop_b5 = false;
    private boolean pop_b6 = false;
    private boolean pop_b7 = false;
    private boolean pop_b8 = false;

    AudioPlay pplay;
    public double spot_lattitude = 0.0, spot_longtitude = 0.0;

    // All callbacks are empty, so speech synthesis progress and errors are not acted on.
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
    int walksum = 0;
    boolean walksum_b = false;
    private boolean updatethread_b = true;

}
