/*
 * Splash screen that plays a start-up sound, loads saved user-role settings into the application
 * object, logs the launch and, when a connection is present, shows an advertisement for a short
 * time. Worker threads post to a single main-thread handler: message 1111 shows the fetched ad,
 * 1112 fires after five seconds to open MainTabActivity, and 1113 updates the skip-button
 * countdown. The needOpenMain flag is shared by all of these paths so that MainTabActivity is
 * started once, whichever path gets there first. Without a connection, the main screen opens at
 * once.
 */
package com.example.mytu2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.example.mytu2.ContactsButton.CanvasImageTask;
import com.example.mytu2.WebService.LocalDB;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.homeMoudle.MainTabActivity;
import com.example.mytu2.tools.Function;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("HandlerLeak")
public class StartActivity extends Activity implements View.OnClickListener {
	/**
	 * Cleared when the ad image is tapped; after that, the five-second timer does not open the
	 * main screen again.
	 */
	private boolean adNotClicked = true;
	/**
	 * Guard shared by every path that starts MainTabActivity, and cleared by whichever path runs
	 * first.
	 */
	private boolean needOpenMain = true;
	private Button button;
	private ImageView imageView;
	private WebView webView;
	private MyApplication myapp;
	private List<AdvertisementBean> getscenceinfo;
	private SoundPool soundPoolguild;
	/**
	 * Seconds left on the skip button; it is written by the countdown thread and read on the main
	 * thread.
	 */
	private int count = 5;
	private boolean countingDown = true;
	private boolean adLoaded = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		init();

		upLog();// 记录用户开启app

		// 判断是否有网络连接
		if (myapp.ping()) {
			download();
			changeActivity();
			numbercount();
		} else {
			if (needOpenMain) {
				Intent intent = new Intent(StartActivity.this,
						MainTabActivity.class);
				startActivity(intent);
				StartActivity.this.finish();
				needOpenMain = false;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the sound pool's native resources; setting the field to null keeps this from
		// running twice.
		if (soundPoolguild != null) {
			soundPoolguild.release();
			soundPoolguild = null;
		}
	}

	private void init() {

		soundPoolguild = new SoundPool(10, 1, 5);
		soundPoolguild.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				// A status of 0 means the sample loaded, so the start-up sound plays once at full
				// volume on both channels.
				if (status == 0) {
					soundPool.play(sampleId, 1, 1, 0, 0, 1);
				}
			}
		});
		soundPoolguild.load(this, R.raw.startapp, 1);

		imageView = (ImageView) findViewById(R.id.start_img);
		imageView.setOnClickListener(this);
		imageView.setImageBitmap(readBitMap(StartActivity.this,R.drawable.startimg));
		webView = (WebView) findViewById(R.id.start_web);
		button = (Button) findViewById(R.id.start_but);
		button.setOnClickListener(this);

		myapp = (MyApplication) getApplication();
		// These read SharedPreferences into myapp, so they must run after myapp is assigned.
		duqu();
		readisguider();
	}
	
	
    public void duqu(){
    	// Missing keys give the defaults: not a sportsman and type -1.
    	SharedPreferences shure = getSharedPreferences("sportman", MODE_PRIVATE);
    	boolean issport = shure.getBoolean("issport", false);
    	myapp.setIssportman(issport);
    	
    	int anInt = shure.getInt("sporttype", -1);
    	myapp.setSportmantype(anInt);
    	
    	}
    
   
    public void readisguider(){
    	SharedPreferences shure = getSharedPreferences("guiderman", MODE_PRIVATE);//读取导购xml中的数据
    	boolean isguider = shure.getBoolean("isguider", false);
    	myapp.setGuider(isguider);
    }

	// 读取广告信息
	private void download() {
		final String[] sql = { "SELECT AdvURL,"
				+ " AdvPubPic," + " AdvPubHtml," + " AdvPubType"
				+ " FROM AppAdvertisings" + " WHERE (AdvTimeLimit > GETDATE())"
				+ " AND" + " (AdvEffective = 1)" };
		new Thread(new Runnable() {

			@Override
			public void run() {
				WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
				// Runs on a background thread; the handler message is sent whether or not the
				// query returned anything.
				getscenceinfo = webserviceUtiler
						.getAdvertisement(WebserviceUtiler.WEBDATABASE);
                if (getscenceinfo == null) {
					// A null result also resets the application's current IP to its stored old
					// value.
					myapp.setIpnow(MyApplication.ipold);
				}
				Message msg = Message.obtain();
				msg.what = 1111;
				handler.sendMessage(msg);
			}
		}).start();

	}

	/**
	 * 显示广告信息
	 */
	private void show() {
		// Only the first returned ad is shown; with none, the main screen opens at once.
		if (getscenceinfo != null && getscenceinfo.size() > 0) {
			AdvertisementBean scenceInfo = getscenceinfo.get(0);

			// Type "0" shows an image and any other type shows a web page; an empty image or page
			// address skips the ad.
			if (scenceInfo.getAdvPubType().equals("0")) {// 代表图片
				// 图片加载
				webView.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				if (scenceInfo.getAdvPubPic() == null
						|| scenceInfo.getAdvPubPic().length() < 1) {
					if (needOpenMain) {
						Intent intent = new Intent(StartActivity.this,
								MainTabActivity.class);
						startActivity(intent);
						needOpenMain = false;
						finish();
					}
				} else {
					imageView.setTag(scenceInfo.getAdvPubPic());
					// The tag holds the image address for CanvasImageTask to load.
					new CanvasImageTask().execute(imageView);
				}
			} else {
				// 页面加载
				webView.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.GONE);
				if (scenceInfo.getAdvPubHtml() == null
						|| scenceInfo.getAdvPubHtml().length() < 1) {

					if (needOpenMain) {
						Intent intent = new Intent(StartActivity.this,
								MainTabActivity.class);
						startActivity(intent);
						needOpenMain = false;
						finish();
					}
				} else {
					webView.loadUrl(scenceInfo.getAdvPubHtml());
				}
			}
		} else {

			// 如果没有广告，则直接进入主页
			if (needOpenMain) {		
				Intent intent = new Intent(StartActivity.this,
						MainTabActivity.class);
				startActivity(intent);
				StartActivity.this.finish();
				needOpenMain = false;
			}
		}

	}

	private void changeActivity() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					// Fixed five-second display time, the same length as the countdown started in
					// onCreate.
					Thread.sleep(5000);
					handler.sendEmptyMessage(1112);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1111:

				show();
				break;

			case 1112:

				// Moves on only if the ad was not tapped and no other path has already opened the
				// main screen.
				if (adNotClicked && needOpenMain) {
					needOpenMain = false;
					Intent intent = new Intent(StartActivity.this,
							MainTabActivity.class);
					startActivity(intent);
					StartActivity.this.finish();
				}
				break;
			case 1113:
				button.setText("跳过广告" + count);
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 监听按钮事件
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.start_img:
			// The tap first opens the main screen and then starts a VIEW intent for the ad's URL
			// on top of it.
			adNotClicked = false;
			if (needOpenMain) {
				Intent intent2 = new Intent(StartActivity.this,
						MainTabActivity.class);
				startActivity(intent2);
				finish();
				needOpenMain = false;
			}

			if (getscenceinfo != null && getscenceinfo.size() > 0) {
				AdvertisementBean scenceInfo = getscenceinfo.get(0);
				Intent intent = new Intent();
				try {
					intent.setAction("android.intent.action.VIEW");

					Uri content_url = Uri.parse(scenceInfo.getAdvURL());
					intent.setData(content_url);
					startActivity(intent);
				} catch (Exception e) {
					Function function = new Function();
					function.saveFile("startActy's intent" + e);
				}
			}
			break;
		case R.id.start_but:
			if (needOpenMain) {
				needOpenMain = false;
				Intent intent = new Intent(StartActivity.this,
						MainTabActivity.class);
				startActivity(intent);
				finish();

			}

			break;
		default:
			break;

		}

	}

	// 跳过数字
	private void numbercount() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each pass sleeps one second and then decrements, so starting from 5 the button
				// shows 4, 3, 2, 1 and 0; the loop stops once count reaches 0.
				while (countingDown) {
					try {
						if (count > 0) {
							Thread.sleep(1000);
							count = count - 1;
							handler.sendEmptyMessage(1113);
						} else {
							countingDown = false;
						}
					} catch (Exception e) {
					}
				}
			}
		}).start();
	}

	// 记录用户上传日志

	private void upLog() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				TelephonyManager tm = (TelephonyManager) getBaseContext()
						.getSystemService(Context.TELEPHONY_SERVICE);
				// Device details are gathered on this thread and placed straight into the INSERT
				// text.
				String deviceId = tm.getDeviceId();
				String model = android.os.Build.MODEL;
				String release = android.os.Build.VERSION.RELEASE;
				String nowTime = getNowTime();
				// Sets the application-wide LocalDB here, on the logging thread.
				myapp.setGlobalLocalDB(new LocalDB(StartActivity.this));
				final String[] sqlString1 = { "INSERT INTO [ScenicAreasGuide].[dbo].[EntryProgramLog]" + "("
						+ "[tid]," + "[time] ," + "[type]," + "[deviceId],"
						+ "[model] ," + "[release])" + "VALUES " + "('"
						+ myapp.getUser_2().getmID() + "'" + "," + "'"
						+ nowTime+ "'" + ","
						+ "'A'," + "'" + deviceId + "',"+"'" + model
						+ "'" + ","+"'" + release+ "')" };
			
				WebserviceUtiler webGetCity = new WebserviceUtiler(sqlString1);
				webGetCity.updataStatus(CustomSqlString.WEBDATABASE);
			}
		}).start();

	}

	/**
	 * @Description :记录用户操作时间
	 * @return nowtime
	 */
	
	public String getNowTime() {
		// Gives local time as a 19-character string in the form yyyy-MM-dd HH:mm:ss.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date data = new Date();
		String nowtime = sdf.format(data);
		return nowtime;
	}

	
	public Bitmap readBitMap(Context context, int resId){  
        BitmapFactory.Options opt = new BitmapFactory.Options();  
        // RGB_565 uses 2 bytes per pixel instead of 4, which halves the memory used by the
        // full-screen splash image.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;   
        opt.inPurgeable = true;  
        opt.inInputShareable = true;  
  
       
        InputStream is = context.getResources().openRawResource(resId);  
        try {
            return BitmapFactory.decodeStream(is,null,opt);  
        } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
    }
}
