/*
 * Loads each image path or URL string into the iv_grid_image view of an item_grid_image cell with
 * Glide, showing the launcher icon while loading and on failure, and reports taps on parent_image
 * through BaseQuickAdapter's child-click listener.
 */
package com.example.mytu2.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.mytu2.R;

import java.util.List;

public class MyGrideLayoutAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public MyGrideLayoutAdapter(List<String> noticeBeanList) {
        super(R.layout.item_grid_image, noticeBeanList);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder,  String item) {

        ImageView imageView = viewHolder.getView(R.id.iv_grid_image);
        // asBitmap decodes to a still bitmap, so an animated source shows a single frame.
        Glide.with(mContext)
                .load(item)
                .asBitmap()
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(imageView);

        viewHolder.addOnClickListener(R.id.parent_image);
    }
}
