/*
 * Shows one scenic spot or one facility: its picture, title and introduction text, read from a
 * local SQLite file under the app's folder on external storage. If a recording for the item exists
 * on disk, AudioPlay plays it and a worker thread highlights the text segment by segment on a time
 * estimate. Otherwise the iflytek cloud synthesizer reads the text aloud one segment at a time,
 * each finished segment triggering the next. Both modes share the segment array, the index and
 * character offset, and the still flag, through two main-thread handlers. Picture and recording
 * files are stored without extensions and are renamed to .jpg or .aac only while they are checked
 * or decoded.
 */
package com.example.mytu2.SpotMap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.ScenceList.ScenceInfo;
import com.example.mytu2.ScenceList.SpotLoader;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.tools.FacilitiesBean;
import com.example.mytu2.tools.Function;
import com.example.mytu2.tools.SpotBean;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

import java.io.File;
import java.util.List;

public class SpotDetil extends Activity implements LoaderManager.LoaderCallbacks<List<ScenceInfo>>,View.OnClickListener{
	/**
	 * True while narration should move forward. Pause, stop, onPause and message 99 clear it, and
	 * the worker thread in textviewchangecolor only recomputes segment timing while it is true.
	 */
	private boolean still=true;
	/**
	 * Set only in onDestroy. It ends the loops of the timing and polling threads, each after its
	 * current sleep.
	 */
	private boolean quit=false;
	private ScrollView tsx;
	private TextView introduction;
	private boolean speektype;//true代表是景点，false代表配套设施
	private ImageView spotd_play;
	private ImageView spotd_last;
	private ImageView spotd_next;
	private ImageView spotd_quit;
	private Thread songt;
	/**
	 * Measured pixel height of the introduction view, filled by the one-shot layout listener. It
	 * is the divisor in timea.
	 */
	private int height=0;
	 /**
	  * Recording length divided by text height. If it is still 0 when timea runs, still is
	  * cleared.
	  */
	 private int ms=0;
	private Function function=new Function();
	private AudioPlay pplay;
	/**
	 * Item id taken from the CID extra. Last/next replace it, and every db query, file name and
	 * loader refresh uses its current value.
	 */
	private String SpotID;
	private Button play;
	private Bitmap pic;
	private String spot_title;
	private String spot_introduction;
	private TextView SpotTitle;
	private ImageView bigpic;
	 /**
	  * Set once in onCreate as root + the part of CID before the first '-' + sid + separator. For
	  * example, CID "A1-07" with SPOTID "S3" gives root/A1/S3/, holding S3.db, record/ and pic/.
	  */
	 private String mfilePath;
	 /**
	  * Fixed for the life of the activity. It names the folder and the .db file and is passed to
	  * SpotLoader.
	  */
	 private String sid;
	 /**
	  * Set by last/next and consumed by the first message 9 that follows, so the highlight state
	  * resets once per switched item.
	  */
	 private boolean newsong=true;
	 /**
	  * Introduction text split at every punctuation mark that was mapped to '，'. Each entry is one
	  * highlight and speech unit.
	  */
	 private String[] rollsplit;
	 /**
	  * Index of the next segment to highlight. Handler case 10 and the synthesizer listener
	  * advance it.
	  */
	 private int rolli=0;
	 /**
	  * Character offset where the next highlight starts. It includes one extra character per
	  * segment for the removed punctuation.
	  */
	 private int rollsum=0;
	 /**
	  * Seconds the timing thread waits before highlighting the next segment.
	  */
	 private long rollsleep=0;
	 /**
	  * Recording length in whole seconds (getTotalTime / 1000). The timing loop runs only while
	  * this is above 0.
	  */
	 int alltime=0;
	 private ImageView backactivity;
	 /**
	  * App data root on external storage. Every item path under it is built from CID and SPOTID.
	  */
	 public static String AppFilePathRootprivate = Environment.getExternalStorageDirectory()
      
              + File.separator +"tjlhyh"+File.separator; 
	 
	 MyApplication myapp;
	 int languagedetail;
	 
	private ImageView spotdetil_evaluate;
	
	
	
	/**
	 * Created in onCreate without a looper, so it handles messages on the main thread. It is
	 * passed to AudioPlay, which is where codes 9 and 99 can come from; this class itself sends
	 * only 12 (and 1, which has no case here).
	 */
	class MyHandler extends Handler{
		public MyHandler(){}
		
		public MyHandler(Looper L){
			super(L);	
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
			case 9:
				// Only the first 9 after a switch restarts highlighting; later ones are ignored
				// until last/next sets newsong again.
				if(newsong){
					still=true;//这里是为了每首歌都能播放
					rolli=0;
					rollsum=0;
					rollsleep=0;
					textviewchangecolor();
					newsong=false; }
				break;
			case 12:
				 // The literal "NULL" marks a missing introduction, and the title is shown in its
				 // place.
				 if(spot_introduction!=null&&spot_introduction.equals("NULL")){
					 introduction.setText(spot_title); 	
					 }
				 else if(!spot_introduction.equals(introduction.getText().toString())){// 已显示的简介不再重设, 朗读的高亮保留
				     introduction.setText(spot_introduction);  //将获取到的简介情况设置给简介textview
				 }
					 	   
			          SpotTitle.setText(spot_title);	//将获取到的名称放到名称textview上	
			          
				      //布局完成后获取简介文本的高度
				      ViewTreeObserver vto = introduction.getViewTreeObserver();
						vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								introduction.getViewTreeObserver().removeOnGlobalLayoutListener(this); 
								height = introduction.getMeasuredHeight();
								if(height!=0){
									Log.i("跑马灯", "数据高度准备好了11"+height);
									timea();//数据准备好了
								}
								else{
									Log.i("跑马灯", "数据高度没有准备好");
								}
							}
						});
				break;	
			// Forces the paused state. Unlike the buttons, it changes only the text button, not
			// the play icon.
			case 99:
				still=false;
				if(pplay!=null)
				pplay.paused();
				if(mTts!=null)
				mTts.pauseSpeaking();
				play.setText("播放");
				break;
			}}
		}
	  private MyHandler myHandler;
	  
	  
	    @SuppressLint("InlinedApi")
		@Override
		public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws when the window features are
		// requested.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);  //窗口没有标题栏
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			// On API 19 and above, the status and navigation bars are drawn translucent over the
			// layout.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); 
			
		}
		setContentView(R.layout.spotdetil);
		myapp=(MyApplication) getApplication();
		initSpeech();
		languagedetail=myapp.getLANGUAGE();  //获得app用户的选择的语言类型
		introduction=(TextView) findViewById(R.id.spot_introdution);
		tsx=(ScrollView) findViewById(R.id.scence_text);
		spotd_play=(ImageView) findViewById(R.id.spotd_play);
		spotd_last=(ImageView) findViewById(R.id.spotd_last);
		spotd_next=(ImageView) findViewById(R.id.spotd_next);
		spotd_quit=(ImageView) findViewById(R.id.spotd_quit);
		spotdetil_evaluate=(ImageView) findViewById(R.id.spotdetil_evaluate);
		spotd_play.setOnClickListener(this);
		spotd_last.setOnClickListener(this);
		spotd_next.setOnClickListener(this);
		spotd_quit.setOnClickListener(this);
		spotdetil_evaluate.setOnClickListener(this);
		tsx.animate();
		myHandler=new MyHandler();
		
		Intent intent=getIntent();
		//接收数据  
		Bundle bundle=intent.getBundleExtra("id");
		// The intent must carry a bundle under "id" with SPOTID and CID. A missing speektype reads
		// as false, which means facility mode.
		sid=bundle.getString("SPOTID");
		SpotID=bundle.getString("CID");
		speektype=bundle.getBoolean("speektype");
		// Facilities have no previous/next order, so those buttons are hidden.
		if(speektype!=true){//配套设施时隐藏上一个/下一个按钮
			spotd_last.setVisibility(View.GONE);
			spotd_next.setVisibility(View.GONE);
			
		}
		
		// With no '-' in CID, aa[0] is the whole CID.
		String[] aa=SpotID.split("-");
		
		backactivity=(ImageView) findViewById(R.id.spotdetil_back);
		backactivity.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		mfilePath =AppFilePathRootprivate +aa[0]+File.separator+sid+File.separator;
		//音乐播放部分
			File file=new File(mfilePath+"record/"+SpotID);
			if(file.exists())
			file.renameTo(new File(mfilePath+"record/"+SpotID+".aac")); 
			
			boolean documentjudgment=documentjudgment(mfilePath+"record/"+SpotID+".aac");		
			
			File file1=new File(mfilePath+"record/"+SpotID+".aac");
		if(file1.exists())
			file1.renameTo(new File(mfilePath+"record/"+SpotID));
		
			Log.i("景点IDD",SpotID);
			
		//图片
			
			bigpic=(ImageView) findViewById(R.id.big_pic);
			
    		// Sets the picture height to 35% of the screen height, for example 1920 px high gives
    		// 672 px.
    		DisplayMetrics metric = new DisplayMetrics();    //动态根据手机尺寸设置图片大小
    		getWindowManager().getDefaultDisplay().getMetrics(metric);   
    	    int h = metric.heightPixels;
    		RelativeLayout.LayoutParams sp_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(h*0.35)); 
    	    bigpic.setLayoutParams(sp_params);
    	    
			SpotTitle=(TextView) findViewById(R.id.detail_title);//标题
			play=(Button)findViewById(R.id.play_pause);
			
			//音乐
			if(documentjudgment){
				pplay=new AudioPlay(SpotID,myHandler);
			}else{
				if(speektype){//如果是景区介绍
					List<SpotBean> spotlist=function.readdb("select * from spot where sid='"+SpotID+"'", mfilePath+sid+".db");
					
					if(spotlist!=null&&spotlist.size()>0){
						
						textviewchangecolor1();										
					}
										
				}
				else{//不是景区介绍
					List<FacilitiesBean> facilitieslist=function.readfdb("select * from facilities where fid='"+SpotID+"'", mfilePath+sid+".db");					
					if(facilitieslist!=null&&facilitieslist.size()>0){
									
						textviewchangecolor1();//实现文字变色跟音乐播放同步
						
					   }
				}
			}
			// Loader id 1. Later calls from refrashUI reuse the same loader, and LoaderManager
			// delivers its data to onLoadFinished again.
			LoaderManager lm=	getLoaderManager();
			lm.initLoader(1,null,this);
			
			
			//图片
			Log.e("asdasda ", mfilePath+"pic/"+SpotID+".jpg");
					
			// Same rename dance as for the recording: the picture is decoded under a .jpg name,
			// then stored without one again.
			File file_1=new File(mfilePath+"pic/"+SpotID);   //扫描SD卡
			
			if(file_1.exists())
				file_1.renameTo(new File(mfilePath+"pic/"+SpotID+".jpg"));  //添加后缀并重命名
			
			Bitmap bm = getSmallBitmap(mfilePath+"pic/"+SpotID+".jpg");     //压缩图片
			
			
			 bigpic.setImageBitmap(bm);
			 File file_2=new File(mfilePath+"pic/"+SpotID+".jpg");
				if(file_2.exists())
					file_2.renameTo(new File(mfilePath+"pic/"+SpotID));
			
			// The label "暂停" means "currently playing". still is cleared after the narration setup
			// above, and message 9 sets it again.
			play.setText("暂停");
			spotd_play. setImageDrawable(this.getResources().getDrawable(R.drawable.playing_paused_u33));
			still=false;
			if(documentjudgment!=true){
				// With no recording only the text button is disabled; the icon button spotd_play
				// stays active.
				play.setEnabled(false);				
				}
			
       play.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {

				// The current label decides the state. The same toggle appears in onClick, which
				// also swaps the icon.
				if (play.getText()=="暂停") {
					still=false;
					if(pplay!=null)
						pplay.paused();
					if(mTts!=null)
						mTts.pauseSpeaking();
					play.setText("播放");
				} else {
					still=true;
					if(pplay!=null)
						pplay.playon();
					if(mTts!=null)
						mTts.resumeSpeaking();	
					play.setText("暂停");
				}
				
			}
		});
 
   }

	
	/**
	 * 获取景点图片
	 *
	 */
	public Bitmap getSpotPic(final String path){
		Bitmap bitmap;
		File picFile=new File(path);
		if(picFile.exists()){
			File file=new File(path+SpotID);
			if(file.exists())
			file.renameTo(new File(path+SpotID+".jpg")); 
			
			BitmapFactory.Options bitmapOptions=new BitmapFactory.Options();
			bitmap=BitmapFactory.decodeFile(path+SpotID+".jpg", bitmapOptions);
			File file1=new File(path+SpotID+".jpg");
			if(file1.exists())
			file1.renameTo(new File(path+SpotID));
		}else{
			bitmap=null;
		}
		return bitmap;
		
	}

	
	/**
	 * 获取景点文字介绍
	 * 
	 */
	 public void getSpotText(final String SPID){
		// Runs the web-service query off the main thread and posts message 12 so the views are
		// updated on the main thread. A null result only logs.
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				String[] sqlScenceList = { "SELECT TOP 10 "
						+ "[ANAME]," // 0
						+ "[AINTRODUCTION]," // 1 对应简介的文本
						+ "[AENAME]," // 2 对应英文名 englishname
						+ "[AEINTRODUCTION]," // 英文简介 englishintroduction
						+ "[AMUSTPLAYLIST]"
						+ " FROM [ScenicAreasGuide].[dbo].[ScenicAreas]"
						+ " where [AID]='" + SPID + "'" };
				WebserviceUtiler webGetCity = new WebserviceUtiler(sqlScenceList);
				spot_introduction=webGetCity.getSpotText(CustomSqlString.WEBDATABASE);
				if(spot_introduction!=null){
					Message msg=Message.obtain();
					msg.what=12;
					myHandler.sendMessage(msg);
				}
				else{
					Log.i("城市列表", "为空，请检查问题");
				}
				
			}
		}).start();
	}
	
	@Override
	public Loader<List<ScenceInfo>> onCreateLoader(int id, Bundle args) {
		Log.i("装载器", "Loader已进入");
		// The loader is built from sid, but onLoadFinished discards what it returns.
		return new SpotLoader(this, 6, sid);
	}
	@Override
	public void onLoadFinished(Loader<List<ScenceInfo>> loader, List<ScenceInfo> data) {
		Function function=new Function();
		if(speektype){//如果是景区介绍
			List<SpotBean> spotlist=function.readdb("select * from spot where sid='"+SpotID+"'", mfilePath+sid+".db");
			
			data.clear();
			for(int i=0;i<spotlist.size();i++){
				ScenceInfo ms=new ScenceInfo();
				// Arguments are id, name, introduction, an empty string, longitude, latitude and
				// 0. getInfo below returns the introduction.
				ms=new ScenceInfo(spotlist.get(i).getSid(),spotlist.get(i).getSname(),spotlist.get(i).getSintroduction(),"",spotlist.get(i).getSlng(),spotlist.get(i).getSlat(),0);
				data.add(ms);
			}
			
		}
		else{
			List<FacilitiesBean> facilitieslist=function.readfdb("select * from facilities where fid='"+SpotID+"'", mfilePath+sid+".db");
			data.clear();
			for(int i=0;i<facilitieslist.size();i++){
				ScenceInfo ms=new ScenceInfo();
				ms=new ScenceInfo(facilitieslist.get(i).getFid(),facilitieslist.get(i).getFname(),facilitieslist.get(i).getFintroduction(),"",facilitieslist.get(i).getFlng(),facilitieslist.get(i).getFlat(),0);
				data.add(ms);
			}
			
			
		}
		
		
		
		if(data.size()>0){
			ScenceInfo ms=data.get(0);
			this.spot_introduction=ms.getInfo();
			spot_title=ms.getName();
			
			 Message msg=Message.obtain();
			 msg.what=12;
			myHandler.sendMessage(msg);

			}
          
		
		}
		
		

		
	

	@Override
	public void onLoaderReset(Loader<List<ScenceInfo>> loader) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.spotdetil_evaluate:  //跳转至评论页面
			Intent intent=new Intent(this,ScenicspotevaluationActivity.class);
			intent.putExtra("spotid", SpotID);
			startActivity(intent);
			break;
		
		case  R.id.spotd_play: //  实现暂停和播放功能
			// Same pause/resume toggle as the text button, plus the icon change.
			if(play.getText()=="暂停"){
				still=false;
				if(pplay!=null)
					pplay.paused();
				if(mTts!=null)
					mTts.pauseSpeaking();
				play.setText("播放");
				spotd_play. setImageDrawable(this.getResources().getDrawable(R.drawable.start_paly_u31));
			}else{
				still=true;
				if(pplay!=null)
					pplay.playon();
				if(mTts!=null)
					mTts.resumeSpeaking();	
				spotd_play. setImageDrawable(this.getResources().getDrawable(R.drawable.playing_paused_u33));
				play.setText("暂停");
			}
			break;
		case  R.id.spotd_last: //实现切换到上一个景点
			// The current audio or speech is stopped before the id changes. If there is no
			// neighbour, SpotID stays the same and refrashUI replays the current item.
			newsong=true;  //实现文字变色跟音乐同步
			if(pplay!=null)
				pplay.quit();
			if(mTts!=null)
				mTts.stopSpeaking();
			String lastsong=lastsong(SpotID);
			if(lastsong!=null&&lastsong.length()>0)
			SpotID=lastsong;
			else{
				Toast.makeText(this, "当前是最前一个有语音景点", Toast.LENGTH_SHORT).show();
			}
			refrashUI();
			break;
		case  R.id.spotd_next: //实现切换到下一个景点语音解说的功能
			newsong=true;//实现文字变色跟音乐同步
			if(pplay!=null)
				pplay.quit();
			if(mTts!=null)
				mTts.stopSpeaking();
			String nextsong=nextsong(SpotID);
			if(nextsong!=null&&nextsong.length()>0)
				SpotID=nextsong;
			else{
				Toast.makeText(this, "当前是最后一个有语音景点", Toast.LENGTH_SHORT).show();
			}
			refrashUI();
			break;
		case  R.id.spotd_quit://停止播放

			// Stops rather than quits the player, so the same AudioPlay instance stays in pplay.
			still=false;
			if(pplay!=null)
				pplay.stop();  
			if(mTts!=null)
				mTts.stopSpeaking();
			play.setText("播放");
			spotd_play. setImageDrawable(this.getResources().getDrawable(R.drawable.start_paly_u31));
			break;
			
		}
	}
/**
 * 获取当前景点的上一个景点sid
 * @param id
 * @return
 */
  private String lastsong(String id){
	  String nid=null;
	  Function function=new Function();
	  List<SpotBean> spotlist=function.readdb("select * from spot where sid='"+id+"'", mfilePath+sid+".db");
	  boolean find=false;// 测试是否找到可播放的景点
	  while(!find){
		  List<SpotBean> spotlist1=function.readdb("select * from spot where id='"+(Integer.valueOf(spotlist.get(0).getId())-1)+"'", mfilePath+sid+".db");
		  if(spotlist1!=null&&spotlist1.size()>0){
			 nid=spotlist1.get(0).getSid();
				boolean	documentjudgment1=documentjudgment(mfilePath+"record/"+nid+".aac");
				boolean documentjudgment2=documentjudgment(mfilePath+"record/"+nid);
				if(documentjudgment1||documentjudgment2){				  
			    find=true;
				}if(spotlist1!=null&&spotlist1.size()>0){
					find=true;
				}
			  }else{
			  nid=null;
			  find=true;
		  }
		   
		  
	  }
	  return nid;
  }
	/**
	 * 获取当前景点的下一个景点sid
	 * @param id
	 * @return
	 */
  
  private String nextsong(String id){
	  String nid=null;
	  Function function=new Function();
	  List<SpotBean> spotlist=function.readdb("select * from spot where sid='"+id+"'", mfilePath+sid+".db");
	  boolean find=false;// 测试是否找到可播放的景点
	  while(!find){
		  List<SpotBean> spotlist1=function.readdb("select * from spot where id='"+(Integer.valueOf(spotlist.get(0).getId())+1)+"'", mfilePath+sid+".db");
		  if(spotlist1!=null&&spotlist1.size()>0){
			 nid=spotlist1.get(0).getSid();
				boolean	documentjudgment1=documentjudgment(mfilePath+"record/"+nid+".aac");
				boolean documentjudgment2=documentjudgment(mfilePath+"record/"+nid);
				if(documentjudgment1||documentjudgment2){				  
			    find=true;
				}if(spotlist1!=null&&spotlist1.size()>0){
					find=true;
				}
			  }else{
			  nid=null;
			  find=true;
		  }
		   
		  
	  }
	  return nid;
}
	
	
	/**
	 * Example: a total time of 120000 ms over a height of 600 px gives ms = 200. If no recording
	 * is playing, ms keeps its old value. The started thread does nothing but sleep in 10-second
	 * steps until quit is set.
	 */
	private void timea(){
		 if (pplay != null && pplay.playing()) {
	            int ttime = pplay.getTotalTime();
	            if (ttime != 0) {
	                ms = ttime / height;
	                Log.i("跑马灯", "跑马速度"+ms);
	            } else {
	                Log.i("跑马灯", "播放器没有准备好");
	            }
	        }
		Log.i("跑马灯", "检查状态中。。。。。");
		if(ms==0)
            still=false;
		Thread searchpage=new Thread(){
			@Override
			public void run(){
				while (!quit) {
					try {
						Thread.sleep(10000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			
		};
		searchpage.start();
	}
	@Override
	protected void onDestroy() {
		// Setting quit makes the worker loops exit; the players are released after that.
		quit = true;
		still = false;
		if(pplay!=null)
			pplay.quit();
		if(mTts!=null)
			mTts.stopSpeaking();
		super.onDestroy();
		}
	@Override
	protected void onPause() {
		if(pplay!=null)
			pplay.paused();
		if(mTts!=null)
			mTts.pauseSpeaking();
		// Clearing still stops the timing thread from advancing while hidden. The label is left
		// unchanged so onResume can tell whether to resume.
		still = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Resumes only when the label shows the item was playing before onPause.
		if("暂停".equals(play.getText().toString())){
			still = true;
			if(pplay!=null)
				pplay.playon();
			if(mTts!=null)
				mTts.resumeSpeaking();
		}
		super.onResume();
	}

	@Override
	protected void onRestart() {
		// onRestart runs before onResume, so this fresh player for the current SpotID is then
		// started by onResume's playon.
		if("暂停".equals(play.getText().toString())){
		still=false;
		if(pplay!=null)
			pplay.quit();
		pplay=new AudioPlay(SpotID, myHandler);	
		}
		super.onRestart();
	}

	/**
	 * 更新景点播放和图片
	 */
	private void refrashUI() {
		
		File file=new File(mfilePath+"record/"+SpotID);
		if(file.exists())
		file.renameTo(new File(mfilePath+"record/"+SpotID+".aac")); 
		
		boolean documentjudgment=documentjudgment(mfilePath+"record/"+SpotID+".aac");		
		
		File file1=new File(mfilePath+"record/"+SpotID+".aac");
	if(file1.exists())
		file1.renameTo(new File(mfilePath+"record/"+SpotID));
	
		
		if(documentjudgment){
			pplay=new AudioPlay(SpotID, myHandler);
			Log.e("run1", "pplay");
		}
		else{
			List<SpotBean> spotlist=function.readdb("select * from spot where sid='"+SpotID+"'", mfilePath+sid+".db");
			
			   if(spotlist!=null&&spotlist.size()>0){
				   if(spotlist.get(0).getSintroduction()!=null&&!spotlist.get(0).getSintroduction().equals("NULL")){
					   Log.e("run1", "textviewchangecolor1");
					   textviewchangecolor1();      	 // 文字变色简介
				   }				  
				}
		}	
		
			LoaderManager lm=	getLoaderManager();
			lm.initLoader(1,null,this);
	
			//图片			
			File file_1=new File(mfilePath+"pic/"+SpotID);   //扫描SD卡
			
			if(file_1.exists())
				file_1.renameTo(new File(mfilePath+"pic/"+SpotID+".jpg"));  //添加后缀并重命名
			
			Bitmap bm = getSmallBitmap(mfilePath+"pic/"+SpotID+".jpg");     //压缩图片
			 bigpic.setImageBitmap(bm);
			 File file_2=new File(mfilePath+"pic/"+SpotID+".jpg");
				if(file_2.exists())
					file_2.renameTo(new File(mfilePath+"pic/"+SpotID));
			
			play.setText("暂停");
			spotd_play. setImageDrawable(this.getResources().getDrawable(R.drawable.playing_paused_u33));
			still=false;						
			
		}
	
	/**
	 * 判断文件是否存在
	 */
	 private boolean documentjudgment(String path3){	    	
	    	// Plain existence check; callers do the renaming around it.
	    	File f=new File(path3);
	    	return f.exists();
	    }
		/**
		 * 实现文字变色跟音乐同步
		 */
		private void textviewchangecolor() {
				try{
					for(SpotBean spot:function.readdb("select * from spot", mfilePath+sid+".db")){
						if(SpotID.equals(spot.getSid()))
							introduction.setText(spot.getSintroduction());
					}
					String s=introduction.getText().toString().replace("。", "，").replace("！", "，").replace("？", "，").replace("：", "，").replace("；", "，");
					if(s.endsWith("，")){
						
				s=s.substring(0,s.length()-1);
	
			}
					rollsplit=s.split("，");
	            alltime=pplay.getTotalTime()/1000;
	            
	            Log.e("播放录音", alltime+"*"+still);
				songt =new Thread(new Runnable(){
					@Override
					public void run() {
						// The songt check lets a thread started by a later call replace this one;
						// the older thread then exits its loop.
						while(!quit&&songt==Thread.currentThread()&&rolli<rollsplit.length&&alltime>0){
							if(still==true){
								handler.sendEmptyMessage(10);
								String rollsleeps =rollsplit[rolli];
								int alllong=introduction.getText().toString().length();
					            double noetime=((double)alltime/alllong)*1.2;//计算出每个汉字的大概读音时间
					            rollsleep=(long)(rollsleeps.length()*noetime); 
							}
							try{
							Message msg=new Message();
							msg.what=1;
							myHandler.sendMessage(msg);
							if (rollsleep>0){
								Thread.sleep(rollsleep*1000);
							}else{
								// A zero estimate (still false or a very short segment) falls back
								// to a 10-second wait.
								Thread.sleep(10000);
							}
				        }catch (Exception e){
				    	}
						}
					}
				});
				songt.start(); 						

			}catch (Exception e){
		    }
		}

		/**
		 * Text-to-speech path. It resets the counters, loads the text from the matching table,
		 * splits it like textviewchangecolor, highlights segment 0 and speaks it. Each further
		 * segment is driven by mSynListener.onCompleted.
		 */
		private void textviewchangecolor1() {
			try{
				rolli=0;
				rollsum=0;
				rollsleep=0;
				still=true;
				if(speektype){
					List<SpotBean> spotlist=function.readdb("select * from spot where sid='"+SpotID+"'", mfilePath+sid+".db");
					if(spotlist!=null&&spotlist.size()>0){
						introduction.setText(spotlist.get(0).getSintroduction());
					}
					String s=introduction.getText().toString().replace("。", "，").replace("！", "，").replace("？", "，").replace("：", "，").replace("；", "，");
					if(s.endsWith("，")){
						s=s.substring(0,s.length()-1);
					}
					rollsplit=s.split("，");
					handler.sendEmptyMessage(11);
					speekText(rollsplit[rolli]);
				}
				else{
					List<FacilitiesBean> facilitieslist=function.readfdb("select * from facilities where fid='"+SpotID+"'", mfilePath+sid+".db");
					if(facilitieslist!=null&&facilitieslist.size()>0){
						introduction.setText(facilitieslist.get(0).getFintroduction());
					}
					String s=introduction.getText().toString().replace("。", "，").replace("！", "，").replace("？", "，").replace("：", "，").replace("；", "，");
					if(s.endsWith("，")){
						s=s.substring(0,s.length()-1);
					}
					rollsplit=s.split("，");
					handler.sendEmptyMessage(11);
					speekText(rollsplit[rolli]);
				}
			}catch (Exception e){
			}
		}

		/**
		 * Created as a field on the main thread, so both cases update views there. Case 10
		 * rebuilds from plain text, so only the current segment stays blue. For example, segments
		 * ["甲乙","丙丁戊"] highlight 0–3 ("甲乙，") and then 3–7, with the end clamped to the text
		 * length.
		 */
		private Handler handler=new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch(msg.what){
				case 10:
					try{
						 if(rolli<rollsplit.length){ 
							SpannableStringBuilder style=new SpannableStringBuilder(introduction.getText().toString());
							ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.BLUE);//可改颜色
							int l=Math.min(rollsum+rollsplit[rolli].length()+1, style.length());//取决于去掉的标点符号
							style.setSpan(blueSpan, rollsum, l, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							rolli++;
							Log.e("长度", rollsum+"*"+l);
					        rollsum=l;
					        introduction.setText(style);
					        // Scrolls 10 px per segment to follow the highlight.
					        tsx.smoothScrollBy(0,10);
					      }
			        }
					catch(Exception e){
				
				    }
					break;
				case 11:
					// Unlike case 10, this case does not advance rolli; the synthesizer listener
					// does that before sending 11 again.
					try{
						Log.e("当前值", rolli+"*"+rollsum+"*"+rollsplit.length);
						if(rolli<rollsplit.length){
							if(speektype){//文字同步景点简介
								List<SpotBean> spotlist=function.readdb("select * from spot where sid='"+SpotID+"'", mfilePath+sid+".db");								
								if(spotlist!=null&&spotlist.size()>0){
								SpannableStringBuilder style=new SpannableStringBuilder(spotlist.get(0).getSintroduction());
								ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.BLUE);//可改颜色
								int l=Math.min(rollsum+rollsplit[rolli].length()+1, style.length());//取决于去掉的标点符号
								style.setSpan(blueSpan, rollsum, l, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						        rollsum=l;
						        Log.e("当前值2", rolli+"*"+rollsum+"*"+rollsplit.length);
						        introduction.setText(style);		
								}
								}
							else{//文字同步配套设施的简介
								List<FacilitiesBean> facilitieslist=function.readfdb("select * from facilities where fid='"+SpotID+"'", mfilePath+sid+".db");
								if(facilitieslist!=null&&facilitieslist.size()>0){
								 SpannableStringBuilder style=new SpannableStringBuilder(facilitieslist.get(0).getFintroduction());
								 ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.BLUE);//可改颜色
								 int l=Math.min(rollsum+rollsplit[rolli].length()+1, style.length());//取决于去掉的标点符号
								 style.setSpan(blueSpan, rollsum, l, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								  rollsum=l;
								 Log.e("当前值2", rolli+"*"+rollsum+"*"+rollsplit.length);
								 introduction.setText(style);		
						        }
								
							}
						}
							
				      }
					catch(Exception e){
					
				    }
					break;	
				}
				
				super.handleMessage(msg);
			}
			};
			
		/**
		 * onCompleted advances to the next segment and speaks it, ignoring error, so a failed
		 * segment still moves the chain on. After the last segment nothing more is sent.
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
				Log.e("监听", "onCompleted");
				rolli++;
				if(rolli<rollsplit.length){
					handler.sendEmptyMessage(11);
					
					speekText(rollsplit[rolli]);
				}
				
			}

			@Override
			public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
				Log.e("监听", "onEvent");
			}
		};
		
		
		/**
		 * Replaced by a new createSynthesizer result for every spoken segment.
		 */
		SpeechSynthesizer mTts;
		private void initSpeech() {
			// The SDK is registered only when myapp.ping() succeeds. speekText checks the same
			// condition, so without it nothing is spoken.
			boolean ping=myapp.ping();

			if(ping){
				SpeechUtility.createUtility(SpotDetil.this, "appid=YOUR_APP_ID");
			}
		

		}
		
		private void speekText(String yuyinstr){
			boolean ping=myapp.ping();
	
			if(ping){

					// A segment that is null or "NULL" is not spoken, so onCompleted never fires
					// and the chain stops there.
					if (yuyinstr!=null&&!yuyinstr.equals("NULL")) {   //当景点语音解说为空时不再进行语音合成
							mTts=SpeechSynthesizer.createSynthesizer(this, null);
							mTts.setParameter("voice_name", "小燕");
							mTts.setParameter("speed", "50");
							mTts.setParameter("volume", "80");
							mTts.setParameter("engine_type", "cloud"); 
							mTts.setParameter("tts_audio_path", "./sdcard/iflytek.pcm");				
							mTts.startSpeaking(yuyinstr, mSynListener);							
						}
				     }
		}	
		
		 /**
		 * 计算图片的缩放值
		 * 
		 * @param options
		 * @param reqWidth
		 * @param reqHeight
		 * @return
		 */
		
		public int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight) {
		    // Raw height and width of image
		        final int height = options.outHeight;
		        final int width = options.outWidth;
		        int inSampleSize = 1;
		        if (height > reqHeight || width > reqWidth) {
		            // Calculate ratios of height and width to requested height and width
		            final int heightRatio = Math.round((float) height / (float) reqHeight);
		            final int widthRatio = Math.round((float) width / (float) reqWidth);
		            // Choose the smallest ratio as inSampleSize value, this will guarantee a final image with both dimensions larger than or equal to the requested height and width.
		            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		        }
		      
		        return inSampleSize;
		   }
		  
		    /**
		     * 根据路径获得图片并压缩返回bitmap用于显示
		     * 
		     * @param filePath
		     * @return
		     */
		    public Bitmap getSmallBitmap(String filePath) {
		    	      // The first decode only reads the bounds into options, so the inSampleSize
		    	      // of 4 set there is overwritten. A missing file leaves the bounds at -1,
		    	      // which gives a sample size of 1 and a null bitmap, so the image view is
		    	      // cleared.
		    	      BitmapFactory.Options options = new BitmapFactory.Options();
		    	      try{
		    	          options.inJustDecodeBounds = true;
		    	          options.inSampleSize=4;
		    	          BitmapFactory.decodeFile(filePath, options);
		    	          options.inSampleSize = calculateInSampleSize(options, 200, 100);
		    	          options.inJustDecodeBounds = false;
		    	      }catch(Exception e){
		    	      }
		    	      return BitmapFactory.decodeFile(filePath, options);
		    }
		

}
