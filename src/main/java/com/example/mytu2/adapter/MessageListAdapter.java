/*
 * Renders message records into item_messagelist rows through BaseQuickAdapter, which calls convert
 * once per bound row. The row's icon and text colour depend on the record's read flag, and taps on
 * the item_message_all child are reported through the adapter's child-click listener.
 */
package com.example.mytu2.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.mytu2.R;
import com.example.mytu2.bean.MessageBDBean;

import java.util.List;

public class MessageListAdapter extends BaseQuickAdapter<MessageBDBean, BaseViewHolder> {

    private Context context;


    public MessageListAdapter(List<MessageBDBean> propertyServicesBeanList, Context context) {
        // Hands the row layout and the record list to BaseQuickAdapter.
        super(R.layout.item_messagelist, propertyServicesBeanList);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder viewHolder, final MessageBDBean item) {

        try {

            int pic = R.drawable.listiconpoint;
            int textcolor = 0;

            // Only the exact string 0 selects the point icon and black text; any other value,
            // including null, selects the plain icon and colorText.
            if("0".equals(item.getNRead())){
                pic=R.drawable.listiconpoint;
                textcolor = context.getResources().getColor(R.color.black);
            }else {
                pic = R.drawable.listicon;
                textcolor = context.getResources().getColor(R.color.colorText);
            }



            /**
             * 这里设置每个条目的内容
             */
            viewHolder
                    .setText(R.id.item_message_content, item.getNContent())
                    .setTextColor(R.id.item_message_content, textcolor)
                    .setText(R.id.item_message_time, item.getNTime())
                    .setImageResource(R.id.item_message_icon,pic)
                    .addOnClickListener(R.id.item_message_all);

        }catch (Exception e){

        }

    }

}
