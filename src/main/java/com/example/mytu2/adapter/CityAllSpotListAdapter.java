/*
 * Lists spot names, each with a checkbox, and keeps the checked rows in the public state map keyed
 * by position. Several rows may be checked at once. Because checks live in the map rather than in
 * the views, they survive row recycling, and callers read state to get the selection. Tapping a
 * name toggles its box, which records the change through the same checkbox listener.
 */
package com.example.mytu2.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.mytu2.MyApplication;
import com.example.mytu2.R;

import java.util.HashMap;
import java.util.List;

public class CityAllSpotListAdapter extends BaseAdapter {

    List<String> list;
    /**
     * Holds only checked positions, each mapped to true. Unchecking removes the key, so
     * state.size() is the number of checked rows.
     */
    public HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();

    /**
     * Leaves the list null, which getCount reports as empty.
     */
    public CityAllSpotListAdapter() {
    }


    public CityAllSpotListAdapter(List<String> list) {
        this.list=list;
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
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
        ViewHolder holder;
        if (convertView==null){
            convertView=View.inflate(MyApplication.myApplication, R.layout.item_cityallspot,null);
            holder=new ViewHolder();
            holder.item_cityallspot_spotname=(TextView) convertView.findViewById(R.id.item_cityallspot_spotname);
            holder.item_cityallspot_cb=(CheckBox) convertView.findViewById(R.id.item_cityallspot_cb);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        holder.item_cityallspot_spotname.setText(list.get(position));


        final int po=position;
        final ViewHolder holder1 = holder;
        // The listener is replaced before the restore at the bottom of this method. Otherwise
        // setChecked there would fire the previous row's listener and change that row's entry.
        // With this order the firing listener belongs to this position and just rewrites what
        // state already holds.
        holder.item_cityallspot_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //将CheckBox的选中状况记录下来
                     state.put(po, isChecked);

                } else {
                    state.remove(po);
                }
            }
        });

        // Toggling the box from the name runs the checkbox listener above, so state stays in step.
        holder.item_cityallspot_spotname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder1.item_cityallspot_cb.isChecked()){
                    holder1.item_cityallspot_cb.setChecked(false);
                }else{
                    holder1.item_cityallspot_cb.setChecked(true);
                }
            }
        });


        //调整选中状态
        Boolean aBoolean  = state.get(position);
        // Both directions are set because a recycled box may still be checked from its earlier
        // row. For example, if row 0 is checked and its view is reused for row 8, state has no key
        // 8, so the box is unchecked.
        if (aBoolean != null && aBoolean) {
            holder.item_cityallspot_cb.setChecked(true);
        }else{
            holder.item_cityallspot_cb.setChecked(false);
        }

        return convertView;
    }

    class ViewHolder{
        TextView item_cityallspot_spotname;
        CheckBox item_cityallspot_cb;
    }
}
