/*
 * Shows the logged-in guide's profile read-only. It calls the same stored procedure as the edit
 * screen on a background thread, parses the tagged reply into a GuideInformationBean and copies it
 * into text views through the Handler on the main thread. Confirm opens FillContentActivity for
 * editing. Because onResume reloads the data, returning from that screen shows the saved values.
 */
package com.example.mytu2.SettingPage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.tools.CanvasImageTask;
import com.example.mytu2.tourguide.GuideInformationBean;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class FillContentActivity1 extends Activity implements OnClickListener {
		/**
		 * Last loaded record; written on the loader thread and read in the handler after message
		 * 2.
		 */
		private GuideInformationBean MSG;
	
	/**
	 * Every field is a plain TextView here, because this screen only displays values.
	 */
	private TextView confirm_queding, guider_language, guider_servicecity, guider_age, guider_name, 
	guider_sex, guider_jibie, guider_worktime,guider_contry,
	guider_cityourself,guider_servicedcity,guider_specially;
	
	private ImageView back_tour_fillcontent, guider_photo;
	MyApplication myApplication;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// Makes the status bar translucent, set before the content view is inflated.
		window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// requestWindowFeature has to run before setContentView; Android throws if a feature is
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity1_fill_content);
		
		myApplication = (MyApplication)getApplication();
		// Together with onResume this loads twice when the screen first opens; the second reply
		// simply fills the views again.
		getGuideData();
		/**
		 * 初始化UI组件
		 */
		back_tour_fillcontent = (ImageView)findViewById(R.id.back_tour_fillcontent);
		guider_photo = (ImageView)findViewById(R.id.guider_photo);
		guider_contry = (TextView)findViewById(R.id.guider_contry);
		guider_name = (TextView)findViewById(R.id.guider_name);
		guider_sex = (TextView)findViewById(R.id.guider_sex);
		guider_age = (TextView)findViewById(R.id.guider_age);
		guider_cityourself = (TextView)findViewById(R.id.guider_cityourself);
		guider_servicecity = (TextView)findViewById(R.id.guider_servicecity);
		guider_jibie = (TextView)findViewById(R.id.guider_jibie);
		guider_worktime = (TextView)findViewById(R.id.guider_worktime);
		guider_language = (TextView)findViewById(R.id.guider_language);
		guider_servicedcity = (TextView)findViewById(R.id.guider_servicedcity);
		guider_specially = (TextView)findViewById(R.id.guider_specially);
		confirm_queding = (TextView)findViewById(R.id.confirm_queding);
		
		// Only back and confirm take clicks; the field rows are display-only.
		back_tour_fillcontent.setOnClickListener(this);
		confirm_queding.setOnClickListener(this);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads each time the screen returns to the front, so edits saved in FillContentActivity
		// appear here.
		getGuideData();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.back_tour_fillcontent:
				finish();
				break;
			case R.id.confirm_queding:
				// Opens the edit screen without waiting for a result; the refresh relies on
				// onResume.
				Intent bianjiIntent = new Intent(FillContentActivity1.this, FillContentActivity.class);
				startActivity(bianjiIntent);
				break;
		}
	}

	
	/**
	 * 转义SQL字符串中的单引号
	 */
	private static String escapeSql(String value) {
		// Returns null for null; otherwise it doubles each single quote so the user ID stays
		// inside its quoted argument.
		if (value == null) {
			return null;
		}
		return value.replace("'", "''");
	}

	/**
	 * 获取导游信息进行填充
	 */
	public void getGuideData() {
		String[] sql = { "exec P_TGBaseInfoRegisterGet"
				+ "'"+escapeSql(String.valueOf(myApplication.getUser_2().getmID()))+"'"};
		new Thread(new Runnable() {

			@Override
			public void run() {
				WebserviceUtiler WU = new WebserviceUtiler(sql);
				try {
					Object return_data = WU
							.getWebServicesReturner(
									"http://www.tourguide-service.example/", "GetXmlData", 1,
									CustomSqlString.WEBDATABASE,
									new String[] { "str" });

					// Parsed like the edit screen: the table is at index 1 after the T tags, rows
					// are at odd indices after the R tags, and the 20 columns are at odd indices 1
					// to 39 after the C tags. When there are several rows, the last one is kept.
					if (return_data.toString().length() > 1) {
						String aa[] = return_data.toString().split("<T>|</T>");
						if (aa.length >= 2) {

							aa = aa[1].split("<R>|</R>");
							int SLENGTH = aa.length;

							for (int j = 1; j <= SLENGTH - 1; j += 2) {
								String ss[] = aa[j]
										.toString().split(
												"<C>|</C>");
								MSG = new GuideInformationBean();
								MSG.setTID(ss[1]);
								MSG.setTGName(ss[3]);
								MSG.setTGSex(ss[5]);
								MSG.setTGAge(ss[7]);
								MSG.setTGServiceYears(ss[9]);
								MSG.setTGCarModel(ss[11]);
								MSG.setTGCarPrice(ss[13]);
								MSG.setTGLevel(ss[15]);
								MSG.setTGAreaCode(ss[17]);
								MSG.setTGLanguages(ss[19]);
								MSG.setTGExperience(ss[21]);
								MSG.setTGSpeciality(ss[23]);
								MSG.setTGStars(ss[25]);
								MSG.setTGNation(ss[27]);
								MSG.setTGServiceCitys(ss[29]);
								MSG.setTGPic(ss[31]);
								MSG.setTGPrice(ss[33]);
								MSG.setIsCheckStatus(ss[35]);
								MSG.setTGIDNum(ss[37]);
								MSG.setIssueNum(ss[39]);
							}
							handler.sendEmptyMessage(2);
						}
					}
				} catch (IOException | XmlPullParserException e) {
					// Network or XML errors show the network toast; a short or table-less reply
					// shows nothing.
					handler.sendEmptyMessage(3);
				}

			}
		}).start();
	}
	
	/**
	 * 更改UI界面信息
	 */
	private Handler handler = new Handler() {
		// Message 1 shows a success toast, 2 fills the views from MSG and 3 reports a network
		// problem.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(FillContentActivity1.this, "修改成功", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				guider_photo.setTag(MSG.getTGPic());
				new CanvasImageTask().execute(guider_photo);
				guider_name.setText(MSG.getTGName());
				guider_sex.setText(MSG.getTGSex());
				guider_age.setText(MSG.getTGAge());
				guider_servicecity.setText(MSG.getTGServiceCitys());
				guider_worktime.setText(MSG.getTGServiceYears());
				guider_contry.setText(MSG.getTGNation());
				guider_cityourself.setText(MSG.getTGAreaCode());
				guider_language.setText(MSG.getTGLanguages());
				guider_specially.setText(MSG.getTGSpeciality());
				guider_servicedcity.setText(MSG.getTGExperience());
				String jibie=MSG.getTGLevel();
				// Level codes "0" to "2" become 初级, 中级 and 高级; anything else leaves the text
				// unchanged.
				if(jibie!=null&&jibie.equals("0")){
					guider_jibie.setText("初级");
				}
				else if(jibie!=null&&jibie.equals("1")){
					guider_jibie.setText("中级");
				}
				else if(jibie!=null&&jibie.equals("2")){
					guider_jibie.setText("高级");
				}
				break;
			case 3:
				Toast.makeText(FillContentActivity1.this, "请检查您的网络", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
