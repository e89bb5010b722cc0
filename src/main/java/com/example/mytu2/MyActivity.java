/*
 * Shows the user's notifications from the local message table and acts on a tapped entry according
 * to its type. getMessage reloads the list from the database on create, on resume, on each
 * PushTypeEvent and after every tap. Question and group-notice entries start a web-service query
 * on a worker thread. Its result reaches the main-thread handler as a Message, which then opens
 * PutAnswerActivity or ChatWindow; guide entries open MyMessageActivity directly. The message list
 * field is shared with the adapter, so it is cleared and refilled rather than replaced.
 */
package com.example.mytu2;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.mytu2.ContactsButton.ChatWindow;
import com.example.mytu2.ContactsButton.Group;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.adapter.MessageListAdapter;
import com.example.mytu2.bean.MessageBDBean;
import com.example.mytu2.qustion.PutAnswerActivity;
import com.example.mytu2.qustion.QustionBean;
import com.example.mytu2.tools.AutoHightLinearLayoutManager;
import com.example.mytu2.tools.DBtools;
import com.example.mytu2.tourguide.MyMessageActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyActivity extends Activity {

    private DBtools dBtools = new DBtools();
    private MyApplication myapp;
    private View my_status;
    private RecyclerView my_list;
    /**
     * This same list instance is given to MessageListAdapter in initView; getMessage changes it in
     * place, so the adapter shows new rows without being given a new list.
     */
    private List<MessageBDBean> messageBDBeanList = new ArrayList<>();
    private MessageListAdapter messageListAdapter;

    private List<QustionBean> qustionBeanList = new ArrayList<>();

    private List<Group> mygroups = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // requestWindowFeature must run before setContentView or Android throws; the translucent
        // status flag lets the layout draw under the status bar, and my_status sits in that area.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_my);
        initView();
        getMessage();
        // Paired with unregister in onDestroy; while registered, each posted PushTypeEvent reloads
        // the list.
        EventBus.getDefault().register(this);//注册订阅
    }

    private void initView() {
        myapp= (MyApplication) getApplication();
        my_status = findViewById(R.id.my_status);
        my_status.setVisibility(View.VISIBLE);
        myapp.getStatusHightView(my_status);

        my_list= (RecyclerView) findViewById(R.id.my_list);

        messageListAdapter = new MessageListAdapter( messageBDBeanList,this);
        RecyclerView.LayoutManager layoutManager = new AutoHightLinearLayoutManager(this);
        my_list.setLayoutManager(layoutManager);
        my_list.setAdapter(messageListAdapter);
        messageListAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        messageListAdapter.setEnableLoadMore(false);//设置不加载更多功能
        messageListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A position at or beyond the current list size is ignored, so get never goes out
                // of range.
                if (messageBDBeanList.size()>position)
                {
                    MessageBDBean messageBDBean=messageBDBeanList.get(position);
                    String nType=messageBDBean.getNType();
                    if (nType!=null)
                    {

                        // "问答" fetches a question by NID, "群公告" fetches a group by NID, and "导游"
                        // opens the guide message screen; a null or other type skips all three and
                        // only marks the entry read.
                        if (nType.equals("问答"))
                        {
                            getQuestion(messageBDBean.getNID());
                        }else if (nType.equals("群公告")){
                            getAllMygroups(messageBDBean.getNID());
                        } else if(nType.equals("导游"))
                        {
                            Intent intentc = new Intent(MyActivity.this, MyMessageActivity.class);
                            intentc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 在栈中设置属性
                            startActivity(intentc);// 开启消息界面
                        }
                    }

                    // Runs after whichever branch ran; getMessage then rereads every row so the
                    // adapter shows the new read state.
                    myapp.getSaveData().updateDateToMessage(MyActivity.this,"message",messageBDBean);//更新阅读状态
                    getMessage();
                }
            }
        });
    }
    private void getMessage() {
        // Clearing first keeps repeated calls from appending the same rows again.
        messageBDBeanList.clear();
        // Newest first by descending id; on an empty table isAfterLast is already true after
        // moveToFirst, so the loop never runs and the list stays empty.
        String sql = "select * from message order by id desc";
        Cursor c = dBtools.quarydate(this,sql);
        if (c.getCount() == 0) {
        }
        c.moveToFirst();

        while (!c.isAfterLast()) {
            MessageBDBean messageBDBean=new MessageBDBean();
            // Every column is looked up by name and read as a string, including id and NRead.
            messageBDBean.setId(c.getString(c.getColumnIndex("id")));
            messageBDBean.setNContent(c.getString(c.getColumnIndex("NContent")));
            messageBDBean.setNType(c.getString(c.getColumnIndex("NType")));
            messageBDBean.setNID(c.getString(c.getColumnIndex("NID")));
            messageBDBean.setNTime(c.getString(c.getColumnIndex("NTime")));
            messageBDBean.setNRead(c.getString(c.getColumnIndex("NRead")));
            messageBDBeanList.add(messageBDBean);
            c.moveToNext();


        }
        c.close();

        if (messageBDBeanList!=null)
        {
            messageListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so getMessage can notify the adapter
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(PushTypeEvent event) {
        // UI updates must run on MainThread
        //数组主项被监听到的操作
        getMessage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMessage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    ///通过ID获取问题数组
    private void getQuestion(final String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // A null id becomes the bare word null; otherwise the id is wrapped in single
                // quotes with each quote doubled, so O'Hara is sent as 'O''Hara'.
                String idArg = id == null ? "null" : "'" + id.replace("'", "''") + "'";
                // The procedure gets two empty string arguments followed by the question id.
                String[] sql = {"exec [dbo].[P_QA_QuestionOneAnswerGet] '','',"+idArg};
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                List<QustionBean> s = webserviceUtiler.getQuestionList(CustomSqlString.WEBDATABASE);
                // A non-empty result goes to the handler as what 0 with the list in obj; a null or
                // empty result sends an empty what 1.
                if (s != null && s.size() > 0) {
                    handler.obtainMessage(0, s).sendToTarget();
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }


    private void getAllMygroups(String id) {
        // A member ID of zero or below shows a toast and sends no query.
        if (myapp.getUser_2().getmID()>0)
        {
            // 转义单引号，防止拼接的SQL被注入
            String safeId = id == null ? null : id.replace("'", "''");
            // Selects at most one group row for the given GroupID, joined with its non-deleted
            // staff rows and ordered by newest addtime, with c1 holding that group's count of
            // non-deleted staff.
            String[] sql = {"select top 1 a.tid,a.GroupID,a.GroupName,a.GroupKey,a.GroupInfo,a.CreateTime,a.HXGroupID,a.EffectiveTimeLimit,(select count(*) from  [ScenicAreasGuide].[dbo].[GroupStaff] where [GroupID]=a.GroupID  and [isdel]=0) AS c1 from  [ScenicAreasGuide].[dbo].[Group] a,[ScenicAreasGuide].[dbo].[GroupStaff] b where a.GroupID=b.GroupID and b.GroupID= '" +
                    safeId + "' and b.[isdel]=0 order by b.[addtime] desc "};

            Log.e("数据请求", sql[0]);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                    List<Group> groups = webserviceUtiler.getAlMyGroups(WebserviceUtiler.WEBDATABASE);
                    Log.e("数据请求", sql[0]);
                    // Groups found are sent as what 3 with the list in obj; otherwise an empty
                    // what 4 is sent.
                    if (groups != null && groups.size() > 0) {
                        Message msg = Message.obtain();
                        msg.what = 3;
                        msg.obj = groups;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = 4;
                        handler.sendMessage(msg);
                    }
                }
            }).start();
        } else {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The field is set while the activity is built on the main thread, so the no-argument Handler
     * binds to the main looper and handleMessage can start activities; codes 1 and 4 match no case
     * here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //评论跳转
                    qustionBeanList.clear();
                    qustionBeanList.addAll((List<QustionBean>) msg.obj);
                    Intent intentp = new Intent(MyActivity.this, PutAnswerActivity.class);
                    // Only the first question is forwarded, cast to Parcelable for the extra.
                    intentp.putExtra("qustionBean", (Parcelable) qustionBeanList.get(0));
                    intentp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 在栈中设置属性

                    startActivity(intentp);
                    break;
                case 3:
                    //跳转到当前所在群聊
                    mygroups = (List<Group>) msg.obj;
                    // With top 1 the list holds a single group; its fields go to ChatWindow as
                    // extras, and the whole group is kept on the application object through
                    // setNowGroup.
                    Group nowgroup=mygroups.get(0);
                    Intent intent = new Intent(MyActivity.this, ChatWindow.class);
                    intent.putExtra("qunname", nowgroup.getGroupname());
                    intent.putExtra("GROUPID", nowgroup.getmGroupID());
                    intent.putExtra("qunzhuid", nowgroup.getQunzhutid());
                    intent.putExtra("countnum", nowgroup.getmMemberNumber());
                    intent.putExtra("HXGROUPID", nowgroup.getHXGroupid());
                    myapp.setNowGroup(nowgroup);//保存整个群
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 在栈中设置属性

                    startActivity(intent);
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
