/*
 * Fills tour guide rows from GuideInformationBean entries: TGName, a star rating, service cities,
 * IssueNum, TGExperience and an avatar. The adapter works on its own shallow copy of the list it
 * receives. Rows are recycled through a ViewHolder stored in each view's tag. An avatar with a
 * usable picture string is loaded by CanvasImageTask; any other shows a bundled logo.
 */
package com.example.mytu2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.mytu2.ContactsButton.CanvasImageTask;
import com.example.mytu2.MyApplication;
import com.example.mytu2.PicCache.RoundImageView;
import com.example.mytu2.R;
import com.example.mytu2.tools.Function;
import com.example.mytu2.tourguide.GuideInformationBean;
import com.example.mytu2.tourguide.LookingForGuiderListActivity;

import java.util.ArrayList;
import java.util.List;

public class FindGuiderHomePagelvAdapter extends BaseAdapter {
    List<GuideInformationBean> list;
    Context context;
    private Function function=new Function();
    LookingForGuiderListActivity lookingForGuiderListActivity;

    public FindGuiderHomePagelvAdapter(ArrayList<GuideInformationBean> list, Context
                                               context, LookingForGuiderListActivity
                                               lookingForGuiderListActivity) {
        // ArrayList.clone gives a shallow copy: adding or removing entries in the caller's list
        // later does not change this adapter, but the bean objects are shared, and a null argument
        // throws here.
        this.list = (List<GuideInformationBean>) list.clone();
        this.context = context;
        this.lookingForGuiderListActivity = lookingForGuiderListActivity;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated with the application context held in MyApplication.myApplication instead of
            // the parent's, so the row takes the application theme rather than the hosting
            // activity's.
            convertView = View.inflate(MyApplication.myApplication, R.layout
                    .item_guider_home_page, null);
            viewHolder = new ViewHolder();
            viewHolder.home_item_icon = (RoundImageView) convertView.findViewById(R.id
                    .home_item_icon);
            viewHolder.home_item_ratingbar = (RatingBar) convertView.findViewById(R.id
                    .home_item_ratingbar);
            viewHolder.home_item_name = (TextView) convertView.findViewById(R.id.home_item_name);
            viewHolder.home_item_city = (TextView) convertView.findViewById(R.id.home_item_city);
            viewHolder.home_item_numberofgoodadvice = (TextView) convertView.findViewById(R.id
                    .home_item_numberofgoodadvice);
            viewHolder.home_item_content = (TextView) convertView.findViewById(R.id
                    .home_item_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // getCount returns the copy's size, so this holds for every position the list asks for; if
        // it did not, the row would keep what it showed before.
        if (position < list.size()) {
            GuideInformationBean guideInformationBean = list.get(position);
            viewHolder.home_item_name.setText(guideInformationBean.getTGName());
            // Integer.valueOf parses the star string, so a non-numeric value throws
            // NumberFormatException; the int is widened to the float rating.
            viewHolder.home_item_ratingbar.setRating(Integer.valueOf(guideInformationBean
                    .getTGStars()));
            viewHolder.home_item_city.setText(guideInformationBean.getTGServiceCitys());
            viewHolder.home_item_numberofgoodadvice.setText(guideInformationBean.getIssueNum());
            viewHolder.home_item_content.setText(guideInformationBean.getTGExperience());
            // Only a picture string longer than five characters is used: it goes into the icon's
            // tag for CanvasImageTask. Anything shorter or null shows logosmall, which also clears
            // an avatar left on a recycled row.
            if (guideInformationBean.getTGPic1() != null && guideInformationBean.getTGPic1()
                    .length() > 5) {
                viewHolder.home_item_icon.setTag(guideInformationBean.getTGPic1());
                new CanvasImageTask().execute(viewHolder
                        .home_item_icon);
            } else {
                viewHolder.home_item_icon.setImageDrawable(context.getResources().getDrawable(R
                        .drawable.logosmall));
            }
        }
        return convertView;
    }

    class ViewHolder {
        RoundImageView home_item_icon;
        RatingBar home_item_ratingbar;
        TextView home_item_name;
        TextView home_item_city;
        TextView home_item_content;
        TextView home_item_numberofgoodadvice;
    }


}
