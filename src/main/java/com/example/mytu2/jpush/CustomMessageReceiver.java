/*
 * Relays custom push messages into the app's local broadcast channel. When the incoming broadcast
 * carries the SDK's message-received action, the message text and its extras string are copied
 * into a new intent under MyApplication's keys and sent through LocalBroadcastManager. Any other
 * action falls through and nothing is sent.
 */
package com.example.mytu2.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.example.mytu2.MyApplication;

import cn.jpush.android.api.JPushInterface;

/**
 * Description：收到推送 SDK 的自定义消息广播后, 把消息和附加字段以 MESSAGE_RECEIVED_ACTION 交给 MyApplication 的 MessageReceiver <br/>
 */
public class CustomMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Intent msgIntent = new Intent(MyApplication.MESSAGE_RECEIVED_ACTION);
			msgIntent.putExtra(MyApplication.KEY_MESSAGE, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
			msgIntent.putExtra(MyApplication.KEY_EXTRAS, intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
			LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
		}
	}

}
