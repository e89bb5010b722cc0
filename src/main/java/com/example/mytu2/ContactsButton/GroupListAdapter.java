/*
 * Binds a list of Group records to rows that show the member count, the name with its key, and
 * either the group info or the creation time. When the adapter is built for the notice screen, it
 * also drives a join button. A click stores the row's fields in adapter fields and starts a chain
 * of background web-service calls. Each call reports back to MyHandler on the main thread by
 * number: look up the group ID by key (1), check whether the logged-in tid already has a
 * GroupStaff row (2 or 3), join the Hyphenate group (10), insert the GroupStaff row (4), then open
 * ChatWindow. Every step reads the shared fields written before it, so the values stored at click
 * time carry through the whole chain.
 */
package com.example.mytu2.ContactsButton;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类继承于BaseAdapter，用于更新群组列表的ListView,
 * 并且为ListView中每条记录中的加入按钮添加了事件，
 * 用于添加自己到此群或者显示已加入该群
 */
public class GroupListAdapter extends BaseAdapter {

    /**
     * The constructor replaces this with the caller's list rather than a copy, so the adapter
     * reads the caller's list itself.
     */
    List<Group> groups = new ArrayList<Group>();
    Context mContext;
    private LayoutInflater mInflater;
    List<GroupStaff> groupstaff = new ArrayList<>();

    /**
     * Fields of the clicked row, written on click and read later by the handler steps and the
     * ChatWindow extras.
     */
    private String tongyouitemkey, tongyouqunname, tongyouhxgroupid;
    private int tongyouqunzhuid;
    private int tongyoucount;

    /**
     * Recreated on every getView call on the main thread. Worker threads send to whichever
     * instance the field holds when they finish, and each instance handles its messages on the
     * main thread.
     */
    private MyHandler myHandler;
    private Boolean btongsheadapter = false;//判断是否为通知界面群组条目

    /**
     * Stays null when the key lookup returns nothing, which stops the chain at message 1. It must
     * hold a decimal integer by message 4, where it is parsed.
     */
    private String groudid;//加入到本地服务器得到返回的id
    private int myTid;//登陆者tid
    private GroupStaff groupStaff = new GroupStaff();
    private String myNickname;

    public GroupListAdapter(List<Group> groupss, Context context, Boolean btongshe, int mytid, String mynickname) {
        super();
        groups = groupss;
        Log.i("群的信息", groups.size() + "数量");
        mContext = context;
        btongsheadapter = btongshe;
        myTid = mytid;
        myNickname = mynickname;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Both branches yield groups.size(), so an empty list gives 0 rows.
        return groups.size() == 0 ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        myHandler = new MyHandler();

        ViewHolder viewHolder = new ViewHolder();
        // A row is inflated and its views cached in the tag only when no recycled view is offered.
        // Otherwise the cached holder is reused, and every field below is rebound either way.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.group_item, null);
            viewHolder.group_Numbers = (TextView) convertView.findViewById(R.id.number_of_group);
            viewHolder.group_Code = (TextView) convertView.findViewById(R.id.group_code_show);
            viewHolder.group_Info = (TextView) convertView.findViewById(R.id.group_build_info);
            viewHolder.group_Location = (TextView) convertView.findViewById(R.id.group_location);
            viewHolder.group_jiaru = (Button) convertView.findViewById(R.id.group_jiaru);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Rows are bound only when the list has items; otherwise the view is returned unbound.
        if (groups != null && groups.size() > 0) {

            viewHolder.group_Numbers.setText(groups.get(position).getmMemberNumber() + mContext.getResources().getString(R.string.ren));//群内人数
            String group_CCOde = groups.get(position).getmGroupKey();//群编码
            String group_Name = groups.get(position).getGroupname();
            viewHolder.group_Code.setText(group_Name + "群（" + mContext.getResources().getString(R.string.kouling) + "：" + group_CCOde + ")");//群名称+（群口令：群编码）

            String timeCreate = groups.get(position).getCreateTime();//创建群的时间
            Log.e("GroupLIstCreatetime", timeCreate);
            // Spaces become hyphens, so the date and time parts appear as one hyphen-joined string
            // in the creation text shown by the non-notice branch.
            timeCreate = timeCreate.replace(" ", "-");
            String[] timelist = timeCreate.split("-");


            String timeEffecti = groups.get(position).getEffecitiveTimeLimit();//有效时间
            String[] timelist2 = timeCreate.split("-");
            // True, chosen in the constructor, shows the group info text and the join button.
            // False shows the creation time and hides the button.
            if (btongsheadapter) {
                viewHolder.group_Info.setText(groups.get(position).getGroupInfo());//群信息txt
                viewHolder.group_jiaru.setVisibility(View.VISIBLE);
            } else {
                viewHolder.group_Info.setText(mContext.getResources().getString(R.string.chuangjianyu)+ timeCreate);//群信息txt
                viewHolder.group_jiaru.setVisibility(View.GONE);
            }

            // A listener is set on every bind, replacing any from the row's earlier use. It reads
            // groups at click time using this call's position.
            viewHolder.group_jiaru.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    tongyoucount = groups.get(position).getmMemberNumber();//获取群的人数
                    tongyouhxgroupid = groups.get(position).getHXGroupid();//获取群的HXGroupid，环信群id
                    tongyouqunname = groups.get(position).getGroupname();
                    tongyouitemkey = groups.get(position).getmGroupKey();//获取所在id的group_key
                    tongyouqunzhuid = groups.get(position).getQunzhutid();//获取群主id
                    // Only the key is passed on; the rest of the chain reads the fields set just
                    // above.
                    getGrougId(tongyouitemkey);
                }
            });

            viewHolder.group_Location.setText(groups.get(position).getGroupInfo());//群位置
        }
        return convertView;
    }

    /**
     * 得到团体信息
     *
     * @param groupkey
     */
    public void getGrougId(String groupkey) {
        // The key is quote-escaped so it stays inside the SQL string literal.
        String[] sql = new String[]{"SELECT GroupID FROM [Group] WHERE GroupKey= '" + escapeSqlLiteral(groupkey) + "'"};
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The web-service call blocks, so it runs on a new thread and always reports back
                // with what=1, even when the result is null.
                WebserviceUtiler wbE = new WebserviceUtiler(sql);
                groudid = wbE.getGroupID(wbE.WEBDATABASE);
                Message msg = Message.obtain();
                msg.what = 1;
                myHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 如果tid在服务器上有记录，则不存入本地，已存在
     *
     * @param tid
     */
    private void getGroupStaffTid(Integer tid, String groupId) {
        Log.e("" + tid, "1111");
        // The tid is an Integer and goes in as plain digits. A returned row means the user is
        // already a member (2); null means the join should go ahead (3).
        String[] sql = new String[]{"SELECT * FROM [GroupStaff] WHERE GroupId= '" + escapeSqlLiteral(groupId) + "'and TID='" + tid + "'"};
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                groupStaff = webserviceUtiler.getGroupStaff(webserviceUtiler.WEBDATABASE);
                if (groupStaff != null) {
                    Message msg = Message.obtain();
                    msg.what = 2;
                    myHandler.sendMessage(msg);
                } else if (groupStaff == null) {
                    Log.e("meiyou TID", "没有则要加入");
                    Message msg = Message.obtain();
                    msg.what = 3;
                    myHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 添加用户到群组里存到本地库
     *
     * @param tId
     * @param groupid
     */
    private void addGroupStaff(Integer tId, String groupid, String tname) {
        Log.e("addGroupStaff", "" + tId);
        // 单引号加倍，避免昵称破坏SQL语句
        String safeName = tname == null ? null : tname.replace("'", "''");
        // StaffRole and isdel are both written as 0. The tId, the escaped group id and the
        // nickname with doubled quotes fill the other %s slots.
        final String sql = String.format("INSERT INTO [GroupStaff]([TID],[GroupID],[StaffName],[StaffRole],[isdel])  VALUES  ('%s','%s','%s' ,'%s','%s')", tId, escapeSqlLiteral(groupid), safeName, 0, 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebserviceUtiler wbs = new WebserviceUtiler(new String[]{sql});
                // Message 4 follows whatever this call returns, so ChatWindow opens once the
                // insert request has come back.
                groupStaff = wbs.getGroupStaff(wbs.WEBDATABASE);

                Message msg = Message.obtain();
                msg.what = 4;
                myHandler.sendMessage(msg);
            }
        }).start();
    }

    public class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://获得群组ID
                    // A null group ID from the key lookup ends the chain here with no message to
                    // the user.
                    if (groudid == null) {
                        break;
                    }
                    getGroupStaffTid(myTid, groudid);//先查询是否有自己团体成员信息，如果有则已加入这个团体
                    break;
                case 2:
                    Toast.makeText(mContext, R.string.qunzuyczlbz, Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // Looks up the Hyphenate group id again by the key saved at click time, rather
                    // than using tongyouhxgroupid.
                    final String[] sql = new String[]{"select [HXGroupID] from  [ScenicAreasGuide].[dbo].[Group] where [GroupKey]='" + escapeSqlLiteral(tongyouitemkey) + "'"};
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            WebserviceUtiler wbs = new WebserviceUtiler(sql);
                            String season = wbs.getGroupID(wbs.WEBDATABASE);

                            // If no id comes back, nothing is joined and no further message is
                            // sent.
                            if (season != null) {
                                try {
                                    // joinGroup blocks on the network, hence the worker thread. A
                                    // HyphenateException is only logged, so a failed join ends the
                                    // chain and no GroupStaff row is written.
                                    EMClient.getInstance().groupManager().joinGroup(season);//需异步处理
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
                case 10://加入环信群组成功后
                    // Reached only after a successful join; the row is inserted with the login tid
                    // and nickname given to the constructor.
                    addGroupStaff(myTid, groudid, myNickname);//添加本地服务器数据库内
                    break;
                case 4:
                    Intent intent = new Intent(mContext, ChatWindow.class);
                    intent.putExtra("qunname", tongyouqunname);
                    // groudid must be a decimal integer string here; Integer.parseInt throws
                    // otherwise.
                    intent.putExtra("GROUPID", Integer.parseInt(groudid));
                    intent.putExtra("qunzhuid", tongyouqunzhuid);
                    intent.putExtra("countnum", tongyoucount);
                    intent.putExtra("HXGROUPID", tongyouhxgroupid);
                    mContext.startActivity(intent);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 单引号加倍，避免字段值破坏SQL语句
     */
    private static String escapeSqlLiteral(String value) {
        // For example, it's becomes it''s. A null stays null and is later printed as the text null
        // by string concatenation.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Caches a row's views in the convertView tag, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView group_Numbers;//人员名单
        TextView group_Code;//群编号
        TextView group_Info;//建群信息
        TextView group_Location;//建群地点
        Button group_jiaru;//添加自己到该群
    }
}
