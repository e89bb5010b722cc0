/*
 * Shows a list of Bitmaps as cells of item_img, each holding an image and a marker view, and
 * forwards a tap on a cell's marker to the listener set through setOnItemClickLis.
 */
package com.example.mytu2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.mytu2.R;

import java.util.List;

public class ImgAdapter extends BaseAdapter {
    private Context context;
    private List<Bitmap> bitmapList;

    /**
     * Called from each marker's click handler, so it must be set before any marker is tapped.
     */
    private onItemClickLis onItemClickLis;

    public void setOnItemClickLis(ImgAdapter.onItemClickLis onItemClickLis) {
        this.onItemClickLis = onItemClickLis;
    }
    private onBigItemClickLis onBigItemClickLis;

    public void setOnBigItemClickLis(ImgAdapter.onBigItemClickLis onBigItemClickLis) {
        this.onBigItemClickLis = onBigItemClickLis;
    }

    public ImgAdapter(Context context,  List<Bitmap> bitmapList) {

        this.context = context;
        this.bitmapList = bitmapList;
    }

    @Override
    public int getCount() {
        return bitmapList.size();
    }

    @Override
    public Object getItem(int i) {
        return bitmapList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position itself as the item id.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
     // Inflates a fresh item_img view on every call rather than reusing the passed view, so each
     // cell gets its own image and its own click handler.
     View view1 = View.inflate(context, R.layout.item_img, null);
        final ImageView img_item = (ImageView) view1.findViewById(R.id.img_item);
        final ImageView img_marke = (ImageView) view1.findViewById(R.id.img_marke);

        img_item.setImageBitmap(bitmapList.get(position));
        img_marke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Passes the tapped marker, the position captured when this cell was built, and the
               // cell's image view.
               onItemClickLis.onItemClick(img_marke,position,img_item);
            }
        });

        return view1;
    }


    public interface onItemClickLis {
        void onItemClick(ImageView itemImage,int position,ImageView show);
    }
    public interface onBigItemClickLis {
        void onBigItemClick(int position,ImageView show);
    }
    public class ViewHolder{
        private ImageView img_item;
        private ImageView img_marke;

    }
}
