/*
 * Lists the recommended scenic areas for the city passed in the recommentcity extra. getData
 * clears both lists, then a worker thread runs a stored-procedure query through WebserviceUtiler.
 * The worker parses the tagged text reply into ScenceType rows in listscences and posts message 0,
 * or message 1 if anything throws. The handler, on the main thread, copies rows whose recommend
 * flag is not "0" into listscencesrecomment, which the adapter shows, and switches between the
 * list and a placeholder image. Pull-to-refresh runs getData again, and tapping a row opens
 * SpotBDActivity or SpotIntroduction depending on the row's resource type.
 */
package com.example.mytu2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.mytu2.ScenceList.ScenceType;
import com.example.mytu2.WebService.LocalDB;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.adapter.RecommentListAdapter;
import com.example.mytu2.utils.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RecommentActivity extends Activity  implements View.OnClickListener,AdapterView.OnItemClickListener{

	/** 显示景点信息的listview*/
	private RefreshListView refreshlistview_hotcity;
	/** refreshlistview_hotcity适配器
	 */
	private RecommentListAdapter recommentListAdapter;
	/** ProgressBar */
	private ProgressBar pb_hotcity_bkg;
	/** 当出现错误或无网情况时显示此imageview */
	private ImageView iv_hotcity_bkg;
	private MyApplication myapp;
	LocalDB db;// 本地数据库
	/**
	 * Local file records read once in onCreate and handed to the adapter.
	 */
	List<Resources> allLocalFile1;// 获取本地所有文件
	/**该list用于存储所有景点信息*/
	List<ScenceType> listscences=new ArrayList<ScenceType>();
	/**该list用于存储推荐的景点信息*/
	List<ScenceType> listscencesrecomment=new ArrayList<ScenceType>();
	private ImageView back_remenjingdian;
	private RelativeLayout allreview_title;
	/** 传过来的城市*/
	String city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recomment);
		myapp = (MyApplication) getApplication();
		Intent intent = getIntent();
		city = intent.getStringExtra("recommentcity");
		// getData starts before the adapter exists, which is why it checks recommentListAdapter
		// for null; the worker's message is handled on the main thread only after onCreate
		// returns, so the adapter is set by then.
		getData();
		db=new LocalDB(this);
		allreview_title=(RelativeLayout) findViewById(R.id.allreview_title);
		allreview_title.setBackgroundColor(Color.parseColor("#FF489BE1"));
		back_remenjingdian=(ImageView) findViewById(R.id.back_remenjingdian);
		refreshlistview_hotcity=(RefreshListView) findViewById(R.id.refreshlistview_hotcity);
		pb_hotcity_bkg=(ProgressBar) findViewById(R.id.pb_hotcity_bkg);
		iv_hotcity_bkg=(ImageView) findViewById(R.id.iv_hotcity_bkg);
		back_remenjingdian.setOnClickListener(this);
		db.open();
		allLocalFile1 = db.getAllLocalFile();// 获取本地所有文件
		db.close();
		recommentListAdapter=new RecommentListAdapter(this, listscencesrecomment, true, allLocalFile1);
		refreshlistview_hotcity.setAdapter(recommentListAdapter);
		// Without a connection, the no-network image replaces both the spinner and the list; the
		// request started by getData still runs, and its handler message can change these views
		// again.
		if(!myapp.ping()){
			pb_hotcity_bkg.setVisibility(View.GONE);
			iv_hotcity_bkg.setVisibility(View.VISIBLE);
			refreshlistview_hotcity.setVisibility(View.GONE);
			iv_hotcity_bkg.setImageResource(R.drawable.nonet);
		}
		refreshlistview_hotcity.setOnItemClickListener(this);
		//刷新加载
		refreshlistview_hotcity.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getData();
			}

			@Override
			public void onLoadMore() {

			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_remenjingdian:
			finish();
			break;
		}
		
	}
	
	public void getData()
	{
		// Both lists are cleared and the adapter is notified before reloading, so a refresh never
		// adds to the previous results.
		listscences.clear();
		listscencesrecomment.clear();
		if(recommentListAdapter!=null)
		{
			recommentListAdapter.notifyDataSetChanged();
		}
		String isclick="1";
		// A city value of exactly six characters sends "1" as the second procedure argument, and
		// any other length sends "0"; city must not be null.
		if(city.length()==6)
		{
			isclick="1";
		}
		else
		{
			isclick="0";
		}
			// 转义单引号，防止SQL注入
			String[] sqlScenceList = new String[] { "exec  [dbo].[P_ScenicAreasAllGet]" + " '" + city.replace("'", "''")
					+ "','"+isclick+"','Chinese'" };
			
			new Thread(new Runnable() {
					@Override
					public void run() {
						WebserviceUtiler webGetCity = new WebserviceUtiler(
							sqlScenceList);// 获取具体城市信息的
							Object detail;
						try {
							
							detail = webGetCity.getWebServicesReturner(
									"http://webservice.example/", "GetXmlData", 1, CustomSqlString.WEBDATABASE, new String[]{"str"});
			
						// The reply is cut on table tags, and index 1 holds the body of the first
						// table; with fewer than two pieces there is no table, message 0 is still
						// posted, and the screen ends on the placeholder image.
						String[] split1 = detail.toString().split("<T>|</T>");
						if(split1.length >=2) {
								String [] Sscences = split1[1].split("<R>|</R>");
									
								// 奇数下标为每一行的内容
								for(int i=1;i<Sscences.length;i=i+2)
								{
									// An empty cell is filled with placeholder text so each cell
									// yields a non-empty piece; String.split drops trailing empty
									// strings, which would shorten the array when the last cells
									// are empty.
									if(Sscences[i].contains("<C></C>"))
									{
										//表明该Web中无相关数据
										Sscences[i]=Sscences[i].replace("<C></C>", "<C>无数据</C>");
									}
									// Cell values sit at odd indices: "<C>a</C><C>b</C>" splits
									// into ["", "a", "", "b"], so column k is at index 2k-1, and
									// index 65 needs at least 33 columns in every row.
									String [] mScence = Sscences[i].split("<C>|</C>");
									// The constructor takes columns 1 to 10, then 31 and 32, then
									// 11, 12 and 33, in that order.
									ScenceType scence = new ScenceType(mScence[1], mScence[3],mScence[5], mScence[7], mScence[9], mScence[11], mScence[13], mScence[15], mScence[17], mScence[19], mScence[61], mScence[63], mScence[21], mScence[23], mScence[65]);
									listscences.add(scence);	
								}
								//通知主线程刷新列表
								handler.sendEmptyMessage(0);
						} else {
							handler.sendEmptyMessage(0);
						}
						} catch (Exception e) {	
							handler.sendEmptyMessage(1);
						}
					
					}}).start();
	}
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				pb_hotcity_bkg.setVisibility(View.GONE);
				refreshlistview_hotcity.onRefreshComplete();
				// Filtering runs here on the main thread after the worker has added all its rows,
				// so the adapter's list is changed only on this thread.
				for(int i=0;i<listscences.size();i++)
				{
					if(!listscences.get(i).getSenceRecommend().equals("0")&&listscences.get(i).getSenceRecommend()!=null)
					{
						listscencesrecomment.add(listscences.get(i));
					}
				}
				recommentListAdapter.notifyDataSetChanged();// 通知adapter数据已更改
				//判断数据是否为0
				if(listscencesrecomment.size()<1)
				{
					
					iv_hotcity_bkg.setVisibility(View.VISIBLE);
					iv_hotcity_bkg.setImageResource(R.drawable.no_wrong);
					refreshlistview_hotcity.setVisibility(View.GONE);
				}else {
					iv_hotcity_bkg.setVisibility(View.GONE);
					refreshlistview_hotcity.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				pb_hotcity_bkg.setVisibility(View.GONE);
				iv_hotcity_bkg.setVisibility(View.VISIBLE);
				refreshlistview_hotcity.setVisibility(View.GONE);
				iv_hotcity_bkg.setImageResource(R.drawable.nonet);
				// onRefreshComplete is called on both the success and the failure path, so a
				// refresh started by the user is ended either way.
				refreshlistview_hotcity.onRefreshComplete();
				break;
			}
		}

	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are offset by one, so list position 1 is the first recommended item.
		listscencesrecomment.get(position-1).getScenceID();
		//景点类型
		String isrecource=listscencesrecomment.get(position-1).getSenceisrecource();
		// 判断景点类型，不是普通景点则传SpotBDActivity
		if(isrecource.equals("2"))
		{
			// Rows of type "2" go to SpotBDActivity with all their details in the spot bundle.
			Intent spotdetail = new Intent(this, SpotBDActivity.class);
			Bundle shuju = new Bundle();
			shuju.putString("name", listscencesrecomment.get(position-1).getScenceName());
			shuju.putString("image", listscencesrecomment.get(position-1).getSencePicUri());
			shuju.putString("latitude", listscencesrecomment.get(position-1).getSenceLatitude());
			shuju.putString("longtitude", listscencesrecomment.get(position-1).getSenceLongtitude());
			shuju.putString("ID", listscencesrecomment.get(position-1).getScenceID());
			shuju.putString("scenceintr", listscencesrecomment.get(position-1).getScenceInfo());
			shuju.putString("showelv", listscencesrecomment.get(position - 1).getSenceisshowelv());
			shuju.putString("playDistance",listscencesrecomment.get(position-1).getPlayDistance());
			Log.e("shoufei",listscencesrecomment.get(position-1).getIsFreeAudition());
			shuju.putString("isFreeAudition",listscencesrecomment.get(position-1).getIsFreeAudition());
			shuju.putString("IsSpeekRestaurant",listscencesrecomment.get(position-1).getIsSpeekRestaurant());	
			//数据传入intent
			spotdetail.putExtra("spot", shuju);
			startActivity(spotdetail);
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.gjdsqxjq), Toast.LENGTH_SHORT).show();
		}else {
				// Other types go to SpotIntroduction, which also gets the type and the
				// introduction as separate extras beside the spot bundle.
				Intent spotdetail = new Intent(this, SpotIntroduction.class);
				Bundle shuju = new Bundle();
				shuju.putString("name", listscencesrecomment.get(position-1).getScenceName());
				shuju.putString("image", listscencesrecomment.get(position-1).getSencePicUri());
				shuju.putString("latitude", listscencesrecomment.get(position-1).getSenceLatitude());
				shuju.putString("longtitude", listscencesrecomment.get(position-1).getSenceLongtitude());
				shuju.putString("ID", listscencesrecomment.get(position-1).getScenceID());
				shuju.putString("showelv", listscencesrecomment.get(position - 1).getSenceisshowelv());	
				//传入intent数据
				spotdetail.putExtra("spot", shuju);
				spotdetail.putExtra("isrecource", listscencesrecomment.get(position-1).getSenceisrecource());
				spotdetail.putExtra("scenceintr", listscencesrecomment.get(position-1).getScenceInfo());
				shuju.putString("showelv", listscencesrecomment.get(position - 1).getSenceisshowelv());	
				shuju.putString("playDistance",listscencesrecomment.get(position-1).getPlayDistance());
				Log.e("传染1",listscencesrecomment.get(position-1).getIsFreeAudition()+"值");
				shuju.putString("isFreeAudition",listscencesrecomment.get(position-1).getIsFreeAudition());
				shuju.putString("IsSpeekRestaurant",listscencesrecomment.get(position-1).getIsSpeekRestaurant());	
				startActivity(spotdetail);
				Toast.makeText(getApplicationContext(), "该景点资源还未下载，请先下载资源", Toast.LENGTH_SHORT).show();
		}
	}

}
