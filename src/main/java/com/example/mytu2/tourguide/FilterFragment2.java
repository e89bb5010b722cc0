/*
 * Splits MyApplication's full guide list into four age buckets, and a click on one of four options
 * shows that bucket narrowed to the current city. The buckets are filled in the constructor and
 * rebuilt from the full list at the start of every click, because the city step removes entries
 * from a bucket in place. Each click then hides the filter panel, toggles the empty-state image
 * against the list view and installs a new FindGuiderHomePagelvAdapter on the bucket. It also
 * records the bucket on MyApplication as the shown list and sets the FILTER flag to false. The
 * bucket fields themselves are passed on, so a later click clears and refills the same list object
 * an earlier click handed out.
 */
package com.example.mytu2.tourguide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression covers the non-default constructor; only that constructor sets myapp, the
 * views and the filled buckets, while the no-argument one leaves the references null and the
 * buckets empty.
 */
@SuppressLint("ValidFragment")
public class FilterFragment2 extends Fragment implements View.OnClickListener {
    private TextView age_the_18;
    private TextView age_the_25;
    private TextView age_the_30;
    private TextView age_the_35;
    /**
     * Buckets share bean objects with myapp's full list: age18 takes ages 18 to 24, age25 takes 25
     * to 29, age30 takes 30 to 34, and age35 takes every other age.
     */
    List<GuideInformationBean> age18=new ArrayList<>();
    List<GuideInformationBean> age25=new ArrayList<>();
    List<GuideInformationBean> age30=new ArrayList<>();
    List<GuideInformationBean> age35=new ArrayList<>();
    private LinearLayout linearLayout;
    private RefreshListView lv_home_fragment;
    private List<GuideInformationBean> guideInformationBeanList;
    private MyApplication myapp;
    private String city;
    private ImageView no_message;
    LookingForGuiderListActivity lookingForGuiderListActivity;

    public FilterFragment2() {
    }

    public FilterFragment2(LinearLayout filter_home_need, RefreshListView lv_home_fragment,
                           List<GuideInformationBean> guideInformationBeanList, MyApplication myapp, String city, ImageView no_message, LookingForGuiderListActivity lookingForGuiderListActivity) {
        this.linearLayout=filter_home_need;
        this.lv_home_fragment=lv_home_fragment;
        this.guideInformationBeanList=guideInformationBeanList;
        this.myapp=myapp;
        this.city=city;
        this.no_message=no_message;
        this.lookingForGuiderListActivity =lookingForGuiderListActivity;
        age18.clear();
        age25.clear();
        age30.clear();
        age35.clear();
        // Buckets are built from myapp's full list, not from the guideInformationBeanList
        // argument, so myapp must be non-null and already hold that list.
        List<GuideInformationBean> guideInformationBeanTemp=myapp.getGuideInformationBeanListall();
        for (int i = 0; i <guideInformationBeanTemp.size() ; i++) {
            // TGAge must parse as an int; otherwise Integer.parseInt throws NumberFormatException
            // out of the constructor.
            int age=Integer.parseInt(guideInformationBeanTemp.get(i).getTGAge());//获取个体的年龄
            if(18<=age&&age<25){//年龄在18-25半段
                age18.add(guideInformationBeanTemp.get(i));
            }else if (25<=age&&age<30){
                age25.add(guideInformationBeanTemp.get(i));
            }else if (30<=age&&age<35){
                age30.add(guideInformationBeanTemp.get(i));
            }else{
                age35.add(guideInformationBeanTemp.get(i));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_filter2, null);
        age_the_18 = (TextView) view.findViewById(R.id.age_the_18);
        age_the_25=(TextView)view.findViewById(R.id.age_the_25);
        age_the_30=(TextView)view.findViewById(R.id.age_the_30);
        age_the_35=(TextView)view.findViewById(R.id.age_the_35);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        age_the_18.setOnClickListener(this);
        age_the_25.setOnClickListener(this);
        age_the_30.setOnClickListener(this);
        age_the_35.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.age_the_18:
                FindGuiderHomePagelvAdapter FindGuiderHomePagelvAdapter;
                // Rebuilding the buckets from the full list first restores entries that an earlier
                // click's city step removed; without it a bucket could only shrink from click to
                // click.
                guideInformationBeanList =myapp.getGuideInformationBeanListall();
                setGuideInformationBeanList(guideInformationBeanList);
                city=myapp.getCitys();
                if (city!=null&&city.length()>0){
                    // Logs the city, then each removed entry's service cities followed by its
                    // index, all at error level under the same tag.
                    Log.e("删除",city);
                    // Iterates from the end so each remove(i) leaves the indexes still to be
                    // visited unchanged.
                    for (int i = age18.size()-1; i >-1; i--) {
                        if(age18.get(i).getTGServiceCitys().indexOf(city) == -1){//如果城市不同
                            Log.e("删除",age18.get(i).getTGServiceCitys()+i);
                            age18.remove(i);
                        }
                    }
                }
                // In this branch and the next, isGone runs before lv_home_fragment is re-read from
                // myapp. On a first click it therefore toggles the list view given to the
                // constructor.
                isGone( age18);
                linearLayout=myapp.getFilter_home_need();
                lv_home_fragment=myapp.getLv_home_fragment();
                linearLayout.setVisibility(View.GONE);
                // The cast succeeds because age18 is created as an ArrayList and is only cleared
                // and refilled, never reassigned.
                FindGuiderHomePagelvAdapter=new FindGuiderHomePagelvAdapter((ArrayList<GuideInformationBean>) age18,getActivity(),lookingForGuiderListActivity);
                lv_home_fragment.setAdapter(FindGuiderHomePagelvAdapter);
                // The object passed here is the age18 field itself, which the next click's rebuild
                // clears and refills.
                myapp.setGuideInformationBeanListnow(age18);
                // Only FLAG is written; unlike the ordering filter, no CONTENT label is stored.
                getActivity().getSharedPreferences("FILTER", Context.MODE_PRIVATE).edit().putBoolean("FLAG",false).commit();
                break;
            case R.id.age_the_25:
                FindGuiderHomePagelvAdapter FindGuiderHomePagelvAdapter25;
                guideInformationBeanList =myapp.getGuideInformationBeanListall();
                setGuideInformationBeanList(guideInformationBeanList);
                city=myapp.getCitys();
                if (city!=null&&city.length()>0){
                    Log.e("删除",city);
                    for (int i = age25.size()-1; i >-1; i--) {
                        if(age25.get(i).getTGServiceCitys().indexOf(city) == -1){//如果城市不同
                            Log.e("删除",age25.get(i).getTGServiceCitys()+i);
                            age25.remove(i);
                        }
                    }
                }
                isGone( age25);
                linearLayout=myapp.getFilter_home_need();
                lv_home_fragment=myapp.getLv_home_fragment();
                linearLayout.setVisibility(View.GONE);
                FindGuiderHomePagelvAdapter25=new FindGuiderHomePagelvAdapter((ArrayList<GuideInformationBean>) age25,getActivity(),lookingForGuiderListActivity);
                lv_home_fragment.setAdapter(FindGuiderHomePagelvAdapter25);
                myapp.setGuideInformationBeanListnow(age25);
                getActivity().getSharedPreferences("FILTER",Context.MODE_PRIVATE).edit().putBoolean("FLAG",false).commit();
                break;
            case R.id.age_the_30:
                FindGuiderHomePagelvAdapter FindGuiderHomePagelvAdapter30;
                guideInformationBeanList =myapp.getGuideInformationBeanListall();
                setGuideInformationBeanList(guideInformationBeanList);
                city=myapp.getCitys();
                // Here the panel and list view are fetched before the city step, so isGone below
                // acts on myapp's current list view.
                linearLayout=myapp.getFilter_home_need();
                lv_home_fragment=myapp.getLv_home_fragment();
                linearLayout.setVisibility(View.GONE);
                if (city!=null&&city.length()>0){
                    Log.e("删除",city);
                    for (int i = age30.size()-1; i >-1; i--) {
                        if(age30.get(i).getTGServiceCitys().indexOf(city) == -1){//如果城市不同
                            Log.e("删除",age30.get(i).getTGServiceCitys()+i);
                            age30.remove(i);
                        }
                    }
                }
                isGone(age30);
                FindGuiderHomePagelvAdapter30=new FindGuiderHomePagelvAdapter((ArrayList<GuideInformationBean>) age30,getActivity(),lookingForGuiderListActivity);
                lv_home_fragment.setAdapter(FindGuiderHomePagelvAdapter30);
                myapp.setGuideInformationBeanListnow(age30);
                getActivity().getSharedPreferences("FILTER",Context.MODE_PRIVATE).edit().putBoolean("FLAG",false).commit();
                break;
            case R.id.age_the_35:
                FindGuiderHomePagelvAdapter FindGuiderHomePagelvAdapter35;
                guideInformationBeanList =myapp.getGuideInformationBeanListall();
                setGuideInformationBeanList(guideInformationBeanList);
                city=myapp.getCitys();
                linearLayout=myapp.getFilter_home_need();
                lv_home_fragment=myapp.getLv_home_fragment();
                linearLayout.setVisibility(View.GONE);
                // This branch narrows by city without logging.
                if (city!=null&&city.length()>0){
                    for (int i = age35.size()-1; i >-1; i--) {
                        if(age35.get(i).getTGServiceCitys().indexOf(city) == -1){//如果城市不同
                            age35.remove(i);
                        }
                    }
                }
                isGone( age35);
                FindGuiderHomePagelvAdapter35=new FindGuiderHomePagelvAdapter((ArrayList<GuideInformationBean>) age35,getActivity(),lookingForGuiderListActivity);
                lv_home_fragment.setAdapter(FindGuiderHomePagelvAdapter35);
                myapp.setGuideInformationBeanListnow(age35);
                getActivity().getSharedPreferences("FILTER",Context.MODE_PRIVATE).edit().putBoolean("FLAG",false).commit();
                break;
        }
    }
    public void isGone(List<GuideInformationBean>guideInformationBeanList ){
        // The empty case also hides the list view, and the non-empty case shows it again.
        if (guideInformationBeanList.size()==0){
            no_message.setVisibility(View.VISIBLE);
            lv_home_fragment.setVisibility(View.GONE);
        }else{
            lv_home_fragment.setVisibility(View.VISIBLE);
            no_message.setVisibility(View.GONE);
        }
    }
    public void setCity(String city){
        this.city=city;
    }
    /**
     * Besides storing the list, this rebuilds all four buckets from it. It is the only place
     * bucket contents are refreshed after construction. A non-numeric TGAge throws after the
     * buckets were cleared, leaving them partly filled.
     */
    public void setGuideInformationBeanList(List<GuideInformationBean>  guideInformationBeanList ){
        this.guideInformationBeanList=guideInformationBeanList;
        age18.clear();
        age25.clear();
        age30.clear();
        age35.clear();

                for (int i = 0; i <guideInformationBeanList.size() ; i++) {
                // Worked examples: 24 goes to age18, 25 to age25, 34 to age30, and 35 to age35.
                int age=Integer.parseInt(guideInformationBeanList.get(i).getTGAge());//获取个体的年龄
                if(18<=age&&age<25){//年龄在18-25半段
                age18.add(guideInformationBeanList.get(i));
                }else if (25<=age&&age<30){
                age25.add(guideInformationBeanList.get(i));
                }else if (30<=age&&age<35){
                age30.add(guideInformationBeanList.get(i));
                }else{
                age35.add(guideInformationBeanList.get(i));
                }
                }
    }



}
