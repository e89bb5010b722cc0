/*
 * Feeds a list of scenic spots into a ListView, one row per ScenceInfo, showing a thumbnail, name,
 * info text, a downloaded label and the distance from the user's position. When the on flag is set
 * the thumbnail is fetched by URL through ImageCacheManager; otherwise the image's file name is
 * looked up under the temp directory, decoded at reduced size and scaled to 400×250. The
 * downloaded label comes from matching the spot's sid against the aid of each local Resources
 * entry. The row button opens SpotIntroduction with the spot's fields packed into a Bundle.
 */
package com.example.mytu2.SpotMap;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mytu2.Function;
import com.example.mytu2.PicCache.ImageCacheManager;
import com.example.mytu2.R;
import com.example.mytu2.Resources;
import com.example.mytu2.ScenceList.ScenceInfo;
import com.example.mytu2.SpotIntroduction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class ScenceListAdapter extends BaseAdapter {

    /**
     * Rows to display; getCount returns its size directly, and getView reads the element at the
     * row's position on every bind.
     */
    private List<ScenceInfo> mssl;
    private LayoutInflater mInflater;
    private Context mcontext;
    /**
     * Local resources whose aid values mark a spot as downloaded; the whole list is scanned for
     * every row that is bound.
     */
    private List<Resources>allLocalFile;
    /**
     * User position. When both values are exactly 0.0 the row shows 未定位 instead of a distance.
     */
    double MLatitude,MLongtitude;
    /**
     * Selects the thumbnail source: true loads from the network URL, false reads a file of the
     * same name from AppFilePathRootp.
     */
    private boolean on;
    /**
     * External-storage root used by FileEXist to locate downloaded resources.
     */
    public static String AppFilePathRoot = Environment
            .getExternalStorageDirectory()
            + File.separator
            + "tjlhyh" + File.separator;
    /**
     * Temp folder under the root where offline thumbnails are looked up by file name.
     */
    public static String AppFilePathRootp = Environment
            .getExternalStorageDirectory()
            + File.separator
            + "tjlhyh" + File.separator + "temp"
            + File.separator;

    /**
     * Keeps references to the lists as passed, so later changes to them appear when rows are
     * rebound.
     */
    public ScenceListAdapter(Handler mhandler, Context context, List<ScenceInfo> ssls,
                             double Mlatitude, double Mlongtitude,boolean on,List<Resources> allFile) {
        mcontext = context;
        mInflater = LayoutInflater.from(mcontext);
        mssl = ssls;
        MLatitude=Mlatitude;
        MLongtitude=Mlongtitude;
        allLocalFile=allFile;
        Log.i("定位", "****适配器构造中*****");
        this.on=on;
    }

    public int getCount() {
        return mssl.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reuses convertView through the ViewHolder stored in its tag; the holder created on the first
     * line is replaced whenever a recycled view supplies its own.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder ssholder = new ViewHolder();
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.scene_list_view, null);
            ssholder.recommend = (ImageView) convertView.findViewById(R.id.recommend);
            ssholder.img = (ImageView) convertView.findViewById(R.id.scence_img);
            ssholder.title = (TextView) convertView.findViewById(R.id.title);
            ssholder.info = (TextView) convertView.findViewById(R.id.info);
            ssholder.isdownload = (TextView) convertView.findViewById(R.id.isdownload);
            ssholder.viewBtn = (Button) convertView.findViewById(R.id.baidumap);
            ssholder.distance = (TextView) convertView.findViewById(R.id.distance);
            convertView.setTag(ssholder);
        } else {
            ssholder = (ViewHolder) convertView.getTag();
        }
        if (mssl != null) {
            String uri = mssl.get(position).getPic();
            if(uri!=null&&on){
                ImageCacheManager.loadImage(uri, ssholder.img,
                        getBitmapFromRes(R.drawable.logo), null, 400, 250);
            }else if(uri!=null){
                // The file name is the last "/"-separated segment, e.g. "a/b/x.jpg" gives "x.jpg",
                // read from AppFilePathRootp + "x.jpg"; a missing file leaves bitmap null and
                // clears the ImageView.
                String[] strarr = uri.split("/");
                Bitmap bitmap=getLoacalBitmap(AppFilePathRootp+strarr[strarr.length-1]);
                if(bitmap!=null){
                    bitmap=zoomImage(bitmap, 400, 250);
                }
                ssholder.img.setImageBitmap(bitmap);
            }
            if (position >= mssl.size() - 1 && position < 0) {
                position = 0;
            }
            ssholder.viewBtn.setText(mcontext.getResources().getString(R.string.jianjie));
            String sid=mssl.get(position).getSid();
            boolean find=false;
            // Stops at the first resource whose aid equals the sid, so find ends true only when a
            // match caused the break.
            for(int i=0;i<allLocalFile.size();i++){
                find=false;
                if(sid.equals(allLocalFile.get(i).getAid())){
                    find=true;
                    break;
                }
            }
            if(find){
                ssholder.isdownload.setText("已下载");
            }else{
                ssholder.isdownload.setText(mcontext.getResources().getString(R.string.weixiazai));
            }
            ssholder.title.setText(mssl.get(position).getName());
            ssholder.info.setText(mssl.get(position).getInfo());
            if(mssl.get(position).getsRecommend()!=null&&mssl.get(position).getsRecommend().equals("0")){
            }
            if(MLatitude==0.0&&MLongtitude==0.0){
                ssholder.distance.setText("未定位");
            }else{
                // Spot coordinates are stored as strings; a non-numeric value makes parseDouble
                // throw NumberFormatException.
                double aLatitude = Double
                        .parseDouble((mssl.get(position).getLattitude()));
                double aLongtitude = Double.parseDouble(mssl.get(position)
                        .getLongtitude());
                // getDistance truncates to a whole number before returning a float, so the text
                // reads like "1234.0".
                String distanceText=String.valueOf(getDistance(aLongtitude, aLatitude));
                ssholder.distance.setText(distanceText);
            }
            ssholder.viewBtn.setTag(position);
            ssholder.img.setTag(position);
            ssholder.distance.setTag(position);
            // Captured so the listener opens the spot bound to this row; the listener is replaced
            // on every bind, so a recycled row never opens its previous spot.
            final int finalPosition = position;
            ssholder.viewBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent spotdetail = new Intent(mcontext,
                            SpotIntroduction.class);
                    // SpotIntroduction receives everything under the "spot" extra with the keys
                    // name, image, latitude, longtitude and ID.
                    Bundle shuju = new Bundle();
                    shuju.putString("name",
                            mssl.get(finalPosition).getName());
                    shuju.putString("image",
                            mssl.get(finalPosition).getPic());
                    shuju.putString("latitude",
                            mssl.get(finalPosition).getLattitude());
                    shuju.putString(
                            "longtitude",
                            mssl.get(finalPosition).getLongtitude());
                    shuju.putString("ID", mssl.get(finalPosition)
                            .getScenceID());
                    spotdetail.putExtra("spot", shuju);
                    mcontext.startActivity(spotdetail);
                }
            });
        }
        return convertView;
    }

    /**
     * Decodes with inSampleSize 4, so width and height are a quarter of the file's; returns null
     * if the file cannot be opened, and the stream is closed in finally either way.
     */
    public static Bitmap getLoacalBitmap(String url) {
        Bitmap bitmap=null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inSampleSize = 4;
            bitmap = BitmapFactory.decodeStream(fis,null,bitmapOptions); //把流转化为Bitmap图片
        } catch (FileNotFoundException e) {
            e.printStackTrace();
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

    /**
     * Looks for the folder named by the part of the ID before the first "-": "A-1" is checked at
     * AppFilePathRoot + "A" + separator + "A-1". A null ID returns false.
     */
    public boolean FileEXist(String ID){
        boolean exist=false;
        if(ID!=null){
            String[] path = ID.split("-");
            String aa = AppFilePathRoot
                    + path[0] + File.separator + ID;
            File pp = new File(aa);
            if (!pp.exists()) {
                Log.i("资源===============》", ID);
            }else{
                exist=true;
            }
        }
        return exist;
    }

    /**
     * Decodes a drawable downsampled by 4; called on every online bind to supply the placeholder
     * for ImageCacheManager.
     */
    public Bitmap getBitmapFromRes(int resId) {
        android.content.res.Resources res = mcontext.getResources();
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();

        // 设置缩放因子大小
        bitmapOptions.inSampleSize = 4;

        return BitmapFactory.decodeResource(res, resId, bitmapOptions);
    }

    /**
     * Shows a dialog naming the clicked index and label; the positive button just closes it.
     */
    public void showInfo(int i, String ss) {
        new AlertDialog.Builder(mcontext)
                .setTitle("我的listview")
                .setMessage("您点击了第" + i + ss + "按钮")
                .setPositiveButton(mcontext.getResources().getString(R.string.queding),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        }).show();
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        public ImageView recommend,img;
        public TextView title, info, distance,isdownload;
        public Button viewBtn;
    }

    /**
     * Takes longitude first, then latitude, and passes the user's latitude and longitude followed
     * by the spot's to Function.GetDistance. The (int) cast drops the fraction, e.g. 1234.8
     * becomes 1234.0.
     */
    public float getDistance(double longtitude, double laitude) {
        Function cal = new Function();

        float dis = (int) cal.GetDistance(MLatitude, MLongtitude, laitude,
                longtitude);
        return dis;
    }
    /**
     * Scales each axis separately to the exact target size, ignoring aspect ratio: 800×600 to
     * 400×250 uses factors 0.5 and about 0.417; the final true enables filtering.
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
                                   double newHeight) {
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
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }

}
