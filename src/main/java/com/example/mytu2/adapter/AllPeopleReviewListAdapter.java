/*
 * Binds PeopleReviewBean reviews to rows that show an avatar, a nickname, an optional place, the
 * review text and a five-star rating. Rows reuse a ViewHolder kept in the view's tag. The holder
 * and inflater are held in fields and overwritten on every getView call, so they only ever refer
 * to the row being bound. Each branch below sets or clears its view explicitly, so a recycled row
 * carries nothing over from its earlier item.
 */
package com.example.mytu2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.mytu2.ContactsButton.CanvasImageTask;
import com.example.mytu2.PicCache.RoundImageView;
import com.example.mytu2.R;
import com.example.mytu2.bean.PeopleReviewBean;

import java.util.List;

public class AllPeopleReviewListAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater mInflator;
    ViewHolder viewHolder;
    List<PeopleReviewBean> LMSG;

    public AllPeopleReviewListAdapter(Context mcontext, List<PeopleReviewBean> msgs, ListView listView){
        mContext = mcontext;
        LMSG = msgs;
    }

    @Override
    public int getCount() {
        // A null list is reported as empty.
        return LMSG==null?0:LMSG.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the bean itself, and the position doubles as the row id.
        return LMSG.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // With a null list nothing is bound, and the passed view is returned untouched.
        if(LMSG!=null){
            // General ListView optimization code.
            if (view== null) {
                viewHolder = new ViewHolder();
                mInflator=LayoutInflater.from(mContext);
                view = mInflator.inflate(R.layout.item_peoplereview,null);
                viewHolder.item_peoplereview_pic = (RoundImageView) view
                        .findViewById(R.id.item_peoplereview_pic);
                viewHolder.item_peoplereview_name =(TextView) view
                        .findViewById(R.id.item_peoplereview_name);
                viewHolder.item_peoplereview_content =(TextView) view
                        .findViewById(R.id.item_peoplereview_content);

                viewHolder.item_peoplereview_place =(TextView) view
                        .findViewById(R.id.item_peoplereview_place);

                viewHolder.item_peoplereview_ratingbarId =(RatingBar) view
                        .findViewById(R.id.item_peoplereview_ratingbarId);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }


            final String imgurl=LMSG.get(i).getTPIC();
            // An avatar is fetched only for a non-empty URL that is not the "无数据" marker.
            // Otherwise the bundled small logo is shown, which also replaces any picture left on a
            // recycled row.
            if(imgurl!=null&&!imgurl.equals("无数据")&&imgurl.length()>0){
                // The URL goes into the image view's tag before the view is handed to
                // CanvasImageTask.
                viewHolder.item_peoplereview_pic.setTag(imgurl);

                new CanvasImageTask().execute(viewHolder.item_peoplereview_pic);

            }else{
                viewHolder.item_peoplereview_pic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.logosmall));

            }

            // Cleared when null so a recycled row does not keep an earlier name.
            if(LMSG.get(i).getNickname()!=null){
                viewHolder.item_peoplereview_name.setText(LMSG.get(i).getNickname());
            }else{
                viewHolder.item_peoplereview_name.setText("");
            }
            // Without a place the line is hidden, so the item collapses. VISIBLE is set explicitly
            // because a recycled row may have been hidden before.
            if(LMSG.get(i).getRrviewplace()!=null){
                viewHolder.item_peoplereview_place.setVisibility(View.VISIBLE);
                viewHolder.item_peoplereview_place.setText(LMSG.get(i).getRrviewplace());
            }else{
                viewHolder.item_peoplereview_place.setVisibility(View.GONE);
            }
            viewHolder.item_peoplereview_content.setText(LMSG.get(i).getReviewInfo());
            viewHolder.item_peoplereview_ratingbarId.setNumStars(5);
            // Filled stars come from the review level through Float.valueOf, out of the five set
            // just above; a level of 3.5 shows three and a half stars.
            viewHolder.item_peoplereview_ratingbarId.setRating(Float.valueOf(LMSG.get(i).getReviewLevel()));
        }

        return view;
    }

    private class ViewHolder {

        RoundImageView item_peoplereview_pic;
        TextView item_peoplereview_name,item_peoplereview_content,item_peoplereview_place;
        RatingBar item_peoplereview_ratingbarId;
    }

}
