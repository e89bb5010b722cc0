/*
 * Puts a marker on a Baidu map for each spot whose coordinates parse, converting them with
 * Function.changeGPS. It remembers which spot each marker stands for, so getSpot can map a click
 * back to its spot. The map is centred on the first marker placed.
 */
package com.example.mytu2;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.example.mytu2.bean.SpotLightBean;
import com.example.mytu2.tools.Function;

import java.util.HashMap;
import java.util.List;

/**
 * 把一个景区的景点标在百度地图上 (景点坐标为 GPS, 先转成百度坐标); 由标记查回景点
 */
public class SpotInBDMap {

	private BaiduMap mBaiduMap;
	private Function function = new Function();
	/**
	 * Grows with each show call; nothing here removes entries or markers.
	 */
	private HashMap<Marker, SpotLightBean> markers = new HashMap<Marker, SpotLightBean>();

	public SpotInBDMap(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	public void show(List<SpotLightBean> spots) {
		LatLng first = null;
		for (int i = 0; i < spots.size(); i++) {
			SpotLightBean spot = spots.get(i);
			// Coordinate text that is not a number makes Double.valueOf throw; that spot then gets
			// no marker and no entry in markers.
			try {
				LatLng point = function.changeGPS(new LatLng(Double.valueOf(spot.getSlat()), Double.valueOf(spot.getSlng())));
				MarkerOptions oo = new MarkerOptions().position(point)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.bluepointxin)).title(spot.getSname());
				markers.put((Marker) mBaiduMap.addOverlay(oo), spot);
				if (first == null) {
					first = point;
				}
			} catch (NumberFormatException e) {
				// 没有坐标的景点不标注
			}
		}
		if (first != null) {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(first));
		}
	}

	/**
	 * Returns null for a marker that show did not add.
	 */
	public SpotLightBean getSpot(Marker marker) {
		return markers.get(marker);
	}
}
