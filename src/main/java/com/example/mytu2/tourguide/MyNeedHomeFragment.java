/*
 * Shows the list of guides and reloads it from the web service, either for all places or for one
 * chosen destination, on a worker thread. Each load sends its result to the handler as a message
 * code (0 or 1 for all places, 2 or 3 for one place). The handler then refills
 * guideInformationBeanList and sets a new list adapter over it. A destination chosen elsewhere
 * arrives as an EventBus string and selects which load runs. A five-page filter pager, built in
 * showdata, gets the current city and guide list, and the "FILTER" shared preferences hold whether
 * the filter panel is open.
 */
package com.example.mytu2.tourguide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.ScenceList.MyCoinClass;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.adapter.FindGuiderHomePagelvAdapter;
import com.example.mytu2.adapter.IncomeAndExpensesvpAdapter;
import com.example.mytu2.utils.RefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyNeedHomeFragment extends Fragment implements View.OnClickListener {

    private RefreshListView lv_home_fragment;
    private TabLayout findguider_tab_filter;
    private ViewPager vp_filter;
    private LinearLayout ll_destination_home;
    private LinearLayout ll_filter_home;
    private LinearLayout filter_home_need;
    private TextView destination_tv;
    private TextView tv_wushuju;
    private ImageView no_message;
    final List<MyCoinClass> list = new ArrayList<>();
    Boolean flag = false;
    IncomeAndExpensesvpAdapter adapter;
    private String[] mPageTitles;
    /**
     * Filter pages in tab order: index 0 to 4 match the five titles in mPageTitles; filled by
     * showdata and read by onEvent and the handler.
     */
    private Fragment[] mFragments = new Fragment[5];
    private List<GuideInformationBean> guideInformationBeanList = new ArrayList<>();
    private MyApplication myapp;
    private ImageView iv_travel_demand;//添加游客需求
    /**
     * Passed on unchanged to every list adapter and filter page that this fragment creates.
     */
    LookingForGuiderListActivity lookingForGuiderListActivity;

    public MyNeedHomeFragment(LookingForGuiderListActivity lookingForGuiderListActivity) {
        this.lookingForGuiderListActivity = lookingForGuiderListActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params come from the layout file alone;
        // the EventBus registration below is undone in onDestroyView.
        View view = View.inflate(getContext(), R.layout.fragment_need_home, null);
        //注册EventBus
        EventBus.getDefault().register(this);
        Log.e("加载布局", "加载布局");
        lv_home_fragment = (RefreshListView) view.findViewById(R.id.lv_home_fragment);
        no_message = (ImageView) view.findViewById(R.id.no_message);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_par);
        myapp = (MyApplication) getActivity().getApplication();
        ll_destination_home = (LinearLayout) view.findViewById(R.id.ll_destination_home);
        ll_filter_home = (LinearLayout) view.findViewById(R.id.ll_filter_home);
        findguider_tab_filter = (TabLayout) view.findViewById(R.id.findguider_tab_filter);
        vp_filter = (ViewPager) view.findViewById(R.id.vp_filter);
        filter_home_need = (LinearLayout) view.findViewById(R.id.filter_home_need);//筛选上边一栏
        destination_tv = (TextView) view.findViewById(R.id.destination_tv);
        // With no network the list is hidden and the no-network image is shown instead; the load
        // started below still runs either way.
        if (!myapp.ping()) {
            progressBar.setVisibility(View.GONE);
            lv_home_fragment.setVisibility(View.GONE);
            no_message.setVisibility(View.VISIBLE);
            no_message.setBackgroundResource(R.drawable.nonet);
        } else {
            lv_home_fragment.setVisibility(View.VISIBLE);
            no_message.setVisibility(View.GONE);
        }

        //添加游客需求
        iv_travel_demand = (ImageView) view.findViewById(R.id.iv_travel_demand);
        iv_travel_demand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent travelDemandIntent = new Intent(getActivity(), TravelDemandActivity.class);
                getActivity().startActivity(travelDemandIntent);
            }
        });

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        txt = destination_tv.getText().toString();
        // The header row is kept only while the destination label still shows the default
        // "destination" text.
        if (!txt.equals(getResources().getString(R.string.guidecer_mudidi))) {
            lv_home_fragment.removeHeaderView();
        }
        // The adapter wraps the field list itself, so the handler's clear and addAll change what
        // it shows.
        findGuiderHomePagelvAdapter = new FindGuiderHomePagelvAdapter((ArrayList<GuideInformationBean>) guideInformationBeanList, getActivity(), lookingForGuiderListActivity);
        lv_home_fragment.setAdapter(findGuiderHomePagelvAdapter);
        initGuideInformation();

        // Five titles, one for each entry of mFragments; showdata uses them, so they must be set
        // before onViewCreated runs.
        mPageTitles = new String[]{
                getResources().getString(R.string.guidecer_quanbu),
                getResources().getString(R.string.guidecer_paixu),
                getResources().getString(R.string.guidecer_nianling11),
                getResources().getString(R.string.guides_jingyan),
                getResources().getString(R.string.guidecer_riqi)};
        vp_filter.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // viewchange starts at -1; the first scroll records whatever page it reports, and
                // after that only nonzero positions replace it, so a scroll back to page 0 leaves
                // the last nonzero page stored.
                if (viewchange > -1) {
                    if (position == 0) {

                    } else {
                        viewchange = position;

                    }
                } else {
                    viewchange = position;
                }

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }

    //重写父类方法
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the fragment becomes visible, the full list is fetched again, even if a
        // destination is selected.
        if (isVisibleToUser) {
            initGuideInformation();//初始化向导数据信息
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every new view resets the filter panel to closed (FLAG false) and CONTENT to "0", so
        // onClick's first toggle always opens the panel.
        SharedPreferences sp = getActivity().getSharedPreferences("FILTER", Context.MODE_PRIVATE);
        editt = sp.edit();
        editt.putBoolean("FLAG", false).commit();
        editt.putString("CONTENT", "0").commit();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        lv_home_fragment.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh uses the label to decide: the default text reloads all guides,
                // and any other text is sent as the place name, as in onEvent.
                if (destination_tv.getText().toString().equals(getResources().getString(R.string.guidecer_mudidi))) {
                    initGuideInformation();
                } else {
                    initGuideInformationByPlace(destination_tv.getText().toString());//带地点
                }
            }

            @Override
            public void onLoadMore() {

            }
        });
        // showdata creates the pager adapter that the handler's cases 1 and 3 notify without a
        // null check; it runs in this same main-thread pass, so it finishes before any load reply
        // can be handled.
        showdata();//显示筛选部分的数据
        initGuideInformation();//初始化向导数据信息
        initViewsData();//向导列表点击事件
    }

    @Override
    public void onResume() {
        // The keyboard is hidden twice: once through the decor view's token and once through the
        // focused view, which also sets the window to keep it hidden.
        super.onResume();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        KeyBoardCancle();
        this.hideIputKeyboard(getActivity());
    }

    private void initViewsData() {
        lv_home_fragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is read from the application object rather than the adapter, and the
                // ListView position is shifted by one for the header; for example, position 3
                // opens the guide at index 2, and any position past the list's end shows the
                // reload toast.
                List<GuideInformationBean> guideInformationBeanListnow = myapp.getGuideInformationBeanListnow();
                // position 0 is the list header
                if (position > 0 && guideInformationBeanListnow.size() > (position - 1)) {
                    Intent contentIntent = new Intent(getActivity(), GuiderPersonnalDetailsActivity.class);
                    contentIntent.putExtra("GuideInformationBean", guideInformationBeanListnow.get(position - 1));
                    getActivity().startActivity(contentIntent);
                } else {
                    Toast.makeText(getActivity(), "数据错误，请重新加载", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Returning true uses up the long press, so a long press never also opens the guide
        // details.
        lv_home_fragment.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return true;
            }
        });
        ll_destination_home.setOnClickListener(this);
        ll_filter_home.setOnClickListener(this);
    }

    private boolean showb;
    private SharedPreferences.Editor editt;
    private FindGuiderHomePagelvAdapter findGuiderHomePagelvAdapter;

    @Override
    public void onClick(View v) {
        // The stored flag, not showb's previous value, decides the toggle, so the panel state
        // survives a recreated view that reset it in onViewCreated.
        showb = getActivity().getSharedPreferences("FILTER", Context.MODE_PRIVATE).getBoolean("FLAG", false);

        switch (v.getId()) {
            case R.id.ll_destination_home:
                Intent destinationIntent = new Intent(getActivity(), DestinationActivity.class);
                getActivity().startActivity(destinationIntent);

                break;

            case R.id.ll_filter_home:
                // A second tap closes the panel and saves FLAG false; opening it first refreshes
                // the filter pager while the view still exists.
                if (showb) {
                    filter_home_need.setVisibility(View.GONE);
                    showb = false;
                    getActivity().getSharedPreferences("FILTER", Context.MODE_PRIVATE).edit().putBoolean("FLAG", false).commit();
                } else {

                    if (!isdes) {
                        adapter.notifyDataSetChanged();
                    }

                    filter_home_need.setVisibility(View.VISIBLE);
                    showb = true;

                    getActivity().getSharedPreferences("FILTER", Context.MODE_PRIVATE).edit().putBoolean("FLAG", true).commit();
                }
                break;
        }
    }

    /**
     * 各向导列表信息加载
     */
    private void initGuideInformation() {

        // The web-service call runs off the main thread; its result reaches the UI only through
        // the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                /*将获取到的数据交给lvAdapter显示*/
                String sqlString1[] = new String[1];
                sqlString1[0] = "exec P_TGBaseInfoRegisterGet '0'";
                WebserviceUtiler wb = new WebserviceUtiler(sqlString1);
                List<GuideInformationBean> s = wb.getGuideInformationList(CustomSqlString.WEBDATABASE);
                // A null or empty reply both become code 1, which the handler shows as "no data".
                if (s != null && s.size() > 0) {
                    handler.obtainMessage(0, s).sendToTarget();
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * Reverses the list in place and then publishes that same list as the application's current
     * list.
     */
    private void Reverselist() {
        Collections.reverse(guideInformationBeanList);// 倒置集合
        myapp.setGuideInformationBeanListnow(guideInformationBeanList);

    }

    /**
     * 特定地点各向导列表信息加载
     */

    private void initGuideInformationByPlace(final String city) {
        // The progress bar is shown only for loads by place; the handler's cases 2 and 3 hide it
        // again.
        no_message.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                /*将获取到的数据交给lvAdapter显示*/
                // escape quotes so the place name stays inside the SQL string literal
                String safeCity = city == null ? null : city.replace("'", "''");
                String sqlString1[] = new String[1];
                // Quotes in the place name are doubled first, so a name such as Xi'an is sent as
                // 'Xi''an' and stays one literal.
                sqlString1[0] = "exec P_TGBaseInfoRegisterGetByPlace '0','" + safeCity + "'";
                WebserviceUtiler wb = new WebserviceUtiler(sqlString1);
                List<GuideInformationBean> s = wb.getGuideInformationList(CustomSqlString.WEBDATABASE);
                // Codes 2 and 3 keep the chosen destination label, unlike codes 0 and 1, which
                // reset it to the default.
                if (s != null && s.size() > 0) {
                    handler.obtainMessage(2, s).sendToTarget();
                } else {
                    handler.sendEmptyMessage(3);
                }
            }
        }).start();
    }


    String txt;

    /**
     * POSTING mode runs this on the thread that posted the event, so posting must come from the
     * main thread because the view is changed here.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(String message) {
        destination_tv.setText(message);
        String s = destination_tv.getText().toString();
        // getText().toString() never returns null, so only the default-label comparison chooses
        // between loading by place and loading all.
        if (s != null && (!(s.equals(getResources().getString(R.string.guidecer_mudidi))))) {
            myapp.setCitys(s);
            // Pages 1 to 4 are cast to their concrete types, so showdata must have filled
            // mFragments before any destination event arrives.
            FilterFragment1 f1 = (FilterFragment1) mFragments[1];
            f1.setCity(s);
            FilterFragment2 f2 = (FilterFragment2) mFragments[2];
            f2.setCity(s);
            FilterFragment3 f3 = (FilterFragment3) mFragments[3];
            f3.setCity(s);
            FilterFragment4 f4 = (FilterFragment4) mFragments[4];
            f4.setCity(s);
            initGuideInformationByPlace(message);//带地点
        } else {
            // Clearing the stored city makes the filter pages and other readers of the application
            // object treat the selection as "all places".
            myapp.setCitys(null);
            initGuideInformation();//没有具体地点: 全部向导, 同下拉刷新
        }
    }

    private boolean isdes = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // isdes makes the handler and onClick skip notifyDataSetChanged on adapters after the view
        // is gone; nothing shown here sets it back to false.
        isdes = true;
        EventBus.getDefault().unregister(this);
    }

    public void KeyBoardCancle() {
        /**
         * 隐藏键盘
         */
        View view = getActivity().getWindow().peekDecorView();
        // peekDecorView returns null before the window's decor exists, and in that case nothing is
        // hidden.
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }

    }


    public void hideIputKeyboard(final Context context) {


        // The context is cast to Activity, so callers must pass an Activity; onResume passes
        // getActivity().
        final Activity activity = (Activity) context;
        activity
                .runOnUiThread(new Runnable() { // 主线程中更新UI
                    @Override
                    public void run() {
                        InputMethodManager mInputKeyBoard = (InputMethodManager) context
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hiding needs a focused view's window token, so with nothing focused this
                        // does nothing, including the soft-input mode change.
                        if (activity.getCurrentFocus() != null) {
                            mInputKeyBoard.hideSoftInputFromWindow(activity
                                            .getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                            activity.getWindow()
                                    .setSoftInputMode(
                                            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

                        }
                    }
                });
    }

    private ProgressBar progressBar;
    private int viewchange = -1;//viewpage change
    /**
     * Gets replies from both loaders; msg.what picks the case, and msg.obj carries the guide list
     * for codes 0 and 2 only.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // a reply that comes after the screen is left finds the fragment detached
            if (getActivity() == null) {
                // Nothing below runs while detached, because getResources, the views and the
                // application object all come from an attached fragment.
                return;
            }
            // the list that the adapter shows changes here, on the main thread
            guideInformationBeanList.clear();
            // Empty messages (codes 1 and 3) have no obj, so the list is left cleared and the new
            // adapter shows no rows.
            if (msg.obj != null) {
                guideInformationBeanList.addAll((List<GuideInformationBean>) msg.obj);
            }
            switch (msg.what) {
                case 0://有数据
                    progressBar.setVisibility(View.GONE);
                    // A full load always resets the label to the default, so a later
                    // pull-to-refresh also loads all places.
                    destination_tv.setText(getResources().getString(R.string.guidecer_mudidi));
                    myapp.setGuideInformationBeanListnow(guideInformationBeanList);
                    // The "all" list is a new ArrayList made here, so a later clear() of the field
                    // list does not empty it, while "now" is handed the field list itself.
                    myapp.setGuideInformationBeanListall(new ArrayList<GuideInformationBean>(guideInformationBeanList));
                    no_message.setVisibility(View.GONE);
                    lv_home_fragment.setVisibility(View.VISIBLE);
                    lv_home_fragment.onRefreshComplete();
                    // A new adapter is set on every reply; the cast holds because the field is
                    // always an ArrayList that is only cleared and refilled.
                    findGuiderHomePagelvAdapter = new FindGuiderHomePagelvAdapter((ArrayList<GuideInformationBean>) guideInformationBeanList, getActivity(), lookingForGuiderListActivity);
                    lv_home_fragment.setAdapter(findGuiderHomePagelvAdapter);
                    if (isdes) {

                    } else {
                        findGuiderHomePagelvAdapter.notifyDataSetChanged();
                    }
                    String s = destination_tv.getText().toString();
                    // The filter pager adapter is refreshed only if showdata has created it and
                    // the view still exists.
                    if (adapter != null) {
                        if (isdes) {

                        } else {
                            adapter.notifyDataSetChanged();
                        }

                    }
                    break;

                case 1://无数据
                    progressBar.setVisibility(View.GONE);
                    destination_tv.setText(getResources().getString(R.string.guidecer_mudidi));
                    // No data: the empty adapter plus the no-message image replace any earlier
                    // rows, and the refresh spinner is stopped.
                    findGuiderHomePagelvAdapter = new FindGuiderHomePagelvAdapter((ArrayList<GuideInformationBean>) guideInformationBeanList, getActivity(), lookingForGuiderListActivity);
                    lv_home_fragment.setAdapter(findGuiderHomePagelvAdapter);
                    no_message.setVisibility(View.VISIBLE);
                    lv_home_fragment.setVisibility(View.VISIBLE);
                    lv_home_fragment.onRefreshComplete();
                    if (isdes) {

                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;

                case 2://有数据
                    progressBar.setVisibility(View.GONE);
                    no_message.setVisibility(View.GONE);
                    lv_home_fragment.setVisibility(View.VISIBLE);
                    // Only a non-empty result for a place is published; filter pages 1 to 3 get
                    // the list, and pages 0 and 4 are not updated here.
                    if ((guideInformationBeanList != null) && (guideInformationBeanList.size() > 0)) {
                        myapp.setGuideInformationBeanListnow(guideInformationBeanList);
                        FilterFragment1 f1 = (FilterFragment1) mFragments[1];
                        if (f1 != null) {
                            f1.setGuideInformationBeanList(guideInformationBeanList);
                        }
                        FilterFragment2 f2 = (FilterFragment2) mFragments[2];
                        if (f2 != null) {
                            f2.setGuideInformationBeanList(guideInformationBeanList);
                        }
                        FilterFragment3 f3 = (FilterFragment3) mFragments[3];
                        if (f3 != null) {
                            f3.setGuideInformationBeanList(guideInformationBeanList);
                        }
                    }
                    lv_home_fragment.onRefreshComplete();
                    findGuiderHomePagelvAdapter = new FindGuiderHomePagelvAdapter((ArrayList<GuideInformationBean>) guideInformationBeanList, getActivity(), lookingForGuiderListActivity);
                    lv_home_fragment.setAdapter(findGuiderHomePagelvAdapter);

                    if (isdes) {

                    } else {
                        findGuiderHomePagelvAdapter.notifyDataSetChanged();
                    }
                    break;

                case 3://无数据
                    progressBar.setVisibility(View.GONE);
                    findGuiderHomePagelvAdapter = new FindGuiderHomePagelvAdapter((ArrayList<GuideInformationBean>) guideInformationBeanList, getActivity(), lookingForGuiderListActivity);
                    lv_home_fragment.setAdapter(findGuiderHomePagelvAdapter);

                    no_message.setVisibility(View.VISIBLE);
                    lv_home_fragment.setVisibility(View.VISIBLE);
                    lv_home_fragment.onRefreshComplete();
                    // Unlike case 1, this refresh runs even after onDestroyView, since isdes is
                    // not checked here.
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * 显示筛选部分的数据
     */
    private void showdata() {
        String s = destination_tv.getText().toString();
        // The default label means no destination, so the filter pages and the application object
        // get a null city.
        if (s != null && s.equals(getResources().getString(R.string.guidecer_mudidi))) {
            s = null;
        }
        // Pages 1 to 3 get the guide list field, page 0 gets the destination label, and page 4
        // gets neither; every page gets the filter panel and list view so it can change them
        // directly.
        mFragments[0] = new FilterFragment0(filter_home_need,lv_home_fragment,myapp,s,no_message,destination_tv,lookingForGuiderListActivity);
        mFragments[1] = new FilterFragment1(filter_home_need, lv_home_fragment, guideInformationBeanList, myapp, s, no_message,lookingForGuiderListActivity);
        mFragments[2] = new FilterFragment2(filter_home_need, lv_home_fragment, guideInformationBeanList, myapp, s, no_message,lookingForGuiderListActivity);
        mFragments[3] = new FilterFragment3(filter_home_need, lv_home_fragment, guideInformationBeanList, myapp, s, no_message,lookingForGuiderListActivity);
        mFragments[4] = new FilterFragment4(filter_home_need, lv_home_fragment, myapp, s, no_message,lookingForGuiderListActivity);

        // Child fragment manager, because the pages are nested inside this fragment.
        adapter = new IncomeAndExpensesvpAdapter(getChildFragmentManager(), mPageTitles, mFragments);
        myapp.setFilter_home_need(filter_home_need);
        myapp.setLv_home_fragment(lv_home_fragment);
        myapp.setCitys(s);
        vp_filter.setAdapter(adapter);
        // ViewPager raises any limit below 1 to 1, so the pages next to the current one are still
        // created.
        vp_filter.setOffscreenPageLimit(0);
        findguider_tab_filter.setupWithViewPager(vp_filter);
    }






}
