/*
 * Shows the members of one group, with the member whose TID equals the qunzhuid extra in a
 * separate header and everyone else in a list. onCreate reads groupid, qunzhuid and countnum from
 * the intent. getpoidata then runs the stored procedure P_GetGroupStaff on a background thread and
 * posts message 1 to MyHandler. On the main thread the handler calls judgeonLine, which finds the
 * header member, chooses the call icon or the online label from that member's getBirthday() date,
 * and removes the member from cheDataList. The handler then fills the header and sets a
 * FriendsListAdapter over the remaining members. Tapping the call icon opens a dialog that dials
 * the header member's number.
 */
package com.example.mytu2.ContactsButton;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;

import java.util.Date;
import java.util.List;

@SuppressLint("HandlerLeak")
public class QunOtherActivity extends Activity implements View.OnClickListener{
	ImageView back,otherimg_callfriend;
	ImageView otherqunzhuimage;
	private ListView qunotherlist;
	private TextView qunothernum,otherqunzhuname,otherfriendlist_mainonline;
	MyHandler myHandler;
	private MyApplication myApplication;
	int groupid,qunzhuid;
	int countnum;
	FriendsListAdapter qunotherAdapter;
	private List<TouristBaseInfo> cheDataList;
	private TouristBaseInfo mainTouristBaseInfo;
	private List<TouristBaseInfo> tbi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Window window = getWindow();   
		// Window setup comes before super.onCreate and setContentView, because
		// requestWindowFeature must be called before any content is added.
		window.setFlags(  WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		requestWindowFeature( Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qunother);
		myApplication=(MyApplication)getApplication();
		Bundle bundle = getIntent().getExtras();
		groupid=bundle.getInt("groupid");
		qunzhuid=bundle.getInt("qunzhuid");
		countnum=bundle.getInt("countnum");
		Log.e("qunotherbundle", groupid+"群主："+qunzhuid+"总数："+countnum);
		myHandler=new MyHandler();
		back=(ImageView)findViewById(R.id.friend_img_back);
		qunothernum=(TextView)findViewById(R.id.qunothernum);
		otherqunzhuname=(TextView)findViewById(R.id.otherqunzhuname);
		otherfriendlist_mainonline=(TextView)findViewById(R.id.otherfriendlist_mainonline);
		qunotherlist=(ListView)findViewById(R.id.qunotherlist);
		// Uses countnum minus one first, e.g. 8 members shows 7; the handler later replaces it
		// with the list size once the download is done.
		qunothernum.setText("群其他成员("+(countnum-1)+")");
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		otherimg_callfriend=(ImageView) findViewById(R.id.otherimg_callfriend);
		otherqunzhuimage=(ImageView) findViewById(R.id.otherqunzhuimage);
		otherimg_callfriend.setOnClickListener(this);
		getpoidata();
	}
	private void getpoidata() {
		
		new Thread(new Runnable() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void run() {
				
				String sql="exec P_GetGroupStaff '"+groupid+"'";
				Log.e("下载语句", sql);
				
				String[] sqls = { sql };
				WebserviceUtiler	webserviceUtiler = new WebserviceUtiler(sqls);
				try {
					
					// Any exception here, including one from size() on a null result, is
					// swallowed, so message 1 is never sent and the list stays empty.
					cheDataList=webserviceUtiler.getPeopleTime(WebserviceUtiler.WEBDATABASE);
					Log.e("下载数据", "下载完成个数"+cheDataList.size());
					myHandler.sendEmptyMessage(1);
				} catch (Exception e) {
				}

			}

		}).start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.otherimg_callfriend:
			showAllCarDialog();
			break;
		}
		
	}
	 private void showAllCarDialog() {
			// Nothing to call until judgeonLine has found the header member among the downloaded
			// staff.
			if (mainTouristBaseInfo == null) {
				return;
			}
			AlertDialog.Builder versionbuilder = new AlertDialog.Builder(this);
			versionbuilder.setMessage(mainTouristBaseInfo.getPhonenumber());
			versionbuilder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// ACTION_DIAL opens the dialer with the number filled in and does not place
					// the call itself.
					Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mainTouristBaseInfo.getPhonenumber()));
					startActivity(dialIntent);
				}
			});
			versionbuilder.setNegativeButton(getResources().getString(R.string.quxiao), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});
			versionbuilder.create().show();
		}
	 private class MyHandler extends Handler {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// Must run before the count and adapter below: it sets mainTouristBaseInfo and
					// removes that member from cheDataList, so the count and the list cover only
					// the other members.
					judgeonLine();
					qunothernum.setText("群其他成员("+cheDataList.size()+")");
					//设置顶部群主的昵称和头像
					otherqunzhuname.setText(mainTouristBaseInfo.getNickname());
					otherqunzhuimage.setTag(mainTouristBaseInfo.getTPIC());
					 new CanvasImageTask().execute(otherqunzhuimage);
					boolean qunzhu=false;
					// The adapter gets true only when the logged-in user's ID equals qunzhuid.
					if(myApplication.getUser_2().getmID()==qunzhuid){
						qunzhu=true;
					}
					qunotherAdapter = new FriendsListAdapter(QunOtherActivity.this,cheDataList, qunotherlist,qunzhu);
					qunotherlist.setAdapter(qunotherAdapter);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		}
	
	
	/**
	 * 判断在线状态
	 */
	private void judgeonLine() {
		for (int i = 0; i < cheDataList.size(); i++) {
			TouristBaseInfo tt = cheDataList.get(i);
			// Stops at the first match, and removing inside the loop works only because break
			// follows at once, so no shifted index is ever visited.
			if (tt.getTID() == qunzhuid) {
				mainTouristBaseInfo = cheDataList.get(i);
				// A null date counts as offline, so the call icon is shown and the online label
				// hidden.
				if (mainTouristBaseInfo.getBirthday() != null) {
					boolean whetherOnLine = timedifference(mainTouristBaseInfo.getBirthday());
					if (whetherOnLine) {
						otherimg_callfriend.setVisibility(View.GONE);
						otherfriendlist_mainonline.setVisibility(View.VISIBLE);
					} else {
						otherimg_callfriend.setVisibility(View.VISIBLE);
						otherfriendlist_mainonline.setVisibility(View.GONE);
					}
				} else {
					otherimg_callfriend.setVisibility(View.VISIBLE);
					otherfriendlist_mainonline.setVisibility(View.GONE);
				}

				cheDataList.remove(i);
				break;
			}
		}
	}
	
	/**
	 * Returns true when date lies less than six minutes before now. The gap is split into whole
	 * days, hours and minutes, with seconds truncated, so 5 min 59 s gives 0, 0, 5 and true, while
	 * 1 h 2 min gives hours 1 and false. A future date gives a negative diff, so days and hours
	 * are 0 and minutes is at most 0, which also returns true.
	 */
	private boolean timedifference(Date date) {
		Date date2 = new Date(System.currentTimeMillis());
		long diff = date2.getTime() - date.getTime();// 这样得到的差值是毫秒级别
		long days = diff / (1000 * 60 * 60 * 24);
		long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
				* (1000 * 60 * 60))
				/ (1000 * 60);
		if (days == 0 && hours == 0 && minutes <= 5) {
			return true;
		} else {
			return false;
		}
	}
}
