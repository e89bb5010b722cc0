/*
 * Filters guides by years of service. Every click first rebuilds the four buckets from
 * MyApplication's full list through setGuideInformationBeanList. It then removes in place the
 * chosen bucket's entries whose service cities do not match MyApplication's city. Next it toggles
 * the empty-state image, hides the filter panel and installs a new FindGuiderHomePagelvAdapter on
 * that bucket. The bucket is also recorded on MyApplication as the shown list, and the FILTER flag
 * is set to false. The buckets are fields reused across clicks, so an object handed out on one
 * click is cleared and refilled on the next.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Groups guides into four buckets by years of service and, on click, shows one bucket narrowed to
 * the current city.
 */
public class FilterFragment3 extends Fragment implements View.OnClickListener {
    /**
     * Click targets mapped one to one in onClick: age_the_1 to years1, age_the_3 to years3,
     * age_the_5 to years5 and age_the_10 to years10.
     */
    private TextView age_the_1;
    private TextView age_the_3;
    private TextView age_the_5;
    private TextView age_the_10;
    private TextView experience_the_first;
    /**
     * Buckets share bean objects with myapp's full list. A guide whose service years are below 1
     * goes into none of them, so no option shows it.
     */
    List<GuideInformationBean> years1=new ArrayList<>();
    List<GuideInformationBean> years3=new ArrayList<>();
    List<GuideInformationBean> years5=new ArrayList<>();
    List<GuideInformationBean> years10=new ArrayList<>();
    private LinearLayout linearLayout;
    private RefreshListView lv_home_fragment;
    private List<GuideInformationBean> guideInformationBeanList;
    private MyApplication myapp;
    private String city;
    private ImageView no_message;
    LookingForGuiderListActivity lookingForGuiderListActivity;

    public FilterFragment3() {
    }

    /**
     * Only this constructor sets myapp, the views and the activity reference that onClick relies
     * on; the no-argument one leaves them null.
     */
    public FilterFragment3(LinearLayout filter_home_need, RefreshListView lv_home_fragment,
                           List<GuideInformationBean> guideInformationBeanList, MyApplication myapp, String city, ImageView no_message, LookingForGuiderListActivity lookingForGuiderListActivity) {
        this.linearLayout=filter_home_need;
        this.lv_home_fragment=lv_home_fragment;
        this.guideInformationBeanList=guideInformationBeanList;
        this.myapp=myapp;
        this.city=city;
        this.no_message=no_message;
        this.lookingForGuiderListActivity =lookingForGuiderListActivity;
        years1.clear();
        years3.clear();
        years5.clear();
        years10.clear();
        // Buckets come from myapp's full list, not from the guideInformationBeanList argument, so
        // myapp must be non-null and already hold that list.
        List<GuideInformationBean> guideInformationBeanTemp=myapp.getGuideInformationBeanListall();
        for (int i = 0; i <guideInformationBeanTemp.size() ; i++) {
            // TGServiceYears must parse as an int; otherwise Integer.parseInt throws
            // NumberFormatException out of the constructor.
            int years=Integer.parseInt(guideInformationBeanTemp.get(i).getTGServiceYears());//获取从业年限
            // The lower bound is inclusive and the upper bound exclusive: 1 and 2 go to years1, 3
            // and 4 to years3, 5 through 9 to years5.
            if(1<=years&&years<3){//从业1-3年
                years1.add(guideInformationBeanTemp.get(i));
            }else if (3<=years&&years<5){
                years3.add(guideInformationBeanTemp.get(i));
            }else if (5<=years&&years<10){
                years5.add(guideInformationBeanTemp.get(i));
            }else if (years>=10){
                years10.add(guideInformationBeanTemp.get(i));
            }

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_filter3, null);
        age_the_1 = (TextView) view.findViewById(R.id.age_the_1);
        age_the_3=(TextView)view.findViewById(R.id.age_the_3);
        age_the_5=(TextView)view.findViewById(R.id.age_the_5);
        age_the_10=(TextView)view.findViewById(R.id.age_the_10);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached only after onCreateView has looked up all four views.
        age_the_1.setOnClickListener(this);
        age_the_3.setOnClickListener(this);
        age_the_5.setOnClickListener(this);
        age_the_10.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.age_the_1:
                // Rebuilding first undoes removals made by an earlier click's city step; without
                // it, a bucket narrowed for one city would stay short after the city changes.
                setGuideInformationBeanList(myapp.getGuideInformationBeanListall());
                city=myapp.getCitys();
                // A null or empty city skips narrowing, so the whole bucket is shown.
                if (city!=null&&city.length()>0){
                    // Backward iteration keeps the remaining indexes valid: with entries at 0, 1
                    // and 2, removing 2 does not shift 1 or 0, so no entry is skipped.
                    for (int i = years1.size()-1; i >-1; i--) {
                        if(years1.get(i).getTGServiceCitys().indexOf(city) == -1){//如果城市不同
                            years1.remove(i);
                        }
                    }
                }
                // In every branch isGone runs before lv_home_fragment is re-read from myapp, so on
                // a first click it toggles the list view given to the constructor.
                isGone( years1);
                linearLayout=myapp.getFilter_home_need();;
                lv_home_fragment=myapp.getLv_home_fragment();
                linearLayout.setVisibility(View.GONE);
                FindGuiderHomePagelvAdapter FindGuiderHomePagelvAdapter;
                // The cast always succeeds: years1 is created as an ArrayList and is only cleared,
                // never replaced.
                FindGuiderHomePagelvAdapter=new FindGuiderHomePagelvAdapter((ArrayList<GuideInformationBean>) years1,getActivity(),lookingForGuiderListActivity);
                lv_home_fragment.setAdapter(FindGuiderHomePagelvAdapter);
                // myapp receives the years1 field itself, which the next click's
                // setGuideInformationBeanList clears and refills.
                myapp.setGuideInformationBeanListnow(years1);
                // FLAG is committed synchronously as false; this filter writes no CONTENT label.
                getActivity().getSharedPreferences("FILTER",Context.MODE_PRIVATE).edit().putBoolean("FLAG",false).commit();
                break;
            case R.id.age_the_3:
                // Same sequence as the first branch, with years3 as the bucket.
                setGuideInformationBeanList(myapp.getGuideInformationBeanListall());
                city=myapp.getCitys();
                if (city!=null&&city.length()>0){
                    for (int i = years3.size()-1; i >-1; i--) {
                        if(years3.get(i).getTGServiceCitys().indexOf(city) == -1){//如果城市不同
                            years3.remove(i);
                        }
                    }
                }
                isGone( years3);
                linearLayout=myapp.getFilter_home_need();;
                lv_home_fragment=myapp.getLv_home_fragment();
                linearLayout.setVisibility(View.GONE);
                FindGuiderHomePagelvAdapter FindGuiderHomePagelvAdapter1;
                FindGuiderHomePagelvAdapter1=new FindGuiderHomePagelvAdapter((ArrayList<GuideInformationBean>) years3,getActivity(),lookingForGuiderListActivity);
                lv_home_fragment.setAdapter(FindGuiderHomePagelvAdapter1);
                myapp.setGuideInformationBeanListnow(years3);
                getActivity().getSharedPreferences("FILTER",Context.MODE_PRIVATE).edit().putBoolean("FLAG",false).commit();
                break;
            case R.id.age_the_5:
                // Same sequence as the first branch, with years5 as the bucket.
                setGuideInformationBeanList(myapp.getGuideInformationBeanListall());
                city=myapp.getCitys();
                if (city!=null&&city.length()>0){
                    for (int i = years5.size()-1; i >-1; i--) {
                        if(years5.get(i).getTGServiceCitys().indexOf(city) == -1){//如果城市不同
                            years5.remove(i);
                        }
                    }
                }
                isGone( years5);
                linearLayout=myapp.getFilter_home_need();;
                lv_home_fragment=myapp.getLv_home_fragment();
                linearLayout.setVisibility(View.GONE);
                FindGuiderHomePagelvAdapter FindGuiderHomePagelvAdapter5;
                FindGuiderHomePagelvAdapter5=new FindGuiderHomePagelvAdapter((ArrayList<GuideInformationBean>) years5,getActivity(),lookingForGuiderListActivity);
                lv_home_fragment.setAdapter(FindGuiderHomePagelvAdapter5);
                myapp.setGuideInformationBeanListnow(years5);
                getActivity().getSharedPreferences("FILTER",Context.MODE_PRIVATE).edit().putBoolean("FLAG",false).commit();
                break;
            case R.id.age_the_10:
                // Same sequence as the first branch, with years10 as the bucket.
                setGuideInformationBeanList(myapp.getGuideInformationBeanListall());
                city=myapp.getCitys();
                if (city!=null&&city.length()>0){
                    for (int i = years10.size()-1; i >-1; i--) {
                        if(years10.get(i).getTGServiceCitys().indexOf(city) == -1){//如果城市不同
                            years10.remove(i);
                        }
                    }
                }
                isGone( years10);
                linearLayout=myapp.getFilter_home_need();;
                lv_home_fragment=myapp.getLv_home_fragment();
                linearLayout.setVisibility(View.GONE);
                FindGuiderHomePagelvAdapter FindGuiderHomePagelvAdapter10;
                FindGuiderHomePagelvAdapter10=new FindGuiderHomePagelvAdapter((ArrayList<GuideInformationBean>) years10,getActivity(),lookingForGuiderListActivity);
                lv_home_fragment.setAdapter(FindGuiderHomePagelvAdapter10);
                myapp.setGuideInformationBeanListnow(years10);
                getActivity().getSharedPreferences("FILTER",Context.MODE_PRIVATE).edit().putBoolean("FLAG",false).commit();
                break;
        }
    }
    public void isGone(List<GuideInformationBean>guideInformationBeanList ){
        // The empty case shows the image and hides the list view; the non-empty case does the
        // reverse.
        if (guideInformationBeanList.size()==0){
            no_message.setVisibility(View.VISIBLE);
            lv_home_fragment.setVisibility(View.GONE);
        }else{
            lv_home_fragment.setVisibility(View.VISIBLE);
            no_message.setVisibility(View.GONE);
        }
    }
    /**
     * The city stored here is overwritten from myapp at the start of each click, so it does not
     * affect filtering.
     */
    public void setCity(String city){
        this.city=city;
    }
    /**
     * Clears and refills all four buckets from the given list with the same ranges as the
     * constructor; onClick passes myapp's full list. A null list fails at size(). A non-numeric
     * TGServiceYears throws after the buckets were cleared, leaving them partly filled.
     */
    public void setGuideInformationBeanList(List<GuideInformationBean>  guideInformationBeanList ){
        this.guideInformationBeanList=guideInformationBeanList;
        years1.clear();
        years3.clear();
        years5.clear();
        years10.clear();
        for (int i = 0; i <guideInformationBeanList.size() ; i++) {
            int years=Integer.parseInt(guideInformationBeanList.get(i).getTGServiceYears());//获取从业年限
            if(1<=years&&years<3){//从业1-3年
                years1.add(guideInformationBeanList.get(i));
            }else if (3<=years&&years<5){
                years3.add(guideInformationBeanList.get(i));
            }else if (5<=years&&years<10){
                years5.add(guideInformationBeanList.get(i));
            }else if (years>=10){
                years10.add(guideInformationBeanList.get(i));
            }
        }
    }


}
