/*
 * Renders a guide's reservation rows: booking type with a tinted header, status, traveller name,
 * date range, a total price worked out from the guide's prices in MSG, and an avatar. Tapping the
 * phone number opens a call dialog. Tapping the confirm button records the row in newposition,
 * runs a stored-procedure call on a background thread, and then updates that row's status on the
 * handler's thread before refreshing the list. newposition is shared between the click and the
 * worker and is cleared once the update has run.
 */
package com.example.mytu2.adapter;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.ContactsButton.CanvasImageTask;
import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.PicCache.RoundImageView;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.bean.GuideReserveBean;
import com.example.mytu2.tourguide.GuideInformationBean;

import java.util.List;

public class MySingleGroupAdapter extends BaseAdapter {
	List<GuideReserveBean> list;
	Context context;
	GuideInformationBean MSG;
	
	/**
	 * With this constructor list, context and MSG stay null: getCount returns 0, and callphone or
	 * the handler toasts would fail because they need context.
	 */
	public MySingleGroupAdapter(){}
	
	public MySingleGroupAdapter(List<GuideReserveBean> list, Context context,GuideInformationBean MSG) {
		super();
		this.list = list;
		this.context = context;
		this.MSG = MSG;
	}

	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are read straight from list in getView, so this returns null and getItemId returns
		// 0 for every position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflates with the application context rather than the adapter's context; the holder
			// is stored in the tag so recycled rows skip the findViewById calls.
			convertView = View.inflate(MyApplication.myApplication,
					R.layout.listitem_mysinglegroup, null);
			holder = new ViewHolder();
			holder.item_mysinglegroup_pic = (RoundImageView) convertView
					.findViewById(R.id.item_mysinglegroup_pic);
			holder.item_mysinglegroup_type = (TextView) convertView
					.findViewById(R.id.item_mysinglegroup_type);
			holder.item_mysinglegroup_status = (TextView) convertView
					.findViewById(R.id.item_mysinglegroup_status);
			holder.item_mysinglegroup_name = (TextView) convertView
					.findViewById(R.id.item_mysinglegroup_name);
			holder.item_mysinglegroup_time = (TextView) convertView
					.findViewById(R.id.item_mysinglegroup_time);
			holder.item_mysinglegroup_price = (TextView) convertView
					.findViewById(R.id.item_mysinglegroup_price);
			holder.item_mysinglegroup_ok = (TextView) convertView
					.findViewById(R.id.item_mysinglegroup_ok);
			holder.item_mysinglegroup_phone = (TextView) convertView
					.findViewById(R.id.item_mysinglegroup_phone);
			holder.img_item_mysinglegroup_phone=(ImageView) convertView
					.findViewById(R.id.img_item_mysinglegroup_phone);
			holder.item_mysinglegroup_title=(LinearLayout) convertView
					.findViewById(R.id.item_mysinglegroup_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final GuideReserveBean msg = list.get(position);
		// TTStatus "0" selects the tourist-booked text and the light-blue header; any other value
		// selects the guide-booked text and the light-orange header.
		if (msg.getTTStatus().equals("0")) {
			holder.item_mysinglegroup_type.setText("游客预约导游");
			holder.item_mysinglegroup_title.setBackgroundColor(Color.rgb(230, 242, 255));
		} else {
			holder.item_mysinglegroup_type.setText("导游预约游客");
			holder.item_mysinglegroup_title.setBackgroundColor(Color.rgb(254, 245, 228));
		}
		// The status string also decides below whether the confirm button and the phone controls
		// are visible.
		final String string = msg.getStatus();
		holder.item_mysinglegroup_status.setText(string);
		
		holder.item_mysinglegroup_name.setText(msg.getTName());
		holder.item_mysinglegroup_time.setText(msg.getTJStartDate().split(" ")[0]
				+ "-" + msg.getTJEndDate().split(" ")[0]);
	
		// 计算总价
		if (MSG!=null) {
			
		
			// The car price is added only when the guide has one and the booking's TJCarModel is
			// longer than one character; otherwise it stays 0.
			Double TGCarPrice=0.0;
			if (MSG.getTGCarPrice()!=null && MSG.getTGCarPrice().length()>0 && msg.getTJCarModel()!=null && msg.getTJCarModel().length()>1) {
				TGCarPrice=Double.valueOf(MSG.getTGCarPrice());
			}
			// Example: car price "100", guide price "200" and TJDays "3" give (100 + 200) * 3 =
			// 900.0.
			Double TGPrice = Double.valueOf(MSG.getTGPrice());
			Integer TJDays = Integer.valueOf(msg.getTJDays());
			Double total=(TGCarPrice+TGPrice)*TJDays;
			// Rounds to two decimals, e.g. 123.456 becomes 12345.6 → 12346 → 123.46; the cast to
			// double before dividing by 100 keeps the fraction.
			total=(double)Math.round(total*100)/100;
			holder.item_mysinglegroup_price.setText("总价："+total+"元");
		}else{
			// While MSG is null every row shows a "calculating" placeholder in place of the price.
			holder.item_mysinglegroup_price.setText("正在计算请稍等");
		}
		
		
		// The avatar's image URL, built from TID, is put in the view's tag before the image task
		// below is started on that view.
		holder.item_mysinglegroup_pic
				.setTag("http://photos.example/photo-" + msg.getTID()
						+ ".png");

		// The confirm button appears only while the status is the awaiting-guide-confirmation
		// text.
		if (string.equals("待导游确认")) {
			holder.item_mysinglegroup_ok.setVisibility(View.VISIBLE);
		} else {
			holder.item_mysinglegroup_ok.setVisibility(View.GONE);
		}

		// 显示头像
		new CanvasImageTask().execute(holder.item_mysinglegroup_pic);

		// The phone number and its icon are hidden while either side still has to confirm, and
		// shown for every other status.
		if (string.equals("待导游确认") || string.equals("待游客确认")) {
			holder.item_mysinglegroup_phone.setVisibility(View.GONE);
			holder.img_item_mysinglegroup_phone.setVisibility(View.GONE);
		} else {
			holder.item_mysinglegroup_phone.setVisibility(View.VISIBLE);
			holder.img_item_mysinglegroup_phone.setVisibility(View.VISIBLE);
		}
		holder.item_mysinglegroup_phone.setText(msg.getTMobilePhone());
		// 呼叫电话
		holder.item_mysinglegroup_phone
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						callphone(msg.getTMobilePhone());
					}
				});

		// 点击接受 并更新相关数据
		holder.item_mysinglegroup_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Must be set before the call below, because getGuideAppointmentInformation reads
				// newposition to know which row to update.
				newposition = position;
				getGuideAppointmentInformation(msg.getTTID());
			}
		});

		return convertView;
	}

	class ViewHolder {
		RoundImageView item_mysinglegroup_pic;
		TextView item_mysinglegroup_type;
		TextView item_mysinglegroup_status;
		TextView item_mysinglegroup_name;
		TextView item_mysinglegroup_time;
		TextView item_mysinglegroup_price;
		TextView item_mysinglegroup_ok;
		TextView item_mysinglegroup_phone;
		LinearLayout item_mysinglegroup_title;
		ImageView img_item_mysinglegroup_phone;
	}

	// 拨打电话
	private void callphone(final String phone) {
		// Shows the number in a centred 20sp TextView; the positive button places the call and the
		// negative button only closes the dialog.
		AlertDialog.Builder usercallcustomDialog = new AlertDialog.Builder(
				context);
		TextView textViewMessage = new TextView(context);
		textViewMessage.setTextSize(20);
		textViewMessage.setText(phone);
		textViewMessage.setPadding(8, 8, 8, 8);
		textViewMessage.setGravity(Gravity.CENTER);
		usercallcustomDialog.setView(textViewMessage);
		usercallcustomDialog.setPositiveButton("呼叫",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 判读SDK版本号
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							// 检测是否有拨打电话的权限
							if (PermissionChecker.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
									== PackageManager.PERMISSION_GRANTED) {// 有拨打电话的权限

								// On Android 6.0 and later the call goes ahead only if CALL_PHONE
								// is already granted; otherwise pressing the button does nothing,
								// since no permission request is made here.
								callPhone(phone);
							}
						} else {// 版本号较低，直接拨打电话
							callPhone(phone);
						}
					}
				});
		usercallcustomDialog.setNegativeButton(context.getResources()
				.getString(R.string.quxiao), null);

		usercallcustomDialog.show();
	}

	/**
	 * 拨电话
	 */
	private void callPhone(String phoneNum) {
		// Checks CALL_PHONE again before starting ACTION_CALL, so both paths into this method are
		// guarded.
		Uri uri = Uri.parse("tel:" + phoneNum);
		Intent intent = new Intent(Intent.ACTION_CALL, uri);
		// 检测是否有拨打电话的权限
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
			// 有拨打电话的权限
			context.startActivity(intent);
		}
	}

	// 更新数据库 并且刷新数据
	private Handler handler = new Handler() {
		// Created without an explicit Looper, so messages and posted runnables run on the thread
		// that built the adapter, normally the UI thread, where notifyDataSetChanged and toasts
		// are allowed.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
				notifyDataSetChanged();
				break;
			case 1:
				Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
				notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Index of the row whose confirm button was tapped, or -1 when no confirmation is pending.
	 */
	private int newposition = -1;

	// 确认订单并更新状态
	private void getGuideAppointmentInformation(final String ttid) {
		// Copies the index at call time, so the worker updates the tapped row even if newposition
		// changes before the result arrives.
		final int pos = newposition;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 单引号转义，避免拼接进SQL时被注入
				String safeTtid = ttid == null ? null : ttid.replace("'", "''");
				// The procedure receives the booking id and the fixed argument '1'.
				String[] sqlString1 = { "exec P_TG_JourneyInfoConfrim '" + safeTtid
						+ "','1'" };
				WebserviceUtiler wb = new WebserviceUtiler(sqlString1);
				final String s = wb.getqunzhuTid(CustomSqlString.WEBDATABASE);
				// A null reply counts as failure and only shows a failure toast; a non-null reply
				// other than "0", "1" or "2" leaves the status unchanged but still shows the
				// success toast.
				if (s != null) {
					// Posted to the same handler before the message below, so the status change is
					// applied before notifyDataSetChanged redraws the list.
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (s.equals("0")) {
								// Reply "0" moves the row to awaiting-tourist-confirmation, "1" to
								// awaiting-payment and "2" to paid.
								list.get(pos).setStatus("待游客确认");
							} else if (s.equals("1")) {
								list.get(pos).setStatus("待付费");
							} else if (s.equals("2")) {
								list.get(pos).setStatus("已付费");
							}
							newposition = -1;
						}
					});
					handler.sendEmptyMessage(1);
				} else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}
}
