package com.example.mytu2.tourguide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.adapter.IncomeAndExpensesvpAdapter;
import com.example.mytu2.bean.MyMessageBean;
import com.example.mytu2.utils.NoscrollViewPager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xmlpull.v1.XmlPullParserException;

public class LookingForGuiderListActivity extends AppCompatActivity implements View.OnClickListener{

    private String[] mPageTitles;
    private Fragment[] mFragments = new Fragment[3];
    private TabLayout findguider_tab;
    private NoscrollViewPager findguider_viewpager;
    private MyApplication myapp;
    private ImageView iv_have_message,messageguider;
    private ArrayList<MyMessageBean> listMmb = new ArrayList<MyMessageBean>();
    private ArrayList<MyMessageBean> list = new ArrayList<MyMessageBean>();
    private Handler handler = new Handler() {
        //重写handleMessage方法，根据msg中what的值判断是否执行后续操作
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    iv_have_message.setVisibility(View.GONE);
                    break;
                case 2:
                    list.clear();
                    for (int i=0;i<listMmb.size();i++){
                        if(listMmb.get(i).getStatus().equals("0")){
                            list.add(listMmb.get(i));
                        }
                    }
                    if(list.size()>0){
                        iv_have_message.setVisibility(View.VISIBLE);
                    }else{
                        iv_have_message.setVisibility(View.GONE);
                    }
                    break;
            }
            ;
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 首页碎片由构造参数带入本页和它的视图, 系统无法重建它们: 不恢复, 每次按首次打开重新创建
        super.onCreate(null);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_looking_for_guider_list);
        EventBus.getDefault().register(this);

        myapp = (MyApplication) getApplication();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        findguider_tab=(TabLayout)findViewById(R.id.findguider_tab);
        findguider_viewpager=(NoscrollViewPager)findViewById(R.id.findguider_viewpager);
        messageguider=(ImageView)findViewById(R.id.message_guider_my);

        iv_have_message=(ImageView)findViewById(R.id.iv_have_message);

        getMyMessage();
        mPageTitles = new String[]{getResources().getString(R.string.guidecer_shouye),
                getResources().getString(R.string.guidecer_xuqu),
                getResources().getString(R.string.guidecer_dingdan),};
        mFragments[0] = new MyNeedHomeFragment(this);
        mFragments[1] = new MyNeedFragment();
        mFragments[2] = new MyNeedOrderBasicFragment();
        messageguider.setOnClickListener(this);
        IncomeAndExpensesvpAdapter adapter = new IncomeAndExpensesvpAdapter(getSupportFragmentManager(), mPageTitles, mFragments);
        findguider_viewpager.setAdapter(adapter);

        findguider_viewpager.setOffscreenPageLimit(1);
        findguider_tab.setupWithViewPager(findguider_viewpager);

        findguider_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                hideIputKeyboard(LookingForGuiderListActivity.this);
            }

            @Override
            public void onPageSelected(int position) {
                hideIputKeyboard(LookingForGuiderListActivity.this);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                hideIputKeyboard(LookingForGuiderListActivity.this);
            }
        });
    }
    public void hideIputKeyboard(final Context context) {
        final Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager mInputKeyBoard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (activity.getCurrentFocus() != null) {
                    mInputKeyBoard.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    activity.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                }
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(ShowOrderEvent message) {
        findguider_viewpager.setCurrentItem(2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case  R.id.message_guider_my:
                if(!myapp.ping()) {
                    Toast.makeText(getApplicationContext(),"请检查您的网络",Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent messageIntent = new Intent(this,MyMessageActivity.class);
                startActivityForResult(messageIntent,0);
                break;
            default:
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        myapp = (MyApplication) getApplication();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getMyMessage();
    }
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics()));
        int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics()));

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
    // 获取消息信息
    public void getMyMessage() {
        // 单引号转义，防止SQL注入
        final String[] sql = {"exec dbo.P_TGMessageGet'"+String.valueOf(myapp.getUser_2().getmID()).replace("'", "''")+"'"};
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                Object detail = new Object();
                String[] aa;
                try {
                    detail = webserviceUtiler.getWebServicesReturner("http://www.tourguide-service.example/",
                            "GetXmlData", 1, CustomSqlString.WEBDATABASE,
                            new String[]{"str"});
                    String[]  a = (detail.toString()).split("<T>|</T>");
                    listMmb.clear();
                    if(a.length>1){
                        aa = a[1].split("<R>|</R>");
                        if(aa.length>=2){
                            String[] str;
                            for (int j = 1; j <= aa.length - 1; j = j + 2) {
                                MyMessageBean mmb = new MyMessageBean();
                                str = (aa[j]).split("<C>|</C>");
                                mmb.setTGMID(str[1]);
                                mmb.setMInfo(str[3]);
                                mmb.setMTime(str[5]);
                                mmb.setStatus(str[7]);
                                listMmb.add(mmb);
                            }
                        }
                        handler.sendEmptyMessage(2);
                    }else{
                        handler.sendEmptyMessage(1);
                    }
                } catch (IOException | XmlPullParserException e) {
                    handler.sendEmptyMessage(3);
                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                if(resultCode==666){
                    findguider_viewpager.setCurrentItem(2);
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
