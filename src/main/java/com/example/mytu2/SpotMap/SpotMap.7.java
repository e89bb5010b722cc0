package com.example.mytu2.SpotMap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.esri.android.map.Callout;
import com.esri.android.map.FeatureLayer;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.ScenceList.ScenceInfo;
import com.example.mytu2.bean.TrajectoryBean;
import com.example.mytu2.tools.Areasmassage;
import com.example.mytu2.tools.AutomaticWalking;
import com.example.mytu2.tools.AutomaticWalkingBean;
import com.example.mytu2.tools.FacilitiesBean;
import com.example.mytu2.tools.Function;
import com.example.mytu2.tools.Function1;
import com.example.mytu2.tools.Player;
import com.example.mytu2.tools.RouteBean;
import com.example.mytu2.tools.SpotBean;
import java.util.ArrayList;
import java.util.List;

/**
 * Map screen of one scenic area. It handles map clicks, popups, facility lists, language choice,
 * automatic walking and trajectory recording, and it also serves as the loader, location,
 * GPS-status and toggle listener.
 */
@SuppressLint({"ResourceAsColor", "ShowToast"})
public class SpotMap extends Activity implements LoaderManager.LoaderCallbacks<List<ScenceInfo>>, LocationListener,
        GpsStatus.Listener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private MapView mMapView;
    MyApplication myapp;
    private List<ScenceInfo> mfsl;// 设施列表

    String name;
    PopupWindow settingwindow;
    PopupWindow settingwindowfunction;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 切换语种对话框置为中文
            case R.id.dialogl_zw:
                // The dialog is dismissed before the reload, whether or not the language actually
                // changes.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // A language change reloads the spots on a new thread only when the chosen type
                // differs from the current one, so tapping the active language again starts no
                // thread.
                if (spotinbd_laguagetype != 0) {
                    spotinbd_laguagetype = 0;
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
                    spotinbd_laguagetype = 1;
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
                    spotinbd_laguagetype = 2;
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
                // SpotDetil receives its arguments inside a Bundle stored under the extra "id",
                // not as top-level extras.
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
                // Playback in progress is ended before a new recording starts, so two recordings
                // are never started together from this button.
                if (pplay != null) {
                    pplay.quit();
                }
                playrecording();
                break;
            // 介绍
            case R.id.call_details:

                // The current audio is quit only when the settings window is open, while the image
                // button quits it unconditionally.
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
                // Previous navigation graphics are cleared before the position check, even when
                // navigation is then refused.
                gLayerGps5.removeAll();
                Function function2 = new Function();
                boolean choosein = function2.choosein(mMapView, spot_longtitude,
                        spot_lattitude);

                // test_b is set only by the switch4 option and is cleared after the first
                // successful navigation, so the stricter message below applies to one attempt
                // only.
                if (test_b) {
                    boolean choosein4 = function2.choosein(mMapView,
                            spot_longtitude, spot_lattitude);
                    if (choosein4) {
                        test_b = false;
                        navigation();
                        // The current id is stored only after navigation has begun.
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
            case R.id.spotmap_text:
                // Any exception in this branch is swallowed and the tap is ignored. Both paths
                // leave the switch through break.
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
            case R.id.switch4:
                // Besides arming the one-time navigation check, this option sets getpb.
                test_b = true;
                getpb = true;
                if (settingwindowfunction != null && settingwindowfunction.isShowing()) {
                    settingwindowfunction.dismiss();
                }
                break;
            // 意见反馈
            case R.id.switch9:
                Intent intent1 = new Intent(SpotMap.this, Feedback.class);
                // Feedback receives the area id and name as top-level extras.
                intent1.putExtra("SCENCE_ID", sid);
                intent1.putExtra("SCENCE_NAME", name);
                startActivity(intent1);
                if (settingwindowfunction != null && settingwindowfunction.isShowing()) {
                    settingwindowfunction.dismiss();
                }
                break;
            // 全部设施
            case R.id.sd_all:
                Function function33 = new Function();
                List<FacilitiesBean> readdb33 = function33
                        .readfdb("select * from facilities", mfilePath
                                        + sid + ".db"
                        );
                edf.setText("");
                mfsl.clear();
                for (int i = 0; i < readdb33.size(); i++) {
                    double getDistance;
                    // Distance stays -1 when no position has been set (latitude still 0) or the
                    // facility has no stored latitude. Double.valueOf throws NumberFormatException
                    // if a stored coordinate is not numeric.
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
                // Unlike the filtered tabs, "all" always refreshes the list and moves the
                // highlight, even when the database returns no rows.
                myFacListAdapter.notifyDataSetChanged();
                // The selected tab is drawn in rgb(79, 148, 205) and the other three in black.
                sf_all.setTextColor(Color.rgb(79, 148, 205));
                sf_wc.setTextColor(Color.rgb(0, 0, 0));
                sf_out.setTextColor(Color.rgb(0, 0, 0));
                sf_shop.setTextColor(Color.rgb(0, 0, 0));
                break;
            // 洗手间
            case R.id.sd_wc:
                Function function22 = new Function();
                List<FacilitiesBean> readdb22 = function22
                        .readfdb("select * from facilities", mfilePath
                                        + sid + ".db"
                        );
                edf.setText("");
                mfsl.clear();
                for (int i = 0; i < readdb22.size(); i++) {
                    // The type match is an exact string comparison, so any other spelling or
                    // spacing of the type is left out.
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
                // When nothing matches, mfsl is left cleared, but the adapter is not notified and
                // the tab colours keep the previous selection; only a toast is shown.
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
            case R.id.st_cal:
                // Cancelling the search restores the full list through listchange("") and clears
                // the input field.
                in1.setVisibility(View.VISIBLE);
                in2.setVisibility(View.GONE);
                listchange("");
                ed.setText("");
                break;
            case R.id.st_search:
                in1.setVisibility(View.GONE);
                in2.setVisibility(View.VISIBLE);
                break;
            case R.id.spotmap_back:
                // Both players are stopped before finishing, so no audio outlives the activity.
                if (mPlayer != null && mPlayer.playing()) {
                    mPlayer.stop();
                }
                if (pplay != null && pplay.playing()) {
                    pplay.stop();
                }
                this.finish();
                break;

            case R.id.spotmap_left:
                // The left and right popups are exclusive: opening one dismisses the other, and a
                // second tap on the same button closes its popup.
                if (biwanpopupwindow != null
                        && biwanpopupwindow.isShowing()) {
                    biwanpopupwindow.dismiss();
                }
                if (popupwindow != null && popupwindow.isShowing()) {

                    popupwindow.dismiss();

                } else {
                    // The popup is rebuilt before each showing and dropped 8 pixels below the
                    // tapped view.
                    initmPopupWindowView();
                    popupwindow.showAsDropDown(v, 0, 8);
                    // 0xff00ff00 is opaque green and marks the active side; the other side goes
                    // back to white.
                    spot_left.setTextColor(0xff00ff00);
                    spot_right.setTextColor(Color.WHITE);
                }
                break;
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
                // Unlike the left button, the highlight moves to the right button whether its
                // popup was opened or closed.
                spot_left.setTextColor(Color.WHITE);
                spot_right.setTextColor(0xff00ff00);
                break;
            case R.id.spot_laguage:
                // The language dialog is built from all rows of the spot table in the area
                // database.
                Function function4 = new Function();
                List<SpotBean> readdb2 = function4.readdb(
                        "select * from spot",
                        mfilePath + sid + ".db"
                );
                showluagyageDialog(readdb2);
                break;
            case R.id.spot_gaocheng:
                // The flag is inverted against the altitude display: bgaocheng true means the off
                // icon is shown and Caltitude_show is false.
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
            case R.id.spot_zidongdaoyou:
                if (!bzidongdaoyou) {
                    zidongdaoyou.setImageDrawable(getResources().getDrawable(
                            R.drawable.zidongdaoyouoff));
                    bzidongdaoyou = true;
                    Nclue_show = false;
                    // Wake locks are reference-counted by default, so each acquire here adds one
                    // hold that needs its own release. While automatic guiding is on, a screen-dim
                    // wake lock keeps the display lit, and the clue display flag Nclue_show is
                    // turned off.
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
                    // Turning automatic guiding off releases one hold on the wake lock and turns
                    // Nclue_show back on.
                    if (powerlock == null || !powerlock.isHeld()) {
                        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                        powerlock = pm.newWakeLock(
                                PowerManager.SCREEN_DIM_WAKE_LOCK, "MyTag");
                        powerlock.release();
                    } else {
                        powerlock.release();
                    }

                }
                break;
            case R.id.spot_jingqudaohang:
                // Only the icon and bjingqudaohang change here; the flag is read elsewhere.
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
            case R.id.spot_automatic_walking:
                String s = spot_left.getText().toString();
                // Automatic walking does nothing while the left label still reads "随便走走" or no
                // feature layers are loaded. The label text is passed to findline as the route
                // name.
                if (!s.equals("随便走走")) {
                    if (fList.size() > 0) {
                        // startwalksum_b true means no walk is running. Starting resets walksum to
                        // the first stop, and walksum_b is set only when a route with at least one
                        // point is found.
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
                            // Stopping the walk also silences both players, so no commentary keeps
                            // playing after the walk ends.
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
            case R.id.spotmap_savetrajectory:
                if (!spotbd_savetrajectory_b) {
                    // The recording name is fixed when recording starts; turning recording off
                    // keeps the last name.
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
            case R.id.spotmap_showtrajectory:

                Function function3 = new Function();
                // Stored trajectory strings are converted to numbers, passed through Jump_point
                // and drawn on gLayerGps6. Hiding the trajectory clears both the layer and the
                // collected points, so the next showing does not add to old ones.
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
                // The first tap records the start time and the second the end time; updatatime
                // runs only after both are set.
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





    // Per-area databases are opened as mfilePath + sid + ".db", so this must end with a path
    // separator.
    String mfilePath;

    private String nowloadname;
    private PopupWindow popupwindow;
    private PopupWindow biwanpopupwindow;
    private ImageView spot_laguage;
    private ImageView zidongdaoyou;
    private ImageView jingqudaohang;
    private ImageView spot_automatic_walking;
    private ImageView gaocheng;
    private ImageView spotmap_savetrajectory;// 记录轨迹
    private ImageView spotmap_showtrajectory;// 显示轨迹
    private ImageView spotmap_uptrajectory;// 上传轨迹
    private TextView spotmap_text;
    private TextView spot_right, spot_left;
    private int text_id = 0;
    private Boolean bgaocheng = false;
    private Boolean bzidongdaoyou = false;
    private Boolean bjingqudaohang = false;
    private String c_id;
    private TextView sf_all, sf_wc, sf_out, sf_shop;
    ImageView start;
    EditText ed, edf;
    LinearLayout in1, in2;

    private GraphicsLayer gLayerGps2;
    private GraphicsLayer gLayerGps5;
    private GraphicsLayer gLayerGps6;
    private String startuplocationtime;
    private String enduplocationtime;
    private boolean speektype = true;

    AudioPlay pplay;
    Callout callout;
    List<FeatureLayer> fList = new ArrayList<FeatureLayer>();
    private Function function = new Function();
    String sid;//景区id
    private AlertDialog mDialog;
    private Player mPlayer;

    // Set by the switch4 option and cleared after one successful navigation.
    boolean test_b = false;

    // 0, 1 and 2 are set by the three language buttons of the dialog; showspot reloads the spots
    // after a change.
    private int spotinbd_laguagetype = 0;

    // A latitude of 0 is treated as "no position yet", and facility distances fall back to -1.
    public double spot_lattitude = 0;
    public double spot_longtitude = 0;

    boolean Caltitude_show = true;

    boolean tra_show = false;
    boolean spotbd_savetrajectory_b = false;
    boolean spotbd_uptrajectory_b = false;

    // Held only while automatic guiding is on.
    private PowerManager.WakeLock powerlock;
    SpotListAdapter myFacListAdapter = null;
    private AlertDialog alertDialog_function;

    boolean Nclue_show = true;
    boolean getpb = false;

    boolean startwalksum_b = true;
    private List<Areasmassage> cheDataList = new ArrayList<Areasmassage>();
    // Points collected for the trajectory display, emptied when the display is turned off.
    private List<RouteBean> beans=new ArrayList<RouteBean>();
    // Index of the next stop of the automatic walk, reset to 0 whenever a walk starts.
    int walksum = 0;
    boolean walksum_b = false;
}
