/*
 * Draws my position and group members' recent positions on an offline tile map. onCreate builds
 * the tile path from the aid extra and stacks a graphics layer above the tiles. onResume starts a
 * handler loop: message 1 launches a background query and reschedules itself, and message 0
 * redraws the layer on the main thread from the returned list. onPause stops the loop. Both the
 * back key and the title button open the group chat with the original extras and then finish this
 * screen.
 */
package com.example.mytu2.ContactsButton;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISLocalTiledLayer;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.TextSymbol;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.tools.Coordinate;

import java.io.File;
import java.util.List;

/**
 * 群成员在景区离线地图 (ArcGIS 瓦片包 map/<aid>.tpk) 上的位置, 每 10 秒刷新; 返回时回到该群的聊天窗口.
 * 由 ChatWindow 在所在景区已下载时启动 (extra qunname, aid, qunzhuid, screenwidth, groupid, qunothernum, qunzhuidHX).
 */
public class BDToArcgisActivity extends Activity {

	private MyApplication myapp;
	private MapView arcgis_map;
	private GraphicsLayer membersLayer;
	private Coordinate coordinate = new Coordinate();
	private int groupid;
	/**
	 * Set after the first successful draw of my own marker, so the map centers on me once per
	 * activity instance and not on every refresh.
	 */
	private boolean centered = false;
	/**
	 * True from onResume until onPause. Message 1 checks it, so the loop stops even if a message 1
	 * is still handled after pausing.
	 */
	private boolean running = false;

	/**
	 * Created on the main thread, so showMembers runs there and can touch the map layers.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// msg.obj is the list posted by getMembers.
					showMembers((List<TouristBaseInfo>) msg.obj);
					break;
				case 1:
					if (running) {
						getMembers();
						// The next poll is scheduled 10000 ms later, and only while running.
						sendEmptyMessageDelayed(1, 10000);
					}
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screen_bd_to_arcgis);
		myapp = (MyApplication) getApplication();
		Intent intent = getIntent();
		String aid = intent.getStringExtra("aid");
		// Defaults to 1 when the extra is missing.
		groupid = intent.getIntExtra("groupid", 1);
		((TextView) findViewById(R.id.arcgis_title)).setText(intent.getStringExtra("qunname"));
		findViewById(R.id.arcgis_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backToChat();
			}
		});
		arcgis_map = (MapView) findViewById(R.id.arcgis_map);
		// Example: aid "12-34" gives <root>12/12-34/map/12-34.tpk. An aid without "-" uses the
		// whole string as the first folder.
		String tpk = MyApplication.AppFilePathRootprivate + aid.split("-")[0] + File.separator + aid + File.separator + "map" + File.separator + aid + ".tpk";
		// Index 0 keeps the tiles at the bottom, so the members layer added next draws on top.
		arcgis_map.addLayer(new ArcGISLocalTiledLayer(tpk), 0);
		membersLayer = new GraphicsLayer();
		arcgis_map.addLayer(membersLayer);
	}

	@Override
	protected void onResume() {
		super.onResume();
		running = true;
		// The first poll runs at once; each later one is chained by the handler.
		handler.sendEmptyMessage(1);
	}

	@Override
	protected void onPause() {
		running = false;
		// Drops a pending poll so no query starts while paused.
		handler.removeMessages(1);
		super.onPause();
	}

	private void getMembers() {
		// Read on the main thread before the worker starts. It is used to leave my own TID out of
		// the results.
		final int mtid = myapp.getUser_2().getmID();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Selects members of this group whose current position was updated within the last
				// two minutes, joined with their profile and phone number, excluding me. c1 counts
				// the matching rows in Group for this member.
				String sql = "SELECT distinct c.Longitude,c.Latitude,c.Elevation,b.[TName],b.[TPIC],a.[staffname],b.[Signature],b.[Sex],b.[Birthday],b.[Categories],b.[QQ],b.[WX],b.[TID],d.[MobilePhone], "
						+ "(select count(*) from  [dbo].[Group]  where [GroupID]=a.[GroupID] and [TID]=b.[TID]) AS c1 "
						+ "FROM [dbo].[GroupStaff] a,[dbo].[TouristBaseInfo] b,[dbo].[TouristCurrentInfo] c,[dbo].[TouristRegistrateInfo] d "
						+ "where a.[TID]=b.[TID] and a.[TID]=d.[TID] and a.[GroupID]="
						+ "'" + groupid + "'"
						+ "and c.[OrientationTime]>DATEADD (mi , -2, getdate())and c.[TID]= cast(a.[TID] as varchar(8)) and c.[TID]!=" + "'" + mtid + "'";
				List<TouristBaseInfo> list = new WebserviceUtiler(new String[]{sql}).getpoiInfohe(WebserviceUtiler.WEBDATABASE);
				// A null result posts nothing, so the previous drawing stays until a later poll
				// returns a list.
				if (list != null) {
					handler.obtainMessage(0, list).sendToTarget();
				}
			}
		}).start();
	}

	private void showMembers(List<TouristBaseInfo> members) {
		// Cleared on every refresh, so members who fall out of the two-minute window disappear.
		membersLayer.removeAll();
		try {
			// Throws when my stored coordinates are missing or not numeric. The catch then skips
			// my marker and the centering, which waits for a later refresh.
			double[] me = coordinate.lonLat2Mercator(Double.valueOf(myapp.getMylongtitude()), Double.valueOf(myapp.getMylatitude()));
			Point mine = new Point(me[0], me[1]);
			membersLayer.addGraphic(new Graphic(mine, new PictureMarkerSymbol(getResources().getDrawable(R.drawable.mylocation))));
			if (!centered) {
				centered = true;
				arcgis_map.centerAt(mine, true);
			}
		} catch (Exception e) {
			// 还没有我的位置
		}
		for (int i = 0; i < members.size(); i++) {
			TouristBaseInfo member = members.get(i);
			try {
				double[] xy = coordinate.lonLat2Mercator(Double.valueOf(member.getLongitude()), Double.valueOf(member.getLatitude()));
				// Uses the group nickname when it is non-empty, otherwise the tourist name.
				// Example: staffname "" and TName "A" give the label "● A".
				String name = member.getStaffname() != null && member.getStaffname().length() > 0 ? member.getStaffname() : member.getTName();
				membersLayer.addGraphic(new Graphic(new Point(xy[0], xy[1]), new TextSymbol(16, "● " + name, Color.RED)));
			} catch (Exception e) {
				// 没有位置的成员不显示
			}
		}
	}

	private void backToChat() {
		// Starts a new ChatWindow rather than returning to an earlier one. qunothernum is passed
		// on under the key countnum, and qunzhuidHX under HXGROUPID.
		Intent intent = new Intent(this, ChatWindow.class);
		intent.putExtra("qunname", getIntent().getStringExtra("qunname"));
		intent.putExtra("GROUPID", groupid);
		intent.putExtra("qunzhuid", getIntent().getIntExtra("qunzhuid", 1));
		intent.putExtra("countnum", getIntent().getIntExtra("qunothernum", 1));
		intent.putExtra("HXGROUPID", getIntent().getStringExtra("qunzhuidHX"));
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here so that the chat window opens instead of the default
		// finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToChat();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
