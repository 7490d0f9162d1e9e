/*
 * Receives JPush SDK broadcasts and routes them by action. A registration id is uploaded through
 * PushManager. A custom message's text is handed to PushManager to show a notification. When the
 * user opens a notification, its extra JSON goes to PushManager and the open is reported back to
 * JPush with the message id. Other actions are only logged. Every branch runs inside one try
 * block, so any exception is printed, not thrown. Every call to PushManager passes CHANNEL so the
 * handler knows the message came through JPush.
 */
package com.fennoria.p2p.tnp2p.receiver.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.fenlalia.libaray.util.Logger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fennoria.p2p.tnp2p.model.manager.PushManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器,接收JPush SDK中产生的事件.
 *  P2P没有在此类中处理message，而是转给PushManager去处理。
 */

@NBSInstrumented
public class JpushReceiver extends BroadcastReceiver {

	private static final String TAG = JpushReceiver.class.getSimpleName();

	/**
	 * Tag passed with every message forwarded to PushManager to name the push source.
	 */
	public static final String CHANNEL = "JPUSH";

	@Override
	public void onReceive(Context context, Intent intent) {

		try {

			Bundle bundle = intent.getExtras();

			// printBundle runs before the action is checked, so every broadcast's extras are
			// dumped to the debug log.
			Logger.debug(TAG, "onReceive - " + intent.getAction() + ", extras: "
					+ printBundle(bundle));

			if ("cn.jpush.android.intent.REGISTRATION".equals(intent
					.getAction())) {

				if (bundle == null) {
					return;
				}

				String registrationId = bundle
						.getString("cn.jpush.android.REGISTRATION_ID");

				Logger.debug(TAG,"接收Registration Id : " + registrationId);

				// The id is forwarded as read, even when it is null or empty.
				PushManager.getInstance().uploadJpushRegId(registrationId);

			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent
					.getAction())) {
				// The message is read here only for the log line; the bundle check follows, and
				// processing reads the extra again.
				String extra = bundle == null ? ""
						: bundle.getString("cn.jpush.android.MESSAGE");
				Logger.debug(TAG,"接收到推送下来的自定义消息: " + extra);
				if (bundle == null) {
					return;
				}

				processCustomMessage(context,bundle.getString("cn.jpush.android.MESSAGE"));
			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent
					.getAction())) {
				Logger.debug(TAG,"接收到推送下来的通知");
				if (bundle == null) {
					return;
				}

				// The received notification is only logged; nothing is passed on until the user
				// opens it.
				int notifactionId = bundle
						.getInt("cn.jpush.android.NOTIFICATION_ID");
				Logger.debug(TAG,"接收到推送下来的通知的ID: " + notifactionId);

				System.out.println("jiguangaaaaaaaaaaaaaa "+bundle.getString("cn.jpush.android.EXTRA"));

			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent
					.getAction())) {
				Logger.debug(TAG,"用户点击打开了通知");
				if (bundle == null) {
					return;
				}



				// The EXTRA string (JSON) is handed over first, and the open is reported to JPush
				// only afterwards.
				processOpenNotification(context,bundle.getString("cn.jpush.android.EXTRA"));
				JPushInterface.reportNotificationOpened(context,bundle.getString("cn.jpush.android.MSG_ID"));

				Logger.debug(TAG,"接收到推送下来的msgid: "+bundle.getString("cn.jpush.android.MSG_ID"));
			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent
					.getAction())) {
				Logger.debug(TAG,"用户收到到RICH PUSH CALLBACK: "
						+ bundle.getString("cn.jpush.android.EXTRA"));

			} else if ("cn.jpush.android.intent.CONNECTION".equals(intent
					.getAction())) {
				// The connection flag is read from the intent itself and defaults to false when
				// missing.
				boolean connected = intent.getBooleanExtra(
						"cn.jpush.android.CONNECTION_CHANGE", false);
				Logger.info(TAG, "[" + "MyReceiver" + "]" + intent.getAction()
						+ " connected state change to " + connected);
			} else {
				Logger.debug(TAG, "Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one line per extra, using the matching typed getter for the int id and boolean
	 * connection keys. The EXTRA JSON is expanded into one line per field, so {"a":"1"} yields
	 * "key:cn.jpush.android.EXTRA, value: [a - 1]".
	 */
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// An empty EXTRA adds no line and only logs a warning, and the loop moves on to
				// the next key.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Logger.warn(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle
							.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" + myKey + " - "+json.optString(myKey)+"]");
					}
				} catch (JSONException e) {
					Logger.error(TAG, "Get message extra JSON error!");
				}

			} else {
					sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void processCustomMessage(Context context, String message) {
		// Null or empty messages are dropped, so PushManager only receives non-empty text.
		if(TextUtils.isEmpty(message)){
			return;
		}
		PushManager.getInstance().showNotification(context, message, CHANNEL);
	}


	private void processOpenNotification(Context context, String message) {
		// A notification opened without EXTRA data is neither forwarded nor reported as opened,
		// since the report is skipped in onReceive too.
		if (TextUtils.isEmpty(message)) {
			return;
		}
		PushManager.getInstance().proccessNotificationOpen(context,
				message, CHANNEL);
	}
}
