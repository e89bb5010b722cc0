/*
 * Collects a phone number for registration, checks it, and asks a web service whether the number
 * is already registered before moving on to the next registration step. The next-page click
 * handler needs the agreement checkbox to be ticked and validates the number against the selected
 * zone code. It then shows a progress dialog and calls getTouristID, which queries on a worker
 * thread. A result above zero keeps the user on this screen with a toast. Zero opens
 * RegisterNextPage directly, and -1 goes through the handler, which first calls
 * registerWithPhoneNumber and then opens the same page.
 */
package com.example.mytu2.SettingPage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.geocode.GeoCoder;
import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 用户输入手机号页
 */
@SuppressLint("HandlerLeak")
public class RegisterPage extends Activity implements View.OnClickListener {
	private EditText phoneNumber;
	private CheckBox agree;
	private Button nextpage;
	private TextView proticol;
	private TextView phzoneNumber;
	private ImageView backactivity;
	private MyApplication myapp;
	/**
	 * Message codes for the handler: ACQUIRED_USER_INFO is sent when the lookup returns a positive
	 * id, LOGIN_FAILED when it returns -1.
	 */
	private static final int ACQUIRED_USER_INFO = 10;
	private static final int LOGIN_FAILED = 12;
	private int HETGT;
	ProgressDialog pd;
	GeoCoder mSearch = null;

	/**
	 * Filled with the phone number and zone code just before RegisterNextPage is opened;
	 * registerWithPhoneNumber reads both values from it.
	 */
	private PersonalProfile personalProfile;  //节点，人员档案记录

	/**
	 * Set by the next-page click before getTouristID starts, because both the worker thread and
	 * the handler read this field rather than the EditText.
	 */
	private String PhoneNumber;  //手机号
	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// requestWindowFeature has to run before setContentView, or Android throws when the title
		// feature is requested afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register1);
		personalProfile=new PersonalProfile();
		phoneNumber = (EditText) this.findViewById(R.id.phone);
		//弹出数字键盘
		phoneNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
		this.myapp = (MyApplication) this.getApplication();
		Log.e("经纬度：",myapp.getMylatitude()+"::::"+myapp.getMylongtitude());
		nextpage = (Button) this.findViewById(R.id.register_next_page);
		agree = (CheckBox) this.findViewById(R.id.agree_register_proticol);
		backactivity = (ImageView) this.findViewById(R.id.register1_back);
		phzoneNumber = (TextView) this.findViewById(R.id.phzoneNumber);
		phzoneNumber.setOnClickListener(this);
		backactivity.setOnClickListener(this);
		nextpage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is validated or sent until the agreement box is ticked; the agreement
				// dialog's agree button can also tick it.
				if (RegisterPage.this.agree.isChecked()) {
					PhoneNumber = RegisterPage.this.phoneNumber.getText()
							.toString();
					boolean ismobile=isMobile(PhoneNumber);
					// 这儿还需要设置一系列的规则验证
					if (RegisterPage.this.phzoneNumber.getText().toString()
							.contains("86")) {
						// Any zone text containing "86" takes this strict branch; for example,
						// 13812345678 passes, while 2381234567 fails both the length check and
						// isMobile.
						if (PhoneNumber.length() == 11&&ismobile) {
                            if(myapp.ping()){
								// showdialog is called here and again inside getTouristID; because
								// showdialog dismisses the previous dialog, only one spinner stays
								// on screen.
								RegisterPage.this.showdialog();
								getTouristID(PhoneNumber);
							}else{
								Toast.makeText(RegisterPage.this,
										"请先开启网络再进行登录", Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							Toast.makeText(RegisterPage.this,
									"您的手机号码是不是输错了呢？", Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						// Other zones only need more than 6 characters; for example, 1234567 (7
						// characters) passes. Digits come only from the numeric input type.
						if (PhoneNumber.length() > 6) {
                            if(myapp.ping()){
								RegisterPage.this.showdialog();
								getTouristID(PhoneNumber);
							}else{
								Toast.makeText(RegisterPage.this,
										"请先开启网络再进行登录", Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							Toast.makeText(RegisterPage.this,
									"您的手机号码是不是输错了呢？", Toast.LENGTH_SHORT)
									.show();
						}
					}
				} else {
					Toast.makeText(RegisterPage.this, "请阅读并勾选用户协议。",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		proticol = (TextView) this.findViewById(R.id.register_proticol);
		proticol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The agree button ticks the checkbox; the cancel button just closes the dialog
				// and leaves the box unchanged.
				AlertDialog.Builder by = new AlertDialog.Builder(
						RegisterPage.this);
				by.setIcon(android.R.drawable.ic_dialog_alert);
				by.setTitle("用户协议");
				by.setMessage(R.string.Agreement);
				by.setPositiveButton("同意",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int whichButton) {
								RegisterPage.this.agree.setChecked(true);
							}
						});
				by.setNegativeButton(RegisterPage.this.getResources().getString(R.string.quxiao),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int whichButton) {
							}
						});
				by.show();
			}
		});
	}

	/**
	 * 验证手机号码是否合法
   	 *@param str
	 * @return
     */
	public static boolean isMobile(String str) {
		// matches() must cover the whole string, so only an 11-character string of a 1 followed by
		// ten digits passes: "12345678901" is true and "1381234567" (10 characters) is false.
		Pattern p = null;
		Matcher m = null;
		boolean b = false;
		p = Pattern.compile("1[0-9]{10}"); // 验证手机号
		//获取匹配器  引入手机号码，然后在匹配结果
		m = p.matcher(str);
		b = m.matches();
		return b;
	}

	/**
	 * 输入手机号码注册
   	 *@param pp 人员档案记录
   	 */
	public void registerWithPhoneNumber(PersonalProfile pp) {
		// Deletes every row for this phone number and then inserts one row holding only
		// MobilePhone and TPAreaCode. The format placeholders fill only the INSERT values, while
		// the DELETE has the number concatenated in.
		String sql = String.format("DELETE FROM [ScenicAreasGuide].[dbo].[TouristRegistrateInfo] WHERE MobilePhone = '" + pp.getmPhoneNumber() + "';INSERT INTO  [ScenicAreasGuide].[dbo].[TouristRegistrateInfo](MobilePhone,TPAreaCode) VALUES ('%s','%s')", pp.getmPhoneNumber(),pp.getMnationcode());
		// The SOAP call is network I/O, which Android forbids on the main thread. The response
		// from setData is discarded.
		new Thread(new Runnable() {
			@Override
			public void run() {
				setData(sql);
			}
		}).start();
	}

	// 获取游客id
	private void getTouristID(final String phonenumber) {
		showdialog();
		// Finds a TID only for rows whose HXPassword is neither empty nor the text 'null', so a
		// row saved without a password counts the same as no row.
		final String[] Sql = { "SELECT [TID] FROM [ScenicAreasGuide].[dbo].[TouristRegistrateInfo] where [MobilePhone]='"
				+ phonenumber + "' and [HXPassword]!='null' and [HXPassword]!=''" };
		Log.i("LOGIN****", Sql[0]);
		// 创建子线程，开始登陆判断
		new Thread(new Runnable() {
			@Override
			public void run() {
				/** 创建webservice工具类 */
				WebserviceUtiler wb = new WebserviceUtiler(Sql);
				/** 获取验证的游客id */
				final int m = wb.GetTouristID(CustomSqlString.WEBDATABASE);
				/** m>0则该号码已注册 */
				if (m > 0) {
					Message msg = Message.obtain();
					// 给Handler传递数据：设置标志what，并通过arg1传递m
					msg.what = ACQUIRED_USER_INFO;
					msg.arg1 = m;
					handler.sendMessage(msg);
				} else if (m == -1) {// 登录失败
					Message msg = Message.obtain();
					// 设置标志what（int） 标志设置后，相当于切换信箱
					msg.what = LOGIN_FAILED;
					handler.sendMessage(msg);
				} else if (m == 0) {// 开始注册
					String[] a = RegisterPage.this.phzoneNumber.getText()
							.toString().split("\\+");
					Log.e("111", a[1]);
					final Intent bb = new Intent(RegisterPage.this,
							RegisterNextPage.class);


					// This branch fills the profile but does not call registerWithPhoneNumber;
					// only the -1 branch in the handler writes to the table.
					personalProfile.setmPhoneNumber(PhoneNumber);
					personalProfile.setMnationcode(a[1]);
					bb.putExtra("PHONENUMBER", PhoneNumber);
					bb.putExtra("NATIONCODE", a[1]);
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
					RegisterPage.this.startActivity(bb);
					// Finishing this activity means Back from RegisterNextPage does not come back
					// to the phone entry screen.
					finish();
				}

			}
		}).start();
	}

	//根据游客id值来进行跳转
	private Handler handler = new Handler() {
		// The handler is created during activity construction on the main thread, so these cases
		// run on the UI thread and can touch views and dialogs.
		public void handleMessage(Message msg) {
			switch (msg.what) {
                case ACQUIRED_USER_INFO://ACQUIRED_USER_INFO得到用户对象信息
                    if(pd!=null && pd.isShowing()){
                        pd.cancel();
                    }
                    Toast.makeText(RegisterPage.this,"该号码已经注册过，请返回登录或更换号码！",Toast.LENGTH_SHORT).show();
                    break;
                case LOGIN_FAILED://登录失败
                    if(pd!=null && pd.isShowing()){
                        pd.cancel();
                    }
                    String[] a = RegisterPage.this.phzoneNumber.getText()
							.toString().split("\\+");
					Log.e("111", a[1]);
					Intent bb = new Intent(RegisterPage.this,
							RegisterNextPage.class);
                    personalProfile.setmPhoneNumber(PhoneNumber);
                    personalProfile.setMnationcode(a[1]);
                    // The delete-and-insert runs on its own thread, so RegisterNextPage can open
                    // before the write finishes.
                    registerWithPhoneNumber(personalProfile);    //注册老用户
                    bb.putExtra("PHONENUMBER", PhoneNumber);
                    bb.putExtra("NATIONCODE", a[1]);
                    RegisterPage.this.startActivity(bb);
                    finish();
                    break;
            }
			super.handleMessage(msg);
		}
	};

	/**
	 * Sends para as the "str" parameter of the SetData SOAP operation at MyApplication.ipnow plus
	 * the service path. It returns the response text, null when the response is empty, or "ERR:"
	 * plus the exception message when the call fails.
	 */
	private String setData(String para) {
		String response = null;
		try {
			// 方法
			String methodName = "SetData";
			// str
			String tempParaOne = "str";
			SoapObject request = new SoapObject("http://www.service.example/",
					methodName);
			request.addProperty(tempParaOne, para);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// ksoap2's dotNet flag serializes the parameters the way ASP.NET .asmx services
			// expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE transport = new HttpTransportSE(MyApplication.ipnow+ "/LHWebServiceJQ/Service.asmx");
			String SOAP_ACTION = "http://www.service.example/SetData";
			transport.call(SOAP_ACTION, envelope);
			if (envelope.getResponse() != null) {
				try {

					// Errors while reading the response are only printed, and response stays null.
					Object result = envelope.getResponse();
					Log.i("写入手机号码789456", result.toString());
					response = result.toString();

				} catch (Exception e) {
					System.out.println(e);
				}

			}
		} catch (Exception e) {
			Log.i("写入手机号码2", "ERR:" + e.getMessage());
			response = "ERR:" + e.getMessage();
		}
		return response;
	}

	@Override
	public void onClick(View arg0) {
		// Tapping the zone text opens NationCode with request code 111, and onActivityResult
		// handles its answer; the back image just finishes the activity.
		switch (arg0.getId()) {
		case R.id.phzoneNumber:
			Intent intent = new Intent(RegisterPage.this, NationCode.class);
			startActivityForResult(intent, 111);
			break;
		case R.id.register1_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Any visible dialog is dismissed before a new one is created, so repeated calls never stack
	 * dialogs. Exceptions thrown while showing the dialog are swallowed.
	 */
	private void showdialog() {
		try {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			pd = new ProgressDialog(this);
			pd.setTitle("正在登录");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("请等待");
			pd.show();
		} catch (Exception e) {

		}

	}
	// 选择国家区号，回显区号
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 with request 111 is handled. The "nationcode" extra replaces the zone
		// text, which later code splits on '+', so that text needs a '+' before the digits.
		if (resultCode == 2) {
			switch (requestCode) {
			case 111:
				String nationcode = data.getStringExtra("nationcode");
				phzoneNumber.setText(nationcode);

				break;
			default:
				break;
			}
		}

	}

}
