/*
 * Shows the user's settled services. It asks the web service for reservations with a second
 * argument of '1', keeps only those with status "结算款项给导游", and lists them newest date first. A
 * worker thread fetches and filters; a main-thread Handler then copies the result into the list
 * the adapter was built with and switches between the list and a placeholder image. Without a
 * connection at start, the no-network image is shown and nothing is fetched.
 */
package com.example.mytu2.tourguide;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.adapter.MyServiceAdapter;
import com.example.mytu2.bean.GuideReserveBean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MyServiceActivity extends Activity implements View.OnClickListener{
	private ImageView myservice_back;
	private ImageView myserver_nodata;
	private ListView mListView;
	private MyServiceAdapter myServiceAdapter;
	private MyApplication myApplication;
	/**
	 * Shared with the adapter from show(); only the handler changes it, clearing and refilling it
	 * in place.
	 */
	private List<GuideReserveBean> guideReserveBeanList = new ArrayList<>();
	/**
	 * Parses each reservation's time for sorting; the pattern expects slash-separated year, month
	 * and day.
	 */
	final DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		setContentView(R.layout.activity_myservice);
		myApplication = (MyApplication) getApplication();
		init();
		// The adapter must exist before the fetch starts, because the handler notifies it.
		show();
		boolean ping = myApplication.ping();
		if(ping){
			getGuideAppointmentInformation();
		}else{
			myserver_nodata.setImageDrawable(getResources().getDrawable(R.drawable.nonet));
			myserver_nodata.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}

	private void init() {
		myservice_back = (ImageView) this.findViewById(R.id.myservice_back);
		myserver_nodata = (ImageView) this.findViewById(R.id.myserver_nodata);
		mListView = (ListView) this.findViewById(R.id.myservice_list);
		myservice_back.setOnClickListener(this);
	}
	private void show() {
		myServiceAdapter = new MyServiceAdapter(MyServiceActivity.this,guideReserveBeanList,mListView);
		mListView.setAdapter(myServiceAdapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myservice_back:
			this.finish();
			break;

		default:
			break;
		}
	}
	private void getGuideAppointmentInformation() {
		new Thread(new Runnable() {
			public void run() {
				// 单引号转义，防止拼接SQL被注入
				String[] sqlString1 = {"exec P_TG_JourneyInfoReservationGetHavePhone "+"'"+String.valueOf(myApplication.getUser_2().getmID()).replace("'", "''")+"'"+",'"+"1"+"'"};
				WebserviceUtiler wb = new WebserviceUtiler(sqlString1);
				List<GuideReserveBean> s = wb.getGuideAppointmentInformation(CustomSqlString.WEBDATABASE);
				if (s != null && s.size() > 0) {
					// Filtering leaves an empty list when no order is settled, and the next check
					// turns that into message 1 and the placeholder.
					s = judgedata(s);
				}
				if (s != null && s.size() > 0) {
					handler.obtainMessage(0, s).sendToTarget();
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}
	/**
	 * Built on the main thread together with the activity, so handleMessage runs there and may
	 * update views.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				guideReserveBeanList.clear();
				guideReserveBeanList.addAll((List<GuideReserveBean>) msg.obj);
				Collections.sort(guideReserveBeanList, new TestComparator());
				myServiceAdapter.notifyDataSetChanged();
				myserver_nodata.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				break;
			case 1:
				myserver_nodata.setImageDrawable(getResources().getDrawable(R.drawable.myserver_nodata));
				myserver_nodata.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	class TestComparator implements Comparator<GuideReserveBean> {
		@Override
		public int compare(GuideReserveBean o1, GuideReserveBean o2) {
			GuideReserveBean key1 = o1;
			GuideReserveBean key2 = o2;
			String time1 = key1.getTime();  //获取到时间
			String time2 =key2.getTime();  //获取到时间
			Date date1 = null;
			Date date2 = null;
			try {
				date1 = df.parse(time1);
				date2 = df.parse(time2);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Compares the second date against the first, so a later day sorts ahead of an earlier
			// one.
			int o = Long.compare(date2.getTime(), date1.getTime());
			return o;
		}
	}
	private List<GuideReserveBean> judgedata(List<GuideReserveBean> s) {
		// Removes in place from the end, so each removal only shifts entries already checked, and
		// returns the same list.
		for (int i = (s.size()-1); i > -1; i--) {
			GuideReserveBean guideReserveBean = s.get(i);
			if(!(guideReserveBean.getStatus().equals("结算款项给导游"))){
				s.remove(i);
			}
		}
		return s;
	}
}
