/*
 * Binds AnwserBean answers to rows that show an avatar, a nickname, the content, the time and an
 * optional grid of images. Rows reuse a ViewHolder stored in the view's tag. The holder is kept in
 * a field that each getView call overwrites. When an answer has images, its semicolon-separated
 * string is split into a new ImageAdapter for the row's grid. Tapping a grid cell opens ShowGImage
 * with the unsplit string and the tapped index.
 */
package com.example.mytu2.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mytu2.ContactsButton.CanvasImageTask;
import com.example.mytu2.PicCache.RoundImageView;
import com.example.mytu2.R;
import com.example.mytu2.SettingPage.MyGridView;
import com.example.mytu2.SpotMap.ShowGImage;
import com.example.mytu2.bean.AnwserBean;

import java.util.List;

public class AnwserListAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater mInflator;
    ViewHolder viewHolder;
    List<AnwserBean> LMSG;
    /**
     * Replaced on every bind that has images, so it refers only to the grid adapter of the latest
     * such row.
     */
    private ImageAdapter mImageAdapter;

    public AnwserListAdapter(Context mcontext, List<AnwserBean> msgs, ListView listView){
        mContext = mcontext;
        LMSG = msgs;
    }

    @Override
    public int getCount() {
        return LMSG==null?0:LMSG.size();
    }

    @Override
    public Object getItem(int i) {
        return LMSG.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if(LMSG!=null){
            // General ListView optimization code.
            if (view== null) {
                viewHolder = new ViewHolder();
                mInflator=LayoutInflater.from(mContext);
                view = mInflator.inflate(R.layout.item_peoplereviewspot,null);
                viewHolder.item_peoplereview_pic = (RoundImageView) view
                        .findViewById(R.id.item_peoplereviewspot_pic);
                viewHolder.item_peoplereview_name =(TextView) view
                        .findViewById(R.id.item_peoplereviewspot_name);
                viewHolder.item_peoplereview_content=(TextView) view
                        .findViewById(R.id.item_peoplereviewspot_content);
                viewHolder.item_peoplereviewspot_time=(TextView) view
                        .findViewById(R.id.item_peoplereviewspot_time);

                viewHolder.item_peoplereviewspot_gridview=(MyGridView)view
                        .findViewById(R.id.item_peoplereviewspot_gridview);

                viewHolder.item_peoplereviewspot_all=(LinearLayout)view
                        .findViewById(R.id.item_peoplereviewspot_all);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }


            final String imgurl=LMSG.get(i).getTPIC();
            // Same avatar rule as the review list: a non-empty URL other than "无数据" is loaded, and
            // anything else shows the small logo.
            if(imgurl!=null&&!imgurl.equals("无数据")&&imgurl.length()>0){
                viewHolder.item_peoplereview_pic.setTag(imgurl);

                new CanvasImageTask().execute(viewHolder.item_peoplereview_pic);

            }else{
                viewHolder.item_peoplereview_pic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.logosmall));

            }

            // A null nickname clears whatever text the recycled row already showed.
            if(LMSG.get(i).getNickname()!=null){
                viewHolder.item_peoplereview_name.setText(LMSG.get(i).getNickname());
            }else{
                viewHolder.item_peoplereview_name.setText("");
            }
            viewHolder.item_peoplereview_content.setText(LMSG.get(i).getQAContent());
            // Slashes in the time become dashes, so "a/b/c" shows as "a-b-c"; getQATime must
            // return non-null here.
            viewHolder.item_peoplereviewspot_time.setText(LMSG.get(i).getQATime().replaceAll("/","-"));


            String images=LMSG.get(i).getImages();
            // The click listener needs a final copy of the whole, unsplit string, and ShowGImage
            // receives it unchanged under "images1".
            final String ids=images;
            // More than four characters counts as having images. The string splits on ';', so
            // "a.jpg;b.jpg;" gives two names, because split drops the trailing empty piece.
            if(images!=null&&images.length()>4){
                final String[] list=images.split(";");
                viewHolder.item_peoplereviewspot_gridview.setVisibility(View.VISIBLE);
                // A new adapter is built on each bind, so a recycled grid never keeps the previous
                // row's images.
                mImageAdapter=new ImageAdapter(mContext,i,list,viewHolder.item_peoplereviewspot_gridview);
                viewHolder.item_peoplereviewspot_gridview.setAdapter(mImageAdapter);


            }else{
                // For a null or short string the grid is only hidden, and its old adapter stays
                // attached but unseen.
                viewHolder.item_peoplereviewspot_gridview.setVisibility(View.GONE);
            }

            // The listener is set on every bind, whichever branch ran; p is the tapped cell's
            // index and is passed on as "pos".
            viewHolder.item_peoplereviewspot_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int p, long l) {
                    Intent intent=new Intent(mContext, ShowGImage.class);
                    intent.putExtra("images1",ids);
                    intent.putExtra("pos",p);
                    mContext.startActivity(intent);
                }
            });

        }

        return view;
    }

    private class ViewHolder {

        RoundImageView item_peoplereview_pic;
        TextView item_peoplereview_name,item_peoplereview_content,item_peoplereviewspot_time;
        MyGridView item_peoplereviewspot_gridview;
        LinearLayout item_peoplereviewspot_all;
    }

}
