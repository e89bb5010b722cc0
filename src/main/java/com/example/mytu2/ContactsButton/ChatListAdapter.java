/*
 * Adapts a list of ChatMessage objects to a ListView, with one layout for messages from others and
 * another for the user's own. A message counts as the user's own when its sending tourist ID
 * equals the GroupStaff's TID, and getItemViewType applies the same test so recycled rows match
 * their layout. Each bind fills time, name and text, and starts a CanvasImageTask that loads the
 * avatar from the URL put in the ImageView's tag. AddMessages appends to the list the adapter was
 * built with and refreshes the view.
 */
package com.example.mytu2.ContactsButton;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mytu2.R;

import java.util.List;

public class ChatListAdapter extends BaseAdapter {
    private List<ChatMessage> Msgs;
    private Context mContext;
    private GroupStaff myStaff;

    /**
     * The list is held by reference, so messages must be non-null, and AddMessages grows the
     * caller's own list.
     */
    ChatListAdapter(List<ChatMessage> messages, Context context, GroupStaff myselfstaff) {
        Msgs = messages;
        mContext = context;
        Log.i("信息列表", String.valueOf(Msgs.size()));
        myStaff = myselfstaff;
        for (int i = 0; i <= messages.size() - 1; i++) {
            Log.i("信息列表" + i, messages.get(i).getContent());
        }
    }

    /**
     * Appends in order, then notifyDataSetChanged makes the ListView re-query getCount and
     * getView; call it from the UI thread.
     */
    public void AddMessages(List<ChatMessage> cs) {
        for (int i = 0; i <= cs.size() - 1; i++) {
            Msgs.add(cs.get(i));
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return Msgs.size();
    }

    @Override
    public Object getItem(int position) {
        return Msgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two row types: 0 for received messages, 1 for the user's own, matching getItemViewType.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same sender test as getView, so the ListView only hands back a recycled row
        // inflated from the matching layout.
        return Msgs.get(position).getSendtouristID() != myStaff.getTID() ? 0 : 1;
    }

    LayoutInflater mInflator;
    /**
     * Shared fields reused by every getView call; viewHolder only holds the holder of the row
     * currently being bound.
     */
    ViewHolder viewHolder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (Msgs != null) {
            if (Msgs.get(position).getSendtouristID() != myStaff.getTID()) {
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    mInflator = LayoutInflater.from(mContext);
                    // Inflating with a null parent means the layout root's own LayoutParams are
                    // not applied.
                    convertView = mInflator.inflate(R.layout.chat_item_recved,
                            null);
                    viewHolder.time = (TextView) convertView
                            .findViewById(R.id.tv_sendtime);
                    viewHolder.userImage = (ImageView) convertView
                            .findViewById(R.id.iv_userhead);
                    viewHolder.UserName = (TextView) convertView
                            .findViewById(R.id.tv_username);
                    viewHolder.MsgContent = (TextView) convertView
                            .findViewById(R.id.tv_chatcontent);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                String imgurl = Msgs.get(position).getTpic();
                Log.e("reciveimgurl", imgurl);
                // CanvasImageTask reads the path from the tag, so it is set before the task
                // starts; a new task runs on every bind, recycled rows included.
                viewHolder.userImage.setTag(imgurl);
                new CanvasImageTask().execute(viewHolder.userImage);
                viewHolder.time.setText(Msgs.get(position).getRecordTime());
                viewHolder.UserName.setText(Msgs.get(position).getNickname());
                viewHolder.MsgContent.setText(Msgs.get(position).getContent());

            } else {
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    mInflator = LayoutInflater.from(mContext);
                    convertView = mInflator.inflate(R.layout.chat_item_send,
                            null);
                    viewHolder.time = (TextView) convertView
                            .findViewById(R.id.tv_sendtime);
                    viewHolder.userImage = (ImageView) convertView
                            .findViewById(R.id.iv_userhead);
                    viewHolder.UserName = (TextView) convertView
                            .findViewById(R.id.tv_username);
                    viewHolder.MsgContent = (TextView) convertView
                            .findViewById(R.id.tv_chatcontent);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                String imgurl = Msgs.get(position).getTpic();
                Log.e("chatadapimgurl", imgurl);
                viewHolder.userImage.setTag(imgurl);
                new CanvasImageTask().execute(viewHolder.userImage);
                viewHolder.time.setText(Msgs.get(position).getRecordTime());
                // For the user's own messages the name comes from the staff record rather than the
                // message nickname.
                viewHolder.UserName.setText(myStaff.getStaffName());
                viewHolder.MsgContent.setText(Msgs.get(position).getContent());
            }
        }

        return convertView;
    }

    private class ViewHolder {
        TextView time;
        ImageView userImage;
        TextView UserName;
        TextView MsgContent;

    }
}
