/*
 * Binds a list of Qungonggao records to ListView rows, each row showing a 1-based number, the
 * record's text from getQungonggao and its time from getRecordtime. getView inflates
 * qungonggao_item only when no recycled row is offered, caching its three TextViews in a
 * ViewHolder kept as the row's tag so recycled rows skip the lookups.
 */
package com.example.mytu2.ContactsButton;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mytu2.R;

import java.util.List;

public class QungonggaoAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater mInflator;
    List<Qungonggao> qungonggaos;
    /**
     * Holder of the row being bound; it is reassigned on each getView call, so it only means
     * something during that call.
     */
    ViewHolder viewHolder;

    private class ViewHolder
    {
        TextView num;
        TextView context;
        TextView date;
    }

    public int getCount() {
        return qungonggaos.size();
    }

    public Object getItem(int position) {
        return qungonggaos.get(position);
    }

    public long getItemId(int position) {
        // The row's position doubles as its id.
        return position;
    }
    QungonggaoAdapter(Context mcontext,List<Qungonggao> msgs, ListView listView) {
        mContext = mcontext;
        qungonggaos= msgs;
    }

    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if(qungonggaos != null){
            if (convertView == null) {
                viewHolder = new ViewHolder();
                mInflator = LayoutInflater.from(mContext);
                convertView = mInflator.inflate(R.layout.qungonggao_item, null);

                viewHolder.num = (TextView) convertView.findViewById(R.id.qungonggao_num);
                viewHolder.context = (TextView) convertView.findViewById(R.id.qungonggao_context);
                viewHolder.date = (TextView) convertView.findViewById(R.id.qungonggao_date);
                // 为view设置标签
                convertView.setTag(viewHolder);
            } else {
                // 取出holder
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Numbering starts at 1: position 0 shows "1、 " and position 4 shows "5、 ".
            viewHolder.num.setText((position+1) + "、 ");
            viewHolder.context.setText(qungonggaos.get(position).getQungonggao());
            viewHolder.date.setText(qungonggaos.get(position).getRecordtime());
            Log.e("Qungonggaoadapter", position + "context:" + qungonggaos.get(position).getQungonggao());
        }
            return convertView;
    }

}
