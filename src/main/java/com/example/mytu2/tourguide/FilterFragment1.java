/*
 * Offers two orderings of the guide list. A click copies MyApplication's full guide list and drops
 * guides whose service cities do not match MyApplication's city. It sorts the rest with SortUtils
 * and installs the result on the home list view through a new FindGuiderHomePagelvAdapter. The
 * same click hides the filter panel, toggles the empty-state image, records the shown list on
 * MyApplication and writes the FILTER preferences. The list view, panel, city and list given to
 * the constructor are all replaced from MyApplication on each click, so MyApplication holds the
 * state both branches read.
 */
package com.example.mytu2.tourguide;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.adapter.FindGuiderHomePagelvAdapter;
import com.example.mytu2.utils.RefreshListView;
import com.example.mytu2.utils.SortUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilterFragment1 extends Fragment implements View.OnClickListener {
    private TextView price_the_first;
    private TextView experience_the_first;
    private LinearLayout linearLayout;
    private RefreshListView lv_home_fragment;
    /**
     * Replaced on every click by a filtered copy of the full list, so a list from the constructor
     * or setter is only kept until then.
     */
    private List<GuideInformationBean> guideInformationBeanList;
    private MyApplication myapp;
    /**
     * Re-read from myapp on each click; null or empty means no city narrowing is applied.
     */
    private String city;
    /**
     * Empty-state image toggled by isGone; only the seven-argument constructor sets it.
     */
    private ImageView no_message;
    LookingForGuiderListActivity lookingForGuiderListActivity;

    /**
     * Leaves every field null; onClick needs myapp, no_message and the activity reference, which
     * only the other constructor supplies.
     */
    public FilterFragment1() {
    }

    /**
     * Only stores references; no list work happens until a click.
     */
    public FilterFragment1(LinearLayout filter_home_need, RefreshListView lv_home_fragment,
                          List<GuideInformationBean> guideInformationBeanList, MyApplication myapp, String city, ImageView no_message, LookingForGuiderListActivity lookingForGuiderListActivity) {
        this.linearLayout=filter_home_need;
        this.lv_home_fragment=lv_home_fragment;
        this.guideInformationBeanList=guideInformationBeanList;
        this.myapp=myapp;
        this.city=city;
        this.no_message=no_message;
        this.lookingForGuiderListActivity =lookingForGuiderListActivity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_filter1, null);
        price_the_first = (TextView) view.findViewById(R.id.price_the_first);
        experience_the_first=(TextView)view.findViewById(R.id.experience_the_first);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached here, after onCreateView has assigned both TextViews.
        price_the_first.setOnClickListener(this);
        experience_the_first.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.price_the_first://价格优先
                FindGuiderHomePagelvAdapter FindGuiderHomePagelvAdapter;
                // A new ArrayList is built so the removals below leave MyApplication's full list
                // untouched; it also guarantees the ArrayList cast at the adapter call succeeds.
                guideInformationBeanList =new ArrayList<GuideInformationBean>(myapp.getGuideInformationBeanListall());
                city=myapp.getCitys();
                if (city!=null&&city.length()>0){
                    // Walking backwards keeps unvisited indexes valid after a removal: with three
                    // entries, removing index 2 leaves indexes 0 and 1 where they were.
                    for (int i = guideInformationBeanList.size()-1; i >-1; i--) {
                        if(guideInformationBeanList.get(i).getTGServiceCitys().indexOf(city) == -1){//如果城市不同
                            guideInformationBeanList.remove(i);
                        }
                    }
                }
                // The two branches differ only in the SortUtils arguments, (1, 1) here and (2, 2)
                // below, and in the CONTENT label; the ordering itself comes from SortUtils.
                Collections.sort(guideInformationBeanList, new SortUtils(1, 1));
                // Panel and list view are taken from myapp here, replacing the constructor's
                // references, so isGone below acts on this list view.
                lv_home_fragment=myapp.getLv_home_fragment();
                linearLayout=myapp.getFilter_home_need();
                linearLayout.setVisibility(View.GONE);
                isGone( guideInformationBeanList);
                FindGuiderHomePagelvAdapter=new FindGuiderHomePagelvAdapter((ArrayList<GuideInformationBean>) guideInformationBeanList,getActivity(),lookingForGuiderListActivity);
                lv_home_fragment.setAdapter(FindGuiderHomePagelvAdapter);
                // The sorted list is stored on myapp as the currently shown list.
                myapp.setGuideInformationBeanListnow(guideInformationBeanList);
                // FLAG and CONTENT go through two separate edits, and each commit writes
                // synchronously before returning.
                getActivity().getSharedPreferences("FILTER",Context.MODE_PRIVATE).edit().putBoolean("FLAG",false).commit();
                getActivity().getSharedPreferences("FILTER",Context.MODE_PRIVATE).edit().putString("CONTENT","价格优先").commit();
                break;
            case R.id.experience_the_first:
                FindGuiderHomePagelvAdapter FindGuiderHomePagelvAdapter1;
                guideInformationBeanList =new ArrayList<GuideInformationBean>(myapp.getGuideInformationBeanListall());
                city=myapp.getCitys();
                if (city!=null&&city.length()>0){
                    for (int i = guideInformationBeanList.size()-1; i >-1; i--) {
                        if(guideInformationBeanList.get(i).getTGServiceCitys().indexOf(city) == -1){//如果城市不同
                            guideInformationBeanList.remove(i);
                        }
                    }
                }
                Collections.sort(guideInformationBeanList, new SortUtils(2, 2));
                // Here isGone runs before lv_home_fragment is re-read from myapp, so on a first
                // click it uses the list view given to the constructor.
                isGone( guideInformationBeanList);
                linearLayout=myapp.getFilter_home_need();
                lv_home_fragment=myapp.getLv_home_fragment();
                linearLayout.setVisibility(View.GONE);
                FindGuiderHomePagelvAdapter1=new FindGuiderHomePagelvAdapter((ArrayList<GuideInformationBean>) guideInformationBeanList,getActivity(),lookingForGuiderListActivity);
                lv_home_fragment.setAdapter(FindGuiderHomePagelvAdapter1);
                myapp.setGuideInformationBeanListnow(guideInformationBeanList);
                getActivity().getSharedPreferences("FILTER",Context.MODE_PRIVATE).edit().putBoolean("FLAG",false).commit();
                getActivity().getSharedPreferences("FILTER",Context.MODE_PRIVATE).edit().putString("CONTENT","经验优先").commit();
                break;
        }
    }
    /**
     * Shows the empty-state image only when the list has no entries, and the list view when it
     * has some (an empty age filter hides it).
     */
    public void isGone(List<GuideInformationBean>guideInformationBeanList ){
        // When the list is empty only no_message changes; the list view keeps whatever visibility
        // it had.
        if (guideInformationBeanList.size()==0){
            no_message.setVisibility(View.VISIBLE);
        }else{
            no_message.setVisibility(View.GONE);
            lv_home_fragment.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Values set by these setters are replaced from myapp at the start of the next click.
     */
    public void setCity(String city){
        this.city=city;
    }
    public void setGuideInformationBeanList(List<GuideInformationBean>  guideInformationBeanList ){
        this.guideInformationBeanList=guideInformationBeanList;
    }



}
