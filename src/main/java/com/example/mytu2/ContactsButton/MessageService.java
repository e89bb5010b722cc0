/*
 * Runs as an Android service that, once created, starts one background thread polling a web
 * service every 500 ms for new chat records of the application's current group. Each pass first
 * looks up the current user's GroupStaff row for that group, and only when one exists does it
 * query records with chattype '1' whose RecordID exceeds CURRENT_RECORD_ID. A non-empty result
 * goes to MyApplication through setContactsMessage and setMystaff. CURRENT_RECORD_ID then moves to
 * the RecordID of the last returned record, so the next pass asks only for later IDs. The QUIT
 * flag, set by onDestroy or setQUIT, ends the loop.
 */
package com.example.mytu2.ContactsButton;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.example.mytu2.MyApplication;
import com.example.mytu2.WebService.WebserviceUtiler;

import java.util.ArrayList;
import java.util.List;

public class MessageService extends Service {
	/**
	 * volatile so a write from onDestroy or setQUIT on another thread is seen by the polling
	 * thread, which checks it before every pass.
	 */
	private volatile boolean QUIT=false;
	Handler handler;
	MyApplication myapp;
	WebserviceUtiler webserviceUtiler;
	List<Group> groups;
	List<ChatMessage> AllMsgs;
	ChatMessage myMSG;
	GroupStaff myAsstaff;
	
	int GroupNum;
	/**
	 * Starts at 0, so the first query fetches every chattype 1 record of the group.
	 */
	int CURRENT_RECORD_ID = 0;;
	@Override
	public IBinder onBind(Intent arg0) {
		// Returns null, so binding to this service is not supported.
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("APP获得的消息", "后台服务已经启动");
		groups = new ArrayList<Group>();		
		myapp = (MyApplication) this.getApplication();
		handler=myapp.getMessageHandler();
		groups=myapp.getMygroups();		
		GetAllmessages();
	}
	
	/**
	 * 在后台线程中轮询当前群组的聊天消息记录
	 */
	private void GetAllmessages()
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {					
					while(!QUIT)
					{
						Group group=myapp.getNowGroup();
						// No current group yet: wait 500 ms and check again instead of leaving the
						// loop.
						if(group==null)
						{
							Thread.sleep(500);
							continue;
						}
						String sqlstaffs[]={"select * from [ScenicAreasGuide].[dbo].[GroupStaff] where TID = '"+ 
								myapp.getUser_2().getmID()+"' and GroupID = '"+group.getmGroupID()+"'"};
						webserviceUtiler = new WebserviceUtiler(sqlstaffs);
						List<GroupStaff> LG = webserviceUtiler.getAllGroupStaffs(WebserviceUtiler.WEBDATABASE);
						
						if(LG!=null&&LG.size()>=1)
						{
							myAsstaff = LG.get(0);
							String[] sql = { "SELECT dbo.GroupChatRecord.sendstaffid, dbo.GroupChatRecord.groupid, dbo.GroupChatRecord.SendtouristID, dbo.GroupChatRecord.RecordID, dbo.GroupChatRecord.RecordInfo, dbo.TouristBaseInfo.Nickname, dbo.TouristBaseInfo.TPIC,dbo.GroupChatRecord.recordTime "+
									"FROM dbo.GroupChatRecord INNER JOIN dbo.TouristBaseInfo ON dbo.GroupChatRecord.SendTouristID = dbo.TouristBaseInfo.TID "+
									"where dbo.GroupChatRecord.chattype='1' and dbo.GroupChatRecord.GroupID = '"+group.getmGroupID()+"'"+"and dbo.GroupChatRecord.RecordID > '"+CURRENT_RECORD_ID+"'"};
							Log.i("查询聊天信息", sql[0]);
							webserviceUtiler = new WebserviceUtiler(sql);
							AllMsgs = webserviceUtiler.getMessages(WebserviceUtiler.WEBDATABASE);							
							if (AllMsgs == null) {
								AllMsgs = new ArrayList<ChatMessage>();
							}
							int mySize = AllMsgs.size();
							Log.i("群组消息条数：、、", String.valueOf(AllMsgs.size()));
							if (AllMsgs.size() >= 1) {
								Log.i("APP获得的消息", "已经获得消息" );
								myapp.setContactsMessage(AllMsgs);
								myapp.setMystaff(myAsstaff);
								// The last returned record's ID becomes the new lower bound; e.g.
								// if it is 42, the next query asks for RecordID > '42'.
								CURRENT_RECORD_ID = Integer.parseInt(AllMsgs.get(AllMsgs.size() - 1).getRecordID());
								for (int i=0;i<=AllMsgs.size()-1;i++){
									Log.i("群组消息条数：、、、", AllMsgs.get(i).getContent());
								}
							}							
						}
						Thread.sleep(500);
					}
				} catch (NullPointerException  | InterruptedException e) {
					e.printStackTrace();
				}				
			}
		}).start();		
	}
	public void setQUIT(){
		this.QUIT=true;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		QUIT=true;
		Log.i("APP获得的消息", "后台服务已经退出运行*******************************************************");
		super.onDestroy();
	}
}
