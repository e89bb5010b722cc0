/*
 * Shows the name, picture and introduction of a scenic area that has no offline package yet, and
 * lets the user download the package or open its rating screen. Pressing download starts
 * ManageResourcesali with the OSS client built in onCreate and this activity's handler. The
 * handler shows progress, and on completion openMap checks for the area's map folder. If the
 * folder exists, the offline SpotMap replaces this screen, receiving the same extras this screen
 * was started with. Otherwise the download button is enabled again.
 */
package com.example.mytu2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.bumptech.glide.Glide;
import com.example.mytu2.SpotMap.SpotMap;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 未下载景区的简介: 图片、名称、简介, 以及离线资源包的下载 (与离线文件管理相同, 经 ManageResourcesali 从 OSS 下载).
 * 下载完成且地图目录存在时打开离线地图 SpotMap.
 */
public class SpotIntroduction extends Activity implements View.OnClickListener {

	private MyApplication myapp;
	private Bundle spot;
	private String sid;
	private Button intro_download;
	private ProgressBar intro_progress;
	private TextView intro_status;
	private OSS oss;

	/**
	 * Receives download messages: 17 carries a total and a done count in arg1 and arg2, 16 and 19
	 * both finish the download, and 120 reports failure.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 17:
					intro_progress.setVisibility(View.VISIBLE);
					// Skipped while the total is not positive, so no percentage is formed from a
					// zero total. For example, arg2 500 of arg1 2000 gives 25.
					if (msg.arg1 > 0) {
						intro_progress.setProgress((int) (100.0 * msg.arg2 / msg.arg1));
					}
					break;
				case 16:
				case 19:
					intro_progress.setProgress(100);
					intro_status.setText("下载完成");
					openMap();
					break;
				case 120:
					intro_download.setEnabled(true);
					intro_status.setText("下载失败");
					Toast.makeText(SpotIntroduction.this, "下载失败", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screen_spot_intro);
		myapp = (MyApplication) getApplication();
		spot = getIntent().getBundleExtra("spot");
		// Without the bundle an empty one is used, so sid and the name are null and the download
		// button does nothing.
		if (spot == null) {
			spot = new Bundle();
		}
		sid = spot.getString("ID");
		((TextView) findViewById(R.id.intro_name)).setText(spot.getString("name"));
		// The introduction may come as its own extra or inside the bundle, and the extra wins.
		// "无数据", the placeholder MainActivity writes for empty web-service cells, is shown as
		// blank.
		String intr = getIntent().getStringExtra("scenceintr");
		if (intr == null) {
			intr = spot.getString("scenceintr");
		}
		((TextView) findViewById(R.id.intro_text)).setText(intr == null || intr.equals("无数据") ? "" : intr);
		ImageView img = (ImageView) findViewById(R.id.intro_img);
		// Without an image address the view keeps its layout image; with one, the logo shows while
		// loading and on error.
		if (spot.getString("image") != null) {
			Glide.with(this).load(spot.getString("image")).error(R.mipmap.logo).placeholder(R.mipmap.logo).into(img);
		}
		intro_download = (Button) findViewById(R.id.intro_download);
		intro_progress = (ProgressBar) findViewById(R.id.intro_progress);
		intro_status = (TextView) findViewById(R.id.intro_status);
		intro_download.setOnClickListener(this);
		findViewById(R.id.intro_back).setOnClickListener(this);
		findViewById(R.id.intro_pingjia).setOnClickListener(this);

		OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
		ClientConfiguration conf = new ClientConfiguration();
		// Sets 15 s connect and socket timeouts, at most 5 parallel requests and 2 retries per
		// failed request. The endpoint can be overridden through the mytu2.oss.endpoint system
		// property.
		conf.setConnectionTimeout(15000);
		conf.setSocketTimeout(15000);
		conf.setMaxConcurrentRequest(5);
		conf.setMaxErrorRetry(2);
		oss = new OSSClient(getApplicationContext(), System.getProperty("mytu2.oss.endpoint", "oss-cn-beijing.aliyuncs.com"), credentialProvider, conf);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.intro_back:
				finish();
				break;
			case R.id.intro_pingjia:
				Intent pingjia = new Intent(this, PingjiaActivity.class);
				pingjia.putExtra("SCENCE_ID", sid);
				pingjia.putExtra("SCENCE_NAME", spot.getString("name"));
				startActivity(pingjia);
				break;
			case R.id.intro_download:
				// Nothing happens without an area id. When myapp.ping reports no network, only a
				// toast appears.
				if (sid == null) {
					return;
				}
				if (!myapp.ping()) {
					Toast.makeText(this, "当前网络未连接", Toast.LENGTH_SHORT).show();
					return;
				}
				// The button stays disabled until a failure message or openMap re-enables it, so
				// one press starts one download.
				intro_download.setEnabled(false);
				intro_status.setText("正在下载");
				intro_progress.setVisibility(View.VISIBLE);
				intro_progress.setProgress(0);
				// Current time as yyyy-MM-dd HH:mm:ss, passed to the download together with the
				// user id.
				String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
				// Downloads the object named after the area id plus ".zip".
				new ManageResourcesali(myapp).doDownload1(sid, this, myapp.getUser_2().getmID(), now, handler, 0, oss,
						"resource-jq-hb2", sid + ".zip");
				break;
		}
	}

	private void openMap() {
		// Uses the same folder layout that MainActivity checks: root, then the id part before the
		// first "-", then the id, then "map".
		File map = new File(MyApplication.AppFilePathRootprivate + sid.split("-")[0] + File.separator + sid + File.separator + "map");
		if (map.exists()) {
			Intent intent = new Intent(this, SpotMap.class);
			intent.putExtra("spot", spot);
			intent.putExtra("isrecource", getIntent().getStringExtra("isrecource"));
			intent.putExtra("scenceintr", getIntent().getStringExtra("scenceintr"));
			startActivity(intent);
			// Finishing here means pressing back on the map skips this screen.
			finish();
		} else {
			// The download reported success but no map folder exists, so the user can try again.
			intro_download.setEnabled(true);
		}
	}
}
