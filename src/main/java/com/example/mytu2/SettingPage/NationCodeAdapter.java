/*
 * Adapts a list of NationCodeBean entries to nationcode_item rows, showing each entry's nation
 * name and code. Rows are recycled through a ViewHolder stored as the row view's tag.
 */
package com.example.mytu2.SettingPage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.mytu2.R;

import java.util.List;

public class NationCodeAdapter extends BaseAdapter {
    private List<NationCodeBean> nclist;
    Context mContext;
    private LayoutInflater mInflater;
        ViewHolder viewHolder;

    public NationCodeAdapter(List<NationCodeBean> nclist, Context mContext) {
        this.nclist = nclist;
        this.mContext=mContext;
        mInflater=LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Both branches yield nclist.size(); the list must not be null.
        return nclist.size()==0 ? 0:nclist.size();
    }

    @Override
    public Object getItem(int i) {
        return nclist.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item ID.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        viewHolder=new ViewHolder();
        // Only a freshly inflated row looks up its two TextViews; a recycled row takes the holder
        // from its tag.
        if (convertView==null){
            convertView=mInflater.inflate(R.layout.nationcode_item,null);
            viewHolder.Nationname=convertView.findViewById(R.id.nation_item_nation);
            viewHolder.Nationcode=convertView.findViewById(R.id.nation_item_code);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        if (nclist != null && nclist.size() >0 ){
            viewHolder.Nationname.setText(nclist.get(position).getNation());
            viewHolder.Nationcode.setText(nclist.get(position).getCode());
        }
        return convertView;
    }
    private class ViewHolder {
        TextView Nationname;
        TextView Nationcode;
    }
}
