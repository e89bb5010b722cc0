/*
 * Shows one scenic spot at a time from a list passed in the launching intent. Each spot has its
 * name, introduction, position and picture, plus a narration that plays from a local recording,
 * from a remote URL or, when neither is usable, through speech synthesis. initData builds a map
 * keyed by sid, then addpic fills the views and playspotsong loads the audio. Background threads
 * never touch views; they post numbered messages to the handler instead. Pressing play starts a
 * once-a-second progress thread and a highlight thread that colours the introduction clause by
 * clause; both share the songprogress_thread_b flag and the counters rolli and rollsum. The
 * previous and next buttons move by the beans' showorder value and repeat the stop, addpic and
 * playspotsong sequence.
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
import com.example.mytu2.bean.SpotLightBean;
import com.example.mytu2.tools.CanvasImageTask;
import com.example.mytu2.tools.Function;
import com.example.mytu2.tools.FunctionLight;
import com.example.mytu2.tools.Player;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for all five buttons registered in init.
 */
public class SpotDetilLight extends Activity implements View.OnClickListener{
	/**
	 * Root folder for downloaded spot data on external storage. initData appends the first
	 * dash-separated part of the spot id and then the full id, so a sid of "A-3" maps to
	 * root/A/A-3/, which holds the pic/ and record/ subfolders.
	 */
	public static String AppFilePathRootprivate = Environment
			.getExternalStorageDirectory()
			+ File.separator
			+ "tjlhyh" + File.separator;

	/* 返回 */
	private ImageView spotdetillight_back;

	/* 评价 */
	private ImageView spotdetillight_evaluate;

	/* 上一伴 */
	private ImageView spotdetillight_last;

	/* 下一伴 */
	private ImageView spotdetillight_next;

	/* 景点图片 */
	private ImageView spotdetillight_pic;

	/* 播放 */
	private ImageView spotdetillight_play;

	/* 景点名称 */
	private TextView spotdetillight_name;

	/* 景点内容 */
	private TextView spotdetillight_content;

	/* 景点数量或者位置 */
	private TextView spotdetillight_sum;

	/* 当前播放时间 */
	private TextView pop_spotDetilbd_nowtime;

	/* 整个语音时间 */
	private TextView pop_spotDetilbd_alltime;

	/* 音乐进度 */
	private ProgressBar pop_spotdetilbd_progress;

	/* 滚动条 */
	private ScrollView spotdetillight_scroll;

	/**
	 * Key into lightspotlistHash for the spot on screen. It starts as the bundle's CID and becomes
	 * a bean's sid on navigation, so every lookup assumes the CID equals some bean's sid.
	 */
	private String SpotID;
	MyApplication myapp;
	private String sid;
	private List<SpotLightBean> lightspotlist;
	private AudioPlay pplay;
	/**
	 * Whether audio and pictures come from mfilePath; initData replaces the bundle value with
	 * whether that folder exists.
	 */
	private boolean ishavelocalhost;
	private Player mPlayer;
	/**
	 * Id of the track most recently loaded; message 9 compares it with SpotID before applying a
	 * duration.
	 */
	private String nowsongid;
	private FunctionLight function=new FunctionLight();
	/**
	 * True while playback runs; it decides whether the play button pauses or resumes.
	 */
	private boolean spotdetillight_play_b = false;
	/**
	 * Built once in initData; a duplicate sid keeps the later bean.
	 */
	private HashMap<String, SpotLightBean> lightspotlistHash = new HashMap<String, SpotLightBean>();
	private String poiwav;
	private String mfilePath;
	private Thread songprogress_thread;
	/**
	 * Shared run flag: the progress loop exits when it is false, message 7 ignores ticks, and the
	 * highlight thread stops posting.
	 */
	private boolean songprogress_thread_b=false;
	/**
	 * Track length in whole seconds, set by message 9; while it is zero the highlight loop does
	 * not run.
	 */
	private int alltime;
	/**
	 * Seconds left, counted down by the progress thread.
	 */
	private int songprogress_sum;//音乐滚动条相关变量
	/**
	 * Introduction split into clauses at Chinese punctuation; rolli indexes it.
	 */
	private String[] rollsplit;
	private Function func=new Function();
	SpeechSynthesizer mTts;
	
	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 透明状态栏和导航栏
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setContentView(R.layout.spotdetillight);

		myapp = (MyApplication) getApplication();
		// init must run before initData, because initData calls addpic, which writes to the views
		// found in init.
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

	@SuppressWarnings("unchecked")
	private void initData() {
		// The launching intent must carry a bundle under the "id" extra.
		Bundle bundle = getIntent().getBundleExtra("id");
		sid = bundle.getString("SPOTID");//景点的语音id与景点地图标注id
		SpotID = bundle.getString("CID");//景点详情id 与flag
		ishavelocalhost=bundle.getBoolean("ishavelocalhost");
		lightspotlist = bundle
				.getParcelableArrayList("comments");

		// With a null or empty list only a toast appears, so no spot is shown and no audio is
		// loaded.
		if (lightspotlist != null && lightspotlist.size() != 0) {
			for (int i = 0; i < lightspotlist.size(); i++) {
				SpotLightBean spotLightBean = lightspotlist.get(i);
				lightspotlistHash.put(spotLightBean.getSid(), spotLightBean);
			}
			Log.e(sid,SpotID+ishavelocalhost);
			String[] aa = sid.split("-");
			poiwav="http://resource.scenicguide.example/"+SpotID+".aac";
			mfilePath = AppFilePathRootprivate + aa[0] + File.separator + sid
					+ File.separator;
			File as = new File(mfilePath);
			// The folder's presence picks the source: local pictures and recordings if it exists,
			// remote URLs otherwise.
			if (as.exists()) {
				ishavelocalhost = true;
			} else {
				ishavelocalhost = false;
			}
			addpic();
			playspotsong(SpotID);
			
		} else {
			Toast.makeText(this, "无数据", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.spotdetillight_evaluate:// 景点评论
			intent = new Intent(this, ScenicspotevaluationActivity.class);
			intent.putExtra("spotid", SpotID);
			startActivity(intent);
			break;
		case R.id.spotdetillight_back:// 返回
			finish();
			break;
		case R.id.spotdetillight_last:// 上一部音乐
			// Highlight state belongs to the old introduction, so it is cleared before switching
			// spots.
			rolli=0;
			rollsum=0;
			rollsleep=0;
			String showorder = lightspotlistHash.get(SpotID).getShoworder();
			if (showorder != null && showorder.equals("1")) {
				func.showTosat(this, "当前为第一个景点");
			} else if (showorder != null) {
				// Old audio and the progress thread are stopped and the button is reset before
				// SpotID changes, then the new spot's views and audio load. If findSpotID finds no
				// neighbour, the same spot reloads.
				songstop();
				spotdetillight_play_b = false;
				if (songprogress_thread != null && songprogress_thread.isAlive()) {// 音乐滚动条关闭
					songprogress_thread.interrupt();
				}
				spotdetillight_play.setImageDrawable(getResources().getDrawable(
						R.drawable.spotsongplay));
				findSpotID(false);
				pop_spotDetilbd_nowtime.setText("00:00");
				pop_spotDetilbd_alltime.setText("00:00");
				pop_spotdetilbd_progress.setProgress(0);
				addpic();
				playspotsong(SpotID);
			}
			break;
		case R.id.spotdetillight_next:// 下一部音乐
			rolli=0;
			rollsum=0;
			rollsleep=0;
			String showorder1 = lightspotlistHash.get(SpotID).getShoworder();
			// The last spot is the one whose showorder equals the list size, e.g. "12" in a list
			// of 12, so showorder values are expected to run from 1 to the size.
			if (showorder1 != null
					&& showorder1.equals(lightspotlist.size() + "")) {
				func.showTosat(this, "当前为最后一个景点");
			} else if (showorder1 != null) {
				songstop();
				spotdetillight_play_b = false;
				if (songprogress_thread != null && songprogress_thread.isAlive()) {// 音乐滚动条关闭
					songprogress_thread.interrupt();
				}
				spotdetillight_play.setImageDrawable(getResources().getDrawable(
						R.drawable.spotsongplay));
				findSpotID(true);
				pop_spotDetilbd_nowtime.setText("00:00");
				pop_spotDetilbd_alltime.setText("00:00");
				pop_spotdetilbd_progress.setProgress(0);
				addpic();
				playspotsong(SpotID);
			}
			break;
		case R.id.spotdetillight_play:// 播放
			// The total-time label stays "00:00" until message 9 sets a duration, so a spot
			// without a loaded track only gets a toast.
			if (!pop_spotDetilbd_alltime.getText().toString().equals("00:00")) {//判断视频条拖动条是否存在
				if (!spotdetillight_play_b) {
					spotdetillight_play_b = true;
					spotdetillight_play.setImageDrawable(getResources()
							.getDrawable(R.drawable.spotsongstop));
					songplay();
					songprogress_thread_b=true;
					// If the old progress thread is still inside its one-second sleep after a
					// pause, it sees the flag set again and carries on, so neither thread
					// restarts. Otherwise both start fresh, and the highlight resumes from rolli.
					if (songprogress_thread == null|| !songprogress_thread.isAlive()) {
						songprogress();// 音乐滚动条开启
						textviewchangecolor();
					}
				} else {
					// Pausing clears the flag, and the progress thread exits after its current
					// sleep.
					songpuse();
					spotdetillight_play_b = false;
					songprogress_thread_b=false;
					spotdetillight_play.setImageDrawable(getResources()
							.getDrawable(R.drawable.spotsongplay));
				}
			}else{
				func.showTosat(this, "该景点没有录音");
			}
			
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("static-access")
	private void songpuse() {
		// Each source is paused if present, so the method works whichever one is playing.
		if (mPlayer!= null) {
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
	 * path is the pic/ folder. The image is stored under the bare SpotID with no extension, so it
	 * is renamed to SpotID.jpg for decoding and renamed back afterwards. Returns null when the
	 * folder is missing or decoding fails, leaving the image view empty.
	 */
	public Bitmap getSpotPic(String path) {
		Bitmap bitmap = null;

		File picFile = new File(path);

		if (picFile.exists()) {
			File f = new File(path + SpotID);
			if (f.exists()) {
				f.renameTo(new File(path + SpotID + ".jpg"));

			}
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();

			bitmap = BitmapFactory.decodeFile(path + SpotID + ".jpg",
					bitmapOptions);
			File ff = new File(path + SpotID + ".jpg");
			if (ff.exists()) {
				ff.renameTo(new File(path + SpotID));

			}

		}

		return bitmap;
	}

	/**
	 * Moves SpotID to the bean whose showorder is one above (b true) or one below the current one,
	 * comparing as doubles so "4" and "4.0" match. For example, showorder "3" with b true finds
	 * the bean with "4". If nothing matches, SpotID stays the same; showorder must parse as a
	 * number.
	 */
	private void findSpotID(boolean b) {
		String showorder = lightspotlistHash.get(SpotID).getShoworder();// 当前景点排序
		double integer = Double.valueOf(showorder);// 解析当前景点顺序
		if (b) {// true为下一个false为上一个
			integer += 1;// 下一
		} else {
			integer -= 1;// 上一
		}
		for (int i = 0; i < lightspotlist.size(); i++) {
			String showorder1 = lightspotlist.get(i).getShoworder();
			Log.e("1111111111111111", showorder1 + "");
			if (integer == Double.valueOf(showorder1)) {
				SpotID = lightspotlist.get(i).getSid();
				break;
			}
		}
	}

	/**
	 * addpic must run before playspotsong, because the remote path chooses between audio and
	 * speech from the introduction text set here.
	 */
	private void addpic() {
		spotdetillight_name.setText(lightspotlistHash.get(SpotID).getSname());//景点名称
		// An introduction stored as the literal "NULL" is replaced by the spot name.
		if (lightspotlistHash.get(SpotID).getSintroduction() != null&& lightspotlistHash.get(SpotID).getSintroduction().equals("NULL")) {
			spotdetillight_content.setText(lightspotlistHash.get(SpotID).getSname());//景点内容
		}else{
			spotdetillight_content.setText(lightspotlistHash.get(SpotID).getSintroduction());//景点内容
		}
		String showorder = lightspotlistHash.get(SpotID).getShoworder();// 当前景点排序
		if (showorder != null && !showorder.equals("NULL")) {
			Integer integer = Integer.valueOf(showorder);// 解析当前景点顺序
			// For example, showorder "3" in a list of 12 shows "03/12".
			spotdetillight_sum.setText(String.format("%02d", integer) + "/"
					+ String.format("%02d", lightspotlist.size()));//景点位置
		}
		if (ishavelocalhost) {
			Bitmap spotPic = getSpotPic(mfilePath+"pic/");
			spotdetillight_pic.setImageBitmap(spotPic);
		} else {
			String poipic = "http://resource.scenicguide.example/" + SpotID + ".jpg";
			// The URL reaches CanvasImageTask as the view's tag; only the view is passed to
			// execute.
			spotdetillight_pic.setTag(poipic);
			new CanvasImageTask().execute(spotdetillight_pic);
		}
		
	}
	
	private void playspotsong(final String id){
		// Stops any previous source first, so the old narration does not continue under the new
		// one.
		songstop();
		if(!ishavelocalhost){
			final String poiwav="http://resource.scenicguide.example/"+id+".aac";
			mPlayer = new Player(handler);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Reads the introduction on a worker thread. An introduction of five
					// characters or fewer is treated as having no recording, and message 6
					// switches to speech synthesis.
					String s = spotdetillight_content.getText().toString();
					if(s!=null&&s.length()>5){
						mPlayer.playUrl(poiwav);
						nowsongid=id;
						// Message 9 reads the total time 500 ms after playUrl is called.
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
		}else{
			if(pplay!=null&&pplay.playing()){
				pplay.quit();
			}
			// A local recording may be stored with or without the .aac extension.
			File file_1 = new File(mfilePath+"record/"+id);
			File file_2 = new File(mfilePath+"record/"+id+".aac");
			if (file_1.exists()||file_2.exists()) {
				nowsongid=id;
				pplay = new AudioPlay(id,handler);
			} else {
				// With no local recording, the introduction is spoken clause by clause instead.
				textviewchangecolor1();
				Toast.makeText(this, getResources().getString(R.string.bjqzrlyzzzzz), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Interrupting the thread during its sleep only prints the exception and the loop continues,
	 * so stopping depends on clearing songprogress_thread_b.
	 */
	private void songprogress() {
		songprogress_thread=new Thread(new Runnable() {
			@Override
			public void run() {
				while(songprogress_thread_b){
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					handler.sendEmptyMessage(7);
					// The counter drops once per second. When it goes below zero the loop ends,
					// and message 8 resets the play button, the counter and the highlight, and
					// pauses all audio.
					songprogress_sum--;
					if(songprogress_sum<0){
						songprogress_thread_b=false;
						handler.sendEmptyMessage(8);
					}		
				}		
			}
		});
		songprogress_thread.start();
	}

	/**
	 * Resumes each existing source; mTts is non-null only after speech synthesis has started for
	 * some spot.
	 */
	private void songplay(){
		Log.e("录音开始","录音开始");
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
	
	/**
	 * Clearing the flag ends the progress loop and stops the highlight thread from posting, in
	 * addition to stopping every source.
	 */
	private void songstop(){
		Log.e("录音停止","录音停止");
		songprogress_thread_b=false;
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
			// Stops audio before the activity goes, so playback does not outlive the screen.
			songstop();
			super.onDestroy();
		}
		
		/**
		 * Created on the main thread during construction, so every case runs on the UI thread and
		 * may touch views. Worker threads, the synthesizer callback and the players post here.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 6:
					// Speech fallback for a remote spot with a short introduction: the matching
					// bean's introduction is spoken whole if it is longer than four characters.
					int searchspotid = searchspotid();
					String sintroduction = lightspotlist.get(searchspotid).getSintroduction();
					if(sintroduction!=null&&sintroduction.length()>4){
						speekText(sintroduction);
					}
					Toast.makeText(SpotDetilLight.this, getResources().getString(R.string.bjqzrlyzzzzz), Toast.LENGTH_SHORT).show();
					break;

				case 7://时间到进度
					if(songprogress_thread_b){
					spotdetillight_scroll.smoothScrollBy(9,9);
					// Elapsed seconds are alltime minus the remaining count; e.g. alltime 125 and
					// songprogress_sum 120 puts the bar at 5 and shows "00:05". The text also
					// scrolls 9 pixels each tick.
					pop_spotdetilbd_progress.setProgress(alltime-songprogress_sum);
					String min =String .format("%02d" ,((alltime-songprogress_sum)/60));
			        String sec =String .format("%02d" ,((alltime-songprogress_sum)%60));
			        pop_spotDetilbd_nowtime.setText(min + ":" + sec);
			        }
					break;
				case 8:
					spotdetillight_play_b = false;
					spotdetillight_play.setImageDrawable(getResources().getDrawable(
							R.drawable.spotsongplay));
					songprogress_sum=alltime;
					rolli=0;
					rollsum=0;
					// Audio is paused rather than stopped, so pressing play again resumes the same
					// source.
					songpuse();
					break;
				case 9:
					if(nowsongid!=null){
						Log.e("现在语音id"+nowsongid, "现在景点id"+SpotID);
					}
					rolli=0;
					// The duration is applied only if the last loaded track id equals the spot on
					// screen, so one from a spot the user has left is ignored.
					if(nowsongid!=null&&nowsongid.equals(SpotID)){
					int sangtime;
					if (ishavelocalhost && pplay != null) {// 时间显示
						// Total time arrives in milliseconds and is cut to whole seconds; e.g.
						// 125900 becomes 125, shown as "02:05". The source is paused at once, so
						// playback waits for the play button.
						sangtime = pplay.getTotalTime() / 1000;
						pplay.paused();
						Log.e("语音时间1",sangtime+"秒");
					} else {
						sangtime = mPlayer.getTotalTime() / 1000;
						mPlayer.pause();
						Log.e("语音时间1",sangtime+"秒");
					}
					Log.e("语音时间", sangtime+"秒");
					songprogress_sum=sangtime;//用于刷新页面 动力控制
					alltime=sangtime;//用于刷新页面 动力控制
					pop_spotdetilbd_progress.setMax(sangtime);
					String min =String .format("%02d" ,(sangtime/60));
			        String sec =String .format("%02d" ,(sangtime%60));
			        pop_spotDetilbd_alltime.setText(min + ":" + sec);
			        pop_spotDetilbd_nowtime.setText("00:00");
			        pop_spotdetilbd_progress.setProgress(0); 
					}
			        break;
				case 10:
					try {
						if(rolli<rollsplit.length){
						// The builder starts from the plain text, so the previous clause loses its
						// colour and only one clause is blue at a time.
						SpannableStringBuilder builder = new SpannableStringBuilder(spotdetillight_content.getText().toString()); 	
						ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.BLUE);  
						// The span covers the clause plus one character for the punctuation
						// removed by the split, capped at the text length; clauses of 4 and 6
						// characters give spans 0–5 and then 5–11. Offsets match the shown text
						// because each punctuation replacement swaps one character for one.
						int xiabiao=Math.min(rollsum+rollsplit[rolli].length()+1, builder.length());
						builder.setSpan(blueSpan, rollsum, xiabiao, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
						Log.e("长度", rollsum+"*"+xiabiao);
						rolli++;
						rollsum=xiabiao;
						spotdetillight_content.setText(builder);
						}
					} catch (Exception e) {
					}
					break;
				// Same highlight as message 10, but rolli is not advanced here; the synthesizer's
				// onCompleted advances it after each clause is spoken.
				case 11:
					try {
						if(rolli<rollsplit.length){
						SpannableStringBuilder builder = new SpannableStringBuilder(spotdetillight_content.getText().toString()); 	
						ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.BLUE);  
						int xiabiao=Math.min(rollsum+rollsplit[rolli].length()+1, builder.length());
						builder.setSpan(blueSpan, rollsum, xiabiao, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
						rollsum=xiabiao;
						spotdetillight_content.setText(builder);
						}
					} catch (Exception e) {
					}
					break;
				// Shows the no-recording toast and falls back to clause-by-clause speech, as
				// playspotsong does for a missing local file.
				case 1254:
					Toast.makeText(SpotDetilLight.this, getResources().getString(R.string.bjqzrlyzzzzz), Toast.LENGTH_SHORT).show();
					textviewchangecolor1();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * Index of the next clause to highlight or speak.
		 */
		private int rolli = 0;
		/**
		 * Character offset where the next highlight starts.
		 */
		private int rollsum = 0;
		/**
		 * Seconds to wait before the next clause; the highlight thread keeps using it across
		 * pauses.
		 */
		private long rollsleep=0;
		
		/**
		 * Captures the current progress thread, so it must be called after songprogress has
		 * started one; otherwise the loop does not run.
		 */
		private void textviewchangecolor() {
			final Thread progressThread = songprogress_thread;
			try {
				String s = spotdetillight_content.getText().toString();
				/**
				 * 统一符号process
				 */
				s=s.replace("。", "，");
				s=s.replace("！", "，");
				s=s.replace("？", "，");
				s=s.replace("：", "，");
				s=s.replace("；", "，");
				if(s.endsWith("，")){
					s=s.substring(0, s.length()-1);
				}
				rollsplit = s.split("，");
				
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// This thread only posts message 10, and the handler does the
						// highlighting. While paused it keeps sleeping for the last rollsleep and
						// resumes highlighting if the flag is set again before the progress thread
						// started with it ends; otherwise it stops.
						while(rolli<rollsplit.length&&alltime>0&&progressThread!=null&&progressThread.isAlive()){
							if(songprogress_thread_b){
								if(rollsplit.length>rolli){
									handler.sendEmptyMessage(10);
									String rollsleeps = rollsplit[rolli];
									int alllong = spotdetillight_content.getText().toString().length();
									// Each character gets alltime divided by text length, times
									// 1.2, seconds. For example, 120 seconds over 300 characters
									// is 0.48 s per character, so a 10-character clause waits 4.8
									// s truncated to 4, and a 2-character clause waits 0.
									double noetime=((double)alltime/(double)alllong)*1.2;
									rollsleep=(long) (rollsleeps.length()*noetime);
								}		
							}
							try {
								Thread.sleep(rollsleep*1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						
					}
				}).start();
			} catch (Exception e) {
			}	
		}

		/**
		 * Speech path: splits the introduction the same way, highlights clause rolli and speaks
		 * it, and onCompleted carries the chain through the later clauses. An index past the last
		 * clause throws, and the catch swallows it.
		 */
		private void textviewchangecolor1() {
			try {
				String s = spotdetillight_content.getText().toString();
				/**
				 * 统一符号process
				 */
				s=s.replace("。", "，");
				s=s.replace("！", "，");
				s=s.replace("？", "，");
				s=s.replace("：", "，");
				s=s.replace("；", "，");
				if(s.endsWith("，")){
					s=s.substring(0, s.length()-1);
				}
				rollsplit = s.split("，");
				handler.sendEmptyMessage(11);
				speekText(rollsplit[rolli]);
			} catch (Exception e) {
			}	
		}
		
		/**
		 * Returns the list index of the bean whose sid equals SpotID, or 0 when none matches.
		 */
		private int searchspotid() {
			int num=0;
			for(int j=0;j<lightspotlist.size();j++){
				if(SpotID.equals(lightspotlist.get(j).getSid())){
					num=j;
					break;
				}
			}
			return num;
		}
		/**
		 * The iFlytek utility is registered only when myapp.ping() returns true; speekText checks
		 * the same call.
		 */
		private void initSpeech() {
			if(myapp.ping()){
				SpeechUtility.createUtility(SpotDetilLight.this, "appid=YOUR_IFLYTEK_APPID");
			}
		}
		
		/**
		 * Creates a new synthesizer on each call, replacing mTts, and speaks one string with the
		 * voice, speed, volume and cloud engine set here.
		 */
		private void speekText(String yuyinstr){
			if(myapp.ping()){
				mTts = SpeechSynthesizer.createSynthesizer(SpotDetilLight.this, null);
				mTts.setParameter(SpeechConstant.VOICE_NAME,"小燕"); // 设置发音人  
				mTts.setParameter(SpeechConstant.SPEED,"50");// 设置语速   
				mTts.setParameter(SpeechConstant.VOLUME,"80");// 设置音量，范围0~100    
				mTts.setParameter(SpeechConstant.ENGINE_TYPE, "cloud");
				//保存合成文件,如不需要请将下面参数注释掉   
				mTts.setParameter(SpeechConstant.TTS_AUDIO_PATH, "./sdcard/iflytek.pcm");
				mTts.startSpeaking(yuyinstr, mSynListener);
		}
		}
		
		/**
		 * Only onCompleted drives behaviour; the other callbacks log or do nothing.
		 */
		private SynthesizerListener mSynListener = new SynthesizerListener() {
			@Override
			public void onSpeakBegin() {
				Log.e("监听", "onSpeakBegin");
			}

			@Override
			public void onSpeakPaused() {
				Log.e("监听", "onSpeakPaused");
			}

			@Override
			public void onSpeakResumed() {
			}

			@Override
			public void onBufferProgress(int percent, int beginPos, int endPos,
					String info) {
				Log.e("信息", info);
			}

			@Override
			public void onSpeakProgress(int percent, int beginPos, int endPos) {
			}

			@Override
			public void onCompleted(SpeechError error) {
				// Runs after each clause whatever error is passed: rolli moves on, and the next
				// clause is highlighted and spoken until the last one.
				Log.e("监听", "onCompleted");
				rolli++;
				if(rolli<rollsplit.length){
					handler.sendEmptyMessage(11);
					speekText(rollsplit[rolli]);
				}
			}

			@Override
			public void onEvent(int eventType, int arg1, int arg2, Bundle arg3) {
				Log.e("监听", "onEvent");
			}
		};
	

}
