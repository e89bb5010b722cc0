/*
 * Turns a list of ScenceInfo entries into rows of the spotlist2 layout. For type 1 or 5, getView
 * fills each row with the entry's name and either its distance in Km or the weidingweichenggong
 * string. It also shows a havemusic icon when a recording file for the entry exists under the
 * app's storage folder or the entry's info text is longer than 4 characters. The sid given to the
 * constructor picks the folder where recordings are looked up.
 */
package com.example.mytu2.SpotMap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mytu2.R;
import com.example.mytu2.ScenceList.ScenceInfo;

import java.io.File;
import java.util.List;

/***
 * 设施adapter
 */
public class SpotListAdapter extends BaseAdapter
{
    private List<ScenceInfo> mssl;
    private Context mcontext;
    private LayoutInflater mInflater;
    double mlatitude, mlongtitude;

    /**
     * Split on '-' to build the recording folder; it must be non-null whenever getView runs with
     * type 1 or 5.
     */
    private String sid;
    /**
     * 配置文件保存路径的根目录
     */
    public static String AppFilePathRootprivate = Environment.getExternalStorageDirectory() + File.separator + "tjlhyh" + File.separator;

    /**
     * Chooses the row filler: 1 calls setR2SPots, 5 calls setR2Facs, and any other value leaves
     * the row as inflated with no text set.
     */
    private int mType;

    /**
     * Leaves the list null, so getCount returns 0, and the sid argument is not stored.
     */
    @SuppressWarnings("unused")
    public SpotListAdapter(Context context, String sid)
    {
        mcontext = context;
        mInflater = LayoutInflater.from(mcontext);
    }

    public SpotListAdapter(Context context, List<ScenceInfo> mss, double latitude, double longtitude, int type, String sid)
    {
        mcontext = context;
        mlatitude = latitude;
        mType = type;
        mlongtitude = longtitude;
        mInflater = LayoutInflater.from(mcontext);
        mssl = mss;
        this.sid = sid;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty.
        return mssl == null ? 0 : mssl.size();
    }

    @Override
    public Object getItem(int arg0)
    {
        // Returns null for every position, so row data is always read straight from mssl by
        // position.
        return null;
    }

    @Override
    public long getItemId(int arg0)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        ViewHolder spot_holder = new ViewHolder();

        // Inflates a new row with no parent on each call; convertView is not read, so each row
        // gets its own holder.
        View view = mInflater.inflate(R.layout.spotlist2, null);

        spot_holder.scence_class_img = (ImageView) view.findViewById(R.id.facility_type_image);
        spot_holder.spot_title = (TextView) view.findViewById(R.id.spot_name2);
        spot_holder.have_scence_img = (ImageView) view.findViewById(R.id.have_image);
        spot_holder.spot_distance = (TextView) view.findViewById(R.id.distanceOnSpotmap);
        view.setTag(spot_holder);

        if (mType == 1)
        {
            setR2SPots(spot_holder, position);
        }
        else if (mType == 5)
        {
            setR2Facs(spot_holder, position);
        }

        // Each of these views carries its row position as its tag.
        spot_holder.scence_class_img.setTag(position);
        spot_holder.spot_title.setTag(position);
        spot_holder.have_scence_img.setTag(position);

        return view;
    }

    /***
     * 设置景点表当前位置距离
     */
    private void setR2SPots(ViewHolder viewHolder, int position)
    {
        viewHolder.spot_title.setText(mssl.get(position).getName());
        // -1 marks an entry with no distance; any other value is divided by 1000 and shown with a
        // Km suffix.
        if (mssl.get(position).getDistance() != -1)
        {

            viewHolder.spot_distance.setText(mssl.get(position).getDistance() / 1000 + "Km");

        }
        else
        {
            viewHolder.spot_distance.setText(mcontext.getResources().getString(R.string.weidingweichenggong));

        }

        // For example, with sid "12-3" and entry sid "7", the paths are root +
        // "12/12-3/record/7.aac" and the same path without the extension; either file counts as a
        // recording.
        File filepath = new File(AppFilePathRootprivate + sid.split("-")[0] + File.separator + sid + File.separator + "record" + File.separator + mssl.get(position).getSid() + ".aac");
        File filepath2 = new File(AppFilePathRootprivate + sid.split("-")[0] + File.separator + sid + File.separator + "record" + File.separator + mssl.get(position).getSid());

        if (filepath.exists() || filepath2.exists())
        {
            viewHolder.scence_class_img.setVisibility(View.VISIBLE);
            viewHolder.scence_class_img.setBackgroundResource(R.drawable.havemusic);

        }
        else
        {

            // With no file, a description longer than 4 characters still earns the icon, while
            // null or shorter text hides it.
            String aininfo = mssl.get(position).getSpotinfo();

            if (aininfo != null && aininfo.length() > 4)
            {
                viewHolder.scence_class_img.setVisibility(View.VISIBLE);
                viewHolder.scence_class_img.setBackgroundResource(R.drawable.havemusic);
            }
            else
            {
                viewHolder.scence_class_img.setVisibility(View.GONE);
            }

        }

    }

    /***
     * 设置设施表当前位置距离
     */
    private void setR2Facs(ViewHolder viewHolder, int pos)
    {

        viewHolder.spot_title.setText(mssl.get(pos).getName());

        if (mssl.get(pos).getDistance() != -1)
        {

            viewHolder.spot_distance.setText(mssl.get(pos).getDistance() / 1000 + "Km");

        }
        else
        {
            // Uses the resource-id overload of setText, which gives the same text as the getString
            // call in setR2SPots.
            viewHolder.spot_distance.setText(R.string.weidingweichenggong);

        }

        File filepath = new File(AppFilePathRootprivate + sid.split("-")[0] + File.separator + sid + File.separator + "record" + File.separator + mssl.get(pos).getSid() + ".aac");
        File filepath2 = new File(AppFilePathRootprivate + sid.split("-")[0] + File.separator + sid + File.separator + "record" + File.separator + mssl.get(pos).getSid());
        if (filepath.exists() || filepath2.exists())
        {
            // Unlike setR2SPots, this branch does not set VISIBLE; because each row is freshly
            // inflated, the icon keeps the visibility given in the layout.
            viewHolder.scence_class_img.setBackgroundResource(R.drawable.havemusic);
        }
        else
        {
            String aininfo = mssl.get(pos).getSpotinfo();

            if (aininfo != null && aininfo.length() > 4)
            {
                viewHolder.scence_class_img.setVisibility(View.VISIBLE);
                viewHolder.scence_class_img.setBackgroundResource(R.drawable.havemusic);
            }
            else
            {
                viewHolder.scence_class_img.setVisibility(View.GONE);
            }
        }

    }

    public Bitmap getBitmapFromRes(int id)
    {
        Resources res = mcontext.getResources();
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // A sample size of 4 keeps every fourth pixel in each dimension, so a 400x400 image comes
        // back at about 100x100, a sixteenth of the memory.
        bitmapOptions.inSampleSize = 4;
        return BitmapFactory.decodeResource(res, id, bitmapOptions);
    }

    /**
     * Holds the four row views looked up in getView and is stored as the row's tag.
     */
    public class ViewHolder
    {
        public TextView spot_distance;

        public TextView spot_title;

        public ImageView scence_class_img;

        public ImageView have_scence_img;
    }

}
