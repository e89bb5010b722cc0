/*
 * Feeds a horizontal list of TouristBaseInfo entries, one row per entry with an avatar image and a
 * staff name. Rows whose TPIC value passes the check below get it stored as the image view's tag,
 * and a CanvasImageTask is run on that view. Other rows show the bundled logosmall drawable.
 */
package com.example.mytu2.ContactsButton;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mytu2.R;

import java.util.List;

/**
 * 团友信息横向列表Adapter
 */
public class HorizontalListviewAdapter extends BaseAdapter {

    List<TouristBaseInfo> tongyoulist;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * A single holder field is reassigned on each getView call, so it refers only to the row being
     * bound at that moment.
     */
    VIewHolder vIewHolder;

    public HorizontalListviewAdapter(Context context, List<TouristBaseInfo> TYList) {

        this.mContext = context;
        this.tongyoulist = TYList;
    }

    @Override
    public int getCount() {
        return tongyoulist.size();
    }

    @Override
    public Object getItem(int position) {
        return tongyoulist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (tongyoulist != null) {
            if (convertView == null) {
                vIewHolder = new VIewHolder();
                // The inflater is created from the context at each inflation, not in the
                // constructor.
                mInflater = LayoutInflater.from(mContext);
                convertView = mInflater.inflate(R.layout.tyinfo_horzontal_item, null);
                vIewHolder.tongyouimg = (ImageView) convertView.findViewById(R.id.hor_list_item_img);
                vIewHolder.tongyoustaffname = (TextView) convertView.findViewById(R.id.hor_list_item_name);

                convertView.setTag(vIewHolder);
            } else {
                vIewHolder = (VIewHolder) convertView.getTag();
            }
            String imgurl = tongyoulist.get(position).getTPIC();
            Log.e("friendadapterimgurl", String.valueOf(imgurl));
            // A null value, the string 0, or any value of one character or fewer counts as no
            // picture.
            if (imgurl != null && !imgurl.equals("0") && imgurl.length() > 1) {
                vIewHolder.tongyouimg.setTag(imgurl);
                new CanvasImageTask().execute(vIewHolder.tongyouimg);
            } else {
                vIewHolder.tongyouimg.setImageResource(R.drawable.logosmall);
            }
            vIewHolder.tongyoustaffname.setText(tongyoulist.get(position).getStaffname());
        }
        return convertView;
    }

    private class VIewHolder {
        ImageView tongyouimg;
        TextView tongyoustaffname;
    }
}
