/*
 * Adapts a list of TouristBaseInfo records to friend rows showing an avatar, a nickname and a call
 * icon. Avatar values longer than 10 characters are loaded by CanvasImageTask from the ImageView
 * tag, and shorter ones fall back to the logosmall drawable. When the show flag is set the call
 * icon is visible on every row and opens a dialog with the friend's phone number, whose positive
 * button opens the dialer; otherwise the icon is gone.
 */
package com.example.mytu2.ContactsButton;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mytu2.R;

import java.util.Date;
import java.util.List;

public class FriendsListAdapter extends BaseAdapter {
    Context mContext;
    List<TouristBaseInfo> LMSG;
    /**
     * When true every row shows the call icon; when false it is hidden.
     */
    boolean showb;
    FriendsListAdapter(Context mcontext, List<TouristBaseInfo> msgs, ListView listView, boolean show) {
        mContext = mcontext;
        LMSG = msgs;
        showb = show;
    }

    @Override
    public int getCount() {
        Log.e("friendAdapter", "" + LMSG.size());
        return LMSG.size();
    }

    @Override
    public Object getItem(int position) {
        return LMSG.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    LayoutInflater mInflator;
    ViewHolder viewHolder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (LMSG != null) {
            if (null == convertView) {
                viewHolder = new ViewHolder();
                mInflator = LayoutInflater.from(mContext);
                convertView = mInflator.inflate(R.layout.friends_item, null);
                viewHolder.userImg = (ImageView) convertView
                        .findViewById(R.id.img_friend);
                viewHolder.img_callfriend = (ImageView) convertView
                        .findViewById(R.id.img_callfriend);
                viewHolder.userName = (TextView) convertView
                        .findViewById(R.id.name_friends);
                viewHolder.userChat = (Button) convertView
                        .findViewById(R.id.chat_friends);
                // The chat button is hidden once when the row is inflated, and recycled rows keep
                // it hidden because nothing shows it again.
                viewHolder.userChat.setVisibility(View.GONE);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String imgurl = LMSG.get(position).getTPIC();
            Log.e("friendadapterimgurl", imgurl);
            // Example: a 30-character URL is loaded over the network or from a file, while an
            // empty or short value shows logosmall and resets a recycled row's old avatar.
            if (imgurl.length() > 10) {
                viewHolder.userImg.setTag(imgurl);
                new CanvasImageTask().execute(viewHolder.userImg);
            } else {
                viewHolder.userImg.setImageDrawable((mContext.getResources()
                        .getDrawable(R.drawable.logosmall)));
            }
            viewHolder.userName.setText(LMSG.get(position).getNickname());

            if(showb){
                if (LMSG.get(position).getBirthday()!=null) {
                    boolean timedifference = timedifference(LMSG.get(position).getBirthday());
                    if (timedifference) {
                        viewHolder.img_callfriend.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.img_callfriend.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.img_callfriend.setVisibility(View.VISIBLE);
                }
            }else{
                viewHolder.img_callfriend.setVisibility(View.GONE);
            }



            // A new listener is set on every bind, so a recycled row opens the dialog for its
            // current position.
            viewHolder.img_callfriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAllCarDialog(position);
                }
            });
        }
        return convertView;
    }


    /**
     * Shows the phone number as the message; the positive button opens the dialer with the number
     * filled in through ACTION_DIAL, which doesn't place the call, and the cancel button only
     * dismisses.
     */
    private void showAllCarDialog(final int pos) {
        AlertDialog.Builder versionbuilder = new AlertDialog.Builder(mContext);
        versionbuilder.setMessage(LMSG.get(pos).getPhonenumber());
        versionbuilder.setPositiveButton("呼叫",
                (new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        Intent dialIntent = new Intent(
                                "android.intent.action.DIAL", Uri.parse("tel:"
                                + LMSG.get(pos).getPhonenumber()));
                        mContext.startActivity(dialIntent);
                    }
                }));
        versionbuilder.setNegativeButton(
                mContext.getResources().getString(R.string.quxiao),
                (new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }));
        versionbuilder.create().show();
    }


    /**
     * True when birthday is under six whole minutes before now. The gap in milliseconds is split
     * into whole days, then the leftover hours, then the leftover minutes: 200,000 ms gives 0, 0
     * and 3, so true, and 359,999 ms gives 5 minutes, still true. A date less than an hour ahead
     * gives 0 days, 0 hours and negative minutes, which is also true.
     */
    private boolean timedifference(Date birthday) {
        boolean flag = false;
        // 当前的系统时间
        Date date = new Date(System.currentTimeMillis());
        long time1 = date.getTime() - birthday.getTime();

        long days = time1 / (1000 * 60 * 60 * 24);
        long hours = (time1 - (1000 * 60 * 60 * 24) * days)
                / (1000 * 60 * 60);
        long minutes = (time1 - (1000 * 60 * 60 * 24) * days - (1000 * 60 * 60)
                * hours)
                / (1000 * 60);
        if (days == 0 && hours == 0 && minutes <= 5) {
            flag = true;
        }
        return flag;
    }


    private class ViewHolder {
        ImageView userImg;
        TextView userName;
        Button userChat;
        ImageView img_callfriend;

    }
}
