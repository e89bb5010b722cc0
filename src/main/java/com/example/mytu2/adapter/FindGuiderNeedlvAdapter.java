/*
 * Shows TouristDemandBean entries as list rows: the Nickname, a shortened publish time, a coloured
 * summary of start date, day count and TJInfo, the city, an avatar and a status badge. Rows are
 * recycled through a ViewHolder kept in each view's tag, so every field is rewritten on each bind.
 * The status code picks both the badge's text colour and its background drawable.
 */
package com.example.mytu2.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mytu2.MyApplication;
import com.example.mytu2.PicCache.RoundImageView;
import com.example.mytu2.R;
import com.example.mytu2.tools.CanvasImageTask;
import com.example.mytu2.tourguide.TouristDemandBean;

import java.util.List;

public class FindGuiderNeedlvAdapter extends BaseAdapter {
    /**
     * Used as passed in, without a copy; a null list reports zero rows.
     */
    List<TouristDemandBean> list;

    public FindGuiderNeedlvAdapter(List<TouristDemandBean> list) {
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated with the application context rather than the parent's.
            convertView = View.inflate(MyApplication.myApplication, R.layout
                    .item_guider_need, null);
            viewHolder = new ViewHolder();

            viewHolder.item_need_icon = (RoundImageView) convertView.findViewById(R.id.item_need_icon);
            viewHolder.item_need_name = (TextView) convertView.findViewById(R.id.item_need_name);
            viewHolder.item_need_time = (TextView) convertView.findViewById(R.id.item_need_time);
            viewHolder.item_need_content = (TextView) convertView.findViewById(R.id.item_need_content);
            viewHolder.home_item_address = (TextView) convertView.findViewById(R.id.home_item_address);
            viewHolder.item_need_status = (TextView) convertView.findViewById(R.id.item_need_status);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TouristDemandBean guideInformationBean = list.get(position);
        // A null or empty nickname is written as "" so a recycled row does not keep the previous
        // entry's name.
        if (guideInformationBean.getNickname() != null && guideInformationBean.getNickname().length() > 0) {
            viewHolder.item_need_name.setText(guideInformationBean.getNickname());
        } else {
            viewHolder.item_need_name.setText("");
        }
        //更改日期显示格式
        String timeFull = guideInformationBean.getTJPubTime();
        // Placeholder kept when the publish time has none of the three handled lengths.
        String time = "00-00 00:00";
        // Each case drops the first five characters and the last three. A 19-character time keeps
        // indexes 5 to 15 (11 characters), 18 keeps 5 to 14 (10), and 17 keeps 5 to 13 (9). A null
        // time throws NullPointerException here.
        if (timeFull.length() == 19) {
            time = (String) timeFull.subSequence(5, 16);
        } else if (timeFull.length() == 18) {
            time = (String) timeFull.subSequence(5, 15);
        } else if (timeFull.length() == 17) {
            time = (String) timeFull.subSequence(5, 14);
        }
        // Slashes in the kept part become dashes, matching the placeholder's form.
        String sss = time.replaceAll("/", "-");
        viewHolder.item_need_time.setText(sss);
        // Only the text before the first space of TJStartDate is shown. It and TJDays are wrapped
        // in font tags so Html.fromHtml colours them, and TJInfo is appended as is, so any markup
        // inside it is rendered too.
        String content = "<font color='#1F90F1'>" + guideInformationBean.getTJStartDate().split(" ")[0] + "</font>出发，全程<font color='#1F90F1'>" + guideInformationBean.getTJDays() + "</font>天，" + guideInformationBean.getTJInfo();
        viewHolder.item_need_content.setText(Html.fromHtml(content));
        viewHolder.home_item_address.setText(guideInformationBean.getTJCity());
        // The TPIC value is always put in the icon's tag and handed to CanvasImageTask; there is
        // no fallback image when it is empty.
        viewHolder.item_need_icon.setTag(guideInformationBean.getTPIC());
        new CanvasImageTask().execute(viewHolder
                .item_need_icon);
        //需求状态选择
        if (guideInformationBean.getTJStatus().equals("0")) {
            // Codes 0 and 1 each have their own background, while 2 to 5 share
            // shape_guide_need_bkstatus2 and differ only in text. Any other code leaves the
            // recycled badge's text and background unchanged, and a null status throws
            // NullPointerException at the first comparison.
            String content1 = "<font color='#FFFFFF'>未预约";
            viewHolder.item_need_status.setText(Html.fromHtml(content1));
            viewHolder.item_need_status.setBackgroundResource(R.drawable.shape_guide_need_bkstatus);
        } else if (guideInformationBean.getTJStatus().equals("1")) {
            String content1 = "<font color='#3E3F40'>已预约";
            viewHolder.item_need_status.setText(Html.fromHtml(content1));
            viewHolder.item_need_status.setBackgroundResource(R.drawable.shape_guide_need_bkstatus1);
        } else if (guideInformationBean.getTJStatus().equals("2")) {
            String content1 = "<font color='#ADADAD'>已过期";
            viewHolder.item_need_status.setText(Html.fromHtml(content1));
            viewHolder.item_need_status.setBackgroundResource(R.drawable.shape_guide_need_bkstatus2);
        } else if (guideInformationBean.getTJStatus().equals("3")) {
            String content1 = "<font color='#ADADAD'>交易成功";
            viewHolder.item_need_status.setText(Html.fromHtml(content1));
            viewHolder.item_need_status.setBackgroundResource(R.drawable.shape_guide_need_bkstatus2);
        } else if (guideInformationBean.getTJStatus().equals("4")) {
            String content1 = "<font color='#ADADAD'>退款中";
            viewHolder.item_need_status.setText(Html.fromHtml(content1));
            viewHolder.item_need_status.setBackgroundResource(R.drawable.shape_guide_need_bkstatus2);
        } else if (guideInformationBean.getTJStatus().equals("5")) {
            String content1 = "<font color='#ADADAD'>退款成功";
            viewHolder.item_need_status.setText(Html.fromHtml(content1));
            viewHolder.item_need_status.setBackgroundResource(R.drawable.shape_guide_need_bkstatus2);
        }


        return convertView;
    }

    class ViewHolder {


        RoundImageView item_need_icon;
        TextView item_need_name;
        TextView item_need_time;
        TextView item_need_content;
        TextView home_item_address;
        TextView item_need_status;//订单状态如	0未预约，1已预约，2已过期，3交易成功，4退款中，5退款成功
    }

}
