/*
 * Builds the account and settings screen: it shows the user's name, ID, avatar, gold count, level,
 * daily sign-in mark and VIP state, and routes taps to the login, order, VIP, guide-certification,
 * share, call and payment screens. Each server lookup runs on its own new thread, sends a SQL
 * string through WebserviceUtiler and splits the XML reply on tag text to get cells. Worker
 * threads store results in activity fields (numberOfGolds, numberOfCoin, lastStatu, lv, isHuiyuan,
 * vipInfo) that click handlers read later, and report to the UI through the shared handler by
 * message code or runOnUiThread. onCreate wires views and starts the first lookups, and onResume
 * repeats them so the screen reflects changes made on other screens.
 */
package com.example.mytu2.SettingPage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.HotCity.SpUtil;
import com.example.mytu2.MyApplication;
import com.example.mytu2.PicCache.BlurBlur;
import com.example.mytu2.PicCache.RoundImageView;
import com.example.mytu2.R;
import com.example.mytu2.WebService.LocalDB;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.pay.PayTypeActivity;
import com.example.mytu2.tools.CanvasImageTask;
import com.example.mytu2.tools.Function;
import com.example.mytu2.tools.WXShare;
import com.example.mytu2.wxapi.WXEntryActivity;
import com.umeng.socialize.utils.DeviceConfig;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 设置页面
 */
public class SettingActivity extends Activity {
	private MyApplication myapp;
	private PersonalProfile pp;
	private TextView LoginOrRegister;
	private RoundImageView user_icon;
	private LinearLayout use_setting_gold, use_setting_oder;
	private RelativeLayout setting2, vip_huiyuan, invitefriends,
			publicnumber, tour_guide_certification,users_tvqiandao,
			call_custom_service,myadvice_setting;
	private TextView grade_user;
	private TextView myid;
	private ImageView is_qiandao;
	/**
	 * Avatar object name built from the user ID, e.g. ID 42 gives "photo-42.jpg"; onResume
	 * rebuilds it because the logged-in user may have changed.
	 */
	private String uploadObject;
	private WXShare wxShare;
	private TextView number_of_setting_golds;
	/**
	 * Non-null when a fast-login record is stored in preferences; together with mID >= 1 it
	 * decides whether a user counts as logged in for most buttons.
	 */
	private FastUserInfo fastUserInfo;
	/**
	 * Set only by getGrade, and only when the reply row has enough cells that vipInfo[25] and
	 * vipInfo[27] exist.
	 */
	Boolean isHuiyuan = false;
	/**
	 * Gold count text from getDatafromInternet; stays null until a non-empty cell arrives, which
	 * keeps the gold button inert.
	 */
	private String numberOfGolds = null;
	/**
	 * Last sign-in cell seen by either the status query or the sign-in call; "1" means already
	 * signed today.
	 */
	private String numberOfCoin;
	private AlertDialog dialogCall;	
	 /*分享弹出框*/
	 AlertDialog mDialog;
	 /**
	  * Creation order matters: number_of_setting_golds and LoginOrRegister must be found before
	  * getDatafromInternet and AcquireUser run, since both write to them.
	  */
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 pp = new PersonalProfile();	 
		 setContentView(R.layout.setting);			
		 myapp = (MyApplication) getApplication();
		 // The handler is a field initializer, so it already exists here when it is registered
		 // with the application object.
		 myapp.setHandler(handler);		 
		 uploadObject = "photo-" + String.valueOf(myapp.getUser_2().getmID()) + ".jpg";  // 头像
		 //用于显示会员信息
		 LoginOrRegister = (TextView) this.findViewById(R.id.user_window);
		 grade_user=(TextView) findViewById(R.id.grade_user);
		 //获取快速登录信息
		 String fastUserDetail = SpUtil.getString(SettingActivity.this,"fastUserDetail","");
		 fastUserInfo= WebserviceUtiler.getFastUserInfo(fastUserDetail);
		 wxShare=new WXShare(SettingActivity.this);
		 is_qiandao=(ImageView) findViewById(R.id.is_qiandao);
		 myid=(TextView) findViewById(R.id.myid1);
		 // An ID of 0 or less means not logged in, and the ID label is cleared instead of showing
		 // it.
		 myappStr=myapp.getUser_2().getmID();
		 if (myappStr > 0) {
					myid.setText(String.valueOf(myappStr));
				} else {
					myid.setText(null);
				}
		 grade_user.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent gradeIntent = new Intent(SettingActivity.this,GradeActivity.class);
				gradeIntent.putExtra("uploadObject", uploadObject);

				startActivity(gradeIntent);
			}
		});
		 //分享给好友按钮弹出对话框
		 publicnumber = (RelativeLayout) findViewById(R.id.publicnumber);
		 publicnumber.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		    });
		// Starts the certification status lookup early so lastStatu is usually filled before the
		// certification row is tapped.
		getDataStatu();
		
		 // 向导认证
		tour_guide_certification = (RelativeLayout) findViewById(R.id.tour_guide_certification);
		tour_guide_certification.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断网络状态
				if (!myapp.ping()) {
					Toast.makeText(getApplicationContext(), "请检查您的网络", Toast.LENGTH_SHORT).show();
				}else {
					// 是否登录
					if (myapp.getUser_2().getmID() < 1&&fastUserInfo==null) {
						showAllCarDialog();
					}else{
						// 按认证状态跳转
						if (lastStatu == null) {
							// lastStatu is null only after the status query threw; the lookup is
							// restarted, so a later tap can use the fresh value.
							Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
							getDataStatu();
						} else if (lastStatu.equals("0")) {
							Intent tourismCertification = new Intent(SettingActivity.this,
									CheckingCardActivity.class);
							tourismCertification.putExtra("STATUS", "0");
							startActivity(tourismCertification);
							myapp.setGuider(false);
							saveguider(false);
						} else if (lastStatu.equals("1")) {
							Intent tourismCertification = new Intent(SettingActivity.this, 
									CheckingCardActivity.class);
							tourismCertification.putExtra("STATUS", "1");
							startActivity(tourismCertification);
							// Of the three known states, only "1" marks the user as a guide, both
							// in the application object and in the "guiderman" preferences.
							myapp.setGuider(true);
							saveguider(true);
						}else if (lastStatu.equals("2")) {
							Intent tourismCertification = new Intent(SettingActivity.this, 
									CheckingCardActivity.class);
							tourismCertification.putExtra("STATUS", "2");
							startActivity(tourismCertification);
							myapp.setGuider(false);
							saveguider(false);
						}
						// 没有认证过
						else {
							// Reached for the initial empty value, an empty reply, or any other
							// code, and opens the application screen instead of the status screen.
							Intent tourismCertification = new Intent(SettingActivity.this,
									TourismCertificationActivity.class);
							startActivity(tourismCertification);
						}
					}
				}

			}
		});

		// oder
		use_setting_oder = (LinearLayout) findViewById(R.id.use_setting_oder);
		use_setting_oder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this,
						MyMapOrderActivity.class);
				startActivity(intent);
			}
		});
		myadvice_setting=(RelativeLayout) findViewById(R.id.myadvice_setting);
		myadvice_setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myapp.getUser_2().getmID() < 1&&fastUserInfo==null) {
					showAllCarDialog();
				}else{
					Intent adviceIntent =new Intent(SettingActivity.this,MyAdviceActivity.class);
					startActivity(adviceIntent);
				}
			}
		});
		// 签到
		users_tvqiandao=(RelativeLayout) findViewById(R.id.users_tvqiandao);
		number_of_setting_golds = (TextView) findViewById(R.id.number_of_setting_golds);
		// Loads the gold count now that its label exists; the call returns at once and the label
		// is set later from the worker thread.
		getDatafromInternet();
        // The trailing '0' argument makes this a status query only; the sign-in call below omits
        // it.
        final String uri = "exec dbo.P_TouristSignIn'" + myapp.getUser_2().getmID()+"','0'";
		final String[] sql = { uri };
		
		Thread thread = new Thread(new Runnable() {
			public void run() {
				WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
				try {					
					// / 调用webService对象，获取返回结果，存放到字符串中的函数。
					Object detail = webserviceUtiler.getWebServicesReturner(
							"http://www.webservice.example/",
							"GetXmlData",
							1,
							CustomSqlString.WEBDATABASE,
							new String[] { "str" });
					// For a reply "<T><R><C>1</C></R></T>" the split yields ["", "1"], so index 1
					// holds the first cell; a shorter result means no cell came back.
					String[] statu = detail.toString().split(
							"<T><R><C>|</C></R></T>");				
					if (statu.length < 2) {
						return;
					}
					numberOfCoin = statu[1];
					// "1" shows the signed-in icon (41), "0" the not-signed icon (42); any other
					// value sends no message and leaves the icon as it is.
					if(numberOfCoin.equals("1")){
						handler.sendEmptyMessage(41);
					}else if(numberOfCoin.equals("0")){
					   handler.sendEmptyMessage(42);
					}
				} catch (IOException e) {
					handler.sendEmptyMessage(20);
				} catch (XmlPullParserException e) {
					handler.sendEmptyMessage(20);
				}
			}
		}); 
		thread.start();	
		users_tvqiandao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//网络状态检测
				if (myapp.ping()) {
					//判断是否登录
					if (myapp.getUser_2().getmID() < 1&&fastUserInfo==null) {
						showAllCarDialog();
					}else{

						// Without the '0' argument the same procedure records today's sign-in and
						// returns either "1" (already signed) or the gold awarded.
						final String uri = "exec dbo.P_TouristSignIn'" + myapp.getUser_2().getmID()+"'";
						final String[] sql = { uri };
						Thread thread = new Thread(new Runnable() {
							public void run() {
								WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
								try {					
									// / 调用webService对象，获取返回结果，存放到字符串中的函数。
									Object detail = webserviceUtiler.getWebServicesReturner(
											"http://www.webservice.example/",
											"GetXmlData",
											1,
											CustomSqlString.WEBDATABASE,
											new String[] { "str" });
									String[] statu = detail.toString().split(
											"<T><R><C>|</C></R></T>");				
									// This path has no length check, unlike the status query; a
									// reply without a cell throws here.
									numberOfCoin = statu[1];
									if(numberOfCoin.equals("1")){
										handler.sendEmptyMessage(40);
									}else {
										// 本次所得金币随消息带去: onResume 查询签到状态的线程也写 numberOfCoin
										handler.obtainMessage(30, statu[1]).sendToTarget();
										// Refreshes the gold count so the award shows on the
										// label.
										getDatafromInternet();
									}
								} catch (IOException e) {
									handler.sendEmptyMessage(20);
								} catch (XmlPullParserException e) {
									handler.sendEmptyMessage(20);
								}
							}
						}); 
						thread.start();
											
					}
					
				}else{
					Toast.makeText(SettingActivity.this, "当前网络未连接", Toast.LENGTH_SHORT).show();
				}
			}
		});
		user_icon = (RoundImageView) this.findViewById(R.id.imageview_id);
		//获取当前用户信息
		AcquireUser();
		// 离线文件管理
		LinearLayout offmanager = (LinearLayout) findViewById(R.id.offline_file_manager);
		offmanager.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this,
						OffFileManege.class);
				startActivity(intent);
			}
		});
    	 //客服--打电话
		 call_custom_service = (RelativeLayout) findViewById(R.id.call_custom_service);
		 call_custom_service.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Kept in a field because callPhone dismisses this dialog, including when it is
				// called again after the permission result.
				usercallcustomDialog = new Dialog(SettingActivity.this);
				usercallcustomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				//引入布局
				View dialog = View.inflate(getApplicationContext(), R.layout.acticvity_phone_national, null);
				TextView national_phone_number = (TextView) dialog.findViewById(R.id.national_phone_number);
				Button cancle_phone_national = (Button) dialog.findViewById(R.id.cancle_phone_national);
				Button confirm_phone_national = (Button) dialog.findViewById(R.id.confirm_phone_national);
				national_phone_number.setText("400 555 0100");
				usercallcustomDialog.setContentView(dialog);
				usercallcustomDialog.show();
				//点击确认拨打
				confirm_phone_national.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View view) {
						callPhone("4005550100");
					}
				});
				//点击取消
				cancle_phone_national.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						usercallcustomDialog.dismiss();
					}
				});
			}
		});
		user_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the other buttons, the avatar and name checks look only at the member ID,
				// so a fast-login user is still sent to FastLoginActivity.
				if (myapp.getUser_2().getmID() < 1) {
					Intent login = new Intent(SettingActivity.this, FastLoginActivity.class);
					startActivity(login);
				} else {
					Intent intent = new Intent(SettingActivity.this,
							SubSetting.class);
					startActivity(intent);
				}
			}
		});
		LoginOrRegister.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myapp.getUser_2().getmID() < 1) {
					Intent login = new Intent();
					login.setClass(SettingActivity.this,
							FastLoginActivity.class);
					startActivity(login);
				} else {
					Intent intent = new Intent(SettingActivity.this,
							SubSetting.class);
					startActivity(intent);
				}
			}

		});
		// 设置页面
		setting2 = (RelativeLayout) findViewById(R.id.setting2);
		setting2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this, Setting2.class);
				startActivity(intent);
			}
		});
		
		// 金币充值
		use_setting_gold = (LinearLayout) this
				.findViewById(R.id.use_setting_gold);
		use_setting_gold.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myapp.getUser_2().getmID() < 1&&fastUserInfo==null) {
					showAllCarDialog();
				}else{
					// Opens the ledger only after both background replies have filled their
					// fields; before that, or when the gold cell was empty, the tap does nothing
					// except for the login check above.
					if (numberOfCoin!=null&&numberOfGolds!=null&&numberOfGolds.equals("")==false) {
						Intent intentCharge = new Intent(SettingActivity.this,IncomeAndExpensesActivity.class);
						intentCharge.putExtra("numberOfGolds", numberOfGolds);
						
						startActivity(intentCharge);
						// Re-reads the gold count while the ledger screen is opening.
						getDatafromInternet();
					}
				}
					
			}
		});
		// 会员: 已是会员去续费, 否则去开通
		vip_huiyuan = (RelativeLayout) findViewById(R.id.vip_huiyuan);
		vip_huiyuan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myapp.getUser_2().getmID() < 1&&fastUserInfo==null) {
					showAllCarDialog();
				}else{
					Intent vipIntent = new Intent(SettingActivity.this,
							isHuiyuan ? VIPDetailActivitySure.class : VIPDetailActivity.class);
					vipIntent.putExtra("nikeName", myapp.getUser_2().getmNickName());
					if (isHuiyuan) {
						// Cells sit at odd indexes after getGrade's split (column k at 2k+1), so
						// 25 and 27 are the Deadline and VipType columns.
						vipIntent.putExtra("deadLine", vipInfo[25]);
						vipIntent.putExtra("vipType", vipInfo[27]);
					}
					startActivity(vipIntent);
				}
			}
		});
		// 邀请好友
		invitefriends = (RelativeLayout) findViewById(R.id.invitefriends);
		invitefriends.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this,
						WXEntryActivity.class);
				startActivity(intent);
			}
		});

		// 支付
		Button btn_pay = (Button) findViewById(R.id.pay_demo);
		btn_pay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SettingActivity.this,
						PayTypeActivity.class);
				startActivity(intent);
			}
		});
		
		//获取等级信息
		getGrade();
	}
	/**
	 * Repeats the onCreate lookups each time the screen returns so that avatar, level, name, gold,
	 * sign-in and certification changes made on other screens appear.
	 */
	@Override
	protected void onResume() {
		myapp = (MyApplication) getApplication();
		uploadObject = "photo-" + String.valueOf(myapp.getUser_2().getmID()) + ".jpg";
		if (myapp.ping()) {
			// 更新头像
			user_icon.setTag("http://photo-bucket.oss.example/" + uploadObject);
			new CanvasImageTask().execute(user_icon);
		} else {
			InputStream is = getResources().openRawResource(R.drawable.logosmall);
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			// inSampleSize 4 decodes the bundled logo at a quarter of each side, e.g. 400x400
			// becomes 100x100, to save memory.
			bitmapOptions.inSampleSize = 4;
			user_icon.setImageBitmap(BitmapFactory.decodeStream(is, null, bitmapOptions));
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		super.onResume();
		//更新灯级信息
		getGrade();
		// 更新下登录信息
		AcquireUser();
		
		//获取签到状态
		final String uri = "exec dbo.P_TouristSignIn'" + myapp.getUser_2().getmID()+"','0'";
		final String[] sql = { uri };
		
		Thread thread = new Thread(new Runnable() {
			public void run() {
				WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
				try {					
					// / 调用webService对象，获取返回结果，存放到字符串中的函数。
					Object detail = webserviceUtiler.getWebServicesReturner(
							"http://www.webservice.example/",
							"GetXmlData",
							1,
							CustomSqlString.WEBDATABASE,
							new String[] { "str" });
					String[] statu = detail.toString().split(
							"<T><R><C>|</C></R></T>");				
					if (statu.length < 2) {
						return;
					}
					numberOfCoin = statu[1];
					if(numberOfCoin.equals("1")){
						handler.sendEmptyMessage(41);
					}else if(numberOfCoin.equals("0")){
					   handler.sendEmptyMessage(42);
					}
				} catch (IOException e) {
					handler.sendEmptyMessage(20);
				} catch (XmlPullParserException e) {
					handler.sendEmptyMessage(20);
				}
			}
		}); 
		thread.start();

		getDatafromInternet();
		//显示用户ID
		myappStr=myapp.getUser_2().getmID();
		 if (myappStr > 0) {
			myid.setText(String.valueOf(myappStr));
		 } else {
			myid.setText(null);
		 }
		//获取认证信息
		getDataStatu();
	}
    /**
     * Rechecks the live CALL_PHONE grant state instead of reading grantResults, then retries the
     * call, which now passes the permission check.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            if (PermissionChecker.checkSelfPermission(DeviceConfig.context, Manifest.permission.CALL_PHONE) == 0) {
                Toast.makeText(SettingActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
                callPhone("4005550100");
            }
        }
    }

    /**
     * On Android 6.0 and later the call needs the runtime CALL_PHONE grant; without it the call is
     * not placed and a request is made whose answer arrives in onRequestPermissionsResult.
     */
    private void callPhone(String phoneNum){
		Uri uri = Uri.parse("tel:"+phoneNum);
		intent = new Intent(Intent.ACTION_CALL,uri);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			if(PermissionChecker.checkSelfPermission(SettingActivity.this, Manifest.permission.CALL_PHONE) != 0){
				// Both branches request the permission; the rationale case only adds a toast that
				// the user had turned it down before.
				if(ActivityCompat.shouldShowRequestPermissionRationale(SettingActivity.this, Manifest.permission.CALL_PHONE)){
					Toast.makeText(SettingActivity.this, "您已禁止该权限，需要重新开启。", Toast.LENGTH_SHORT).show();
					ActivityCompat.requestPermissions(SettingActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
				}else {
					ActivityCompat.requestPermissions(SettingActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
				}
			}else {
				// Dismisses the number dialog before dialing; that dialog was created by the
				// customer-service click.
				usercallcustomDialog.dismiss();
				SettingActivity.this.startActivity(intent);
			}
		}else {
			usercallcustomDialog.dismiss();
			SettingActivity.this.startActivity(intent);
		}
	}
	/**
	 * 
	 * Description: (获取当前用户信息)
	 */
	private void AcquireUser() {
		// 更新其他信息
		pp = myapp.getUser_2();
		//获取快速登录信息
		String fastUserDetail = SpUtil.getString(SettingActivity.this,"fastUserDetail","");
		fastUserInfo= WebserviceUtiler.getFastUserInfo(fastUserDetail);
		if (pp.getmID() > 0) {			
			String user = pp.getmNickName();
			LoginOrRegister.setText(user);
			// The local database is opened and closed around the single profile write.
			LocalDB localDB = myapp.getGlobalLocalDB();
			localDB.open();
			localDB.profileToDb(pp);
			localDB.close();
		} else {
				
			if (fastUserInfo!=null) {
				LoginOrRegister.setText(fastUserInfo.getMobilePhone());
				
			}else{
				LoginOrRegister.setText(getResources().getString(R.string.diandengzhu));				
			  // With no login of either kind, the gold label is reset as well as the name.
			  number_of_setting_golds.setText("0 "); 
			}			
		}
	}

	/** 处理后台线程的请求结果 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Message codes: 10 and 20 are failures, 85 refreshes the user text, 30 is a new sign-in,
		// 40 is a repeat sign-in, 41 and 42 set the sign-in icon, 133 and 134 show the level; code
		// 1 from getDataStatu falls to default and does nothing.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20:
			case 10:
				Toast.makeText(SettingActivity.this,
						"获取数据失败", 0).show();
				break;
			case 85:
				AcquireUser();
				break;
				case 30:
					Intent DialogIntent=new Intent(SettingActivity.this,DialogActivity.class);
					// msg.obj holds the gold awarded by this sign-in, passed from the worker
					// thread.
					DialogIntent.putExtra("GOLDNUMBERS", (String) msg.obj);
					startActivity(DialogIntent);
					is_qiandao.setImageResource(R.drawable.iv_yiqiandao);
				break;
				case 133:
					// lv was written by getGrade's thread before it sent this message, so the
					// label and the "dengjiinfo" preference get the same level.
					grade_user.setText("Lv."+lv);
					saveDengji(lv+"");
					break;
				case 134:
					grade_user.setText("Lv."+lv);
					saveDengji(lv+"");
					break;
				case 40:
					Toast.makeText(SettingActivity.this, "今天您已经签到过了哦!", Toast.LENGTH_SHORT).show();
					break;
				case 41:
					is_qiandao.setImageResource(R.drawable.iv_yiqiandao);
					break;
				case 42:
					is_qiandao.setImageResource(R.drawable.iv_qiandao_set);
					break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 
	 * Description: (设置图片为背景)
	 */
	private void setBKG(ImageView imageView) {
		// Decodes the background at a quarter size, shrinks it eight times more, then blurs the
		// small bitmap; the image view's CENTER_CROP scaling enlarges it to fill.
		Bitmap curr;
		// 高斯模糊倍数
		int scaleRatio = 8;
		// 高斯模糊参数(1-25)
		int blurRadius = 3;
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inSampleSize = 4;
		curr = BitmapFactory.decodeResource(getResources(),
				R.mipmap.setting_backgrand, bitmapOptions);
		// For a 1080x1920 resource: inSampleSize 4 gives 270x480, then integer division by 8 gives
		// 33x60 before blurring with radius 3.
		curr = Bitmap.createScaledBitmap(curr, curr.getWidth() / scaleRatio,
				curr.getHeight() / scaleRatio, false);
		Bitmap blurBitmap = BlurBlur.doBlur(curr, blurRadius, true);
		imageView.setScaleType(ScaleType.CENTER_CROP);
		imageView.setImageBitmap(blurBitmap);
	}

	/**
	 * 
	 * Description: (弹出要求登录的对话框)
	 */
	private void showAllCarDialog() {
		// Used whenever an action needs a login; the positive button opens FastLoginActivity and
		// the negative one only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
		builder.setTitle(R.string.denglutishi);
		builder.setMessage(R.string.denglutishis);
		builder.setPositiveButton(R.string.queding,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent intent = new Intent(SettingActivity.this, FastLoginActivity.class);
						startActivity(intent);
					}
				});
		builder.setNegativeButton(R.string.quxiao, null);
		builder.create().show();
	}
	/**
	 * 从网络获取数据
	 */
	public void getDatafromInternet() {
		// The gold query is built from the current member ID each time, so it follows a change of
		// user.
		final String[] sql = { "exec dbo.P_GoldCoin_NumGet'"
				+ myapp.getUser_2().getmID() + "'" };

		Thread myThread = new Thread(new Runnable() {
			@Override
			public void run() {
				WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
				try {
					// / 调用webService对象，获取返回结果，存放到字符串中的函数。
					Object detail = webserviceUtiler.getWebServicesReturner(
							"http://www.webservice.example/",
							"GetXmlData",
							1,
							CustomSqlString.WEBDATABASE,
							new String[] { "str" });
					// The reply is cut the same way as the status queries, so aa[1] is the first
					// cell's text.
					String[] aa = detail.toString().split("<T><R><C>|</C></R></T>");
					// A missing or empty cell leaves numberOfGolds and the label as they were.
					if (aa.length <= 1||aa[1].length()==0) {
					} else {
						numberOfGolds = aa[1].toString();
						// A user who is logged in neither way always sees "0", even if the server
						// returned a count for ID 0 or below.
						if(myapp.getUser_2().getmID() < 1&&fastUserInfo==null){
							runOnUiThread(new Runnable() {			
								@Override
								public void run() {
									number_of_setting_golds.setText("0");					
								}});
						}else{
						   runOnUiThread(new Runnable() {			
								@Override
								public void run() {
									number_of_setting_golds.setText(numberOfGolds);
								}});						
						}
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(20);
				}
			}
		});
		myThread.start();

	}
/**
 * Certification state: "" until a reply arrives or when none came back, null after a failed query,
 * otherwise the server's code.
 */
String lastStatu ="";

/**
 * Request code shared by callPhone's permission request and onRequestPermissionsResult, which uses
 * it to recognise the answer.
 */
private final int REQUEST_CODE = 4097;

/**
 * The dial intent built by callPhone; the permission-result path calls callPhone again, which
 * rebuilds it.
 */
private Intent intent =null;

private Function function=new Function();

	/**
	 * 获取向导认证状态
	 */
public void getDataStatu() {
	// Asks the server for the guide-certification state of the current member ID and stores it in
	// lastStatu for the certification button.
	final String uri = "exec dbo. P_TGCheckStatusGet'"
			+ myapp.getUser_2().getmID() + "'";
	final String[] sql = { uri };
	Thread thread = new Thread(new Runnable() {
		public void run() {
			WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
			try {
				// / 调用webService对象，获取返回结果，存放到字符串中的函数。
				Object detail = webserviceUtiler.getWebServicesReturner(
						"http://www.webservice.example/",
						"GetXmlData",
						1,
						CustomSqlString.WEBDATABASE,
						new String[] { "str" });
				String[] statu = detail.toString().split(
						"<T><R><C>|</C></R></T>");
				// An empty result resets the status to "", so the click handler treats the user as
				// never having applied.
				if (statu.length > 1) {
					lastStatu = statu[1].toString();
					handler.sendEmptyMessage(1);
				} else {
					lastStatu = "";
				}
			} catch (IOException e) {
				// null rather than "" marks a failed query, which the click handler treats
				// differently by retrying.
				lastStatu = null;
				handler.sendEmptyMessage(20);
			} catch (XmlPullParserException e) {
				lastStatu = null;
				handler.sendEmptyMessage(20);
			}
		}
	});
	thread.start();

}
Dialog usercallcustomDialog;
	/*保存向导状态*/
	 public void saveguider(boolean isguider){
	    // commit() writes synchronously, so the flag is stored before the certification screen
	    // reads preferences.
	    SharedPreferences mySharedPreferences= getSharedPreferences("guiderman", 
	    									Activity.MODE_PRIVATE);
	    SharedPreferences.Editor editor = mySharedPreferences.edit();
	    editor.putBoolean("isguider", isguider);
		//提交存储
	    editor.commit();
		
	 }
	 
public void showDialog(){
	/*
	 * 选择拉起框
	 * */
	 mDialog = new AlertDialog.Builder(SettingActivity.this).create();
	// The custom view is set on the window after show(), so it replaces the empty AlertDialog's
	// own content; width is then stretched to full screen at the bottom.
	mDialog.show();
	Window window = mDialog.getWindow();
	window.setGravity(Gravity.BOTTOM);//此处可以设置dialog显示的位置
	//设置窗口动画
	window.setWindowAnimations(R.style.popupAnimation);

	View view = View.inflate(SettingActivity.this, R.layout.pop_sharefriend, null);
	//点击直接调用微信,分享给好友
	LinearLayout pop_sharefriend_friend = (LinearLayout) view.findViewById(R.id.pop_sharefriend_friend);
	pop_sharefriend_friend.setOnClickListener(new OnClickListener(){

		@Override
		public void onClick(View v) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// Sharing needs a positive member ID; a fast-login record alone is not enough here.
			int userId=MyApplication.myApplication.getUser_2().getmID();
			if (userId>0) {
				// The first argument picks the share target: 0 for the friend item and 1 for the
				// moments item, as the layout comments label them.
				wxShare.sharePublicNumberToweixin(0,userId);
				}else {
					function.showTosat(SettingActivity.this, "请先登录");
				}
		}
		
	});
	//点击直接调用微信，分享给朋友圈
	LinearLayout pop_sharefriend_quan = (LinearLayout) view.findViewById(R.id.pop_sharefriend_quan);
	pop_sharefriend_quan.setOnClickListener(new OnClickListener(){

		@Override
		public void onClick(View v) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			int userId=MyApplication.myApplication.getUser_2().getmID();
			if (userId>0) {
				wxShare.sharePublicNumberToweixin(1,userId);
				}else {
					function.showTosat(SettingActivity.this, "请先登录");
				}
			
		}
		
	});
	view.findViewById(R.id.pop_sharefriend_cancel).setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	});
	window.setContentView(view);
	window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); //宽全屏，高随内容变化
	mDialog.setCanceledOnTouchOutside(true);
	mDialog.setCancelable(true);


}
/**
 * Cached member ID for the ID label; -1 until onCreate reads it.
 */
int myappStr = -1;		
/**
 * User level from the last column of getGrade's reply; written by the worker thread before message
 * 133 or 134 is sent.
 */
int lv=0;
/**
 * Raw split cells of the profile row, kept so the VIP button can pass Deadline and VipType.
 */
String[] vipInfo;
/**
 * Loads the profile row for the current member ID on a worker thread to get the VIP flag,
 * deadline, type and level.
 */
public void getGrade() {
	final String uri = "SELECT [TID],[Nickname],[Signature],[Sex],[Birthday],[Categories],[TName],[TPIC],[QQ],[WX],[GoldCoinNum],[IsVip] ,[Deadline],[VipType],FLOOR([QALevel]) [QALevel] FROM [ScenicAreasGuide].[dbo].[TouristBaseInfo] where tid ='"
			+ myapp.getUser_2().getmID() + "'";
	final String[] sql = { uri };
	Thread thread = new Thread(new Runnable() {
		public void run() {
			WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
			try {
				// / 调用webService对象，获取返回结果，存放到字符串中的函数。
				Object detail = webserviceUtiler.getWebServicesReturner(
						"http://www.webservice.example/",
						"GetXmlData",
						1,
						CustomSqlString.WEBDATABASE,
						new String[] { "str" });
				// The reply is cut in three stages: table by <T>, row by <R>, cell by <C>.
				String[] statu = detail
						.toString().split("<T>|</T>");
				String statu1[]=null;
				if (statu.length > 1) {
					statu1 = statu[1].split("<R>|</R>");
					if (statu1.length < 2) {
						return;
					}
					// For "<C>a</C><C>b</C>" the split gives ["", "a", "", "b"], so column k sits
					// at index 2k+1 and trailing empty strings are dropped.
					String [] statu4=statu1[1].split("<C>|</C>");
					// 第 12-14 列: IsVip, Deadline, VipType
					if (statu4.length > 27) {
						// IsVip is column 11, at index 23; a length above 27 guarantees that
						// VipType at index 27 exists too.
						isHuiyuan = "1".equals(statu4[23]);
						vipInfo = statu4;
					}
					if (statu4.length > 1) {
						// QALevel is the last selected column (index 29), so the last element
						// holds the level.
						lv = Integer.parseInt(statu4[statu4.length-1]
								.toString());
					handler.sendEmptyMessage(133);
				} else {
					// This branch pairs with the statu4 length check, not with the outer one: a
					// row with no cells gives level 1.
					lv=1;
					handler.sendEmptyMessage(134);
				}
				
			}
			} catch (IOException e) {
				handler.sendEmptyMessage(20);
			} catch (XmlPullParserException e) {
				handler.sendEmptyMessage(20);
			}
		}
	});
	thread.start();

}
/**
 * Stores the level text under "dengji" in the "dengjiinfo" preferences; commit() writes
 * synchronously.
 */
public void saveDengji(String dengji) {
    SharedPreferences mySharedPreferences= getSharedPreferences("dengjiinfo", 
    									Activity.MODE_PRIVATE);
    SharedPreferences.Editor editor = mySharedPreferences.edit();
    editor.putString("dengji", dengji);
	//提交存储
    editor.commit();
}
}
