/*
 * Binds a list of GuideIssueBean evaluations to list rows, one row layout per item. A ViewHolder
 * is cached in the row's tag, so recycled rows skip the view lookups. Each bind fills the name,
 * time and text from the bean. It then puts the avatar URL in the image view's tag and hands that
 * view to a new CanvasImageTask.
 */
package com.example.mytu2.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.mytu2.MyApplication;
import com.example.mytu2.PicCache.RoundImageView;
import com.example.mytu2.R;
import com.example.mytu2.bean.GuideIssueBean;
import com.example.mytu2.tools.CanvasImageTask;

import java.util.List;

public class AllEvaluationslvAdapter extends BaseAdapter {

    List<GuideIssueBean> list;
    public AllEvaluationslvAdapter(List<GuideIssueBean> list) {
        this.list=list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is not asked for any row.
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        // Every position gives null here and 0 from getItemId, so callers must read the list
        // itself rather than look items up through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            convertView=View.inflate(MyApplication.myApplication, R.layout.item_all_evaluations_lv,null);
            holder=new ViewHolder();
            holder.home_item_icon=(RoundImageView)convertView.findViewById(R.id.home_item_icon);
            holder.home_item_ratingbar=(RatingBar)convertView.findViewById(R.id.home_item_ratingbar);
            holder.home_item_name=(TextView)convertView.findViewById(R.id.home_item_name);
            holder.home_item_time=(TextView)convertView.findViewById(R.id.home_item_time);
            holder.home_item_content=(TextView)convertView.findViewById(R.id.home_item_content);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        holder.home_item_name.setText(list.get(position).getTName());
        holder.home_item_time.setText(list.get(position).getITime());
        holder.home_item_content.setText(list.get(position).getIInfo());


        // The URL is built from the bean's TID; for example, TID 12 gives a path ending in
        // "photo-12.jpg".
        holder.home_item_icon.setTag("http://photo-bucket.example/photo-" + list.get(position).getTID() + ".jpg");
        // A fresh task starts on every bind, including rebinds of recycled rows.
        new CanvasImageTask().execute(holder.home_item_icon);

        return convertView;
    }

    class ViewHolder {
     RoundImageView home_item_icon;

        RatingBar home_item_ratingbar;
        TextView home_item_name;
        TextView home_item_time;
        TextView home_item_content;
    }
}
