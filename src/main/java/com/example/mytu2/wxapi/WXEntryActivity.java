/*
 * Screen that lists invited friends, opens a share sheet for inviting more, and receives WeChat
 * SDK callbacks. onCreate registers the API and passes its launch intent to handleIntent, which
 * routes replies to onReq or onResp. Worker threads query the web service and post the result
 * codes 0, 20 or 21 to a main-thread Handler, which updates the views. One onClick serves the
 * activity's buttons and the buttons inside both dialogs, because each registers this as its
 * listener.
 */
package com.example.mytu2.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.SettingPage.InviteFriendsListAdapter;
import com.example.mytu2.SettingPage.PersonalProfile;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.tools.Function;
import com.example.mytu2.tools.WXShare;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class WXEntryActivity extends Activity implements View.OnClickListener,IWXAPIEventHandler{
	
	private ImageView invitefriends_back; // back
	private TextView invitefriends_num; //有奖邀请
	private TextView invitefriends_invite; //邀请
	private LinearLayout invitefriends_null; //无邀请消息
	private ListView invitefriends_list; //已邀请列表
	private LinearLayout invitefriends_numli; //有奖邀请人数
	private TextView no_netordata;
	private MyApplication myApplication;
	/**
	 * A worker thread replaces this list, and the result may be null. Handler message 0 reads it
	 * afterwards.
	 */
	private List<PersonalProfile> inciteData = new ArrayList<PersonalProfile>();//邀请
	private InviteFriendsListAdapter inviteFriendsListAdapter;//邀请适配器
	private Function function = new Function();
	/**
	 * A worker thread overwrites this; the value "0" leads message 20 to show the already-shared
	 * toast instead of the coin dialog.
	 */
	private String goldnum = "0";

	private AlertDialog alertDialog_function;
	// 微信分享
	private WXShare wxShare;
	AlertDialog mDialog;
	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;
	
	/**
	 * This is set only in onCreate, so onResp acts only once the screen has been created.
	 */
	private boolean start_b = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_invitefriends);
		start_b = true;
		myApplication = (MyApplication)getApplication();
		init();//控件初始配置管理
		getInviteFriend();
		wxShare = new WXShare(this);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");
		// handleIntent reads the launch intent and calls onReq or onResp on this activity.
		api.handleIntent(getIntent(), this);
		// This sets only the first visibility; message 0, sent once the invite query returns, sets
		// it again from the data.
		if(myApplication.ping()){
			invitefriends_null.setVisibility(View.GONE);
			invitefriends_list.setVisibility(View.VISIBLE);
		} else {
			invitefriends_list.setVisibility(View.GONE);
			invitefriends_null.setVisibility(View.VISIBLE);
			no_netordata.setBackgroundResource(R.drawable.nonet);
		}
	}
	
	private void init() {
		invitefriends_back = (ImageView)findViewById(R.id.invitefriends_back);
		invitefriends_num = (TextView)findViewById(R.id.invitefriends_num);
		invitefriends_invite = (TextView)findViewById(R.id.invitefriends_invite);
		invitefriends_null = (LinearLayout)findViewById(R.id.invitefriends_null);
		invitefriends_list = (ListView)findViewById(R.id.invitefriends_list);
		invitefriends_numli = (LinearLayout)findViewById(R.id.invitefriends_numli);
		no_netordata = (TextView)findViewById(R.id.no_netordata);

		invitefriends_back.setOnClickListener(this);
		invitefriends_invite.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invitefriends_back:
			finish();
			break;
		case R.id.invitefriends_invite:
			showDialog();
			break;
			case R.id.dialog_gold_iknow:  //知道了
				if (alertDialog_function != null) {
					if (alertDialog_function.isShowing()) {
						alertDialog_function.dismiss();
					}
				}
				break;
			case R.id.pop_sharefriend_friend:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// An id above 0 counts as logged in; otherwise a "please log in first" toast is
				// shown. The first argument to share2weixin is 0 here and 1 for the other share
				// button.
				int id = myApplication.getUser_2().getmID();
				if(id > 0){
					wxShare.share2weixin(0,id);
				}else{
					function.showTosat(this, "请先登录");
				}
				break;
			case R.id.pop_sharefriend_quan:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}

				int id1 = myApplication.getUser_2().getmID();
				if(id1 > 0){
					wxShare.share2weixin(1,id1);
				}else{
					function.showTosat(this, "请先登录");
				}
				break;
			case R.id.pop_sharefriend_cancel:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				break;
		default:
			break;
		}
	}
	
	/**
	 * This Handler is built during construction on the main thread, so handleMessage runs there
	 * and can touch views that the worker threads must not.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: //邀请消息
				// A null or empty result shows the empty view and hides both the count row and the
				// list.
				if(null!=inciteData && inciteData.size()>0){
					invitefriends_null.setVisibility(View.GONE);
					invitefriends_numli.setVisibility(View.VISIBLE);
					invitefriends_list.setVisibility(View.VISIBLE);
					// With 3 invites, the count is appended in full-width parentheses as "（3）".
					invitefriends_num.setText(getResources().getString(R.string.yaoqingchenggongjilu)+"（"+inciteData.size()+"）");
					inviteFriendsListAdapter = new InviteFriendsListAdapter(WXEntryActivity.this, inciteData, invitefriends_list);
					invitefriends_list.setAdapter(inviteFriendsListAdapter);
				} else {
					invitefriends_null.setVisibility(View.VISIBLE);
					invitefriends_numli.setVisibility(View.GONE);
					invitefriends_list.setVisibility(View.GONE);
				}
				break;
				case 20:
					if(goldnum!=null && !goldnum.equals("0")){
						showGold();
					} else {
						function.showTosat(WXEntryActivity.this,"今天已分享过好友，无法获得更多金币");
					}
					break;
				case 21:
					function.showTosat(WXEntryActivity.this,"金币获取失败请重新分享好友");
					break;
			default:
				break;
			}
		};
	};
	/**
	 * 获取当前的有奖邀请人数 和 数据
	 */
	private void getInviteFriend(){
		// The query is built from the current user's id, so getUser_2() must be set before
		// onCreate.
		String[] sql = {"exec PTourist_Inviteinfo '"+myApplication.getUser_2().getmID()+"'"};
		// The web call runs off the main thread; the result is stored in inciteData before message
		// 0 is sent, so the handler sees it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				WebserviceUtiler WU = new WebserviceUtiler(sql);
				inciteData = WU.getinviteDate(WebserviceUtiler.WEBDATABASE);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	/**
	 * 显示对话框
	 */
	public void showDialog() {
		mDialog = new AlertDialog.Builder(this).create();
		// show() comes first, so the AlertDialog has built its own layout and the custom view set
		// below replaces it instead of being overwritten.
		mDialog.show();

		Window window = mDialog.getWindow();

		window.setGravity(Gravity.BOTTOM);

		window.setWindowAnimations(R.style.popupAnimation);
		View view = View.inflate(this,
				R.layout.pop_sharefriend, null);

		LinearLayout pop_sharefriend_friend = (LinearLayout) view.findViewById(R.id.pop_sharefriend_friend);
		pop_sharefriend_friend.setOnClickListener(this);
		LinearLayout pop_sharefriend_quan = (LinearLayout) view.findViewById(R.id.pop_sharefriend_quan);
		pop_sharefriend_quan.setOnClickListener(this);
		view.findViewById(R.id.pop_sharefriend_cancel).setOnClickListener(this);

		// 把布局设置给window
		window.setContentView(view);
		// The sheet spans the full width and wraps its height, and sits at the bottom through the
		// gravity set above.
		window.setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);
	}
	
	@Override
	public void onReq(BaseReq req) {
		Log.e("demo_user","hello world");
	}

	@Override
	public void onResp(BaseResp resp) {
		// If start_b is false, the reply is ignored.
		if(start_b){
			myApplication.isSharestart_b();
			finish();
			Log.v("demo_user","hello world");
			Log.e("微信返回",resp.errCode+"");
			String result = null;
			// The error code is mapped only to a label for the log; nothing else reads result.
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					result = "errcode_success";
					Log.e("微信返回",result);
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					result = "errcode_cancel";
					Log.e("微信返回",result);
					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					result = "errcode_deny";
					Log.e("微信返回",result);
					break;
				default:
					result = "errcode_unknown";
					Log.e("微信返回",result);
					break;
			}

		}
	}
	private void getGold() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String sqlString1[] = new String[1];
				// The query passes the user id and the code 'SH'. A non-null reply is taken as the
				// coin count and posts 20; null posts 21 and shows the retry toast.
				sqlString1[0] = "exec dbo.P_GoldCoin_Record '"+myApplication.getUser_2().getmID()+"','SH'";
				WebserviceUtiler wb = new WebserviceUtiler(sqlString1);
				String s = wb.upevaluationdateData(CustomSqlString.WEBDATABASE);
				if(s!=null){
					goldnum = s;
					handler.sendEmptyMessage(20);
				} else {
					handler.sendEmptyMessage(21);
				}
			}
		}).start();
	}


	/**
	 * 显示金币
	 */
	private void showGold() {
		LayoutInflater cfg_inflater = getLayoutInflater();
		View cfg_view = cfg_inflater.inflate(R.layout.dialog_show_gold, null);

		TextView dialog_gold_title = (TextView) cfg_view.findViewById(R.id.dialog_gold_title);
		TextView dialog_gold_number = (TextView) cfg_view.findViewById(R.id.dialog_gold_number);
		TextView dialog_gold_content = (TextView) cfg_view.findViewById(R.id.dialog_gold_content);
		TextView dialog_gold_content1 = (TextView) cfg_view.findViewById(R.id.dialog_gold_content1);
		ImageView dialog_gold_iknow = (ImageView) cfg_view.findViewById(R.id.dialog_gold_iknow);
		dialog_gold_title.setText("成功邀请好友");
		// The coin count comes from goldnum, which is set by the worker thread before message 20.
		dialog_gold_number.setText("+ " + goldnum);
		dialog_gold_content.setText("每次邀请好友注册成功");
		dialog_gold_content1.setText("都可以获得金币哦");
		dialog_gold_iknow.setOnClickListener(this);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(cfg_view);
		alertDialog_function = builder.create();
		alertDialog_function.show();
		// The size is changed after show() because only then is the dialog window set up. On a
		// 1080×1920 display, for example, it becomes 972×1152.
		WindowManager.LayoutParams params = alertDialog_function.getWindow().getAttributes();
		params.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.9);
		params.height = (int) (getWindowManager().getDefaultDisplay().getHeight() * 0.6);// 弹框按照手机比例
		alertDialog_function.getWindow().setAttributes(params);
	}

}
