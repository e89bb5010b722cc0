/*
 * Shows one tourist's travel request to the signed-in guide and lets the guide reserve it.
 * onCreate takes the request and a guide record from the launching Intent; init fills the views
 * and starts a background query for guides over the request's start and end times, keeping a
 * non-empty result in list. Tapping the reserve view picks a path by status code, and for statuses
 * 0, 1 and 5 goes on only if the guide's own ID is in list. initGuideInformation then runs the
 * reservation on a worker thread and posts a code to handler, which reports on the UI thread.
 */
package com.example.mytu2.tourguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.ContactsButton.CanvasImageTask;
import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.PicCache.RoundImageView;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;

import java.util.ArrayList;
import java.util.List;

public class VisitorOrderDetailsActivity extends Activity implements View.OnClickListener{

	//使用MyApplication
	private MyApplication myApplication;
	
	private TextView visitororderdetailsn_time,visitororderdetailsn_content,visitororderdetailsn_spot,visitororderdetailsn_language,
	visitororderdetailsn_reception,visitororderdetailsn_peoplenumber,visitororderdetailsn_place,visitororderdetailsn_car,visitororderdetailsn_status,visitororderdetailsn_appointment;
	private ImageView visitororderdetailsn_back;
	/**
	 * Request passed under TouristDemandBean; its getters are called without a null check, so the
	 * caller must supply it.
	 */
	private TouristDemandBean info;
	private TextView visitororderdetailsn_name;
	//头像
	private RoundImageView visitororderdetailsn_pic;
	
	
	private GuideInformationBean guideinfo;
	/**
	 * Set by the query thread and read by onClick on the UI thread; volatile makes the new
	 * reference visible there. It stays null until a query returns at least one guide.
	 */
	private volatile List<GuideInformationBean> list = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, after which window features can no longer be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_visitororderdetailsn);
		Intent intent = getIntent();
		
		info=intent.getParcelableExtra("TouristDemandBean");
		guideinfo = intent.getParcelableExtra("GuideInformationBean");
		
		// Source of the signed-in user, whose mID identifies this guide in the list check and in
		// the reservation call.
		myApplication = (MyApplication) getApplication();
		
		init();
	}
	//初始化控件
	private void init(){
		visitororderdetailsn_back = (ImageView) findViewById(R.id.visitororderdetailsn_back);
		visitororderdetailsn_pic = (RoundImageView) findViewById(R.id.visitororderdetailsn_pic); //图片 
		visitororderdetailsn_name = (TextView) findViewById(R.id.visitororderdetailsn_name);//name
		visitororderdetailsn_time = (TextView) findViewById(R.id.visitororderdetailsn_time);  //发表时间
		visitororderdetailsn_content = (TextView) findViewById(R.id.visitororderdetailsn_content);  //内容
		visitororderdetailsn_spot = (TextView) findViewById(R.id.visitororderdetailsn_spot);        //景点
		visitororderdetailsn_language = (TextView) findViewById(R.id.visitororderdetailsn_language);         //导游语言
		visitororderdetailsn_car = (TextView) findViewById(R.id.visitororderdetailsn_car);
		visitororderdetailsn_reception = (TextView) findViewById(R.id.visitororderdetailsn_reception);  //报导酒店
		visitororderdetailsn_peoplenumber = (TextView) findViewById(R.id.visitororderdetailsn_peoplenumber);   //出行人数
		visitororderdetailsn_place = (TextView) findViewById(R.id.visitororderdetailsn_place);                 //城市
		visitororderdetailsn_appointment = (TextView) findViewById(R.id.visitororderdetailsn_appointment);    //预约
		visitororderdetailsn_status = (TextView) findViewById(R.id.visitororderdetailsn_status);          //状态
		
		visitororderdetailsn_back.setOnClickListener(this);
		visitororderdetailsn_appointment.setOnClickListener(this);
		
		//头像
		visitororderdetailsn_pic.setTag(info.getTPIC());
		new CanvasImageTask().execute(visitororderdetailsn_pic);
		
		//信息值写入
		visitororderdetailsn_name.setText(info.getNickname());
		visitororderdetailsn_time.setText(info.getTJPubTime());  //发表时间
		
		// Only the part of the start date before the first space is kept, so X Y shows as X; it
		// and the day count are shown in red.
		String string ="<font color='#FF0000'>"+info.getTJStartDate().split(" ")[0]+"</font>出发，全程<font color='#FF0000'>"+info.getTJDays()+"</font>天，"+info.getTJInfo();
		
		visitororderdetailsn_content.setText(Html.fromHtml(string));  //内容
		
		
		visitororderdetailsn_spot.setText(info.getTJScenicAreas());        //景点
		visitororderdetailsn_language.setText(info.getTJLanguages());         //导游语言
		visitororderdetailsn_car.setText(info.getTJCarModel());
		visitororderdetailsn_reception.setText(info.getTJAddress()+info.getTJTime());  //报导酒店
		visitororderdetailsn_peoplenumber.setText(info.getTJPersons());   //出行人数
		visitororderdetailsn_place.setText(info.getTJCity());                 //城市
		
		
		//获取该时间段的导游信息
		getGuiderDateDatas("'"+sqlEscape(info.getTJStartDate())+"','"+sqlEscape(info.getTJEndDate())+"'");
		// Codes 0 to 5 each get a label; any other code leaves the layout's text in place.
		if(info.getTJStatus().equals("0")){
			visitororderdetailsn_status.setText("未预约");
		}
		if(info.getTJStatus().equals("1")){
			visitororderdetailsn_status.setText("已预约");
		}
		if(info.getTJStatus().equals("2")){
			visitororderdetailsn_status.setText("已过期");
		}
		if(info.getTJStatus().equals("3")){
			visitororderdetailsn_status.setText(getResources().getString(R.string.guidecer_yiwancheng));
		}
		if(info.getTJStatus().equals("4")){
			visitororderdetailsn_status.setText("退款");
		}
		if(info.getTJStatus().equals("5")){
			visitororderdetailsn_status.setText("退款成功");
		}
		
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.visitororderdetailsn_back:
			finish();
			break;
		case R.id.visitororderdetailsn_appointment:
			boolean vis;
			
			// Status 1: reserving is allowed only if this guide's ID is among the guides returned
			// for the request's dates, else a date-conflict message shows.
			if(info.getTJStatus().equals("1")){
				vis = false;
				if(list!=null){
					//检查当前导游是否在列表中
					if(list.size()>0){
					// mID + "" gives mID's string form so it can be compared with getTID.
					for(int i = 0; i<list.size(); i++){
						String strID = list.get(i).getTID();
						if(strID.equals(myApplication.getUser_2().getmID()+"")){
							vis=true;
							break;
						}
					}
				}
				else if(list.size()==0){
					vis = true;
				}
				if(vis==true){
					initGuideInformation();
				}
				else{
					Toast.makeText(this, "您与该游客日期安排冲突", Toast.LENGTH_SHORT).show();
				}
			}else{
				// list is still null if the query has not finished, failed or found no guides; the
				// query is restarted and the guide must tap again.
				Toast.makeText(this, "数据下载失败请重新进行预约", Toast.LENGTH_SHORT).show();
				getGuiderDateDatas("'"+sqlEscape(info.getTJStartDate())+"','"+sqlEscape(info.getTJEndDate())+"'");
			}
		}
		if(info.getTJStatus().equals("2")){
			Toast.makeText(getApplicationContext(), "该需求已过期", Toast.LENGTH_SHORT).show();
		}
		if(info.getTJStatus().equals("3")){
			Toast.makeText(getApplicationContext(), "该需求已被其他导游预约成功了，换换其他需求吧", Toast.LENGTH_SHORT).show();
		}
		if(info.getTJStatus().equals("4")){	//退款
			
			// Status 4 reserves directly, with no date check.
			initGuideInformation();
		}
		// Statuses 0 and 5 run the same ID check as status 1.
		if(info.getTJStatus().equals("0") || info.getTJStatus().equals("5")){//预约
			vis = false;
			if(list!=null){
				//检查当前导游是否在列表中
				if(list.size()>0){
				for(int i = 0; i<list.size(); i++){
					String strID = list.get(i).getTID();
					if(strID.equals(myApplication.getUser_2().getmID()+"")){
						vis=true;
						break;
					}
				}
			}
			else if(list.size()==0){
				vis = true;
			}
			if(vis==true){
				initGuideInformation();
			}
			else{
				Toast.makeText(this, "您与该游客日期安排冲突", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(this, "数据下载失败请重新进行预约", Toast.LENGTH_SHORT).show();
			getGuiderDateDatas("'"+sqlEscape(info.getTJStartDate())+"','"+sqlEscape(info.getTJEndDate())+"'");
		}
	}
	
		
			
			break;
		}
	}

	//转义SQL字符串中的单引号
	private static String sqlEscape(Object value){
		// Doubles each single quote so the value fits inside a quoted SQL literal: a'b becomes
		// a''b, and null becomes the text null.
		return String.valueOf(value).replace("'", "''");
	}

	//预约导游
		private void initGuideInformation(){
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Arguments in order: journey ID, tourist ID, nickname, this guide's mID, the
					// name from guideinfo, and 1.
					String []sqlString = {"exec P_TG_JourneyInfoReservation '"+ sqlEscape(info.getTJID())+"','"+sqlEscape(info.getTID())+"', '"+sqlEscape(info.getNickname())+"','"+sqlEscape(myApplication.getUser_2().getmID())+"', '"+sqlEscape(guideinfo.getTGName())+"','1'"};
					WebserviceUtiler wb = new WebserviceUtiler(sqlString);
					String s = wb.upevaluationbitmapname1(CustomSqlString.WEBDATABASE);
					
					// A reply starting with ok and containing -1 maps to code 2, any other ok
					// reply to 0, and a null or other reply to 1.
					if(s!=null&&s.startsWith("ok")){
						if(s.indexOf("-1")!=-1){   
							handler.sendEmptyMessage(2);//该订单已被其他导游预订，请刷新需求列表获取最新信息
						}else{
							handler.sendEmptyMessage(0);//预约成功，等待顾客确认
						}
					}else{
						handler.sendEmptyMessage(1);//预约失败
					}
				}
			}).start();
		}

		
		/**
		 * Built with the no-argument constructor on the main thread, so handleMessage runs there
		 * and the reservation thread can show toasts through it.
		 */
		private Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case 0:
					Toast.makeText(VisitorOrderDetailsActivity.this, "预约成功，请等候游客确认", Toast.LENGTH_SHORT).show();
					finish();
					break;
				case 1:
					Toast.makeText(VisitorOrderDetailsActivity.this, "预约失败，请重新预约", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(VisitorOrderDetailsActivity.this, "预约失败，该订单已被其他导游预订，请刷新需求列表获取最新信息", Toast.LENGTH_SHORT).show();
					break;
				}

				super.handleMessage(msg);
			}
		};

	//获取该时间段的导游信息
		public void getGuiderDateDatas(final String date){
			
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// date brings its own quotes and comma and is appended with no space: start S
					// and end E give exec P_TGBaseInfoRegisterGetbyTime'S','E'.
					String[] sql = {"exec P_TGBaseInfoRegisterGetbyTime"+date};
					WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
					List<GuideInformationBean>s = webserviceUtiler.getGuideInformationList(CustomSqlString.WEBDATABASE);
					// An empty or null reply leaves list as it was; a non-empty one replaces it
					// with a new copy.
					if(s!=null&& s.size()>0){
						list = new ArrayList<GuideInformationBean>(s);
					}
				}
			}).start();

		}

}
