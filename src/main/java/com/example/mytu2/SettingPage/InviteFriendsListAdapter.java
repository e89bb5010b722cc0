/*
 * Binds a list of PersonalProfile entries to ListView rows, each showing an avatar, the phone
 * number and the born date. getView reuses recycled rows through a ViewHolder stored in the row's
 * tag. It hands the avatar URL to CanvasImageTask through the image view's tag.
 */
package com.example.mytu2.SettingPage;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mytu2.ContactsButton.CanvasImageTask;
import com.example.mytu2.PicCache.RoundImageView;
import com.example.mytu2.R;

import java.util.List;

public class InviteFriendsListAdapter extends BaseAdapter {


    List<PersonalProfile> LMSG ;
    Context mContext;
    /**
     * One holder field is shared by all getView calls; each call reassigns it before use, so it
     * only points at the row being bound.
     */
    ViewHolder viewHolder;
    LayoutInflater mInflator;
    /**
     * The ListView argument is not stored, and the inflater is obtained later in getView.
     */
    public   InviteFriendsListAdapter(Context mcontext, List<PersonalProfile> msgs, ListView listView) {
        mContext = mcontext;
        LMSG = msgs;
    }
    @Override
    public int getCount() {
        // Logs the count on every call; the adapter reads the list it was given directly, so later
        // changes to that list show after a refresh.
        Log.e("friendAdapter",LMSG.size()+"");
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(LMSG!=null) {
            // A new row is inflated and its child views are cached in a holder only when no
            // recycled view is offered; otherwise the cached holder is read back from the tag.
            if (convertView == null) {
                viewHolder=new ViewHolder();
                mInflator = LayoutInflater.from(mContext);
                convertView = mInflator.inflate(R.layout.incitefriends_item, null);
                viewHolder.userImg = (RoundImageView) convertView.findViewById(R.id.img_friend);
                viewHolder.userName = (TextView) convertView.findViewById(R.id.name_friends);
                viewHolder.userChat = (TextView) convertView.findViewById(R.id.chat_friends);
                convertView.setTag(viewHolder);
            } else {
                viewHolder= (ViewHolder) convertView.getTag();
            }
            String imgurl = LMSG.get(position).getmIcon();//好友头像
            Log.e("friendadapterimgurl", imgurl);
            // The task is given only the view, so the avatar URL travels as its tag; a recycled
            // row gets the new URL before each load.
            viewHolder.userImg.setTag(imgurl);
            new CanvasImageTask().execute(viewHolder.userImg);
            // The name field shows the phone number and the chat field shows the born date, as
            // this code assigns them.
            viewHolder.userName.setText(LMSG.get(position).getmPhoneNumber());
            viewHolder.userChat.setText(LMSG.get(position).getmBornDate());

        }
        return convertView;
    }

    private class ViewHolder{
        RoundImageView userImg;
        TextView userName;
        TextView userChat;
    }
}
