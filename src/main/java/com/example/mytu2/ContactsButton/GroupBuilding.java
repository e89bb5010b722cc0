/*
 * Creates a new chat group as soon as the screen opens, but only when the GPS provider is enabled;
 * otherwise it shows a toast and closes. onCreate builds a timestamp, a one-month limit and a
 * group key from the application's time map. A worker thread then inserts a Group row through the
 * web service and reads back its GroupID. createHXgroup makes a matching Hyphenate group, and
 * updataHXGroupID writes the Hyphenate id, adds the creator as staff and saves the group locally.
 * Worker threads report to myhandler: what 1 means created, 2 means ready to open the chat, and 3
 * means failure, which deletes the row by its key.
 */
package com.example.mytu2.ContactsButton;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.SettingPage.PersonalProfile;
import com.example.mytu2.WebService.LocalDB;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.List;

@SuppressLint({ "DefaultLocale", "HandlerLeak" })
public class GroupBuilding extends Activity {

	MyApplication myapp;
	PersonalProfile pp;
	LocalDB db;
	TextView buildingstatus, group_code;
	Button extrochat;
	ImageView buildback, duigou;
	// Values the insert worker stores after reading back the GroupID so updataHXGroupID can fill
	// the local Group. startgroupkeys is set on the main thread, so the failure path can delete
	// the row even when the worker never stored groupkeys.
	private String groupIDs, timenoS, groupkeys,startgroupkeys, groupnames,timelimitS, tongyouname,tongyoumiaoshu;
	// Chooses which insert runs: false uses the fixed group name with ispublish 0, and true uses
	// tongyouname with ispublish 1.
	private Boolean bshetong;
	Group myGoup;
	GroupManager groupManager;
	// Written by the getAllMygroups worker and read only by handler case 2, which runs after that
	// worker sends its message.
	private List<Group> mygroups;
	private LocationManager mLocationmanager;
	// Created while the activity is constructed on the main thread, so handleMessage runs there;
	// worker threads post here instead of touching views themselves.
	Handler myhandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// msg.obj carries the group key; the button later reads the key back from group_code's
			// text to look up the stored group.
			case 1:

				buildingstatus.setText(getResources().getString(R.string.jianqunchenggong)+"！");
				group_code.setText((String) msg.obj);
				group_code.setVisibility(View.VISIBLE);
				duigou.setVisibility(View.VISIBLE);
				extrochat.setVisibility(View.VISIBLE);
				extrochat.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String groupkey =group_code.getText().toString();
						Log.e("case 1",groupkey);
						getAllMygroups(groupkey);

					}
				});
				break;
			// Sent only when mygroups is non-null; the first row supplies the chat name and both
			// ids, the current user is passed as owner, and the count is 1.
			case 2:

				Log.e("buildingcase", String.valueOf(mygroups.get(0).getmGroupID() + String.valueOf(pp.getmID())));

				Intent intent = new Intent(GroupBuilding.this, ChatWindow.class);

				intent.putExtra("qunname", mygroups.get(0).getGroupname());
				intent.putExtra("GROUPID", mygroups.get(0).getmGroupID());
				intent.putExtra("qunzhuid", pp.getmID());
				intent.putExtra("countnum", 1);
				intent.putExtra("HXGROUPID", mygroups.get(0).getHXGroupid());
				GroupBuilding.this.startActivity(intent);

				break;
			// Reached from a failed insert or read-back, a HyphenateException, or a failed update;
			// the row is deleted by the key made in onCreate, and the dialog closes the screen.
			case 3:
				buildingstatus.setText("建群失败，请返回重新建群！");
				deleteGroup(startgroupkeys);
				shibaidialog();
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	// Doubles single quotes so a text value can be embedded in a quoted SQL literal
	private static String sqlText(String value) {
		// For example, O'Neil becomes O''Neil; null is returned as null.
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window calls come before setContentView, because requestWindowFeature throws once
		// content has been set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mLocationmanager = (LocationManager) GroupBuilding.this.getSystemService(Context.LOCATION_SERVICE);
		setContentView(R.layout.builinggroup);
		findViewById(R.id.building_group);
		myGoup = new Group();

		buildingstatus = (TextView) findViewById(R.id.building_group);
		group_code = (TextView) findViewById(R.id.group_code_generated);
		extrochat = (Button) findViewById(R.id.building_goto);
		duigou = (ImageView) findViewById(R.id.jqcgtx);
		buildback = (ImageView)findViewById(R.id.img_back);
		buildback.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// getExtras is expected to be non-null here; a missing btongshe flag reads as false.
		bshetong = bundle.getBoolean("btongshe");
		bundle.getString("群号");
		if (bshetong) {
			tongyouname = intent.getStringExtra("tongyouname");
			tongyoumiaoshu = intent.getStringExtra("tongyoumiaoshu");
		}
		myapp = (MyApplication) GroupBuilding.this.getApplication();
		final HashMap<String, Integer> timenow = myapp.getTimeNow();
		// Values are joined without zero padding, so a one-digit minute stays one digit; the
		// insert and the read-back select must use this exact string to find the same row.
		final String timeno = String
				.valueOf((String.valueOf(timenow.get("year")) + "-" + String.valueOf(timenow.get("month")) + "-"
						+ String.valueOf(timenow.get("date")) + " " + String.valueOf(timenow.get("hour")) + ":"
						+ String.valueOf(timenow.get("minute")) + ":" + String.valueOf(timenow.get("second"))));

		// The limit is one month ahead with the same day and time: month 5 becomes 6, and month 12
		// becomes 1 of the next year.
		int month = timenow.get("month");
		int year = timenow.get("year");
		if (month >= 12) {
			month = 1;
			year += 1;
		} else {
			month += 1;
		}
		// The key is a random 0–999 followed by hour+minute+second (0–141). For example, 42 with
		// 10:30:05 gives "42" + "45" = "4245".
		final int ranp1 = (int) (Math.random() * 1000);
		int ranp2 = timenow.get("hour") + timenow.get("minute");
		ranp2 += timenow.get("second");
		final String groupkey = ranp1 + String.valueOf(ranp2);
		startgroupkeys = groupkey;
		final String timelimit = String
				.valueOf((String.valueOf(year) + "-" + String.valueOf(month) + "-"
						+ String.valueOf(timenow.get("date")) + " " + String.valueOf(timenow.get("hour")) + ":"
						+ String.valueOf(timenow.get("minute")) + ":" + String.valueOf(timenow.get("second"))));

		pp = myapp.getUser_2();
		db = myapp.getGlobalLocalDB();
		groupManager = new GroupManager(myapp);

		// Group creation runs only when the GPS provider is on.
		if (mLocationmanager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			if (!bshetong) {
				final String sql = String.format(
						"INSERT INTO  [ScenicAreasGuide].[dbo].[Group](GroupName,Groupkey,CreateTime,Tid,EffectiveTimeLimit,"
								+ "IsPositionShare,GroupInfo,isgag,hxgroupid,isdel,ispublish) VALUES ('%s','%s','%s','%d','%s','%d','%s','%s','%s','%s','%s')",
						"没有我的爱", groupkey, timeno, pp.getmID(), timeno, 1, sqlText(myapp.getMyNowAddress()), 0, 0, 0, 0);
				new Thread(new Runnable() {
					@Override
					public void run() {
						String sql2 = String.format(
								"SELECT GroupID from  [ScenicAreasGuide].[dbo].[Group] where Tid= '" + pp.getmID()
										+ "'and GroupName = '" + "没有我的爱" + "' and CreateTime = '" + timeno + "'");

						// Insert and select go in one batch separated by a semicolon, so the
						// select finds the row just inserted, matched on creator id, name and
						// creation time.
						String[] SQL2 = { sql + ";" + sql2 };
						WebserviceUtiler webserviceUtiler = new WebserviceUtiler(SQL2);
						String groupID = webserviceUtiler.getGroupID(WebserviceUtiler.WEBDATABASE);
						// The fields are stored before createHXgroup because updataHXGroupID reads
						// them on the worker thread; a null GroupID is reported as failure.
						if (groupID != null) {
							groupIDs = groupID;
							timenoS = timeno;
							groupkeys = groupkey;
							groupnames = "没有我的爱";
							timelimitS = timelimit;
							// The Hyphenate group name embeds the key, and the key is also passed
							// as the reason text.
							createHXgroup("群(" + groupkey + ")", groupkey, groupID);
						} else {
							Message msg = Message.obtain();
							msg.what = 3;
							myhandler.sendMessage(msg);
						}
					}
				}).start();
			} else {
				// Same insert as the other branch, except that the name comes from tongyouname and
				// ispublish is 1.
				final String sql = String.format(
						"INSERT INTO  [ScenicAreasGuide].[dbo].[Group](GroupName,Groupkey,CreateTime,Tid,EffectiveTimeLimit,"
								+ "IsPositionShare,GroupInfo,isgag,hxgroupid,isdel,ispublish) VALUES ('%s','%s','%s','%d','%s','%d','%s','%s','%s','%s','%s')",
						sqlText(tongyouname), groupkey, timeno, pp.getmID(), timeno, 1, sqlText(myapp.getMyNowAddress()), 0, 0, 0, 1);

				new Thread(new Runnable() {
					@Override
					public void run() {
						String sql2 = String
								.valueOf("SELECT GroupID from  [ScenicAreasGuide].[dbo].[Group] where Tid= '" + pp.getmID()
										+ "'and GroupName = '" + sqlText(tongyouname) + "' and CreateTime = '" + timeno + "'");
						String[] SQL2 = { sql + ";" + sql2 };
						WebserviceUtiler webserviceUtiler = new WebserviceUtiler(SQL2);
						String groupID = webserviceUtiler.getGroupID(WebserviceUtiler.WEBDATABASE);
						if (groupID != null) {
							groupIDs = groupID;
							timenoS = timeno;
							groupkeys = groupkey;
							groupnames = tongyouname;
							timelimitS = timelimit;
							createHXgroup(tongyouname, groupkey, groupID);
						} else {
							Message msg = Message.obtain();
							msg.what = 3;
							myhandler.sendMessage(msg);
						}
					}
				}).start();
			}
		} else {
			Toast.makeText(this, "请打开GPS定位", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	// Runs on its own thread because createGroup is a blocking network call. It creates a public
	// open-join group with at most 200 users and no initial members. On success, updataHXGroupID
	// runs on this same thread; any HyphenateException sends what 3.
	private void createHXgroup(final String groupName, final String reason, final String groupid) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				EMGroupManager.EMGroupOptions option = new EMGroupManager.EMGroupOptions();
				option.maxUsers = 200;
				option.style = EMGroupManager.EMGroupStyle.EMGroupStylePublicOpenJoin;
				String[] allMembers = new String[] {};
				try {
					EMGroup createGroup = EMClient.getInstance().groupManager().createGroup(groupName, "群组",
							allMembers, reason, option);
					String groupId = createGroup.getGroupId();
					updataHXGroupID(groupName, groupid, groupId);

					Log.e("=====", "创建成功" + groupId);
				} catch (HyphenateException e) {
					Log.e("=====", "" + e);
					e.printStackTrace();
					myhandler.sendEmptyMessage(3);
				}

			}
		}).start();

	}

	// Does nothing and sends no message when groupIDs is null. Otherwise one batch sets the row's
	// name, TID and Hyphenate id, and inserts the creator into GroupStaff with role 1 and its
	// share, speak and guide flags set to 1.
	private void updataHXGroupID(String groupName, String groupid, final String HXgroupid) {
		if (groupIDs != null) {
			myGoup.setmGroupID(Integer.parseInt(groupIDs));
			final String sql3 = String.format(
					"INSERT INTO  [ScenicAreasGuide].[dbo].[GroupStaff](TID,GroupID,StaffName,StaffRole,"
							+ "AddTime,IsPositionShare,IsSpeakAllow,IsGuide,StaffStaus,isdel)VALUES "
							+ "('%s','%s','%s','%s','%s','%d','%d','%d','%s','%s')",
					pp.getmID(), myGoup.getmGroupID(), sqlText(pp.getmNickName()), 1, timenoS, 1, 1, 1, 1, 0);
			String sql = String.valueOf("UPDATE [ScenicAreasGuide].[dbo].[Group] SET " + "[GroupName] = '" + sqlText(groupName)
					+ "',[TID]='" + pp.getmID() + "',[HXGroupID]='" + HXgroupid + "' where [GroupID]='" + groupid + "'");
			Log.e("Web数据录服务2", sql3);
			WebserviceUtiler webserviceUtiler = new WebserviceUtiler(new String[] { sql + ";" + sql3 });

			Log.e("=========", sql + ";" + sql3);
			// Only when the batch succeeds is the group filled from the saved fields and stored
			// through groupManager; the key is then sent with what 1.
			if (webserviceUtiler.RegisterGroup(WebserviceUtiler.WEBDATABASE)) {

				myGoup.setCreateTime(timenoS);
				myGoup.setEffecitiveTimeLimit(timelimitS);
				myGoup.setGroupInfo(myapp.getMyNowAddress());
				myGoup.setGroupname(groupnames);
				myGoup.setmGroupKey(groupkeys);
				groupManager.AddGroup(myGoup);
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = groupkeys;
				myhandler.sendMessage(msg);
			} else {
				Message msg = Message.obtain();
				msg.what = 3;
				myhandler.sendMessage(msg);
			}
		}
	}

	// Removes the Group row with this key on a background thread; the web service result is
	// ignored.
	private void deleteGroup(final String groupkey) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String sql3 = "DELETE FROM [ScenicAreasGuide].[dbo].[Group] WHERE [GroupKey]='" + groupkey + "'";
				Log.e("Web数据录服务2", sql3);
				WebserviceUtiler webserviceUtiler = new WebserviceUtiler(new String[] { sql3 });
				webserviceUtiler.RegisterGroup(WebserviceUtiler.WEBDATABASE);
			}
		}).start();
	}

	@Override
	public boolean onNavigateUp() {
		return super.onNavigateUp();
	}

	// Joins Group and GroupStaff on GroupID for this key, with c1 counting the group's staff. A
	// null result sends no message, so the button tap then shows nothing.
	private void getAllMygroups(final String groupkey) {
		final String[] sql = {
				"select a.tid,a.GroupID,a.GroupName,a.GroupKey,a.GroupInfo,a.CreateTime,a.HXGroupID,a.EffectiveTimeLimit,"
						+ "(select count(*) from  [ScenicAreasGuide].[dbo].[GroupStaff] where [GroupID]=a.GroupID) AS c1 "
						+ "from  [ScenicAreasGuide].[dbo].[Group] a,[ScenicAreasGuide].[dbo].[GroupStaff] b "
						+ "where a.GroupID=b.GroupID and a.groupkey= '" + groupkey + "'" };

		new Thread(new Runnable() {

			@Override
			public void run() {
				WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
				mygroups = webserviceUtiler.getAlMyGroups(WebserviceUtiler.WEBDATABASE);
				if (mygroups != null) {
					Message msg = Message.obtain();
					msg.what = 2;
					myhandler.sendMessage(msg);
				}
			}
		}).start();
	}

	// Confirming the dialog finishes the activity, since the failed group's row has already been
	// scheduled for deletion.
	private void shibaidialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("   网络状况不佳，请重试");
		builder.setPositiveButton(getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.create().show();
	}
}
