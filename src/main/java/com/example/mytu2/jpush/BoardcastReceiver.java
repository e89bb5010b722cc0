/*
 * Starts the JPush PushService whenever a broadcast this receiver is registered for arrives,
 * logging the event first so the push service runs after that broadcast.
 */
package com.example.mytu2.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.service.PushService;

/**
 * Description：收到广播后启动推送服务的广播接收者 <br/>
 */
public class BoardcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("收到广播","guangbp");
		//启动推送服务
		Intent pushintent = new Intent(context, PushService.class);
		context.startService(pushintent);
	}

}
