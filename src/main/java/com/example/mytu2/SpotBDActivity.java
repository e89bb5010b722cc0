/*
 * Shows one scenic area's spots both as markers on a Baidu map and as a list, and opens a spot's
 * detail screen from either. onCreate reads the area id from the "spot" bundle, wires up the map
 * and the list, then calls getSpots, which queries the web service on a worker thread. The worker
 * fills the shared spots list and signals handler, which builds the list adapter and hands the
 * same list to SpotInBDMap. Marker clicks are mapped back to a spot through SpotInBDMap.getSpot,
 * list clicks index into spots, and both end in openSpot. The MapView is forwarded the activity's
 * resume, pause and destroy calls.
 */
package com.example.mytu2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.example.mytu2.SpotMap.SpotDetilLight;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.adapter.SpotBDListAdapter;
import com.example.mytu2.bean.SpotLightBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 在线景区 (IsResources 为 "2"): 百度地图上标出景区的景点, 下方为景点列表; 点景点打开景点详情
 */
public class SpotBDActivity extends Activity implements AdapterView.OnItemClickListener {

	private MyApplication myapp;
	private String sid;
	private MapView spotbd_map;
	private ListView spotbd_list;
	private SpotInBDMap spotInBDMap;
	/**
	 * Filled by the worker thread in getSpots and read on the UI thread. The same instance backs
	 * the list adapter, the map markers and the list passed to the detail screen.
	 */
	private ArrayList<SpotLightBean> spots = new ArrayList<SpotLightBean>();

	/**
	 * Created during construction on the UI thread, so messages from getSpots are handled there.
	 * Message 0 means spots was filled; message 1 means the query returned nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					double lat = 0, lng = 0;
					// Missing or non-numeric current coordinates fall back to 0,0, so the adapter
					// is still built.
					try {
						lat = Double.parseDouble(myapp.getMylatitude());
						lng = Double.parseDouble(myapp.getMylongtitude());
					} catch (Exception e) {
						lat = 0;
						lng = 0;
					}
					spotbd_list.setAdapter(new SpotBDListAdapter(SpotBDActivity.this, spots, lat, lng, 0, sid));
					spotInBDMap.show(spots);
					break;
				case 1:
					Toast.makeText(SpotBDActivity.this, "无数据", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screen_spot_bd);
		myapp = (MyApplication) getApplication();
		Bundle spot = getIntent().getBundleExtra("spot");
		sid = spot.getString("ID");
		((TextView) findViewById(R.id.spotbd_title)).setText(spot.getString("name"));
		findViewById(R.id.spotbd_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		spotbd_map = (MapView) findViewById(R.id.spotbd_map);
		spotbd_list = (ListView) findViewById(R.id.spotbd_list);
		spotbd_list.setOnItemClickListener(this);
		BaiduMap baiduMap = spotbd_map.getMap();
		spotInBDMap = new SpotInBDMap(baiduMap);
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				SpotLightBean s = spotInBDMap.getSpot(marker);
				if (s != null) {
					openSpot(s);
				}
				// Returning true consumes every marker click, including clicks on markers that
				// have no spot mapped.
				return true;
			}
		});
		getSpots();
	}

	private void getSpots() {
		new Thread(new Runnable() {
			public void run() {
				String[] sql = {"SELECT [SID] ,[AID] ,[SNAME] ,[SSIMPLEREMARK] ,[SINTRODUCTION] ,[SLNG] ,[SLAT] ,[SMAX] ,[SMIN] ,[ASTARLEVEL] ,[ATICKETS] ,[AOPENTIME] ,[AHOTSEASON] ,[AISHOT] ,[SPIC] ,[SWAV] ,[SNation] ,[SLanguage],[ShowOrder],[IsIncludeSub],[SELV],[IsFreeAudition]FROM [ScenicAreasGuide].[dbo].[V_ScenicSpotsAll] where [AID]='"
						+ String.valueOf(sid).replace("'", "''") + "' and [SLanguage]='Chinese'"};
				List<SpotLightBean> list = new WebserviceUtiler(sql).getXInBdscence(CustomSqlString.WEBDATABASE);
				// A null or empty result leaves spots untouched and shows the no-data toast.
				if (list != null && list.size() > 0) {
					spots.clear();
					spots.addAll(list);
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		openSpot(spots.get(position));
	}

	private void openSpot(SpotLightBean s) {
		Intent intent = new Intent(this, SpotDetilLight.class);
		Bundle bundle = new Bundle();
		bundle.putString("SPOTID", sid);
		bundle.putString("CID", s.getSid());
		// Tells the detail screen whether the area's offline folder exists. For example, id "12-5"
		// checks root + "12/12-5"; an id without "-" uses the whole id for both parts.
		bundle.putBoolean("ishavelocalhost", new File(MyApplication.AppFilePathRootprivate + sid.split("-")[0] + File.separator + sid).exists());
		// The whole spot list travels with the intent, which requires SpotLightBean to be
		// Parcelable.
		bundle.putParcelableArrayList("comments", spots);
		intent.putExtra("id", bundle);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		spotbd_map.onResume();
	}

	@Override
	protected void onPause() {
		spotbd_map.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		spotbd_map.onDestroy();
		super.onDestroy();
	}
}
