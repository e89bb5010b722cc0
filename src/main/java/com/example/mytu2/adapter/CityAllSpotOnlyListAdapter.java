/*
 * Shows the same spot rows as the multi-select list but allows at most one checked position.
 * Checking a box clears the state map before recording the new position. Every change calls
 * notifyDataSetChanged, so visible rows rebind from the map and any previously checked box turns
 * off. Tapping a name toggles its box through the same listener.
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

public class CityAllSpotOnlyListAdapter extends BaseAdapter {

    List<String> list;
    /**
     * Public so callers can read the selection, which holds zero or one key mapped to true.
     */
    public HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();

    public CityAllSpotOnlyListAdapter() {
    }


    public CityAllSpotOnlyListAdapter(List<String> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(MyApplication.myApplication, R.layout.item_cityallspot, null);
            holder = new ViewHolder();
            holder.item_cityallspot_spotname = (TextView) convertView.findViewById(R.id.item_cityallspot_spotname);
            holder.item_cityallspot_cb = (CheckBox) convertView.findViewById(R.id.item_cityallspot_cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_cityallspot_spotname.setText(list.get(position));


        final int po = position;
        final ViewHolder holder1 = holder;
        // The listener is replaced before the restore below, so a rebind's setChecked fires this
        // position's listener and not the listener of the row the view last showed.
        holder.item_cityallspot_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //将CheckBox的选中状况记录下来
                    state.clear();
                    state.put(po, isChecked);

                } else {
                    state.remove(po);
                }
                // Redraws the visible rows so the boxes match state after each change.
                CityAllSpotOnlyListAdapter.this.notifyDataSetChanged();
            }
        });

        holder.item_cityallspot_spotname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder1.item_cityallspot_cb.isChecked()) {
                    holder1.item_cityallspot_cb.setChecked(false);
                } else {
                    holder1.item_cityallspot_cb.setChecked(true);
                }
            }
        });


        //调整选中状态
        Boolean aBoolean = state.get(position);
        // Resetting in both directions makes every rebind show exactly the one stored position as
        // checked.
        if (aBoolean != null && aBoolean) {
            holder.item_cityallspot_cb.setChecked(true);
        } else {
            holder.item_cityallspot_cb.setChecked(false);
        }

        return convertView;
    }

    class ViewHolder {
        TextView item_cityallspot_spotname;
        CheckBox item_cityallspot_cb;
    }
}
