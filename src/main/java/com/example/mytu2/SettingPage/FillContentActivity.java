/*
 * Lets a tour guide edit their profile. On creation it fetches the current record for the
 * logged-in user on a background thread, parses the tagged reply into a GuideInformationBean and,
 * through the Handler, fills the views on the main thread. Rows such as home city, service city,
 * level, language and specialty open picker or editor screens, and onActivityResult writes their
 * results back into the views. Confirm reads the views, maps the level label to a code and sends a
 * stored-procedure call that combines those values with unedited fields from the loaded bean. MSG
 * is shared by the loader thread, the handler and the upload, and uploading needs a loaded record.
 */
package com.example.mytu2.SettingPage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.tools.CanvasImageTask;
import com.example.mytu2.tourguide.DestinationActivity;
import com.example.mytu2.tourguide.GuideInformationBean;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class FillContentActivity extends Activity implements OnClickListener {
	
	/**
	 * Last loaded guide record: written by the loader thread, read by the handler and by
	 * uploadToService, and null until a load has parsed at least one row.
	 */
	private GuideInformationBean MSG;
	
	private LinearLayout languageselect_fillcontent, rl_jibie;
	
	private RelativeLayout	suozaidi,fuwuchengshi;
	
	private TextView confirm_queding, guider_language, guider_servicecity, guider_age, guider_name, 
		guider_sex, guider_jibie, guider_worktime, guider_cityourself;
	
	private EditText guider_contry, guider_servicedcity, guider_specially;
	
	private ImageView back_tour_fillcontent, guider_photo;
	MyApplication myApplication;
	/**
	 * 提交到服务器的信息
	 */
	String s_guider_contry;
	String s_guider_cityourself;
	String s_guider_language; 
	/**
	 * After uploadToService this holds the level code "0", "1" or "2" when the label matched; any
	 * other non-empty label is sent unchanged.
	 */
	String s_guider_jibie;
	String s_guider_servicedcity;
	String s_guider_specially;
	String s_servicecity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fill_content);
		
		myApplication = (MyApplication)getApplication();
		// Called before the views are bound. This still works because the loader thread only
		// reports through the handler, whose messages run on the main thread after onCreate has
		// returned and the views are set.
		getGuideData();
		/**
		 * 初始化UI组件
		 */
		back_tour_fillcontent = (ImageView)findViewById(R.id.back_tour_fillcontent);
		guider_photo = (ImageView)findViewById(R.id.guider_photo);
		guider_contry = (EditText)findViewById(R.id.guider_contry);
		guider_name = (TextView)findViewById(R.id.guider_name);
		guider_sex = (TextView)findViewById(R.id.guider_sex);
		guider_age = (TextView)findViewById(R.id.guider_age);
		guider_cityourself = (TextView)findViewById(R.id.guider_cityourself);
		guider_servicecity = (TextView)findViewById(R.id.guider_servicecity);
		guider_jibie = (TextView)findViewById(R.id.guider_jibie);
		guider_worktime = (TextView)findViewById(R.id.guider_worktime);
		guider_language = (TextView)findViewById(R.id.guider_language);
		guider_servicedcity = (EditText)findViewById(R.id.guider_servicedcity);
		guider_specially = (EditText)findViewById(R.id.guider_specially);
		confirm_queding = (TextView)findViewById(R.id.confirm_queding);
		suozaidi=(RelativeLayout)findViewById(R.id.suozaidi);
		fuwuchengshi=(RelativeLayout)findViewById(R.id.fuwuchengshi);
		guider_specially.setOnClickListener(this);
		suozaidi.setOnClickListener(this);
		fuwuchengshi.setOnClickListener(this);
		rl_jibie = (LinearLayout)findViewById(R.id.rl_jibie);
		languageselect_fillcontent = (LinearLayout)findViewById(R.id.languageselect_fillcontent);
		languageselect_fillcontent.setOnClickListener(this);
		
		back_tour_fillcontent.setOnClickListener(this);
		confirm_queding.setOnClickListener(this);
		rl_jibie.setOnClickListener(this);
		
		// Resize the layout, rather than pan it, when the soft keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	
	@Override
	public void onClick(View v) {
		// Each picker is started with a request code and a resultCode extra, and onActivityResult
		// accepts a reply only when both numbers match the pair used here. For example, home city
		// uses request 14 with result 13.
		switch(v.getId()){
			case R.id.back_tour_fillcontent:
				KeyBoardCancle();
				finish();
				break;
			case R.id.confirm_queding:
				uploadToService();
				break;
			case R.id.suozaidi:
				Intent suozaidiIntent=new Intent(FillContentActivity.this,DestinationActivity.class);
				suozaidiIntent.putExtra("resultCode", 13);
				startActivityForResult(suozaidiIntent, 14);
				
				break;
			case R.id.fuwuchengshi:
				Intent fuwuchengshiIntent=new Intent(FillContentActivity.this,DestinationActivity.class);
				fuwuchengshiIntent.putExtra("resultCode", 15);
				startActivityForResult(fuwuchengshiIntent, 16);
				
				break;
			case R.id.rl_jibie:
				Intent jibieIntent = new Intent(FillContentActivity.this, TourLevelActivity.class);
				// The level picker gets no extra; its reply is matched as result 1 for request 6,
				// with a LEVEL value of "1" to "3".
				startActivityForResult(jibieIntent, 6);
				break;
			case R.id.languageselect_fillcontent:
				Intent languageIntent = new Intent(FillContentActivity.this, LanguageResultActivity.class);
				languageIntent.putExtra("resultCode", 8);
				startActivityForResult(languageIntent, 7);
				break;
			case R.id.guider_specially://编辑擅长
				Intent edittextsIntent = new Intent(FillContentActivity.this,EditActivity.class);
				edittextsIntent.putExtra("resultCode", 105);
				edittextsIntent.putExtra("title", "擅长描述");
				// Passes the current text so the editor opens with the existing specialty
				// description.
				edittextsIntent.putExtra("content", guider_specially.getText().toString());
				startActivityForResult(edittextsIntent,106);
				break;
		}
	}
	/**
	 * 转义SQL字符串中的单引号
	 */
	private static String escapeSql(String value) {
		// Null passes through; the callers' string concatenation then puts the text "null" into
		// the statement.
		if (value == null) {
			return null;
		}
		// Doubling quotes keeps a value inside its quoted argument, e.g. it's becomes it''s.
		return value.replace("'", "''");
	}
	/**
	 * 上传修改导游信息到服务器
	 */
	public void uploadToService(){
		// Values are read from the views, so both typed edits and picker results are what gets
		// sent.
		s_guider_contry = guider_contry.getText().toString();
		if(TextUtils.isEmpty(s_guider_contry)){
			s_guider_contry = "";
		}
		s_guider_cityourself = guider_cityourself.getText().toString();
		if(TextUtils.isEmpty(s_guider_cityourself)){
			s_guider_cityourself = "";
		}
		s_guider_jibie = guider_jibie.getText().toString();
		if(TextUtils.isEmpty(s_guider_jibie)){
			s_guider_jibie = "";
		}else if(s_guider_jibie.equals("初级")){
			s_guider_jibie = "0";
		}else if(s_guider_jibie.equals("中级")){
			s_guider_jibie = "1";
		}else if(s_guider_jibie.equals("高级")){
			s_guider_jibie = "2";
		}
		
		s_guider_language = guider_language.getText().toString();
		if(TextUtils.isEmpty(s_guider_language)){
			s_guider_language = "";
		}
		s_guider_servicedcity = guider_servicedcity.getText().toString();
		if(TextUtils.isEmpty(s_guider_servicedcity)){
			s_guider_servicedcity = "";
		}
		s_servicecity=guider_servicecity.getText().toString();
		if(TextUtils.isEmpty(s_servicecity)){
			s_servicecity="";
		}
		s_guider_specially = guider_specially.getText().toString();
		if(TextUtils.isEmpty(s_guider_specially)){
			s_guider_specially = "";
		}
		// Without a loaded record there are no name, sex, age or other fixed fields to resend, so
		// confirm does nothing until a load has succeeded.
		if(MSG == null){
			return;
		}
		// Keeps the last piece from splitting the picture URL on "com" and then drops that piece's
		// first character. For example, "xcom/p/1.jpg" gives "/p/1.jpg" and then "p/1.jpg"; an
		// empty piece is sent as is.
		String[] result=MSG.getTGPic().split("com");
		String photopath=result[result.length-1];
		// Arguments are positional. They are: user ID; name, sex, age, service years, car model
		// and car price from the record; the edited level, home city, language, experience and
		// specialty; stars from the record; nationality and service city from the views; the
		// trimmed picture path; then price and ID number from the record.
		final String[] sql = {"exec dbo.P_TGBaseInfoRegister" + "'" + escapeSql(String.valueOf(myApplication.getUser_2().getmID())) + "','"
				+ escapeSql(MSG.getTGName()) + "',"+ "'"
				+ escapeSql(MSG.getTGSex()) + "'," + "'"
				+ escapeSql(MSG.getTGAge()) + "'," + "'"
				+ escapeSql(MSG.getTGServiceYears()) + "'," + "'"
				+ escapeSql(MSG.getTGCarModel()) + "'," + "'"
				+ escapeSql(MSG.getTGCarPrice()) + "'," + "'"
				+ escapeSql(s_guider_jibie) + "'," + "'"
				+ escapeSql(s_guider_cityourself) + "'," + "'"
				+ escapeSql(s_guider_language) + "'," + "'"
				+ escapeSql(s_guider_servicedcity) + "'," + "'"
				+ escapeSql(s_guider_specially) + "'," + "'"
				+ escapeSql(MSG.getTGStars()) + "'," + "'"
				+ escapeSql(s_guider_contry) + "'," + "'"
				+ escapeSql(s_servicecity) + "'," + "'"
				+ escapeSql(photopath.isEmpty() ? photopath : photopath.substring(1, photopath.length()))+ "'," + "'"
				+ escapeSql(MSG.getTGPrice()) + "'," + "'"
				+ escapeSql(MSG.getTGIDNum()) + "'"};
			// The blocking web-service call runs off the main thread and reports back only through
			// handler messages 1 and 4.
			new Thread(new Runnable() {

				@Override
				public void run() {
					WebserviceUtiler WU = new WebserviceUtiler(sql);
					try {
						Object a = WU.getWebServicesReturner(
								"http://www.tourguide-service.example/", "GetXmlData", 1,
								CustomSqlString.WEBDATABASE,
								new String[] { "str" });
						// A non-empty reply counts as success. An empty one sends no message, so
						// the screen stays open without feedback.
						if(!a.equals("")){
							handler.sendEmptyMessage(1);
						}
					} catch (Exception e) {
						// Any exception during the call, including one from a null reply, is shown
						// as message 4.
						handler.sendEmptyMessage(4);
					}

				}
			}).start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Level codes "1", "2" and "3" become 初级, 中级 and 高级; any other value leaves the label
		// unchanged.
		if(resultCode == 1 & requestCode == 6){
			String level = data.getStringExtra("LEVEL");
			if(level.equals("1")){
				guider_jibie.setText("初级");
			}else if(level.equals("2")){
				guider_jibie.setText("中级");
			}else if(level.equals("3")){
				guider_jibie.setText("高级");
			}
		}else if(resultCode == 8 & requestCode == 7){
			guider_language.setText(data.getStringExtra("type"));
		}
		// 所在地
		if(resultCode==13&&requestCode==14){
			guider_cityourself.setText(data.getStringExtra("city"));
		}
		//服务城市
		if(resultCode==15&&requestCode==16){
			guider_servicecity.setText(data.getStringExtra("city"));
		}
		//国籍
		if (resultCode == 101&& requestCode == 102) {
			guider_contry.setText(data.getStringExtra("text"));
		}
		//相关服务经验
		if (resultCode == 103&& requestCode == 104) {
			guider_servicedcity.setText(data.getStringExtra("text"));
		}
		//擅长
		if (resultCode == 105&& requestCode == 106) {
			guider_specially.setText(data.getStringExtra("text"));
		}
		
	}	
	@Override
	protected void onResume() {
		super.onResume();
		KeyBoardCancle();
	}
	/**
	 * 获取导游信息进行填充
	 */
	public void getGuideData() {
		// The record is looked up by the logged-in user's ID, quoted and escaped.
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

					// The reply is tag-delimited text. Splitting on the T tags puts the table body
					// at index 1. Splitting that on the R tags puts each row at an odd index.
					// Splitting a row on the C tags puts its 20 columns at odd indices 1, 3, … 39,
					// in the fixed order of the setters below.
					if (return_data.toString().length() > 1) {
						String aa[] = return_data.toString().split("<T>|</T>");
						if (aa.length >= 2) {

							aa = aa[1].split("<R>|</R>");
							int SLENGTH = aa.length;

							// Each row builds a new bean, so after the loop MSG holds the last
							// row.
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
							// Sent once, after the loop, so the handler reads a fully populated
							// bean.
							handler.sendEmptyMessage(2);
						}
					}
				} catch (IOException | XmlPullParserException e) {
					// Network or parse errors become message 3. A reply of length 0 or 1, or one
					// without a table, sends nothing.
					handler.sendEmptyMessage(3);
				}

			}
		}).start();
	}
	
	/**
	 * 更改UI界面信息
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(FillContentActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				KeyBoardCancle();
				finish();
				break;
			case 2:
				// The picture URL goes into the view's tag before CanvasImageTask is run on that
				// view.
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
				// Codes "0" to "2" show as 初级, 中级 and 高级; null or any other code leaves the level
				// text as it was.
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
				Toast.makeText(FillContentActivity.this, "请检查您的网络", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(FillContentActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * 收起软键盘
	 */
	public void KeyBoardCancle() {
		// peekDecorView returns null before the window's decor exists, in which case there is no
		// keyboard to hide.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
