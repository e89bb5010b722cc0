/*
 * Lists group chat records of ChatType 2 for one group that are newer than a cut-off, and lets the
 * user add one. onCreate computes the cut-off, then starts two background queries. getQungonggao
 * loads matching records newest first and posts message 1, and getstaffidinfo loads the user's
 * staffid and posts message 3. MyHandler binds the list on 1 and wires the add button's dialog on
 * 3. On 2, which is sent after insertgonggao's stored procedure succeeds, it shows a toast and
 * reloads the list. onResume and onRestart reload the list too.
 */
package com.example.mytu2.ContactsButton;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class QungonggaoActivity extends Activity {
	private ImageView backimage;
	private ListView qungonggao;
	private TextView add;
	private int groupid,qunzhutid,mytid;
	
	private List<Qungonggao> qgg;
	private AlertDialog dialog;
	MyHandler myHandler;
	QungonggaoAdapter qungonggaoAdapter;
	String twodayagotime,staffid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();   
		window.setFlags(  WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		requestWindowFeature( Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qungonggao);
		backimage=(ImageView) findViewById(R.id.qungonggao_back);
		qungonggao=(ListView) findViewById(R.id.qungonggaolv);
		add=(TextView) findViewById(R.id.qungonggao_add);
		myHandler=new MyHandler();
		
		Bundle bundle = getIntent().getExtras();
		// groupid falls back to -1 when the extra is missing; qunzhutid and mytid fall back to 0.
		groupid = bundle.getInt("groupid", -1);
		qunzhutid = bundle.getInt("qunzhuid");
		mytid=bundle.getInt("mytid");
		// Must run before getQungonggao, which reads twodayagotime while building its SQL string.
		gettwodayagotime();
		getQungonggao();
		getstaffidinfo();
		Log.e("获取的值", String.valueOf(qunzhutid)+"  "+String.valueOf(mytid));
		backimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		// The add button stays hidden unless mytid equals qunzhutid; its click listener is
		// attached later, once message 3 has delivered the staffid.
		if(qunzhutid==mytid){
			add.setVisibility(View.VISIBLE);
		}

	}
	private void getQungonggao() {
		// The SQL is built on the calling thread, so it uses twodayagotime and groupid as they are
		// when the method is called.
		String[] sql = { "SELECT [RecordInfo],[RecordTime] FROM [ScenicAreasGuide].[dbo].[GroupChatRecord] where [Recordtime]>'"+twodayagotime+"' and [groupid]='"+groupid+"' and [ChatType]='2' order by [RecordTime] desc" };
		new Thread(new Runnable() {
			@Override
			public void run() {
				WebserviceUtiler	webserviceUtiler = new WebserviceUtiler(sql);
				// A null result posts nothing, so any list already shown stays as it is.
				qgg = webserviceUtiler.getQungonggao(WebserviceUtiler.WEBDATABASE);
				if (qgg!= null) {
					Message msg = Message.obtain();
					msg.what = 1;
					myHandler.sendMessage(msg);
				} 
			}

		}).start();
	}
	private void getstaffidinfo(){
		String[] sql={"select staffid from groupStaff where [groupId]='"+groupid+"'and [TID]='"+mytid+"'"};
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
				 // Message 3 is posted only when this is non-null, so without a staffid the add
				 // button never gets a click listener.
				 staffid=webserviceUtiler.getqunzhuTid(WebserviceUtiler.WEBDATABASE);
				if (staffid!= null) {
					Message msg = Message.obtain();
					msg.what = 3;
					msg.arg2=1;
					myHandler.sendMessage(msg);
				} 
			}
		}).start();
	}
	/**
	 * 插入一条群公告
	 */
	private void insertgonggao(int staffid,String context){
		// 转义单引号，防止公告内容破坏SQL语句
		String safeContext = context.replace("'", "''");
		// Arguments in order are staffid, mytid, two zeros, groupid, the escaped text, chat type 2
		// and a final 0; e.g. staffid 7, mytid 3, groupid 12 and text ab give exec
		// P_GroupChatRecordPut '7','3','0','0','12','ab','2','0'.
		String sql = String.format("exec P_GroupChatRecordPut '%d','%d','%d','%d','%d','%s','%d','%s'", staffid,mytid,0,0,groupid,safeContext,2,0);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				WebserviceUtiler webserviceUtiler = new WebserviceUtiler(new String[]{sql});
				// Message 2 is posted only on success; a failed insert shows nothing.
				if (webserviceUtiler.SendMessage(WebserviceUtiler.WEBDATABASE)) {
					Message message = Message.obtain();
					message.what = 2;
					myHandler.sendMessage(message);
				} 
			}
		}).start();
	}
	@Override
	protected void onResume() {
		// Reloads every time the activity resumes, and onResume also follows onCreate.
		getQungonggao();
		super.onResume();
	}
	@Override
	protected void onRestart() {
		getQungonggao();
		super.onRestart();
	}
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A new adapter is built on each load, so every reload replaces the whole list.
				qungonggaoAdapter = new QungonggaoAdapter(QungonggaoActivity.this,qgg,qungonggao);
				qungonggao.setAdapter(qungonggaoAdapter);	
				break;
			case 2:
				Toast.makeText(QungonggaoActivity.this, "公告插入成功", Toast.LENGTH_SHORT).show();
				// Reloads so the new record appears, as long as its RecordTime falls after the
				// cut-off computed in onCreate.
				getQungonggao();
				break;
				
			case 3:
				Log.e("群公告的staffid", String.valueOf(staffid));
				add.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dialog = new AlertDialog.Builder(QungonggaoActivity.this).create();
						dialog.show();
						dialog.getWindow().setContentView(R.layout.add_gonggao);
						// Cleared so the EditText in the custom content view can take focus and
						// bring up the soft keyboard.
						dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
						dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);   
						final EditText conText=(EditText) dialog.getWindow().findViewById(R.id.add_context);
						dialog.getWindow().findViewById(R.id.add_yes).setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// Only empty input is rejected with a toast and keeps the dialog
								// open; text made only of spaces is accepted.
								if(conText.getText().toString()!=null&&conText.getText().toString().length()>0){
									String contextString="群公告："+conText.getText().toString();
									// staffid is parsed here because insertgonggao formats it with
									// %d.
									insertgonggao(Integer.parseInt(staffid), contextString);
									dialog.dismiss();
								}
								else{
									Toast.makeText(QungonggaoActivity.this, "输入内容不能为空", Toast.LENGTH_SHORT).show();
								}
							}

						});
						dialog.getWindow().findViewById(R.id.add_no).setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
							}

						});
						
					}
				});
				break;
				
			}
			super.handleMessage(msg);
		}
	}
	/**
	 * Formats the moment five days before now as yyyy-MM-dd HH:mm:ss, stores it in twodayagotime
	 * and returns it; e.g. a call at 10:30:00 on the 12th gives the 7th at 10:30:00. The year,
	 * day, hour, minute and second values read at the top play no part in the result.
	 */
	String gettwodayagotime() {
		Calendar calendar = Calendar.getInstance();
		int nowYear = calendar.get(Calendar.YEAR);
		int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
		int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
		int nowMinute = calendar.get(Calendar.MINUTE);
		int nowSecond = calendar.get(Calendar.SECOND);
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date=new Date();
			Calendar c=Calendar.getInstance();  
			// 查询最近五天内的公告
			c.add(Calendar.DATE, -5);  
			Date d2=c.getTime();  
			twodayagotime=sdf.format(d2);
		Log.e("SQL查询日期", "twodayagotime:" + twodayagotime);
		return twodayagotime;
		
		
	}
}
