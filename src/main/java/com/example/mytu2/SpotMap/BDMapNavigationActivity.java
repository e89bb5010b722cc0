/*
 * Shows the user's current position as a single marker on a Baidu map and centres the map there.
 * The position is read once in onCreate from the application's stored latitude and longitude,
 * converted with Function.changeGPS, and not updated afterwards. The MapView receives the
 * activity's resume, pause and destroy calls.
 */
package com.example.mytu2.SpotMap;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.tools.Function;

/**
 * 位置服务 (全运会位置服务中心的导航入口): 百度地图上显示我当前的位置
 */
public class BDMapNavigationActivity extends Activity {

	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screen_bd_navigation);
		findViewById(R.id.bdnav_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		MyApplication myapp = (MyApplication) getApplication();
		mapView = (MapView) findViewById(R.id.bdnav_map);
		BaiduMap baiduMap = mapView.getMap();
		// A null or non-numeric stored coordinate ends in the catch, which leaves the map
		// uncentred and shows a toast.
		try {
			LatLng me = new Function().changeGPS(new LatLng(Double.valueOf(myapp.getMylatitude()), Double.valueOf(myapp.getMylongtitude())));
			baiduMap.addOverlay(new MarkerOptions().position(me).icon(BitmapDescriptorFactory.fromResource(R.drawable.mylocation)).title("我的位置"));
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(me));
		} catch (Exception e) {
			Toast.makeText(this, "暂时无法获取您的位置", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}
}
