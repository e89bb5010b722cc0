/*
 * Lets the user pick sightseeing spots in one city and sends them back to the caller as a single
 * comma-separated string. onCreate reads the city and result code from the launching Intent and
 * binds the list to an adapter over stringList. A worker thread then fetches the city's spot names
 * from the web service, copies them into stringList on the main thread and sends message 0 so the
 * list redraws. On confirm, the adapter's checked positions and any typed custom spot are joined
 * and returned under "spots" through setResult.
 */
package com.example.mytu2.tourguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.adapter.CityAllSpotListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoiceSpotAreaActivity extends Activity implements View.OnClickListener {

	private ImageView iv_choicespotarea_back;//返回按钮
	private TextView choicespotarea_ok;// 选择景区完成
	private ListView choicespotarea_list;//城市全部景点列表
	private EditText choicespotarea_customspot;//自定义景点
	private String city;//城市名

	private CityAllSpotListAdapter cityAllSpotListAdapter;

	/**
	 * Shared by reference with the adapter, and changed only on the main thread through
	 * handler.post, so the adapter never sees a change it has not been told about.
	 */
	private List<String> stringList = new ArrayList<>();

	private int resultCode;
	private String spots;//选中的景点

	/**
	 * Built during field setup on the main thread, so its messages and posted runnables run on the
	 * UI thread; only what 0 has an effect, and 1 (no spots found) and 2 are ignored.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					cityAllSpotListAdapter.notifyDataSetChanged();
					break;
				case 1:
					break;
				case 2:
					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choicespotarea);
		Intent intent = getIntent();
		// Defaults to -1 when the caller passed none; it is handed back unchanged to setResult.
		resultCode=intent.getIntExtra("resultCode",-1);
		city=intent.getStringExtra("city");
		init();
		initGuideInformation(city);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * 初始化
	 */
	private void init() {
		iv_choicespotarea_back=(ImageView)findViewById(R.id.iv_choicespotarea_back);
		choicespotarea_ok=(TextView)findViewById(R.id.choicespotarea_ok);
		choicespotarea_list=(ListView)findViewById(R.id.choicespotarea_list);
		choicespotarea_customspot=(EditText)findViewById(R.id.choicespotarea_customspot);
		iv_choicespotarea_back.setOnClickListener(this);
		choicespotarea_ok.setOnClickListener(this);
		cityAllSpotListAdapter=new CityAllSpotListAdapter(stringList);
		choicespotarea_list.setAdapter(cityAllSpotListAdapter);
	}

	/**
	 * click事件
	 * @param v
     */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_choicespotarea_back:
				KeyBoardCancle();
				finish();
				break;
			case R.id.choicespotarea_ok:
				// Every key in state counts as a pick whatever its Boolean value, and picks come
				// in HashMap order rather than list order; for example, positions 0 and 2 holding
				// "A" and "C" give "A,C".
				HashMap<Integer, Boolean> state = cityAllSpotListAdapter.state;
				for (Map.Entry<Integer, Boolean> entry : state.entrySet()) {
					int id = entry.getKey();
					String s = stringList.get(id);
					if(spots==null){
						spots=s;
					}else{
						spots=spots+","+s;
					}
				}
				if(spots != null){
					// Drops a trailing comma, which appears only when the last name itself ends
					// with one.
					if(spots.endsWith(",")) {
						spots = spots.substring(0, spots.length() - 1);
					}
				}
				String s = choicespotarea_customspot.getText().toString();
				// The custom text is added after the list picks, so "A,C" plus "X" gives "A,C,X";
				// with no picks and no text, spots stays null and null is returned.
				if(s!=null&&s.length()>0){
					if(spots==null){
						spots=s;
					}else{
						spots=spots+","+s;
					}
				}
				if(spots != null && spots.endsWith(",")) {
					spots = spots.substring(0, spots.length() - 1);
				}
				Intent mIntent=new Intent();
				mIntent.putExtra("spots",spots);
				setResult(resultCode, mIntent);
				KeyBoardCancle();
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 获取城市全部景点
	 */
	private void initGuideInformation(final String city) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 转义单引号，防止SQL注入
				String safeCity = city == null ? null : city.replace("'", "''");
				String sql[]={"exec GetScenicByCity '" + safeCity  + "'"};
				WebserviceUtiler wb=new WebserviceUtiler(sql);
				final List<String> s = wb.getCitySpotName(CustomSqlString.WEBDATABASE);
				if (null != s && s.size()>0) {
					// The copy is posted before message 0 is sent, and both go into the same
					// main-thread queue in that order, so the list is filled before
					// notifyDataSetChanged runs.
					handler.post(new Runnable() {
						@Override
						public void run() {
							stringList.clear();
							stringList.addAll(s);
						}
					});
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	/**
	 * 输入法隐藏
	 */
	public void KeyBoardCancle() {
		// peekDecorView returns null when the window has no decor view yet, and then there is no
		// keyboard to hide.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

}
