/*
 * Handles a tap on a pushed message notification. A user who is not logged in is sent to
 * FastLoginActivity; otherwise the message is marked read locally and the screen for its type is
 * opened. Question and group-notice types first load data on a background thread into
 * qustionBeanList or mygroups. They then post a code to handler, which opens PutAnswerActivity or
 * ChatWindow from the first item. onReceive stores the context and MyApplication that the handler
 * and loaders read later.
 */
package com.example.mytu2.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.example.mytu2.ContactsButton.ChatWindow;
import com.example.mytu2.ContactsButton.Group;
import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.SettingPage.FastLoginActivity;
import com.example.mytu2.SettingPage.PersonalProfile;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.bean.MessageBDBean;
import com.example.mytu2.qustion.PutAnswerActivity;
import com.example.mytu2.qustion.QustionBean;
import com.example.mytu2.tourguide.MyMessageActivity;

import java.util.ArrayList;
import java.util.List;

public class NotificationClickReceiver extends BroadcastReceiver {
	private Context context;
	private MyApplication myApplication;
	private List<QustionBean> qustionBeanList = new ArrayList<QustionBean>();
	private List<Group> mygroups = new ArrayList<Group>();

	@Override
	public void onReceive(Context context, Intent intent) {
		myApplication = (MyApplication) context.getApplicationContext();
		this.context = context;
		PersonalProfile user = myApplication.getUser_2();
		if (user == null || user.getmPhoneNumber() == null) {
			// 没有登陆过
			Intent intentn = new Intent(context,
					FastLoginActivity.class);

			// A receiver's context is not an activity, so starting an activity from it needs
			// FLAG_ACTIVITY_NEW_TASK; every startActivity here sets it.
			intentn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// 代表新的栈开始
			// 一个app一个栈
			context.startActivity(intentn);
		} else {
			// 登陆过
			String id = intent.getStringExtra("id");
			String type = intent.getStringExtra("type");
			MessageBDBean oneMessage = intent
					.getParcelableExtra("MessageBDBean");
			// Nothing happens without the MessageBDBean extra; 通知, 用餐, 考勤 and any other non-null
			// type only mark the message read.
			if (oneMessage != null) {
				myApplication.getSaveData().updateDateToMessage(context, "message", oneMessage);
				// 在本地数据库中标记为已读
				
				if (type.equals("问答")) {
					getQuestion(id);

				} else if (type.equals("群公告")) {
					getAllMygroups(id);
				} else if (type.equals("导游")) {
					// 这里进入消息列表
					Intent intentc = new Intent(context,
							MyMessageActivity.class);
					intentc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intentc);
				} else if (type.equals("通知")) {

				} else if (type.equals("用餐")) {

				} else if (type.equals("考勤")) {

				}
			}

		}

	}

	/**
	 * Built without a Looper argument, so it runs on the looper of the thread that creates the
	 * receiver. Code 0 follows a loaded question and 3 a loaded group; codes 1 and 4, sent when
	 * loading finds nothing, reach default and do nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				// 去答题
				Intent intentp = new Intent(context, PutAnswerActivity.class);
				intentp.putExtra("qustionBean", qustionBeanList.get(0));
				// 代表新的栈开始
				// 一个app一个栈
				intentp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentp);
				break;
			case 3:
				// 进入聊天界面
				Group nowgroup = mygroups.get(0);
				Intent intent = new Intent(context, ChatWindow.class);
				intent.putExtra("qunname", nowgroup.getGroupname());
				intent.putExtra("GROUPID", nowgroup.getmGroupID());
				intent.putExtra("qunzhuid", nowgroup.getQunzhutid());
				// 声明群成员数量
				intent.putExtra("countnum", nowgroup.getmMemberNumber());
				intent.putExtra("HXGROUPID", nowgroup.getHXGroupid());
				// 保存当前群组
				myApplication.setNowGroup(nowgroup);
				// 代表新的栈开始
				// 一个app一个栈
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * @Description:根据id获取问题
	 */
	private void getQuestion(final String id) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The id is the third procedure argument; single quotes are doubled, so id a'b is
				// sent as 'a''b', and a null id is sent as SQL null.
				String[] sql = { "exec [dbo].[P_QA_QuestionOneAnswerGet] '',''"
						+ "," + (id == null ? "null" : "'" + id.replace("'", "''") + "'") };
				WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
				List<QustionBean> s = webserviceUtiler
						.getQuestionList(CustomSqlString.WEBDATABASE);
				if (s != null && s.size() > 0) {
					// Cleared before refilling so get(0) in the handler sees this result rather
					// than an earlier one.
					qustionBeanList.clear();
					qustionBeanList.addAll(s);
					handler.sendEmptyMessage(0);
				} else {
					// 没有取到数据
					handler.sendEmptyMessage(1);

				}
			}
		}).start();
	}

	/**
	 * @Description 获取指定群组的信息
	 * @param id
	 */
	private void getAllMygroups(final String id) {

		// getUser_2() is non-null here because onReceive goes to login when it is null; a
		// non-positive mID only shows a toast.
		if (myApplication.getUser_2().getmID() > 0) {
			// Selects one group row for the id, newest staff entry first, with c1 counting that
			// group's members whose isdel is 0; a null id becomes the text null via
			// String.valueOf.
			final String sql[] = { "select top 1 a.tid,a.GroupID,a.GroupName,a.GroupKey,a.GroupInfo,"
					+ "a.CreateTime,a.HXGroupID,a.EffectiveTimeLimit,(select "
					+ "count(*) from  [ScenicAreasGuide].[dbo].[GroupStaff] "
					+ "where [GroupID]=a.GroupID  and [isdel]=0) AS c1 "

					+ "from  [ScenicAreasGuide].[dbo].[Group] a,[ScenicAreasGuide].[dbo].[GroupStaff] b"
					+ " where a.GroupID=b.GroupID and b.GroupID= '"
					+ String.valueOf(id).replace("'", "''")
					+ "' and b.[isdel]=0 order by b.[addtime] desc " };
			Log.e("数据请求", sql[0]);
			new Thread(new Runnable() {
				@Override
				public void run() {
					WebserviceUtiler webserviceUtiler = new WebserviceUtiler(
							sql);
					// The field is replaced, not refilled, on the worker thread before the message
					// is posted.
					mygroups = webserviceUtiler
							.getAlMyGroups(WebserviceUtiler.WEBDATABASE);
					Log.e("数据请求", sql[0]);
					if (mygroups != null && mygroups.size() > 0) {

						Message msg = Message.obtain();
						msg.what = 3;
						handler.sendMessage(msg);
					} else {

						Message msg = Message.obtain();
						msg.what = 4;
						handler.sendMessage(msg);
					}
				}
			}).start();
		} else {
			Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
		}
	}

}
