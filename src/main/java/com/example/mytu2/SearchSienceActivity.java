/*
 * Runs a scenic-spot name search against a remote web service and lists the matches. Each
 * non-empty edit of the search box, or a tap on the search icon, calls searchS, which builds a
 * query and runs it on a background thread. That thread parses the tagged text reply into
 * ScenceType objects and posts them to mHandler together with a sequence number. The handler keeps
 * only the newest search's results, swaps them into listscences and rebuilds the adapter. Tapping
 * a row opens one of three detail screens, chosen by the spot's resource flag and whether its map
 * folder exists on local storage.
 */
package com.example.mytu2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.ScenceList.ScenceType;
import com.example.mytu2.SpotMap.SpotMap;
import com.example.mytu2.WebService.LocalDB;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.adapter.RecommentListAdapter;
import com.example.mytu2.homeMoudle.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description :搜索界面
 */

public class SearchSienceActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ListView search_seience_listview;
	private EditText search_view2;
	private TextView back_search_science;
	private ImageView searchimabtn;
	private ImageView meiyoushuju;
	private RecommentListAdapter recommentListAdapter;
	/**
	 * Backing list for the adapter; it is only changed on the UI thread, in searchS and in
	 * mHandler.
	 */
	List<ScenceType> listscences = new ArrayList<ScenceType>();
	List<ScenceType> listscences1 = new ArrayList<ScenceType>();
	private MyApplication myapp;
	LocalDB db;
	/**
	 * Local file records, read once in initView and handed to every adapter that is built.
	 */
	List<Resources> allLocalFile1;
	private Boolean on = true;
	/**
	 * Counter of issued searches; each request captures its own value, so mHandler can tell a
	 * stale reply from the newest one.
	 */
	private int searchSeq = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// 设置透明状态栏,这样才能让 ContentView 向上
		window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_sience);
		myapp = ((MyApplication) getApplication());
		db = new LocalDB(SearchSienceActivity.this);

		initView();

	}

	private void initView() {
		search_view2 = (EditText) findViewById(R.id.search_view2);
		searchimabtn = (ImageView) findViewById(R.id.searchimabtn);
		back_search_science = (TextView) findViewById(R.id.back_search_science);
		search_seience_listview = (ListView) findViewById(R.id.search_seience_listview);
		meiyoushuju = (ImageView) findViewById(R.id.meiyoushuju);
		// The local database is opened only for this single read and closed again at once.
		db.open();
		allLocalFile1 = db.getAllLocalFile();
		db.close();
		recommentListAdapter = new RecommentListAdapter(
				SearchSienceActivity.this, listscences, on, allLocalFile1);
		search_seience_listview.setAdapter(recommentListAdapter);
		search_view2.setHintTextColor(Color.WHITE);
		back_search_science.setOnClickListener(this);
		searchimabtn.setOnClickListener(this);
		search_seience_listview.setOnItemClickListener(this);
		search_view2.setHintTextColor(Color.WHITE);
		// Registered last, so that every view the watcher's searches touch has already been found.
		search_view2.addTextChangedListener(mtextwacher);
	
	}

	/**
	 * Hides the soft keyboard through the decor view's window token; if the window has no decor
	 * view yet, it does nothing.
	 */
	public void KeyBoardCancle() {
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchimabtn:
			KeyBoardCancle();
			searchS(search_view2.getText().toString());
			break;
		case R.id.back_search_science:
			KeyBoardCancle();
			// The back control has two roles: with text present it only clears the box, and the
			// watcher ignores empty text, so no search runs; with an empty box it closes the
			// screen.
			if (TextUtils.isEmpty(search_view2.getText().toString())) {
				finish();
			} else {
				search_view2.setText("");
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Created as a field, so it is bound to the main thread's looper and runs UI updates for the
	 * worker threads in searchS.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Drops results from older searches. For example, typing "ab" issues seq 1 and
				// then seq 2; if the seq 1 reply arrives last, arg1 is 1 while searchSeq is 2, and
				// that reply is ignored.
				if (msg.arg1 != searchSeq) {
					break;
				}
				listscences.clear();
				listscences.addAll((List<ScenceType>) msg.obj);
				// An empty result swaps the list for the no-data image.
				if (listscences.size() < 1) {
					search_seience_listview.setVisibility(View.GONE);
					meiyoushuju.setVisibility(View.VISIBLE);
					meiyoushuju.setImageResource(R.drawable.main_nodata);
				} else {
					search_seience_listview.setVisibility(View.VISIBLE);
					meiyoushuju.setVisibility(View.GONE);
				}
				recommentListAdapter = new RecommentListAdapter(
						SearchSienceActivity.this, listscences, on, allLocalFile1);
				search_seience_listview.setAdapter(recommentListAdapter);
				recommentListAdapter.notifyDataSetChanged();
				break;
			// The failure message carries no sequence number, so a failure from any search, stale
			// or not, shows the toast.
			case 1:
				recommentListAdapter.notifyDataSetChanged(); // 更新列表
				Toast.makeText(SearchSienceActivity.this, "请求数据失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * @Description :根据搜索文本搜索景点 拼接sql语句
	 * @param str
	 */
	public void searchS(final String str) {
		// listscences is emptied at once, before any reply arrives.
		listscences1.clear();
		listscences.clear();
		// Without a connection no request is made, and the no-network image and a toast are shown
		// instead.
		if (myapp.ping()) {
			search_seience_listview.setVisibility(View.VISIBLE);
			meiyoushuju.setVisibility(View.GONE);
			// 单引号转义，避免搜索文本破坏 sql 语句
			final String[] sql = { "SELECT TOP 1000 [AID] ,[ANAME] ,[ASIMPLEREMARK] ,[APIC] ,[ALNG] ,[ALAT] ,[Recommend] ,[AreaSort] ,[IsResources]  ,[isShowElv],[PlayDistance]      ,[IsFreeAudition],[ASTARLEVEL] ,[ATOURTYPE] ,[AADDRESS] ,[ATICKETS] ,[AOPENTIME] ,[AHOTSEASON] ,[AISHOT] ,[AMUSTPLAYLIST] ,[AREACODE] ,[IsCooperation] ,[AINTRODUCTION] ,[AENAME] ,[AESIMPLEREMARK] ,[AEINTRODUCTION] ,[AMAX] ,[AMIN] ,[ALanguage] ,[ANation],[SpotNum] ,[SportWavNum]"
					+ ",[IsSpeekRestaurant]"
					+ "FROM [ScenicAreasGuide].[dbo].[V_ScenicAreasAll] where [Aname] like '%"
					+ str.replace("'", "''") + "%' and [ALanguage]='Chinese'" };

			final WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
			// Pre-increment, so the first search uses 1 and each later one is strictly larger.
			final int seq = ++searchSeq;
			// A fresh list for each request, so threads that finish late never share a result
			// list.
			final List<ScenceType> found = new ArrayList<ScenceType>();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Object detail = webserviceUtiler
								.getWebServicesReturner("http://www.guide-service.example/",
										"GetXmlData", 1,
										CustomSqlString.WEBDATABASE,
										new String[] { "str" });
						// Takes the text between the first <T> and </T>; if fewer than two pieces
						// result, no table was found and an empty list is posted.
						String aa[] = detail.toString().split("<T>|</T>");
						String b[];
						if (aa.length >= 2) {
							// After splitting on the row tags, the row contents sit at the odd
							// indices 1, 3, 5 and so on; the even pieces are the gaps between
							// tags.
							b = aa[1].split("<R>|</R>");

							for (int i = 1; i < b.length; i = i + 2) {
								// Fills empty cells with a placeholder so that each cell still
								// yields its own piece when split, which keeps the column indices
								// aligned.
								if (b[i].contains("<C></C>")) {
									b[i] = b[i].replace("<C></C>",
											"<C>" + "无数据" + "</C>");
								}
								String[] mScence = b[i]
										.split("<C>|</C>");
								// Column k of the SELECT lands at index 2k+1. For example, index
								// 21 is column 10 (PlayDistance), index 61 is column 30 (SpotNum)
								// and index 65 is column 32 (IsSpeekRestaurant).
								ScenceType scence = new ScenceType(mScence[1],
										mScence[3], mScence[5], mScence[7],
										mScence[9], mScence[11], mScence[13],
										mScence[15], mScence[17], mScence[19],
										mScence[61], mScence[63], mScence[21],
										mScence[23], mScence[65]);
								found.add(scence);

							}
							// Both branches send the same message, so a reply without a table ends
							// up as an empty list.
							mHandler.obtainMessage(0, seq, 0, found).sendToTarget();
						} else {
							mHandler.obtainMessage(0, seq, 0, found).sendToTarget();
						}
					} catch (Exception e) {
						// Any exception in the request or the parsing, including a row with too
						// few cells, ends in the failure message.
						mHandler.sendEmptyMessage(1);
					}
				}
			}).start();
		} else {
			search_seience_listview.setVisibility(View.GONE);
			meiyoushuju.setVisibility(View.VISIBLE);
			meiyoushuju.setImageResource(R.drawable.nonet);
			Toast.makeText(SearchSienceActivity.this, "当前网络无连接",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Runs a search after every non-empty change, so each keystroke sends a new request; clearing
	 * the box leaves the last results on screen.
	 */
	TextWatcher mtextwacher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() > 0) {
				searchS(s.toString());
			}

		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// A resource flag of "2" always opens SpotBDActivity; any other value leads to the
		// map-folder check below.
		if (listscences.get(position).getSenceisrecource().equals("2")) {
			Intent spotdetail = new Intent(SearchSienceActivity.this,
					SpotBDActivity.class);
			Bundle shuju = new Bundle();
			shuju.putString("name", listscences.get(position).getScenceName());// 景点名称
			shuju.putString("image", listscences.get(position).getSencePicUri());// 景点详情第一个活动界面的图片区域一
			shuju.putString("latitude",
					listscences.get(position).getSenceLatitude());
			shuju.putString("longtitude", listscences.get(position)
					.getSenceLongtitude());
			shuju.putString("ID", listscences.get(position).getScenceID());
			shuju.putString("scenceintr", listscences.get(position)
					.getScenceInfo());
			shuju.putString("showelv", listscences.get(position)
					.getSenceisshowelv());
			shuju.putString("playDistance", listscences.get(position)
					.getPlayDistance());
			Log.e("shoufei", listscences.get(position).getIsFreeAudition());
			shuju.putString("isFreeAudition", listscences.get(position)
					.getIsFreeAudition());
			shuju.putString("IsSpeekRestaurant", listscences.get(position)// 是否提醒景点餐厅
					.getIsSpeekRestaurant());
			spotdetail.putExtra("spot", shuju);
			startActivity(spotdetail);
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.gjdsqxjq),
					Toast.LENGTH_SHORT).show();
		} else {
			String sssid = listscences.get(position).getScenceID();
			// The part of the ID before the first hyphen names the parent folder. For example, ID
			// "A-12" gives AppFilePathRoot + "A/A-12/map".
			String[] aa = sssid.split("-");
			String gf = MainActivity.AppFilePathRoot
					+ aa[0]
					+ File.separator
					+ sssid
					+ File.separator
					+ "map";
			File as = new File(gf);
			// Opens the map screen only when the spot's map folder has been downloaded.
			if (as.exists()) {
				Intent spotdetail = new Intent(SearchSienceActivity.this,
						SpotMap.class);
				Bundle shuju = new Bundle();
				shuju.putString("name", listscences.get(position).getScenceName());// 景点名称
				shuju.putString("image", listscences.get(position).getSencePicUri());// 景点详情第一个活动界面的图片区域一
				shuju.putString("latitude",
						listscences.get(position).getSenceLatitude());
				shuju.putString("longtitude", listscences.get(position)
						.getSenceLongtitude());
				shuju.putString("ID", listscences.get(position).getScenceID());
				shuju.putString("showelv", listscences.get(position)
						.getSenceisshowelv());
				shuju.putString("showelv", listscences.get(position)
						.getSenceisshowelv());
				shuju.putString("playDistance", listscences.get(position)
						.getPlayDistance());
				Log.e("\u4f20\u67d31", listscences.get(position).getIsFreeAudition() + "值");
				shuju.putString("isFreeAudition", listscences.get(position)// 是否提醒免费试听
						.getIsFreeAudition());

				shuju.putString("IsSpeekRestaurant", listscences.get(position)// 是否提醒景点餐厅
						.getIsSpeekRestaurant());
				spotdetail.putExtra("spot", shuju);
				spotdetail.putExtra("isrecource", listscences.get(position)
						.getSenceisrecource());
				spotdetail.putExtra("scenceintr", listscences.get(position)
						.getScenceInfo());
				startActivity(spotdetail);
			} else {
				// Without the map folder, the introduction screen opens and a toast asks the user
				// to download the resources first.
				Intent spotdetail = new Intent(SearchSienceActivity.this,
						SpotIntroduction.class);
				Bundle shuju = new Bundle();
				shuju.putString("name", listscences.get(position).getScenceName());// 景点名称
				shuju.putString("image", listscences.get(position).getSencePicUri());// 景点详情第一个活动界面的图片区域一
				shuju.putString("latitude",
						listscences.get(position).getSenceLatitude());
				shuju.putString("longtitude",
						listscences.get(position).getSenceLongtitude());
				shuju.putString("ID", listscences.get(position).getScenceID());
				shuju.putString("showelv", listscences.get(position)
						.getSenceisshowelv());
				shuju.putString("showelv", listscences.get(position)
						.getSenceisshowelv());
				shuju.putString("playDistance", listscences.get(position)
						.getPlayDistance());
				Log.e("\u4f20\u67d31", listscences.get(position).getIsFreeAudition() + "值");
				shuju.putString("isFreeAudition", listscences.get(position)// 是否提醒免费试听
						.getIsFreeAudition());

				shuju.putString("IsSpeekRestaurant", listscences.get(position)// 是否提醒景点餐厅
						.getIsSpeekRestaurant());
				spotdetail.putExtra("spot", shuju);
				spotdetail.putExtra("isrecource", listscences.get(position)
						.getSenceisrecource());
				spotdetail.putExtra("scenceintr", listscences.get(position)
						.getScenceInfo());
				startActivity(spotdetail);

				Toast.makeText(getApplicationContext(), "该景点资源还未下载，请先下载资源",
						Toast.LENGTH_SHORT).show();
			}
		}

	}
}
