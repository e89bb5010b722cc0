/*
 * Shows one facility's name, introduction text and picture, and plays its narration with a
 * countdown progress bar and a clause-by-clause blue highlight of the text. Setup reads the spot
 * list and ids from the intent. It then uses local files under external storage when the spot's
 * directory exists, and remote URLs otherwise. Message 9 pauses the prepared audio right away, so
 * it waits for the play button. Two background threads post to the main-thread handler while
 * songprogress_thread_b is true: one counts down seconds, the other paces the highlight by clause
 * length. Without a recording, cloud speech synthesis reads the text clause by clause, and each
 * finished clause triggers the next through the synthesizer listener.
 */
package com.example.mytu2.SpotMap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.bean.FacilitiesLightBean;
import com.example.mytu2.tools.CanvasImageTask;
import com.example.mytu2.tools.Function;
import com.example.mytu2.tools.FunctionLight;
import com.example.mytu2.tools.Player;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class SpotDetilLightF extends Activity implements View.OnClickListener{
	/**
	 * Root for downloaded spot data: the external storage directory plus "tjlhyh" and a trailing
	 * separator; mfilePath adds the first dash-separated part of sid, then sid itself.
	 */
	public static String AppFilePathRootprivate = Environment
			.getExternalStorageDirectory() + File.separator + "tjlhyh"
			+ File.separator;
	private String sid;
	private String SpotID;
	private List<FacilitiesLightBean> lightspotlist;
	private String mfilePath;
	private boolean ishavelocalhost;
	/**
	 * Id whose audio was last started; message 9 acts only when it equals SpotID.
	 */
	private String nowsongid;
	private String poiwav;
	/**
	 * Remaining seconds of narration; the progress thread decrements it once per second, and
	 * elapsed time is alltime minus this value.
	 */
	private int songprogress_sum;
	/**
	 * Total narration length in whole seconds, set by message 9; the highlight thread does not run
	 * while it is zero.
	 */
	private int alltime;
	private FunctionLight function = new FunctionLight();
	private ImageView spotdetillight_back;
	private ImageView spotdetillight_evaluate;
	private ImageView spotdetillight_last;
	private ImageView spotdetillight_next;
	private ImageView spotdetillight_pic;
	private ImageView spotdetillight_play;
	/**
	 * True while the play button shows the stop icon.
	 */
	private boolean spotdetillight_play_b = false;
	private TextView spotdetillight_name;
	private TextView spotdetillight_content;
	private TextView spotdetillight_sum;
	private TextView pop_spotDetilbd_nowtime;
	private TextView pop_spotDetilbd_alltime;
	private ProgressBar pop_spotdetilbd_progress;
	private ScrollView spotdetillight_scroll;
	/**
	 * Beans keyed by getFid(), filled in initData; addpic reads the SpotID entry and needs it to
	 * exist.
	 */
	private HashMap<String, FacilitiesLightBean> lightspotlistHash = new HashMap<String, FacilitiesLightBean>();
	private Player mPlayer;
	private AudioPlay pplay;
	private Thread songprogress_thread;
	private Thread textcolor_thread;
	/**
	 * Shared run flag for the progress and highlight threads; cleared by pause, stop and the end
	 * of the countdown.
	 */
	private boolean songprogress_thread_b = false;
	private Function func = new Function();
	/**
	 * Created during activity construction, so it handles messages on the main thread; background
	 * threads post numbered messages here to change views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9:
				if (nowsongid != null) {
					Log.e("现在语音id" + nowsongid, "现在景点id" + SpotID);
				}
				rolli=0;
				// The player's duration in milliseconds becomes whole seconds, then the player is
				// paused. Example: 125500 ms gives 125 s, shown as "02:05".
				if (nowsongid != null && nowsongid.equals(SpotID)) {
					int songtime;
					if (ishavelocalhost && pplay != null) {
						// 播放的话
						songtime = pplay.getTotalTime() / 1000;
						pplay.paused();
						Log.e("语音时间1", songtime + "秒");
					} else {
						songtime = mPlayer.getTotalTime() / 1000;
						mPlayer.pause();
						Log.e("语音时间1", songtime + "秒");
					}
					Log.e("语音时间", songtime + "秒");
					songprogress_sum = songtime;
					alltime = songtime;
					pop_spotdetilbd_progress.setMax(songtime);
					String min = String.format("%02d", songtime / 60);
					String sec = String.format("%02d", songtime % 60);
					pop_spotDetilbd_alltime.setText(min + ":" + sec);
					pop_spotDetilbd_nowtime.setText("00:00");
					pop_spotdetilbd_progress.setProgress(0);
				}
				break;
			case 8:
				// End of playback: restore the play icon and pause everything, so play starts again.
				spotdetillight_play_b = false;
				spotdetillight_play.setImageDrawable(getResources()
						.getDrawable(R.drawable.spotsongplay));
				songpuse();
				songprogress_sum = alltime;
				rolli = 0;
				rollsum = 0;
				break;
			case 7:
				if (songprogress_thread_b) {
					// Each tick scrolls the text 9 px and shows elapsed time: with alltime 125 and
					// songprogress_sum 120 the bar is at 5 and the label reads "00:05".
					spotdetillight_scroll.smoothScrollBy(9, 9);
					pop_spotdetilbd_progress.setProgress(alltime
							- songprogress_sum);
					String min = String.format("%02d", (alltime - songprogress_sum)
							/ 60);
					String sec = String.format("%02d", (alltime - songprogress_sum)
							% 60);
					pop_spotDetilbd_nowtime.setText(min + ":" + sec);
				}
				break;
			case 6:
				// Used when the text is too short for remote audio: reads the spot's introduction
				// aloud if it has more than four characters.
				int searchspotid = searchspotid();
				String sintroduction = lightspotlist.get(searchspotid).getFintroduction();
				if(sintroduction!=null&&sintroduction.length()>4){
					speekText(sintroduction);
				}
				Toast.makeText(SpotDetilLightF.this, getResources().getString(R.string.bjqzrlyzzzzz), Toast.LENGTH_SHORT).show();
				break;
			case 10:
				try {
					if(rolli<rollsplit.length){
						// The builder is rebuilt from the plain string, which drops earlier spans,
						// so only the current clause is blue. The extra 1 covers the separator
						// removed by split. Each replaced mark is one character, so offsets match
						// the shown text. Example: a 5-character text with a separator at index 2
						// gives spans 0–3, then 3–min(6,5)=5.
						SpannableStringBuilder builder = new SpannableStringBuilder(
								spotdetillight_content.getText().toString());
						ForegroundColorSpan blueSpan = new ForegroundColorSpan(
								Color.BLUE);
						int readsum=Math.min(rollsum+rollsplit[rolli].length()+1, builder.length());
						builder.setSpan(blueSpan, rollsum, readsum,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						Log.e("长度", rollsum+"*"+readsum);
						// Advancing rolli here moves the timed highlight thread to the next
						// clause.
						rolli++;
						rollsum=readsum;
						spotdetillight_content.setText(builder);
					}
				} catch (Exception e) {
					
				}
				break;
			case 11:
				try {
					if(rolli<rollsplit.length){
						// Same highlight as message 10 but rolli is left alone, because
						// mSynListener advances it when each spoken clause completes.
						SpannableStringBuilder builder = new SpannableStringBuilder(
								spotdetillight_content.getText().toString());
						ForegroundColorSpan blueSpan = new ForegroundColorSpan(
								Color.BLUE);
						int readsum=Math.min(rollsum+rollsplit[rolli].length()+1, builder.length());
						builder.setSpan(blueSpan, rollsum, readsum,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						rollsum=readsum;
						spotdetillight_content.setText(builder);
					}
				} catch (Exception e) {
					
				}
				break;
			case 1254:
				Toast.makeText(SpotDetilLightF.this, getResources().getString(R.string.bjqzrlyzzzzz), Toast.LENGTH_SHORT).show();
				textviewchangecolor1();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Index of the clause being highlighted or spoken; messages 8 and 9 reset it to 0.
	 */
	private int rolli=0;
	/**
	 * Character offset where the next highlight span starts.
	 */
	private int rollsum=0;
	private long rollsleep=0;
	/**
	 * Clauses of the shown text, rebuilt by both highlight methods.
	 */
	private String[] rollsplit;
	
	
	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to run before setContentView; on KitKat and later the status and
		// navigation bars are made translucent.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			 getWindow().addFlags(
			 WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			 getWindow().addFlags(
			 WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setContentView(R.layout.spotdetillight);
		myapp = (MyApplication) this.getApplication();
		init();
		initData();
		initSpeech();
	}

	private void init() {
		spotdetillight_back = (ImageView) findViewById(R.id.spotdetillight_back);
		spotdetillight_evaluate = (ImageView) findViewById(R.id.spotdetillight_evaluate);
		spotdetillight_last = (ImageView) findViewById(R.id.spotdetillight_last);
		spotdetillight_next = (ImageView) findViewById(R.id.spotdetillight_next);
		spotdetillight_pic = (ImageView) findViewById(R.id.spotdetillight_pic);
		spotdetillight_play = (ImageView) findViewById(R.id.spotdetillight_play);

		spotdetillight_name = (TextView) findViewById(R.id.spotdetillight_name);
		spotdetillight_content = (TextView) findViewById(R.id.spotdetillight_content);
		spotdetillight_sum = (TextView) findViewById(R.id.spotdetillight_sum);

		pop_spotDetilbd_nowtime = (TextView) findViewById(R.id.pop_spotDetilbd_nowtime);
		pop_spotDetilbd_alltime = (TextView) findViewById(R.id.pop_spotDetilbd_alltime);
		pop_spotdetilbd_progress = (ProgressBar) findViewById(R.id.pop_spotdetilbd_progress);

		spotdetillight_scroll = (ScrollView) findViewById(R.id.spotdetillight_scroll);

		spotdetillight_back.setOnClickListener(this);
		spotdetillight_play.setOnClickListener(this);
		spotdetillight_last.setOnClickListener(this);
		spotdetillight_next.setOnClickListener(this);
		spotdetillight_evaluate.setOnClickListener(this);

	}

	/**
	 * Reads SPOTID, CID, ishavelocalhost and the parcelable "comments" list from the "id" bundle;
	 * with a missing or empty list only a toast is shown, and no picture or audio is loaded.
	 */
	private void initData() {
		Bundle bundle = this.getIntent().getBundleExtra("id");
		sid = bundle.getString("SPOTID");
		SpotID = bundle.getString("CID");
		ishavelocalhost = bundle.getBoolean("ishavelocalhost");
		lightspotlist = bundle.getParcelableArrayList("comments");

		if (lightspotlist == null || lightspotlist.size() == 0) {
			Toast.makeText(SpotDetilLightF.this, "无数据", Toast.LENGTH_SHORT)
					.show();
		}else{
			for (int i = 0; i < lightspotlist.size(); i++) {
				FacilitiesLightBean spotLightBean = lightspotlist
						.get(i);
				lightspotlistHash.put(spotLightBean.getFid(), spotLightBean);
			}
			Log.e(sid, SpotID + ishavelocalhost);
			String[] aa = sid.split("-");
			// 现在景点下载路径 "storage/emulated/0/tjlhyh/"+"北京市"+"/"+景点ID+"/"
			// 语音下载路径poiwav
			poiwav = "http://resource.spotguide.example/" + SpotID + ".aac";
			// /storage/emulated/0/tjlhyh/北京市/景点ID/
			mfilePath = AppFilePathRootprivate + aa[0] + File.separator + sid
					+ File.separator;
			File as = new File(mfilePath);
			// The bundle's ishavelocalhost is overwritten: local mode depends only on whether the
			// spot directory exists.
			if (as.exists()) {
				ishavelocalhost = true;
			} else {
				ishavelocalhost = false;
			}
			addpic();
			playspotsong(SpotID);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.spotdetillight_back:
			finish();
			break;
		case R.id.spotdetillight_evaluate:
			Intent intent = new Intent(this,
					ScenicspotevaluationActivity.class);
			intent.putExtra("spotid", SpotID);
			startActivity(intent);
			break;
		case R.id.spotdetillight_play:
			// A total-time label of "00:00" means no duration was set, so play is refused with a
			// toast.
			if (pop_spotDetilbd_alltime.getText().toString().equals("00:00")) {
				func.showTosat(this, "该景点没有录音");
				return;
			}
			// Toggles between pausing every output and resuming it; resuming also restarts any
			// finished progress or highlight thread.
			if (spotdetillight_play_b) {
				songpuse();
				spotdetillight_play_b = false;
				songprogress_thread_b=false;
				spotdetillight_play.setImageDrawable(getResources().getDrawable(
						R.drawable.spotsongplay));
			} else {
				spotdetillight_play_b = true;
				spotdetillight_play.setImageDrawable(getResources().getDrawable(
						R.drawable.spotsongstop));
				songplay();
				// 进度计时开始
				songprogress_thread_b=true;
				// The progress and highlight threads exit once the flag is false, so a new one is
				// started only when the old one has finished.
				if (songprogress_thread == null||!songprogress_thread.isAlive()) {
					songprogress();
				}
				if (textcolor_thread == null||!textcolor_thread.isAlive()) {
					textviewchangecolor();
				}
			}
			break;
		case R.id.spotdetillight_last:
			// The previous and next buttons only show a toast.
			Toast.makeText(this, "当前功能正在开发", Toast.LENGTH_SHORT).show();
			break;
		case R.id.spotdetillight_next:
			Toast.makeText(this, "当前功能正在开发", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	// 播放暂停
	private void songpuse() {
		// Pauses each output that exists (remote player, local AudioPlay, synthesizer) without
		// releasing it, so songplay can resume it.
		if (mPlayer != null) {
			mPlayer.pause();
		}
		if (pplay != null) {
			pplay.paused();
		}
		if (mTts != null) {
			mTts.pauseSpeaking();
		}
	}

	/**
	 * Looks in the pic directory for a file named SpotID, renames it with a ".jpg" suffix, decodes
	 * it, then renames it back to the bare id; returns null when the directory is missing or
	 * decoding fails.
	 */
	public Bitmap getSpotPic(String path) {
		Bitmap bitmap = null;
		File picFile = new File(path);
		if (picFile.exists()) {
			File file = new File(path + SpotID);
			if (file.exists()) {
				file.renameTo(new File(path + SpotID + ".jpg"));
			}
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			bitmap = BitmapFactory.decodeFile(path + SpotID + ".jpg",
					bitmapOptions);
			File file1 = new File(path + SpotID + ".jpg");
			if (file1.exists()) {
				file1.renameTo(new File(path + SpotID));
			}
		}
		return bitmap;
	}

	// 添加图片
	private void addpic() {
		spotdetillight_name.setText(lightspotlistHash.get(SpotID).getFname());
		// An introduction equal to the literal "NULL" is replaced by the spot name.
		if (lightspotlistHash.get(SpotID).getFintroduction() != null
				&& lightspotlistHash.get(SpotID).getFintroduction()
						.equals("NULL")) {
			spotdetillight_content.setText(lightspotlistHash.get(SpotID)
					.getFname());
		} else {
			spotdetillight_content.setText(lightspotlistHash.get(SpotID)
					.getFintroduction());
		}
		if (ishavelocalhost) {
			Bitmap spotPic = getSpotPic(mfilePath + "pic/");
			spotdetillight_pic.setImageBitmap(spotPic);
		}else{
			String poipic = "http://resource.spotguide.example/" + SpotID + ".jpg";
			// The remote picture URL reaches CanvasImageTask through the view's tag.
			spotdetillight_pic.setTag(poipic);
			new CanvasImageTask().execute(spotdetillight_pic);
		}
	}

	// 播放音乐
	private void playspotsong(final String id) {
		// Stops earlier audio and clears the thread flag before picking a source.
		songstop();
		if (!ishavelocalhost) {
			final String poiwav = "http://resource.spotguide.example/" + id + ".aac";
			mPlayer = new Player(handler);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 播放语音
					String s = spotdetillight_content.getText().toString();
					// Remote audio is requested only when the shown text is longer than five
					// characters; otherwise message 6 uses speech. The 500 ms wait comes before
					// message 9 reads the duration and pauses.
					if (s!=null && s.length()>5) {
						mPlayer.playUrl(poiwav);
						nowsongid = id;
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						handler.sendEmptyMessage(9);
					}else{
						handler.sendEmptyMessage(6);
					}
				}
			}).start();
		} else {
			// 播放本地语音
			if (pplay != null && pplay.playing()) {
				pplay.quit();
			}
			File file_1 = new File(mfilePath + "record/" + id);
			File file_2 = new File(mfilePath + "record/" + id + ".aac");
			// A local recording may be stored with or without ".aac"; if neither exists, the text
			// is spoken clause by clause instead.
			if (file_1.exists() || file_2.exists()) {
				nowsongid = id;
				pplay = new AudioPlay(id, handler);
			} else {
				textviewchangecolor1();
				Toast.makeText(SpotDetilLightF.this, getResources().getString(R.string.bjqzrlyzzzzz),
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	// 音乐进度播放
	private void songprogress() {
		songprogress_thread = new Thread(new Runnable() {
			@Override
			public void run() {
				
					// Each pass sleeps a second, posts a tick and decrements; once the count drops
					// below zero the flag is cleared and message 8 resets the controls.
					while (songprogress_thread_b) {
							try {
								// 开始计时
								Thread.sleep(1000);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
							handler.sendEmptyMessage(7);
							songprogress_sum--;
							if (songprogress_sum<0) {
								songprogress_thread_b=false;
								handler.sendEmptyMessage(8);
							}
					}
				
				
			}
		});
		songprogress_thread.start();
	}

	// 播放
	private void songplay() {
		Log.e("录音开始", "录音开始");
		// Resumes each existing output; message 9 had paused the player.
		if (mPlayer != null) {
			mPlayer.play();
		}
		if (pplay != null) {
			pplay.playon();
		}
		if (mTts != null) {
			mTts.resumeSpeaking();
		}
	}

	// 停止
	private void songstop() {
		Log.e("录音停止", "录音停止");
		// Clearing the flag ends the progress loop and the highlight loop.
		songprogress_thread_b = false;
		if (mPlayer != null) {
			mPlayer.stop();
		}
		if (pplay != null && pplay.playing()) {
			pplay.quit();
		}
		if (mTts != null) {
			mTts.stopSpeaking();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops all audio so narration does not continue after the activity closes.
		songstop();
		super.onDestroy();
	}

	
	
	
	/**
	 * Maps the full-width sentence marks to "，", drops one trailing "，" and splits into clauses; a
	 * thread then posts one highlight per clause, with timed pauses between them.
	 */
	private void textviewchangecolor() {
		try {
			String s = spotdetillight_content.getText().toString()
					.replace("。", "，").replace("！", "，").replace("？", "，")
					.replace("：", "，").replace("；", "，");
			if (s.endsWith("，")) {
				s = s.substring(0, s.length() - 1);
			}
			rollsplit = s.split("，");

			textcolor_thread = new Thread(new Runnable() {
				@Override
				public void run() {
					// Runs until every clause is highlighted or playback is paused or stopped.
					while (rolli < rollsplit.length && alltime>0 && songprogress_thread_b) {
						if(songprogress_thread_b){
							handler.sendEmptyMessage(10);
							String rollsleeps = rollsplit[rolli];
							int alllong=spotdetillight_content.getText().toString().length();
							// Seconds per character is alltime over text length, stretched by 1.2;
							// a clause waits its length times that, cut to whole seconds. Example:
							// 120 s over 200 characters gives 0.72 s each, so a 10-character
							// clause waits 7 s and a one-character clause waits 0 s.
							double noetime=(double)alltime/alllong*1.2;
							rollsleep=(long) (rollsleeps.length()*noetime);
						}
						try {
							Thread.sleep(rollsleep * 1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			});
			textcolor_thread.start();
		} catch (Exception e) {

		}
	}
	
	
	/**
	 * Starts speech-driven highlighting: splits the text the same way, highlights clause rolli and
	 * speaks it; mSynListener.onCompleted then chains the rest.
	 */
	private void textviewchangecolor1() {
			try {
				String s = spotdetillight_content.getText().toString()
						.replace("。", "，").replace("！", "，").replace("？", "，")
						.replace("：", "，").replace("；", "，");
				if (s.endsWith("，")) {
					s = s.substring(0, s.length() - 1);
				}
				rollsplit = s.split("，");
				handler.sendEmptyMessage(11);
				speekText(rollsplit[rolli]);
			} catch (Exception e) {

			}
		}
	

	/**
	 * Linear search for the index of the first bean whose fid equals SpotID; returns 0 when none
	 * matches.
	 */
	private int searchspotid() {
		int num=0;
		for(int j=0;j<lightspotlist.size();j++){
			if (SpotID.equals(lightspotlist.get(j).getFid())) {
				num=j;
				break;
			}
		}
		return num;
	}
	
	/**
	 * 讯飞相关
	 * */
	// 语音合成对象
	SpeechSynthesizer  mTts;
	MyApplication myapp;
	/**
	 * Apart from logging, only onCompleted acts: it advances rolli and, while clauses remain,
	 * highlights and speaks the next one.
	 */
	private SynthesizerListener mSynListener = new SynthesizerListener() {
		// 会话结束回调接口，没有错误时，error为null
		public void onCompleted(SpeechError error) {
			Log.e("监听", "onCompleted");
			rolli++;
			if(rolli<rollsplit.length){
				handler.sendEmptyMessage(11);
				speekText(rollsplit[rolli]);
			}
		}

		// 缓冲进度回调
		// percent为缓冲进度0~100，beginPos为缓冲音频在文本中开始位置，endPos表示缓冲音频在文本中结束位置，info为附加信息。
		public void onBufferProgress(int percent, int beginPos, int endPos,
				String info) {
			Log.e("信息", info);
		}

		// 开始播放
		public void onSpeakBegin() {
			Log.e("监听", "onSpeakBegin");
		}

		// 暂停播放
		public void onSpeakPaused() {
			Log.e("监听", "onSpeakPaused");
		}

		// 播放进度回调
		// percent为播放进度0~100,beginPos为播放音频在文本中开始位置，endPos表示播放音频在文本中结束位置.
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
			
		}

		// 恢复播放回调接口
		public void onSpeakResumed() {
		}

		// 会话事件回调接口
		public void onEvent(int eventType, int eventArg1, int eventArg2,
				Bundle eventExtras) {
			Log.e("监听", "onEvent");
		}
	};
	
	// 初始化合成对象
	private void initSpeech() {
		// Registers the speech utility only when myapp.ping() returns true; speekText checks the
		// same condition.
		if (myapp.ping()) {
			// 设置你申请的应用appid,请勿在'='与appid之间添加空格及空转义符
			SpeechUtility.createUtility(this,"appid=YOUR_APP_ID");
		}
		
	}
	
	/**
	 * Creates a new cloud synthesizer on each call and replaces mTts, so pause, resume and stop
	 * act on the latest one; nothing is spoken when ping returns false.
	 */
	private void speekText(String yuyinstr) {
		if (myapp.ping()) {
			// 1,创建 SpeechSynthesizer 对象 , 第二个参数： 本地合成时传 InitListener
			mTts = SpeechSynthesizer.createSynthesizer(this, null);
			mTts.setParameter("voice_name", "小燕");
			mTts.setParameter("speed", "50");
			mTts.setParameter("volume", "80");
			mTts.setParameter("engine_type", "cloud");
			// 设置合成音频保存路径
			mTts.setParameter("tts_audio_path", "./sdcard/iflytek.pcm");
			mTts.startSpeaking(yuyinstr, mSynListener);

		}
	}

}
