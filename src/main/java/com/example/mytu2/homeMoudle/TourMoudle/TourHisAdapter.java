/*
 * Binds each ScenceType's name into tv_name of an item_s_name row and registers ll_p as a child
 * click target, so taps on it reach the adapter's item-child click listener.
 */
package com.example.mytu2.homeMoudle.TourMoudle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.mytu2.R;
import com.example.mytu2.ScenceList.ScenceType;

import java.util.List;

public class TourHisAdapter extends BaseQuickAdapter<ScenceType, BaseViewHolder> {


    public TourHisAdapter(List<ScenceType> noticeBeanList) {
        super(R.layout.item_s_name, noticeBeanList);

    }

    @Override
    protected void convert(BaseViewHolder viewHolder, ScenceType item) {
        viewHolder.setText(R.id.tv_name, item.getScenceName()).addOnClickListener(R.id.ll_p);
    }
}
