/*
 * Binds a list of scenic areas (ScenceType) to rows of scene_list_view, reusing row views through
 * a ViewHolder stored as each row's tag. For each row, getView loads the picture with Glide and
 * checks the area ID against the local Resources list to show the downloaded label. It fills
 * counts, intro text, the recommend badge and a distance computed from MLatitude/MLongtitude
 * through getDistance. The row button opens SpotIntroduction with the area's fields. Static
 * helpers decode a bitmap from a file path and rescale a bitmap.
 */
package com.example.mytu2.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.mytu2.Function;
import com.example.mytu2.R;
import com.example.mytu2.Resources;
import com.example.mytu2.ScenceList.ScenceType;
import com.example.mytu2.SpotIntroduction;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * 适配器：景点列表的显示
 */
public class RecommentListAdapter extends BaseAdapter {

    /**
     * Inflater built once from the constructor's context and reused for every new row.
     */
    private LayoutInflater mInflater;
    private List<ScenceType> mssl;
    private Context mcontext;
    /**
     * Current position used for distances; when both stay 0.0 (the field default), rows show no
     * distance.
     */
    double MLatitude, MLongtitude;
    private boolean on;
    /**
     * Resources already present locally; a row counts as downloaded when one entry's getAid()
     * equals the row's scenic ID. May be null or empty.
     */
    private List<Resources> allLocalFile=null;

    public RecommentListAdapter(Context context, List<ScenceType> kktt,boolean ison,List<Resources> files) {
        mcontext = context;
        allLocalFile=files;
        mInflater = LayoutInflater.from(mcontext);
        mssl=kktt;
        Log.i("定位", "****适配器构造中*****");
        on=ison;
    }

    @Override
    public int getCount() {
        // Both branches yield mssl.size(), so a null list throws here rather than giving 0.
        return  mssl.size()==0?0:mssl.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 显示景点列表
        ViewHolder ssholder = new ViewHolder();
        // A row view is inflated and its children looked up only when there is no view to recycle;
        // otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.scene_list_view, null);
            ssholder.recommend = (ImageView) convertView.findViewById(R.id.recommend);
            ssholder.img = (ImageView) convertView.findViewById(R.id.scence_img);
            ssholder.title = (TextView) convertView.findViewById(R.id.title);
            ssholder.info = (TextView) convertView.findViewById(R.id.info);
            ssholder.isdownload=(TextView)convertView.findViewById(R.id.isdownload);
            ssholder.viewBtn = (Button) convertView.findViewById(R.id.baidumap);
            ssholder.distance = (TextView) convertView.findViewById(R.id.distance);
            ssholder.jingdian_count = (TextView) convertView.findViewById(R.id.jingdian_count);
            ssholder.count_1 = (TextView) convertView.findViewById(R.id.count_1);
            // Saves the layout's original text of count_1 in its tag so it can be restored after a
            // recycled row had it blanked.
            ssholder.count_1.setTag(ssholder.count_1.getText());
            ssholder.jingdian_talk_count = (TextView) convertView.findViewById(R.id.jingdian_talk_count);
            convertView.setTag(ssholder);
        } else {
            ssholder = (ViewHolder) convertView.getTag();

        }
        if(mssl!=null){
            String uri=mssl.get(position).getSencePicUri();
            if(uri!=null){
                // Glide caches both source and transformed images on disk and shows the logo while
                // loading or on error.
                Glide.with(parent.getContext()).load(uri)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .error(R.mipmap.logo)
                        .placeholder(R.mipmap.logo)
                        .into(ssholder.img);
            } else {
                // Clearing first stops any pending Glide load for a recycled view from later
                // overwriting the logo.
                Glide.clear(ssholder.img);
                ssholder.img.setImageResource(R.mipmap.logo);
            }

            if (position >= mssl.size()-1 && position < 0) {
                position = 0;
            }
            ssholder.viewBtn.setText(mcontext.getResources().getString(R.string.jianjie));
            // The scenic ID must be non-null, since equals is called on it for each local file.
            String sid=mssl.get(position).getScenceID();
            boolean b=false;
            // Linear scan of the local files; b ends true only if a match is found, because the
            // loop breaks right after setting it.
            if(!(allLocalFile==null||allLocalFile.size()<=0)){
                for (int i=0;i<allLocalFile.size();i++){
                    b=false;
                    if(sid.equals(allLocalFile.get(i).getAid())){
                        b=true;
                        break;
                    }
                }
            }
            if(b)ssholder.isdownload.setText("已下载");
            else ssholder.isdownload.setText(mcontext.getResources().getString(R.string.weixiazai));
            ssholder.title.setText(mssl.get(position).getScenceName());
            // When either count is null, none of the three count texts is set in this call.
            if(mssl.get(position).getJingdian_count()!=null&&mssl.get(position).getJingdian_talk_count()!=null){
                // The "无数据" marker in either count blanks all three texts; otherwise both counts
                // get their unit suffixes and count_1 regains the text saved at inflation.
                if(mssl.get(position).getJingdian_count().equals("无数据")||mssl.get(position).getJingdian_talk_count().equals("无数据")){
                    ssholder.jingdian_count.setText("");
                    ssholder.jingdian_talk_count.setText("");
                    ssholder.count_1.setText("");
                }else{
                    ssholder.jingdian_count.setText(mssl.get(position).getJingdian_count()+mcontext.getResources().getString(R.string.gejingdian));
                    ssholder.jingdian_talk_count.setText(mssl.get(position).getJingdian_talk_count()+mcontext.getResources().getString(R.string.jiangjie));
                    ssholder.count_1.setText((CharSequence) ssholder.count_1.getTag());
                }
            }
            if(mssl.get(position).getScenceInfo()!=null){
                // Intro text equal to "无数据" or "0" is shown as empty.
                if(!mssl.get(position).getScenceInfo().equals("无数据")&&!mssl.get(position).getScenceInfo().equals("0"))
                    ssholder.info.setText(mssl.get(position).getScenceInfo());
                else{
                    ssholder.info.setText("");
                }
            }
            // The badge hides only for the exact string "0"; a null value leaves it visible.
            if ((mssl.get(position).getSenceRecommend() != null) && mssl.get(position).getSenceRecommend().equals("0")) {
                ssholder.recommend.setVisibility(View.GONE);
            } else {
                ssholder.recommend.setVisibility(View.VISIBLE);
            }
            if(MLatitude==0.0&&MLongtitude==0.0)ssholder.distance.setText("");
            else{
                // parseDouble throws NumberFormatException on non-numeric text and
                // NullPointerException on null, so rows need numeric coordinates whenever a
                // location is set.
                double aLatitude=Double.parseDouble(mssl.get(position).getSenceLatitude());
                double aLongtitude=Double.parseDouble(mssl.get(position).getSenceLongtitude());
                // The float from getDistance prints with one decimal, e.g. 1234 becomes "1234.0".
                String distanceText = String.valueOf(getDistance(aLongtitude,aLatitude));
                ssholder.distance.setText(distanceText);
            }

            //Tag值记录点击的是哪一行
            ssholder.viewBtn.setTag(position);
            ssholder.distance.setTag(position);
            //添加按钮监听器 跳转到景点介绍页面
            final int finalPosition = position;
            // A fresh listener is attached on every bind so a recycled button opens the area now
            // in this row, not the one it showed before.
            ssholder.viewBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到 SpotIntroction 页面
                    Intent spotdetail = new Intent(mcontext, SpotIntroduction.class);
                    Bundle shuju = new Bundle();
                    shuju.putString("name", mssl.get(finalPosition).getScenceName());
                    shuju.putString("image", mssl.get(finalPosition).getSencePicUri());
                    shuju.putString("latitude",mssl.get(finalPosition).getSenceLatitude());
                    shuju.putString("longtitude", mssl.get(finalPosition).getSenceLongtitude());
                    shuju.putString("ID",mssl.get(finalPosition).getScenceID());
                    shuju.putString("showelv",mssl.get(finalPosition).getSenceisshowelv());

                    spotdetail.putExtra("spot",shuju);
                    spotdetail.putExtra("isrecource",mssl.get(finalPosition).getSenceisrecource());
                    spotdetail.putExtra("scenceintr",mssl.get(finalPosition).getScenceInfo());
                    shuju.putString("showelv",mssl.get(finalPosition).getSenceisshowelv());
                    shuju.putString("playDistance",mssl.get(finalPosition).getPlayDistance());
                    shuju.putString("isFreeAudition",mssl.get(finalPosition).getIsFreeAudition());
                    spotdetail.putExtra("spot",shuju);

                    mcontext.startActivity(spotdetail); // 跳转至 SpotIntroction
                }
            });
        }

        return convertView;
    }
    /**
     * Decodes the file at the given path; returns null when the file is missing, and decodeStream
     * itself yields null for undecodable data. The stream is closed in finally on both paths.
     */
    public static Bitmap getLoacalBitmap(String url) {
        Bitmap bitmap;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            bitmap = null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
    //	弹常见对话框
    public void showInfo(int is, String name) {
        // Shows a dialog with the given index and name; the positive button has an empty handler,
        // so it only dismisses.
        new AlertDialog.Builder(mcontext).setTitle("我的listview").setMessage("您点击了第" + is + name + "按钮")
                .setPositiveButton(mcontext.getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /*
     * 计算距离
     */
    public float getDistance(double longtitude, double laitude) {
        // GetDistance takes the current position first, then the area's latitude and longitude;
        // note this method receives longitude before latitude.
        Function cal = new Function();
        // Casting to int drops the fraction, e.g. 1234.7 becomes 1234.0 once returned as float.
        float dis = (int) cal.GetDistance(MLatitude, MLongtitude, laitude, longtitude);
        return dis;
    }

    //	ViewHolder 缓存每一行的控件，避免重复 findViewById
    private class ViewHolder {
        public ImageView img;// 显示景点图片
        public TextView title;// 显示景点名称
        public ImageView recommend;  // 推荐标志，SenceRecommend 为 "0" 时隐藏
        public TextView info;// 显示景点简介
        /**
         * Shows whether the area's resources are found in the local list.
         */
        public TextView isdownload;
        /**
         * Opens the introduction page; its tag holds the row position.
         */
        public Button viewBtn;
        public TextView distance;
        /**
         * Number of spots in the area, with a unit suffix appended.
         */
        public TextView jingdian_count;
        public TextView jingdian_talk_count;
        /**
         * Its original layout text is kept in its tag and restored when counts exist.
         */
        public TextView count_1;
    }

    /**
     * Scales each axis independently, e.g. 200x100 to 100x100 uses factors 0.5 and 1.0, so aspect
     * ratio is not kept; the filter flag smooths the result.
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
        return bitmap;
    }

}
