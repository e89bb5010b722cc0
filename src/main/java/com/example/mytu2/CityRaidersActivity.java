/*
 * Shows a city's travel guide entries, sorted into six categories, in an expandable list. onCreate
 * reads the city id, wires the views and starts a worker thread that queries the web service. The
 * worker posts message 1 when rows arrive and 0 when none do. On message 1 the main thread splits
 * the rows by type code into six category lists and matching title lists, then builds the adapter.
 * Tapping a child opens CityRaidersWebActivity with that entry's title and source URL, taken from
 * the category list that matches the group index.
 */
package com.example.mytu2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.adapter.CityRaidersAllAdapter;
import com.example.mytu2.bean.CityRaidersBean;

import java.util.ArrayList;
import java.util.List;

public class CityRaidersActivity extends Activity implements OnClickListener{

	private ImageView cityraiders_back;
	private ExpandableListView listView;
	private CityRaidersAllAdapter adpter;
	private ArrayList<String> fatherList;//父类数据
	/**
	 * Written by the worker thread and read on the main thread only after message 1 is handled.
	 */
	private List<CityRaidersBean> cityRaidersBeanList;//所有的数据

	/**
	 * The six category lists are kept in group order 0 to 5; initChild adds titles and beans
	 * together, so a child position indexes the matching bean directly.
	 */
	private List<CityRaidersBean> cityRaidersBeanListGK = new ArrayList<CityRaidersBean>();//类别为概况
	private List<CityRaidersBean> cityRaidersBeanListRM = new ArrayList<CityRaidersBean>();//类别为热门
	private List<CityRaidersBean> cityRaidersBeanListJD = new ArrayList<CityRaidersBean>();//类别为景点
	private List<CityRaidersBean> cityRaidersBeanListCY = new ArrayList<CityRaidersBean>();//类别为餐饮
	private List<CityRaidersBean> cityRaidersBeanListYL = new ArrayList<CityRaidersBean>();//类别为娱乐
	private List<CityRaidersBean> cityRaidersBeanListGW = new ArrayList<CityRaidersBean>();//类别为购物

	/**
	 * Entry i holds the titles shown under group i.
	 */
	private List<List<String>> childList;//子类数据
	/**
	 * Reassigned on each initChild call, so every group gets its own list object.
	 */
	private List<String> list;//子类集合
	private RelativeLayout cityraiders_title;

	/**
	 * Built with no Looper argument, this Handler binds to the thread that creates the activity,
	 * the main thread, so the toasts and list setup in handleMessage run there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
					Toast.makeText(CityRaidersActivity.this, "该城市还未有城市攻略", Toast.LENGTH_SHORT).show();
				break;
			case 1:
					Toast.makeText(CityRaidersActivity.this, "城市攻略下载成功", Toast.LENGTH_SHORT).show();
				// initDate must run first because setAdpter hands the adapter the fatherList and
				// childList that initDate creates.
				initDate();
				setAdpter();
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cityraiders);
		Intent intent = getIntent();
		// getStringExtra returns null when the extra is absent, and the query then carries the
		// text null as the city id.
		String cityid = intent.getStringExtra("cityid");
		init();
		getCityRaiders(cityid);
	}

	private void init(){
		cityraiders_back = (ImageView)findViewById(R.id.cityraiders_back);
		listView= (ExpandableListView)findViewById(R.id.cityraiders_all);
		cityraiders_back.setOnClickListener(this);
		cityraiders_title = (RelativeLayout)findViewById(R.id.cityraiders_title);
		cityraiders_title.setBackgroundColor(Color.parseColor("#FF489BE1"));
		listView.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,int groupPosition,int childPosition, long id) {
				// groupPosition picks the category list and childPosition indexes it; for example,
				// group 2, child 1 is the second bean whose type is "JD".
				if(groupPosition == 0){
					CityRaidersBean cityRaidersBean = cityRaidersBeanListGK.get(childPosition);
					Intent intent = new Intent(CityRaidersActivity.this, CityRaidersWebActivity.class);
					intent.putExtra("title",cityRaidersBean.getRTitle());
					intent.putExtra("weburl",cityRaidersBean.getRFromUrl());
					startActivity(intent);
				}
				if(groupPosition == 1){
					CityRaidersBean cityRaidersBean = cityRaidersBeanListRM.get(childPosition);
					Intent intent = new Intent(CityRaidersActivity.this, CityRaidersWebActivity.class);
					intent.putExtra("title",cityRaidersBean.getRTitle());
					intent.putExtra("weburl",cityRaidersBean.getRFromUrl());
					startActivity(intent);
				}
				if(groupPosition == 2){
					CityRaidersBean cityRaidersBean = cityRaidersBeanListJD.get(childPosition);
					Intent intent = new Intent(CityRaidersActivity.this, CityRaidersWebActivity.class);
					intent.putExtra("title",cityRaidersBean.getRTitle());
					intent.putExtra("weburl",cityRaidersBean.getRFromUrl());
					startActivity(intent);
				}
				if(groupPosition == 3){
					CityRaidersBean cityRaidersBean = cityRaidersBeanListCY.get(childPosition);
					Intent intent = new Intent(CityRaidersActivity.this, CityRaidersWebActivity.class);
					intent.putExtra("title",cityRaidersBean.getRTitle());
					intent.putExtra("weburl",cityRaidersBean.getRFromUrl());
					startActivity(intent);
				}
				if(groupPosition == 4){
					CityRaidersBean cityRaidersBean = cityRaidersBeanListYL.get(childPosition);
					Intent intent = new Intent(CityRaidersActivity.this, CityRaidersWebActivity.class);
					intent.putExtra("title",cityRaidersBean.getRTitle());
					intent.putExtra("weburl",cityRaidersBean.getRFromUrl());
					startActivity(intent);
				}
				if(groupPosition == 5){
					CityRaidersBean cityRaidersBean = cityRaidersBeanListGW.get(childPosition);
					Intent intent = new Intent(CityRaidersActivity.this, CityRaidersWebActivity.class);
					intent.putExtra("title",cityRaidersBean.getRTitle());
					intent.putExtra("weburl",cityRaidersBean.getRFromUrl());
					startActivity(intent);
				}
				// Returning false reports the click as not consumed.
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.cityraiders_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void initDate() {
		fatherList = new ArrayList<String>();
		childList =new ArrayList<List<String>>();
		// The order of these labels fixes group indices 0 to 5, which initChild's cases, the click
		// handler and setAdpter's expansions all assume.
		fatherList.add("01/概况");
		fatherList.add("02/热门");
		fatherList.add("03/景点");
		fatherList.add("04/餐饮");
		fatherList.add("05/娱乐");
		fatherList.add("06/购物");
		for (int i = 0; i < fatherList.size(); i++) {
			initChild(i);
		}
	}
	/**
	 * For one group id, scans every loaded row and keeps those whose type code matches; each
	 * bean's type must be non-null for the equals call.
	 */
	private void initChild(int id) {
		list= new ArrayList<String>();
		switch (id) {
		case 0:
			// When no rows are loaded, the category list is left as it was and the group gets an
			// empty title list.
			if (cityRaidersBeanList != null && cityRaidersBeanList.size() > 0) {
				cityRaidersBeanListGK.clear();
				for (int i = 0; i < cityRaidersBeanList.size() ; i++) {
					if(cityRaidersBeanList.get(i).getRType().equals("GK")){
						list.add(cityRaidersBeanList.get(i).getRTitle());
						cityRaidersBeanListGK.add(cityRaidersBeanList.get(i));
					}
				}
			}
			// Each case adds exactly one list, which keeps the childList index equal to the group
			// index.
			childList.add(list);
			break;
		case 1:
			if (cityRaidersBeanList != null && cityRaidersBeanList.size() > 0) {
				cityRaidersBeanListRM.clear();
				for (int i = 0; i < cityRaidersBeanList.size() ; i++) {
					if(cityRaidersBeanList.get(i).getRType().equals("RM")){
						list.add(cityRaidersBeanList.get(i).getRTitle());
						cityRaidersBeanListRM.add(cityRaidersBeanList.get(i));
					}
				}
			}
			childList.add(list);
			break;
		case 2:
			if (cityRaidersBeanList != null && cityRaidersBeanList.size() > 0) {
				cityRaidersBeanListJD.clear();
				for (int i = 0; i < cityRaidersBeanList.size() ; i++) {
					if(cityRaidersBeanList.get(i).getRType().equals("JD")){
						list.add(cityRaidersBeanList.get(i).getRTitle());
						cityRaidersBeanListJD.add(cityRaidersBeanList.get(i));
					}
				}
			}
			childList.add(list);
			break;
		case 3:
			if (cityRaidersBeanList != null && cityRaidersBeanList.size() > 0) {
				cityRaidersBeanListCY.clear();
				for (int i = 0; i < cityRaidersBeanList.size() ; i++) {
					if(cityRaidersBeanList.get(i).getRType().equals("CY")){
						list.add(cityRaidersBeanList.get(i).getRTitle());
						cityRaidersBeanListCY.add(cityRaidersBeanList.get(i));
					}
				}
			}
			childList.add(list);
			break;
		case 4:
			if (cityRaidersBeanList != null && cityRaidersBeanList.size() > 0) {
				cityRaidersBeanListYL.clear();
				for (int i = 0; i < cityRaidersBeanList.size() ; i++) {
					if(cityRaidersBeanList.get(i).getRType().equals("YL")){
						list.add(cityRaidersBeanList.get(i).getRTitle());
						cityRaidersBeanListYL.add(cityRaidersBeanList.get(i));
					}
				}
			}
			childList.add(list);
			break;
		case 5:
			if (cityRaidersBeanList != null && cityRaidersBeanList.size() > 0) {
				cityRaidersBeanListGW.clear();
				for (int i = 0; i < cityRaidersBeanList.size() ; i++) {
					if(cityRaidersBeanList.get(i).getRType().equals("GW")){
						list.add(cityRaidersBeanList.get(i).getRTitle());
						cityRaidersBeanListGW.add(cityRaidersBeanList.get(i));
					}
				}
			}
			childList.add(list);
			break;
		default:
			break;
		}
	}

	private void setAdpter(){
		// The adapter is built only on the first call; later calls leave the existing adapter and
		// expansion state alone.
		if(adpter == null){
			adpter = new CityRaidersAllAdapter(fatherList, childList,
					this, cityRaidersBeanList,cityRaidersBeanListGK,
					cityRaidersBeanListRM,cityRaidersBeanListJD,
					cityRaidersBeanListCY,cityRaidersBeanListYL,cityRaidersBeanListGW);
			listView.setAdapter(adpter);
			// Only categories with entries are expanded, so empty groups stay collapsed.
			if(cityRaidersBeanListGK.size()>0){
				listView.expandGroup(0);
			}
			if(cityRaidersBeanListRM.size()>0){
				listView.expandGroup(1);
			}
			if(cityRaidersBeanListJD.size()>0){
				listView.expandGroup(2);
			}
			if(cityRaidersBeanListCY.size()>0){
				listView.expandGroup(3);
			}
			if(cityRaidersBeanListYL.size()>0){
				listView.expandGroup(4);
			}
			if(cityRaidersBeanListGW.size()>0){
				listView.expandGroup(5);
			}
		}
	}

	private void getCityRaiders(final String cityid){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 转义单引号，防止拼接进 SQL 字符串时被注入
				String safeCityid = cityid == null ? null : cityid.replace("'", "''");
				// The city id is the third procedure argument; for example, an id of a'b produces
				// 'Chinese','China','a''b','',1.
				String[] sqlString1 = { "exec dbo.[P_Raiders] 'Chinese','China','"+safeCityid+"','',1" };
				WebserviceUtiler wb = new WebserviceUtiler(sqlString1);
				cityRaidersBeanList = wb.getCityRaiders(CustomSqlString.WEBDATABASE);
				// A null or empty result sends 0, so only a toast appears and no adapter is set.
				if(cityRaidersBeanList!= null && cityRaidersBeanList.size()>0){
					handler.sendEmptyMessage(1);
				}else{
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
}
