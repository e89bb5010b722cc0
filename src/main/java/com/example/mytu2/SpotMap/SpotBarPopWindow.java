/*
 * Builds a popup window from the spotsonbar layout over a translucent dark background, with
 * buttons labelled for sights and facilities. The constructor inflates the sight-list and facility
 * layouts, then registers itself as callbacks for loader 1 on the activity's LoaderManager.
 * SpotLoader produces the list of ScenceInfo that arrives in onLoadFinished, which attaches
 * myListAdapter to spot_list and logs each item. Tapping above the content view dismisses the
 * popup.
 */
package com.example.mytu2.SpotMap;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.mytu2.R;
import com.example.mytu2.ScenceList.ScenceInfo;
import com.example.mytu2.ScenceList.SpotLoader;

import java.util.ArrayList;
import java.util.List;

public class SpotBarPopWindow extends PopupWindow implements LoaderManager.LoaderCallbacks<List<ScenceInfo>> {

    private Context mContext;
    private View mPageview;
    SpotListAdapter myListAdapter=null;
    private List<View> ViewList = new ArrayList<View>();
    private ListView scen_facility_list,spot_list;
    private LinearLayout scen_facility_text;
    private View scen_youwan,scen_facility;
    private String mselected_spot;
    private Button jdlb,fsss;
    public SpotBarPopWindow(final Activity context,final String selected_spot) {
        mContext=context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPageview = inflater.inflate(R.layout.spotsonbar, null);
        scen_youwan=inflater.inflate(R.layout.scence_youwan, null);
        spot_list=(ListView)scen_youwan.findViewById(R.id.scen_spot);
        // spot_list is assigned first because a loader that already holds data can deliver it to
        // onLoadFinished straight away.
        LoaderManager lm = context.getLoaderManager();
        lm.initLoader(1,null,this);
        scen_facility=inflater.inflate(R.layout.scen_facility, null);
        scen_facility_text=(LinearLayout)scen_facility.findViewById(R.id.scen_facility_text);
        scen_facility_list=(ListView)scen_facility.findViewById(R.id.scen_facility_list);
        jdlb=(Button)mPageview.findViewById(R.id.youwanjingdian);
        fsss=(Button)mPageview.findViewById(R.id.fuzhusheshi);
        // The buttons are looked up before this reassignment, from the whole inflated layout; from
        // here on mPageview is the sceneOrfacility child, which becomes the popup content and the
        // touch target.
        mPageview=mPageview.findViewById(R.id.sceneOrfacility);
        mselected_spot=selected_spot;
        ViewList.add(inflater.inflate(R.layout.scence_youwan, null));
        jdlb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView scen=new ImageView(context);
                TextView sceText=new TextView(context);
                sceText.setText(mselected_spot);


            }
        });
        fsss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        setContentView(mPageview);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // ARGB colour: black at alpha 0xb0, about 69% opaque.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        mPageview.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // getTop is the content view's top edge within its parent; an ACTION_UP above it
                // dismisses the popup. Every touch is consumed by returning true.
                int height = mPageview.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }
    @Override
    public Loader<List<ScenceInfo>> onCreateLoader(int id, Bundle args) {
        Log.i("装载器", "第二屏装载器制作中....");
        return new SpotLoader(mContext,1,"");
    }
    @Override
    public void onLoadFinished(Loader<List<ScenceInfo>> loader, final List<ScenceInfo> data) {
        // Logs the index, name, info and distance of each loaded item; the list itself is not
        // stored.
        spot_list.setAdapter(myListAdapter);
        for(int i=0;i<=data.size()-1;i++){
            ScenceInfo sp=data.get(i);
            Log.i("装载器", "第"+i+"个输出_____"+sp.getName()+sp.getInfo()+sp.getdistance());
        }

    }

    @Override
    public void onLoaderReset(Loader<List<ScenceInfo>> loader) {

    }
}
