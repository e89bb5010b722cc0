/*
 * Binds FeatureClass entries to list rows showing an avatar, nike_name, a star rating, contant,
 * DiQu and DataNumber, with a delete icon on each row. Rows are recycled through a ViewHolder
 * stored in each view's tag. Tapping the icon removes that entry from the constructor's list and
 * redraws the list.
 */
package com.example.mytu2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.PicCache.RoundImageView;
import com.example.mytu2.R;
import com.example.mytu2.SettingPage.FeatureClass;
import com.example.mytu2.tools.CanvasImageTask;

import java.util.List;

public class FeatureSportsAdapter extends BaseAdapter {
    /**
     * Held by reference, so deleting through a row's icon also removes the entry from the list the
     * caller passed in.
     */
    List<FeatureClass> list;
    Context mContext;

    public FeatureSportsAdapter(Context context,List<FeatureClass> list) {
        this.mContext=context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (list != null) {
            if (convertView == null) {
                // Inflated with the parent's context, while the fallback avatar drawable comes
                // from mContext.
                convertView = View.inflate(parent.getContext(), R.layout.item_feature_comment, null);
                holder = new ViewHolder();
                holder.imageView=convertView.findViewById(R.id.item_comment_icon);
                holder.nike_name=convertView.findViewById(R.id.nike_name);
                holder.start=convertView.findViewById(R.id.feature_comment_ratingbar);
                holder.contant=convertView.findViewById(R.id.contant);
                holder.feature_diqu=convertView.findViewById(R.id.feature_diqu);
                holder.data=convertView.findViewById(R.id.data);
                holder.feature_conmment_delete=convertView.findViewById(R.id.feature_conmment_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String imageURl = list.get(position).getImageURL();
            // A non-empty URL is put in the view's tag before CanvasImageTask runs on that view. A
            // null or empty URL shows logosmall instead, which also replaces any avatar left on a
            // recycled row.
            if (imageURl != null && imageURl.length() > 0) {
                holder.imageView.setTag(imageURl);
                new CanvasImageTask().execute(holder.imageView);
            } else {
                holder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.logosmall));
            }
            holder.nike_name.setText(list.get(position).getNikeName());
            holder.start.setNumStars(5);//设置显示的星星数
            // The star value is a string parsed with Integer.parseInt, so a non-numeric value
            // throws NumberFormatException; at most five stars are drawn.
            holder.start.setRating(Integer.parseInt(list.get(position).getStarNumber()));
            holder.contant.setText(list.get(position).getContant());
            holder.feature_diqu.setText(list.get(position).getDiQu());
            holder.data.setText(list.get(position).getDataNumber());
            // A new listener is set on every bind, so the captured position always matches the
            // item the row currently shows.
            holder.feature_conmment_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // notifyDataSetChanged makes the list rebind its rows, so later taps capture
                    // shifted positions, e.g. after deleting row 1 of three, the old row 2 is
                    // bound as position 1.
                    list.remove(position);
                    notifyDataSetChanged();
                    Toast.makeText(mContext,"删除成功",Toast.LENGTH_SHORT).show();
                }
            });
        }
        return convertView;
    }
    class ViewHolder{
        RoundImageView imageView;
        TextView nike_name;
        RatingBar start;
        TextView contant;
        TextView feature_diqu;
        TextView data;
        ImageView feature_conmment_delete;
    }
}
