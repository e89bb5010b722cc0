/*
 * Shows the signed-in user's groups and offers a second tab that lists published groups they have
 * not joined, which they can search by name; the screen can also create a group or join one by
 * typing its group key. Each data load builds a SQL string, runs it through WebserviceUtiler on a
 * new worker thread, stores the result in a shared field (mygroups, groupId, groupStaff, password)
 * and posts a numbered message to MyHandler, which updates the views on the main thread. Joining
 * by key chains message 3, then 4 or 5; message 5 inserts a GroupStaff row and joins the matching
 * EMClient chat group. The flag btongshe records which tab is active and decides which screen an
 * item tap opens.
 */
package com.example.mytu2.ContactsButton;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.SettingPage.FastLoginActivity;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

/**
 * 该Activity展示用户所参与全部群组
 */
@SuppressLint("HandlerLeak")
public class GroupOverView extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Each worker thread's query replaces this list as a whole, and MyHandler and the item click
     * listener read it on the main thread. It holds the user's own groups when btongshe is false
     * and browse or search results when it is true.
     */
    private List<Group> mygroups;//自己所参与的群组
    /**
     * The membership lookup overwrites this field; non-null means the GroupStaff query found a
     * row.
     */
    private GroupStaff groupStaff = new GroupStaff();
    private GroupListAdapter gladapter;
    private ListView group_ListView;
    private Context mContext;
    private MyApplication myapp;
    private RelativeLayout  searchrl;//同游搜索框
    private LinearLayout ll_no_date_groups;
    private ImageView searchiv;//搜索按钮
    /**
     * Set by getGrougId on a worker thread and read by message cases 3 and 5; null means no group
     * matched the key.
     */
    private String groupId = null;
    private ImageView no_date_groups;
    /**
     * Created in onCreate on the main thread, so its messages are handled on the main looper,
     * where views may be touched.
     */
    private MyHandler myHandler;
    private LinearLayout ll_bk_set;
    Button have_code;
    /**
     * Assigned only when the popup is inflated, so it is null until have_code has been tapped
     * once. Case 5 reads the key back from it after the popup has closed.
     */
    EditText editText;
    EditText search;
    Button shejiaotv;
    Button tongyoutv;
    String staffid;
    /**
     * False while the shejiaotv tab is active and true for the tongyoutv tab; the item click,
     * build_group and the adapter all branch on it.
     */
    Boolean btongshe=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_layout);

        have_code = findViewById(R.id.btn_have_code);
        TextView build_group = findViewById(R.id.btn_build_group);
        search=findViewById(R.id.tongyou_searchet);
        shejiaotv=findViewById(R.id.group_shejiao);
        tongyoutv=findViewById(R.id.group_tongyou);
        searchrl=findViewById(R.id.tongyou_searchrl);
        searchiv=findViewById(R.id.tongyou_searchiv);
        no_date_groups=findViewById(R.id.no_date_groups);
        ll_no_date_groups=findViewById(R.id.ll_no_date_groups);
        ll_bk_set=findViewById(R.id.ll_bk_set);
        // The search bar belongs only to the tongyoutv tab, so it starts hidden with the shejiaotv
        // tab selected.
        searchrl.setVisibility(View.GONE);


        shejiaotv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching back resets the flag, shows have_code and restyles both tabs before
                // reloading the user's own groups.
                btongshe=false;
                searchrl.setVisibility(View.GONE);
                have_code.setVisibility(View.VISIBLE);
                ll_bk_set.setBackgroundResource(R.drawable.work_to);
                tongyoutv.setTextColor(getResources().getColor(R.color.white));
                searchrl.setVisibility(View.GONE);
                shejiaotv.setTextColor(getResources().getColor(R.color.main));
                // Detaching the adapter first clears the old rows while the worker thread runs, so
                // rows from the other tab are not shown during the query.
                group_ListView.setAdapter(null);
                // When ping() returns false, the no-network image takes the list's place; the
                // query is still started afterwards.
                if (myapp.ping()==false){
                    group_ListView.setVisibility(View.GONE);
                    ll_no_date_groups.setVisibility(View.VISIBLE);
                    no_date_groups.setImageResource(R.drawable.nonet);
                }else {
                    ll_no_date_groups.setVisibility(View.GONE);
                    group_ListView.setVisibility(View.VISIBLE);
                }
                getAllMygroups();
            }
        });
        tongyoutv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btongshe=true;
                searchrl.setVisibility(View.VISIBLE);
                have_code.setVisibility(View.GONE);
                ll_bk_set.setBackgroundResource(R.drawable.work_off);
                shejiaotv.setTextColor(getResources().getColor(R.color.white));
                tongyoutv.setTextColor(getResources().getColor(R.color.main));
                // Same reset as the other tab; the list is refilled when message 6 arrives.
                group_ListView.setAdapter(null);
                getAlltongMygroups();
            }
        });
        searchiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // toString() does not return null here, so the length check is what rejects an
                // empty box; the box is cleared right after the search thread starts.
                if (search.getText().toString()!=null&&search.getText().toString().length()>0){
                    getsearchtongyou(search.getText().toString());
                    search.setText("");
                }
            }
        });
        // mContext, myHandler and myapp are set before getuserInfo and any query, because the
        // worker threads post to myHandler and read the user from myapp.
        mContext = this;
        myHandler=new MyHandler();
        myapp = (MyApplication) getApplication();
        Log.e("mID",myapp.getUser_2().getmID()+"");
        getuserInfo();

        group_ListView = findViewById(R.id.goup_listview);
        //点击条目事件
        group_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both branches copy the tapped Group's fields into extras and store it with
                // myapp.setNowGroup. The tongyoutv branch opens TongyouInfo and also passes the
                // group key; the other opens ChatWindow. The size check ignores a tap on a row
                // whose list has since been replaced by a shorter result.
                if (btongshe==true){
                    if (mygroups != null && mygroups.size() > position) {
                        Group nowgroup = mygroups.get(position);
                        Intent intent = new Intent(mContext, TongyouInfo.class);
                        intent.putExtra("qunname", nowgroup.getGroupname());
                        intent.putExtra("GROUPID", nowgroup.getmGroupID());
                        intent.putExtra("qunzhuid", nowgroup.getQunzhutid());
                        intent.putExtra("countnum", nowgroup.getmMemberNumber());
                        intent.putExtra("HXGROUPID", nowgroup.getHXGroupid());
                        intent.putExtra("groupkey", nowgroup.getmGroupKey());
                        myapp.setNowGroup(nowgroup);
                        mContext.startActivity(intent);
                    }

                }else {
                    if (mygroups != null && mygroups.size() > position) {
                        Group nowgroup = mygroups.get(position);
                        Intent intent = new Intent(mContext, ChatWindow.class);
                        intent.putExtra("qunname", nowgroup.getGroupname());
                        intent.putExtra("GROUPID", nowgroup.getmGroupID());
                        intent.putExtra("qunzhuid", nowgroup.getQunzhutid());
                        intent.putExtra("countnum", nowgroup.getmMemberNumber());
                        intent.putExtra("HXGROUPID", nowgroup.getHXGroupid());
                        myapp.setNowGroup(nowgroup);
                        mContext.startActivity(intent);
                    }
                }

            }
        });
        // On start, a failed ping shows the no-network image in place of the list before the first
        // query is sent.
        if (myapp.ping()==false){
            group_ListView.setVisibility(View.GONE);
            no_date_groups.setVisibility(View.VISIBLE);
            no_date_groups.setImageResource(R.drawable.nonet);
        }else {
            no_date_groups.setVisibility(View.GONE);
            group_ListView.setVisibility(View.VISIBLE);
        }

        //查询全部群组
        getAllMygroups();

        build_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ID below 1 is treated as not logged in. The dialog cannot be cancelled, and
                // its only button opens FastLoginActivity.
                if (myapp.getUser_2().getmID() < 1) {
                    AlertDialog.Builder alerDialog_gree2=new AlertDialog.Builder(GroupOverView.this);
                    alerDialog_gree2.setCancelable(false);
                    alerDialog_gree2.setMessage(R.string.ninsbshmydla);
                    alerDialog_gree2.setPositiveButton(R.string.qudenglu, new
                            android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int arg1) {
                                    Intent intent = new Intent();
                                    intent.setClass(GroupOverView.this, FastLoginActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                    alerDialog_gree2.create().show();
                } else {
                    // The tongyoutv tab starts TongyouBuilding1 without waiting for a result. The
                    // other tab starts GroupBuilding with request code 11, so onActivityResult can
                    // reset the view and reload.
                    if (btongshe==true){
                        Intent intent = new Intent(GroupOverView.this, TongyouBuilding1.class);
                        intent.putExtra("btongshe",btongshe);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(GroupOverView.this, GroupBuilding.class);
                        intent.putExtra("btongshe",btongshe);
                        intent.putExtra("群号", "123456");
                        startActivityForResult(intent,11);
                    }
                }
            }
        });
        have_code.setOnClickListener(new View.OnClickListener() {         //弹出群号
            @Override
            public void onClick(View v) {
                // Same login gate as build_group.
                if (myapp.getUser_2().getmID() < 1) {
                    AlertDialog.Builder alerDialog_gree2 = new AlertDialog.Builder(GroupOverView.this);
                    alerDialog_gree2.setCancelable(false);
                    alerDialog_gree2.setMessage(R.string.ninsbshmydla);
                    alerDialog_gree2.setPositiveButton(R.string.qudenglu, new
                            android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int arg1) {
                                    Intent intent = new Intent();
                                    intent.setClass(GroupOverView.this, FastLoginActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                    alerDialog_gree2.create().show();
                } else {
                    // showPopupWindow must run first because it inflates the layout that assigns
                    // editText; the keyboard is then forced open on that field.
                    showPopupWindow(v);
                    editText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Group nowgroup = mygroups.get(position);
        Intent intent = new Intent(this, ChatWindow.class);
        intent.putExtra("GROUPID", nowgroup.getmGroupID());
        startActivity(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==11){
            btongshe=false;
            have_code.setVisibility(View.VISIBLE);
            ll_bk_set.setBackgroundResource(R.drawable.work_to);
            shejiaotv.setTextColor(getResources().getColor(R.color.main));
            tongyoutv.setTextColor(getResources().getColor(R.color.white));
            searchrl.setVisibility(View.GONE);
            getAllMygroups();
        }
    }

    /**
     * Shows a bottom popup for typing a group key; confirm sends the text to getGrougId and closes
     * the popup, and cancel only closes it. Each call inflates a fresh layout and reassigns
     * editText.
     */
    private void showPopupWindow(View view) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.enter_group_code, null);
        Button button1 = contentView.findViewById(R.id.confirmed_input_group_code);
        Button button2 = contentView.findViewById(R.id.cancel_input_group_code);
        editText = contentView.findViewById(R.id.group_code);

        final PopupWindow popupWindow;

        // The last argument makes the popup focusable, which lets its EditText take keyboard
        // input.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                Log.i("mengdd", "onTouch : ");
                return false;
            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read before dismiss. editText still points at this field afterwards,
                // so case 5 can read the key again.
                getGrougId(editText.getText().toString());
                popupWindow.dismiss();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.bbcolor));
        // SOFT_INPUT_ADJUST_RESIZE resizes the popup when the keyboard opens, and showAtLocation
        // anchors it to the bottom of the window holding the tapped view.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Inserts a GroupStaff row for the user with StaffRole and isdel set to 0, then reloads own
     * groups on the same worker thread. Single quotes in the name are doubled, so Li's becomes
     * 'Li''s' inside the literal. String.format writes a null name as the text null.
     */
    private void addGroupStaff(final Integer tId, final String groupid, final String tname) {
        Log.e("addGroupStaff", tId + "");
        final String sql = String.format("INSERT INTO [GroupStaff]([TID],[GroupID],[StaffName],[StaffRole],[isdel]) "
                + " VALUES  ('%s','%s','%s' ,'%s','%s')", tId, groupid,
                tname == null ? null : tname.replace("'", "''"), 0, 0);
        // The insert and the reload run off the main thread because the web service call blocks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(new String[]{sql});
                // The insert's result goes into groupStaff, the same field that the membership
                // check uses.
                groupStaff = webserviceUtiler.getGroupStaff(WebserviceUtiler.WEBDATABASE);
                getAllMygroups();
            }
        }).start();
    }

    /**
     * Looks up a non-deleted GroupStaff row for this user and group. A found row posts message 4;
     * no row posts message 5, which carries on with joining.
     */
    private void getGroupStaffTid(final Integer tid, final String groupId) { //防止多次点击申请加入群
        Log.e("" + tid, "1111");
        final String[] sql = new String[]{"SELECT * FROM [GroupStaff] WHERE GroupId= '" + groupId + "'"
                + "and TID='" + tid + "' and [IsDel] ='0'"};

        new Thread(new Runnable() {
            @Override
            public void run() {

                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                groupStaff = webserviceUtiler.getGroupStaff(WebserviceUtiler.WEBDATABASE);

                if (groupStaff != null) {
                    Message msg = Message.obtain();
                    msg.what = 4;

                    myHandler.sendMessage(msg);
                } else if (groupStaff == null) {
                    Log.e("meiyou TID", "没有则要加入");

                    Message msg = Message.obtain();
                    msg.what = 5;
                    myHandler.sendMessage(msg);

                }

            }

        }).start();
    }

    /**
     * Resolves a typed group key to its GroupID on a worker thread. Message 2 reports no match,
     * and message 3 starts the membership check with the stored groupId. Quotes in the key are
     * doubled before it goes into the SQL literal.
     */
    public void getGrougId(String groupkey) {

        // 填写查询语句
        final String[] sql = new String[]{"SELECT GroupID FROM [Group] WHERE GroupKey= '" + groupkey.replace("'", "''") + "'"};

        new Thread(new Runnable() {
            @Override
            public void run() {
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                groupId = webserviceUtiler.getGroupID(WebserviceUtiler.WEBDATABASE);
                if (groupId == null) {
                    Message msg = Message.obtain();
                    msg.what = 2;
                    myHandler.sendMessage(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 3;
                    myHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 查询全部群组
     */
    private void getAllMygroups() {
        // Only a logged-in user (ID above 0) is queried. Otherwise a toast asks them to log in and
        // no message is sent, so the list keeps its current state.
        if (myapp.getUser_2().getmID() > 0) {

            // The join of Group and GroupStaff returns one row per group in which the user is an
            // active member, newest membership first; c1 counts the group's members whose isdel is
            // 0.
            final String sql[] = {"select a.tid,a.GroupID,a.GroupName,a.GroupKey,a.GroupInfo,a.CreateTime,a.HXGroupID,a.EffectiveTimeLimit,"
                    + "(select count(*) from  [ScenicAreasGuide].[dbo].[GroupStaff] where [GroupID]=a.GroupID  and [isdel]=0) AS c1 from  " +
                    "[ScenicAreasGuide].[dbo].[Group] a,[ScenicAreasGuide].[dbo].[GroupStaff] b " +
                    "where a.GroupID=b.GroupID and b.TID= '" + myapp.getUser_2().getmID()
                    + "' and b.[isdel]=0 order by b.[addtime] desc "};
            Log.e("数据请求", sql[0]);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                    mygroups = webserviceUtiler.getAlMyGroups(WebserviceUtiler.WEBDATABASE);
                    Log.e("数据请求", sql[0]);
                    // A non-empty result posts 1, which builds the adapter; null or empty posts 7,
                    // which hides the list and shows the placeholder.
                    if (mygroups != null && mygroups.size() > 0) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        myHandler.sendMessage(msg);
                    } else {

                        Message msg = Message.obtain();
                        msg.what = 7;
                        myHandler.sendMessage(msg);
                    }
                }
            }).start();

        } else {
            Toast.makeText(this, "请先登录",Toast.LENGTH_SHORT).show();
        }
    }
/*
展示全部同游群
 */
    private void getAlltongMygroups() {

        // Lists published groups in which the user is not an active member. Joining each group
        // with every non-deleted GroupStaff row repeats a group once per such row, and distinct
        // collapses the repeats. Here c1 counts all of the group's staff rows, deleted or not, and
        // rows are ordered newest group first.
        final String sql[] = {"select distinct * from(select a.tid,a.GroupID,a.GroupName,a.GroupKey,a.GroupInfo,a.CreateTime,a.HXGroupID,a.EffectiveTimeLimit,"
                + "(select count(*) from  [ScenicAreasGuide].[dbo].[GroupStaff] where [GroupID]=a.GroupID) AS c1 from  " +
                "[ScenicAreasGuide].[dbo].[Group] a,[ScenicAreasGuide].[dbo].[GroupStaff] b " +
                "where a.GroupID not in"
                +" (SELECT [GroupID] FROM [ScenicAreasGuide].[dbo].[GroupStaff] where [TID]='"+ myapp.getUser_2().getmID() +"' and [IsDel]='0') "
                +"and b.[isdel]=0 and a.[ispublish]=1) as a order by a.[createtime] desc "};
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                // The old list is cleared on this worker thread before it is replaced; the tab
                // listener has already detached the adapter.
                if (mygroups != null && mygroups.size()>0){
                    mygroups.clear();
                }
                mygroups = webserviceUtiler.getAlMyGroups(WebserviceUtiler.WEBDATABASE);
                    // Message 6 is sent whatever the result, and case 6 detaches the adapter when
                    // the list is null or empty.
                    Message msg = Message.obtain();
                    msg.what = 6;
                    myHandler.sendMessage(msg);
            }
        }).start();
    }
/*
展示全部搜索同游群
 */
    private void getsearchtongyou(String search) {

        // Same browse query narrowed to group names that contain the search text; searching lake
        // matches any name with lake inside it. Quotes are doubled before the text goes into the
        // LIKE pattern, and there is no ORDER BY, so row order is up to the database.
        final String sql[] = {"select distinct * from (select a.tid,a.GroupID,a.GroupName,a.GroupKey,a.GroupInfo,a.CreateTime,a.HXGroupID," +
                "a.EffectiveTimeLimit,"
                + "(select count(*) from  [ScenicAreasGuide].[dbo].[GroupStaff] where [GroupID]=a.GroupID) AS c1 from  " +
                "[ScenicAreasGuide].[dbo].[Group] a,[ScenicAreasGuide].[dbo].[GroupStaff] b " +
                "where a.GroupID  not in"
        +" (SELECT [GroupID] FROM [ScenicAreasGuide].[dbo].[GroupStaff] where [TID]='"+ myapp.getUser_2().getmID() +"' and [IsDel]='0') "
                +"and b.[isdel]=0 and a.[ispublish]=1 and a.[groupname] like '%"+search.replace("'", "''")+"%') as a "};
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                if (mygroups != null && mygroups.size()>0){
                    mygroups.clear();
                }
                mygroups = webserviceUtiler.getAlMyGroups(WebserviceUtiler.WEBDATABASE);

                // Both branches post message 6; case 6 itself decides between filling and clearing
                // the list.
                if (mygroups != null && mygroups.size() > 0) {
                    Message msg = Message.obtain();
                    msg.what = 6;
                    myHandler.sendMessage(msg);
                } else {
                    myHandler.sendEmptyMessage(6);
                }
            }
        }).start();
    }

    @Override
    protected void onResume() {
        // Each return to the foreground resets the screen to the shejiaotv tab and reloads own
        // groups, whichever tab was open before.
        btongshe=false;
        have_code.setVisibility(View.VISIBLE);
        ll_bk_set.setBackgroundResource(R.drawable.work_to);
        shejiaotv.setTextColor(getResources().getColor(R.color.main));
        tongyoutv.setTextColor(getResources().getColor(R.color.white));
        searchrl.setVisibility(View.GONE);
        getAllMygroups();
        super.onResume();
    }
    String password;
    /**
     * Fetches the user's HXPassword into password for later chat logins. Message 9 is posted only
     * when a value comes back, and MyHandler handles it in its default branch, which does nothing.
     */
    private void getuserInfo(){
//    通过Tid查找用户
        final String sql[];
        sql = new String[]{"select HXPassword from  [ScenicAreasGuide].[dbo].[TouristRegistrateInfo] where TID= '" + myapp.getUser_2().getmID() + "'"};
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                password= webserviceUtiler.getqunzhuTid(WebserviceUtiler.WEBDATABASE);
                if (password!=null){
                    Message msg = Message.obtain();
                    msg.what = 9;
                    myHandler.sendMessage(msg);
                }
            }
        }).start();
    }
    /**
     * Maps message codes to UI work on the main thread: 1 and 6 fill or clear the list, 7 shows
     * the empty placeholder, 2 and 4 toast key or membership errors, and 3 and 5 continue the
     * join-by-key chain. Codes 9 and 10 fall to the default branch.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // onDestroy sets group_ListView to null, so a result that arrives after the
                    // activity is gone is dropped here.
                    if (group_ListView == null) {
                        break;
                    }
                    no_date_groups.setVisibility(View.GONE);
                    group_ListView.setVisibility(View.VISIBLE);
                    // Message 1 is sent only after a non-empty result; the other branch covers
                    // mygroups having been replaced to null by another worker thread before this
                    // runs. An empty list matches neither branch and leaves the list as it is.
                    if (mygroups != null && mygroups.size() > 0 && myapp.getUser_2().getmID() > 0) {
                        // The adapter gets the list, the tab flag and the user's ID and nickname;
                        // it is rebuilt on every load rather than updated.
                        gladapter = new GroupListAdapter(mygroups, GroupOverView.this,btongshe, myapp
                                .getUser_2().getmID(),myapp.getUser_2().getmNickName());
                        group_ListView.setAdapter(gladapter);
                        gladapter.notifyDataSetChanged();
                    } else if (mygroups == null) {
                        group_ListView.setVisibility(View.GONE);
                        no_date_groups.setVisibility(View.VISIBLE);
                        group_ListView.setAdapter(null);
                        if (gladapter != null) {
                            gladapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 2:
                    Toast.makeText(GroupOverView.this, R.string.qingcxsryxdkl, Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // getGrougId's worker thread set groupId just before it posted 3.
                    getGroupStaffTid(myapp.getUser_2().getmID(), groupId);
                    break;
                case 4:
                    Toast.makeText(GroupOverView.this, R.string.qunzuyczlbz, Toast.LENGTH_SHORT).show();
                    break;
                case 5:// 群号正确，进群
                    Toast.makeText(GroupOverView.this, R.string.jiaruchenggong, Toast.LENGTH_SHORT).show();
                    Log.e("groupoverview_case5", "groupId:" + groupId + "staffname:" + myapp.getUser_2().getmNickName());
                    // The success toast is shown and the GroupStaff insert is started before the
                    // chat group is joined; the chat group ID is looked up again from the key
                    // still held in editText.
                    addGroupStaff(myapp.getUser_2().getmID(), groupId, myapp.getUser_2().getmNickName());

                    final String sql[] = {"select [HXGroupID] from " +
                            " [ScenicAreasGuide].[dbo].[Group] where [GroupKey]='"+editText.getText().toString().replace("'", "''")+"'"};
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                            final String season = webserviceUtiler.getGroupID(WebserviceUtiler.WEBDATABASE);
                            // season holds the HXGroupID value found for the key; null skips the
                            // chat join entirely.
                            if (season != null) {
                                try {
                                    // joinGroup blocks, which is why it runs on this worker
                                    // thread; success posts 10, which the handler ignores.
                                    EMClient.getInstance().groupManager().joinGroup(season);//需异步处理
                                    myHandler.sendEmptyMessage(10);
                                    Log.e("log", "加入群组成功");
                                } catch (HyphenateException e4) {
                                    Log.e("log", "加入群组失败"+e4);
                                    try {
                                        EMClient.getInstance().createAccount(""+myapp.getUser_2().getmID(), password);
                                        Log.e("log", "注册成功");
                                        EMClient.getInstance().login(""+myapp.getUser_2().getmID(), password, new EMCallBack() {//回调
                                            @Override
                                            public void onSuccess() {
                                                EMClient.getInstance().groupManager().loadAllGroups();
                                                EMClient.getInstance().chatManager().loadAllConversations();
                                                try {//同步数据
                                                    // Syncing joined groups refreshes the local group
                                                    // list before the second join attempt.
                                                    EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                                                } catch (Exception e) {
                                                    Log.e("同步数据", "" + e);
                                                }
                                                try {
                                                    EMClient.getInstance().groupManager().joinGroup(season);//需异步处理
                                                } catch (HyphenateException e1) {
                                                    e1.printStackTrace();
                                                }
                                                Log.i("main", "登录聊天服务器成功！");
                                            }

                                            @Override
                                            public void onProgress(int progress, String status) {

                                            }

                                            @Override
                                            public void onError(int code, String message) {
                                                Log.i("main", "登录聊天服务器失败！");
                                                try {
                                                    EMClient.getInstance().groupManager().joinGroup(season);//需异步处理
                                                } catch (HyphenateException e1) {
                                                    e1.printStackTrace();
                                                }
                                            }
                                        });
                                    } catch (Exception e6) {
                                       EMClient.getInstance().login(""+myapp.getUser_2().getmID(), password, new EMCallBack() {//回调
                                            @Override
                                            public void onSuccess() {
                                                EMClient.getInstance().groupManager().loadAllGroups();
                                                EMClient.getInstance().chatManager().loadAllConversations();
                                                try {//同步数据
                                                    EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                                                } catch (Exception e) {
                                                    Log.e("同步数据", "" + e);
                                                }
                                                try {
                                                    EMClient.getInstance().groupManager().joinGroup(season);//需异步处理
                                                } catch (HyphenateException e2) {
                                                    e2.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onProgress(int progress, String status) {

                                            }

                                            @Override
                                            public void onError(int code, String message) {
                                                Log.i("main", "登录聊天服务器失败！");
                                                try {
                                                    EMClient.getInstance().groupManager().joinGroup(season);//需异步处理
                                                } catch (HyphenateException e2) {
                                                    e2.printStackTrace();
                                                }
                                            }
                                        });
                                        Log.e("log", "注册失败");
                                    }
                                    e4.printStackTrace();
                                }
                            }
                        }
                    }).start();
                    // The list is reloaded right away here, and addGroupStaff reloads it again
                    // once its insert finishes.
                    getAllMygroups();
                    break;
                case 6:
                    // Same guard as case 1, for results that arrive after onDestroy.
                    if (group_ListView == null) {
                        break;
                    }
                    // Case 6 serves both browse and search. A null or empty result detaches the
                    // adapter and leaves the list blank, without the placeholder image.
                    if (mygroups != null && mygroups.size() > 0 && myapp.getUser_2().getmID() > 0) {
                        gladapter = new GroupListAdapter(mygroups, GroupOverView.this,btongshe, myapp
                                .getUser_2().getmID(),myapp.getUser_2().getmNickName());
                        group_ListView.setAdapter(gladapter);
                        gladapter.notifyDataSetChanged();
                    } else {
                        group_ListView.setAdapter(null);
                        if (gladapter != null) {
                            gladapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case  7:
                    // Message 7 means the user has no groups, so the placeholder replaces the
                    // list.
                    if (group_ListView!=null){
                        group_ListView.setVisibility(View.GONE);
                    }
                    no_date_groups.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
    @Override
    protected void onDestroy() {
        // Setting the list to null makes late handler messages from still-running worker threads
        // skip their list updates.
        group_ListView=null;
        super.onDestroy();
    }
}
