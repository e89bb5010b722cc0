/*
 * Main question-and-answer screen: it lists loaded questions, filters them by text, and opens
 * screens for asking, answering and the user's own questions and answers. A worker thread loads
 * questions into qustionBeanList through the handler. A search builds a new adapter over a
 * filtered copy, while qustionBeanList keeps the full set. The function button toggles a popup
 * whose two rows send their clicks to the same onClick as the screen's own buttons.
 */
package com.example.mytu2.qustion;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.adapter.ProblemAnswerlvAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProblemAnswerActivity extends Activity implements View.OnClickListener {
    private ImageView problemanswer_back;//返回按钮
    private ImageView problemanswer_function;//下拉菜单按钮
    private ImageView sousuoqustion,sousuoqustion_detele;//搜索、删除
    private EditText problemanswer_search;//搜索

    /**
     * Tapping this block opens PutQuestionsActivity through onClick.
     */
    private LinearLayout problemanswer_problem;
    private RelativeLayout problemanswer_title;
    private ListView problemanswer_list;
    private ProblemAnswerlvAdapter problemAnswerlvAdapter;

    /**
     * Holds the full loaded list; searches copy from it without shrinking it, and it is sent as-is
     * to MyAnswerActivity.
     */
    private List<QustionBean> qustionBeanList = new ArrayList<>();
    /**
     * Set when the popup is built and cleared only by getPopupWindowInstance.
     */
    private PopupWindow mPopupWindow;
    /**
     * Screen size, read again each time the popup is built and used to size it.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_problemanswer);
        init();
        getQuestion();
    }

    private void init() {
        problemanswer_back = (ImageView) findViewById(R.id.problemanswer_back);
        problemanswer_function = (ImageView) findViewById(R.id.problemanswer_function);
        sousuoqustion = (ImageView) findViewById(R.id.sousuoqustion);
        sousuoqustion_detele = (ImageView) findViewById(R.id.sousuoqustion_detele);
        problemanswer_problem = (LinearLayout) findViewById(R.id.problemanswer_problem);
        problemanswer_title = (RelativeLayout) findViewById(R.id.problemanswer_title);
        //给标题设置颜色
        problemanswer_title.setBackgroundColor(Color.parseColor("#FF489BE1"));
        problemanswer_list = (ListView) findViewById(R.id.problemanswer_list);
        problemanswer_search = (EditText) findViewById(R.id.problemanswer_search);


        problemanswer_back.setOnClickListener(this);
        problemanswer_function.setOnClickListener(this);
        problemanswer_problem.setOnClickListener(this);
        sousuoqustion.setOnClickListener(this);
        sousuoqustion_detele.setOnClickListener(this);

        //适配器
        problemAnswerlvAdapter = new ProblemAnswerlvAdapter(qustionBeanList, this);
        problemanswer_list.setAdapter(problemAnswerlvAdapter);

        /**
         * ListView条目的点击事件
         */
        problemanswer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ProblemAnswerActivity.this, PutAnswerActivity.class);
                // Reads the row through the list's current adapter, so after a search the position
                // maps into the filtered list, not qustionBeanList; the cast needs QustionBean to
                // be Parcelable.
                intent.putExtra("qustionBean", (Parcelable) parent.getItemAtPosition(position));
                startActivity(intent);
            }
        });

        problemanswer_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear icon only while the box has text.
                String s1 = problemanswer_search.getText().toString();
                if(s1!=null&&s1.length()>0){
                    sousuoqustion_detele.setVisibility(View.VISIBLE);
                }else{
                    sousuoqustion_detele.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.problemanswer_back:
                // Hides the keyboard before finishing, so it does not stay up over the previous
                // screen.
                KeyBoardCancle();
                finish();
                break;
            case R.id.problemanswer_function:
                getPopupWindowInstance();
                break;
            case R.id.sousuoqustion:
                //搜索
                if(qustionBeanList==null||qustionBeanList.size()==0){
                    Toast.makeText(this,"目前还没有数据",Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(problemanswer_search.getText().toString())) {
                    //输入为空时搜索全部
                    problemAnswerlvAdapter = new ProblemAnswerlvAdapter(qustionBeanList, this);
                    problemanswer_list.setAdapter(problemAnswerlvAdapter);
                    KeyBoardCancle();
                }else{
                    //条件搜索
                    ArrayList<QustionBean> qustionBeanArrayList = new ArrayList<>();
                    for(int k=0;k<qustionBeanList.size();k++){
                        // Plain substring match, case-sensitive: searching tea keeps a question
                        // reading green tea but not one reading Tea house.
                        if(qustionBeanList.get(k).getQAContent().contains(problemanswer_search.getText().toString())){
                            qustionBeanArrayList.add(qustionBeanList.get(k));
                        }
                    }
                    // problemAnswerlvAdapter now refers to this filtered adapter, so later
                    // notifyDataSetChanged calls in the handler reach it.
                    problemAnswerlvAdapter = new ProblemAnswerlvAdapter(qustionBeanArrayList, this);
                    problemanswer_list.setAdapter(problemAnswerlvAdapter);
                    KeyBoardCancle();
                }
                break;
            case R.id.sousuoqustion_detele:
                //清除搜索关键字
                sousuoqustion_detele.setVisibility(View.GONE);
                problemanswer_search.setText("");
                problemAnswerlvAdapter = new ProblemAnswerlvAdapter(qustionBeanList, this);
                problemanswer_list.setAdapter(problemAnswerlvAdapter);
                KeyBoardCancle();
                break;
            case R.id.problemanswer_problem:
                Intent problemIntent = new Intent(this,PutQuestionsActivity.class);
                startActivity(problemIntent);
                break;
            // The two popup rows reach this switch because initPopuptWindow registers this
            // activity as their click listener.
            case R.id.pop_addcontact_manual:
                Intent myproblemIntent = new Intent(this,MyProblemActivity.class);
                startActivity(myproblemIntent);
                break;
            case R.id.pop_addcontact_mail:
                Intent myanswerIntent = new Intent(this,MyAnswerActivity.class);
                // Written as a Serializable extra, so every bean in the list must be serializable;
                // MyAnswerActivity matches its answers against these questions.
                myanswerIntent.putExtra("listobj", (Serializable) qustionBeanList);//传递结果到intent
                startActivity(myanswerIntent);
                break;

        }
    }

    /**
     * 创建一个弹出框
     * 若已存在则让他消失
     */
    protected void getPopupWindowInstance() {
        // A tap while a popup is recorded dismisses it and clears the field; the next tap builds a
        // new one.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        } else {
            initPopuptWindow();//创建一个新的弹出框
        }
    }

    /**
     * 自定义布局弹出框
     */
    private void initPopuptWindow() {
        // Inflated with no parent, so the popup's size comes from the PopupWindow constructor
        // below.
        View popupWindow = LayoutInflater.from(this).inflate(R.layout.popupwindow_addfriend, null);
        RelativeLayout pop_addcontact_manual = (RelativeLayout) popupWindow.findViewById(R.id.pop_addcontact_manual);
        RelativeLayout pop_addcontact_mail = (RelativeLayout) popupWindow.findViewById(R.id.pop_addcontact_mail);
        pop_addcontact_manual.setOnClickListener(this);
        pop_addcontact_mail.setOnClickListener(this);


        mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // Sized as fractions of the screen: on 1080 by 1920 it is 432 by 249 pixels, since the
        // cast truncates 249.6.
        mPopupWindow = new PopupWindow(popupWindow, (int) (mScreenWidth * 0.4),
                (int) (mScreenHeight * 0.13));

        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_0));
        // Focusable and outside-touchable, so a tap outside closes the popup without going through
        // getPopupWindowInstance.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        int[] location = new int[2];
        // 获取自身在屏幕上的位置
        problemanswer_function.getLocationOnScreen(location);
        // Placed at the function button's left edge, one title-bar height below the button's top,
        // in screen coordinates.
        mPopupWindow.showAtLocation(problemanswer_function, Gravity.NO_GRAVITY, location[0],
                location[1] + problemanswer_title.getHeight());
    }


    /**
     * 收起键盘的方法
     */
    public void KeyBoardCancle() {
        // peekDecorView can be null before the window has a decor, and then there is nothing to
        // hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    private void getQuestion() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same query as MyProblemActivity, but the rows are not filtered here, so every
                // returned question is listed.
                String[] sql = {"exec [dbo].[P_QA_QuestionOneAnswerGet] '','" + "" + "'"};
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                List<QustionBean> s = webserviceUtiler.getQuestionList(CustomSqlString.WEBDATABASE);
                if (s != null && s.size() > 0) {
                    // 列表在主线程的handler里替换, 与适配器同步
                    handler.obtainMessage(0, s).sendToTarget();

                } else {
                    // what 1 has no case in the handler, so an empty result leaves the list
                    // unchanged.
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Refilled in place, so any adapter built over qustionBeanList keeps seeing
                    // the new rows.
                    qustionBeanList.clear();
                    qustionBeanList.addAll((List<QustionBean>) msg.obj);
                    problemAnswerlvAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
}
