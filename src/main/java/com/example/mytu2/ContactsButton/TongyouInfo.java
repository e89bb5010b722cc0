/*
 * Shows a tour group's member strip and lets the current user join the group. onCreate fills the
 * labels from the intent extras and starts a background query for members, whose result reaches
 * the strip through MyHandler message 5. Tapping enter starts a chain in which each worker thread
 * posts a message and the handler starts the next step: group id by key (1), membership check (2
 * already in, 3 not), joining the chat group through EMClient (10), inserting the GroupStaff row
 * (4), then opening ChatWindow. Worker threads write tytbi and groudid, which the handler reads
 * only after the matching message arrives.
 */
package com.example.mytu2.ContactsButton;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.tools.HorizontalListview;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

public class TongyouInfo extends Activity{
    private ImageView back;
    private TextView tyname,tymiaoshu,tyqunname,tyenter;
    HorizontalListview hListView;
    HorizontalListviewAdapter hListViewAdapter;
    private String tynamestr,tykey,tymiaoshustr;
    private String tyHXgroupid;
    private int tygroudid,tycountnum,tyqunzhuid;
    private List<TouristBaseInfo> tytbi;
    /**
     * Overwritten by the membership check and by the insert; only its null or non-null state
     * steers the flow.
     */
    private GroupStaff groupStaff=new GroupStaff();
    /**
     * Group id found by key, set in getGrougId and reused by handler cases 1 and 10.
     */
    private String groudid;
    private MyHandler myHandler;
    private MyApplication myapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tongyou_info);
        myapp=(MyApplication)getApplication();
        tyname=(TextView)findViewById(R.id.tyinfo_name);
        tymiaoshu=(TextView)findViewById(R.id.tyinfo_miaoshu);
        tyqunname=(TextView)findViewById(R.id.tyinfo_qunname);
        tyenter=(TextView)findViewById(R.id.tyinfo_enter);
        hListView=(HorizontalListview)findViewById(R.id.tyinfo_horizontallv);
        back=(ImageView)findViewById(R.id.tyinfo_img_back);
        // Created on the main thread, so the handler runs on the main looper and may touch views.
        myHandler=new MyHandler();
        Intent intent = getIntent();
        tyqunname.setText(intent.getStringExtra("qunname"));
        tyname.setText(intent.getStringExtra("qunname"));
        tymiaoshu.setText(intent.getStringExtra("qunname"));
        // Missing int extras fall back to 0; qunzhuid, countnum and HXGROUPID are only forwarded
        // to ChatWindow.
        tygroudid=intent.getIntExtra("GROUPID",0);
        tyqunzhuid=intent.getIntExtra("qunzhuid",0);
        tycountnum=intent.getIntExtra("countnum",0);
        tyHXgroupid=intent.getStringExtra("HXGROUPID");
        tykey=intent.getStringExtra("groupkey");
        gettyinfo();
        //后退
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //enter加入
        tyenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //加入群组1
                getGrougId(tykey);
            }
        });
    }
    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }
    /*返回团友信息*/
    private void gettyinfo(){
        final String[] sql = new String[]{
                "SELECT b.[TName],b.[TPIC],a.[Staffname],b.[Signature],b.[Sex],b.[Birthday],b.[Categories],b.[QQ],b.[WX] " +
                        "FROM [dbo].[GroupStaff] a,[dbo].[TouristBaseInfo] b where a.[TID]=b.[TID] and a.[GroupID]="+tygroudid
        };
        Log.e("语句",sql[0]);
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                // The web call blocks, hence the worker thread; a null result posts nothing and
                // the strip stays empty.
                tytbi = webserviceUtiler.getAllMyfriendlist(WebserviceUtiler.WEBDATABASE);
                if(tytbi!=null){
                    Message msg = Message.obtain();
                    msg.what = 5;
                    myHandler.sendMessage(msg);
                }
            }
        });
        thread.start();
    }
    //获取GROUPID
    public void getGrougId(String groupkey) {

            final String[] sql = new String[]{
                    "SELECT GroupID FROM [Group] WHERE GroupKey= '" + escapeSql(groupkey) + "'"
            };
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    final WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                    // Kept in a field because the handler needs it in cases 1 and 10 after this
                    // thread ends.
                    groudid = webserviceUtiler.getGroupID(WebserviceUtiler.WEBDATABASE);
                    if (groudid != null) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        myHandler.sendMessage(msg);
                    }

                }
            });
            thread.start();

    }
    //检查当前TID是否已经被加入组群
    private void getGroupStaffTid(Integer tid, String groupId) {
        Log.e("" + tid,"1111");
        final String[] sql=new String[] {
                "SELECT * FROM [GroupStaff] WHERE GroupId= '" + escapeSql(groupId) + "'and TID='" + tid + "'"
        };
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                final WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                groupStaff=webserviceUtiler.getGroupStaff(WebserviceUtiler.WEBDATABASE);
                // Both outcomes post a message: a row found gives 2, none gives 3.
                if(groupStaff!=null){
                    Message msg=Message.obtain();
                    msg.what=2;
                    myHandler.sendMessage(msg);
                }
                else if (groupStaff==null){
                    Log.e("meiyou TID", "没有则要加入");
                    Message msg=Message.obtain();
                    msg.what=3;
                    myHandler.sendMessage(msg);

                }

            }

        });
        thread.start();
    }
    //向组群成员中加入自己
    private void addGroupStaff(Integer tId, String groupid, String tname) {
        Log.e("addGroupStaff",""+tId);
        // Every value goes in as a quoted %s, StaffRole and isdel as 0; TID 12, group 34 and name
        // O'Neil give ('12','34','O''Neil' ,'0','0').
        final String sql = String.format( "INSERT INTO [GroupStaff]" +
                        "([TID]," +
                        "[GroupID]," +
                        "[StaffName]," +
                        "[StaffRole]," +
                        "[isdel])" +
                        "  VALUES " +
                        " ('%s','%s','%s' ,'%s','%s')",
                tId, escapeSql(groupid), escapeSql(tname), 0, 0);
        Thread addthread = new Thread(new Runnable() {
            @Override
            public void run() {
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(new String[]{sql});
                // The insert runs through getGroupStaff, and whatever it returns, message 4
                // follows and opens the chat.
                groupStaff=webserviceUtiler.getGroupStaff(WebserviceUtiler.WEBDATABASE);
                 Message msg=Message.obtain();
                 msg.what=4;
                 myHandler.sendMessage(msg);

          }
        });
        addthread.start();
    }
    private class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // The current user's TID is checked against the group id just found.
                    getGroupStaffTid(myapp.getUser_2().getmID(),groudid);
                    break;
                case 2:
                    Toast.makeText(TongyouInfo.this,R.string.qunzuyczlbz,Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // Not yet a member: look up the chat-side group id by key, read back through
                    // getGroupID as in getGrougId.
                    final String sql[]=new String[]{
                            "select [HXGroupID] from  [ScenicAreasGuide].[dbo].[Group] where [GroupKey]='" + escapeSql(tykey) + "'"
                    };
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            WebserviceUtiler webserviceUtiler=new WebserviceUtiler(sql);
                            String season=webserviceUtiler.getGroupID(WebserviceUtiler.WEBDATABASE);
                            if(season!=null){
                                try {
                                    // joinGroup blocks on the network, so it runs on this thread;
                                    // only a successful join posts 10, and a failure just logs,
                                    // ending the chain before any GroupStaff row is written.
                                    EMClient.getInstance().groupManager().joinGroup(season);
                                    myHandler.sendEmptyMessage(10);
                                    Log.e("log", "加入群组成功");
                                } catch (HyphenateException e) {
                                    Log.e("log", "加入群组失败" + e);
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                    break;
                case 10:
                    // The user is recorded under their nickname only after the chat join
                    // succeeded.
                    addGroupStaff(myapp.getUser_2().getmID(),groudid,myapp.getUser_2().getmNickName());
                    break;
                case 4:
                    // Passes on the values received at launch; tyqunname holds the qunname extra.
                    Intent intent = new Intent(TongyouInfo.this, ChatWindow.class);
                    intent.putExtra("qunname", tyqunname.getText().toString());
                    intent.putExtra("GROUPID", tygroudid);
                    intent.putExtra("qunzhuid", tyqunzhuid);
                    intent.putExtra("countnum",tycountnum);
                    intent.putExtra("HXGROUPID",tyHXgroupid);
                    startActivity(intent);
                    break;
                case 5:
                    // A fresh adapter is built over tytbi, which the member thread set before
                    // posting 5.
                    hListViewAdapter=new HorizontalListviewAdapter(TongyouInfo.this,tytbi);
                    hListView.setAdapter(hListViewAdapter);
                    hListViewAdapter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
