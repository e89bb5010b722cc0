/*
 * Lists coin records as rows of activity_charge_income_item, showing each record's type, its
 * amount prefixed with a plus sign and the date part of its timestamp. Rows are recycled through a
 * ViewHolder kept in the view tag.
 */
package com.example.mytu2.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.ScenceList.MyCoinClass;

import java.util.List;

public class IncomeAndExpenseslvAdapter extends BaseAdapter {
    /**
     * May be null; getCount then reports no rows.
     */
    List<MyCoinClass> list;

    public IncomeAndExpenseslvAdapter(List<MyCoinClass> list) {
        super();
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
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Children are looked up only when a row is first inflated; recycled rows take the holder
        // from their tag.
        if (convertView == null) {
            convertView = View.inflate(MyApplication.myApplication, R.layout.activity_charge_income_item, null);
            holder = new ViewHolder();
            holder.qiandao_charge_income = (TextView) convertView.findViewById(R.id.qiandao_charge_income);
            holder.gold_charge_income = (TextView) convertView.findViewById(R.id.gold_charge_income);
            holder.time_charge_income = (TextView) convertView.findViewById(R.id.time_charge_income);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.qiandao_charge_income.setText(list.get(position).getCoinType());
        // Always prefixes a plus sign, so an amount of 5 shows as +5.
        holder.gold_charge_income.setText("+" + list.get(position).getCoinNumber());
        // Keeps the text before the first space and swaps slashes for dashes, so yyyy/M/d H:mm:ss
        // becomes yyyy-M-d.
        holder.time_charge_income.setText(list.get(position).getCoinData().split(" ")[0].replace("/", "-"));

        return convertView;
    }

    class ViewHolder {
        TextView qiandao_charge_income;
        TextView gold_charge_income;
        TextView time_charge_income;
    }
}
