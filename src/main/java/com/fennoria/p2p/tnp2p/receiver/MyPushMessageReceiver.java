/*
 * Handles callbacks from the Baidu push SDK. A successful bind records the bound flag, stores the
 * user id as the Baidu token and sends a local ACTION_PUSH_STARTED broadcast carrying the user and
 * channel ids. A successful unbind clears the flag. Non-empty pass-through messages are shown as
 * notifications tagged BAI_DU, while the tag and click callbacks only log.
 */
package com.fennoria.p2p.tnp2p.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.fenlalia.libaray.util.Logger;
import com.fennoria.p2p.tnp2p.model.manager.PushManager;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends PushMessageReceiver {
	public static final String TAG = MyPushMessageReceiver.class.getSimpleName();
	private final String CHANNEL = "BAI_DU";

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, 
			String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid=" + appid
				+ " userId=" + userId + " channelId=" + channelId + " requestId=" + requestId;
		Logger.debug(TAG, responseString);

		// Only errorCode 0 counts as success. On any other code nothing is stored or broadcast, so
		// the bound flag keeps its previous value.
		if (errorCode == 0) {
			// 绑定成功
			AppFormatUtils.setPushBound(context, true);
			// The broadcast below is still sent when userId is empty, carrying that empty or null
			// value.
			if (!TextUtils.isEmpty(userId)) {
				PushManager.getInstance().setBaiduToken(userId);
			} else {
				Logger.warn(TAG, "baidu user id is null");
			}

			// 发送推送启动广播
			Intent pushStartedIntent = new Intent("ACTION_PUSH_STARTED");
			pushStartedIntent.putExtra("userId", userId);
			pushStartedIntent.putExtra("channelId", channelId);
			// Sent through LocalBroadcastManager, so only receivers registered in this app process
			// for ACTION_PUSH_STARTED get it.
			LocalBroadcastManager.getInstance(context).sendBroadcast(pushStartedIntent);
		}
	}

	@Override
	public void onMessage(Context context, String message, String customContentString) {
		String messageString = "透传消息 message=\"" + message
				+ "\" customContentString=" + customContentString;
		Logger.debug(TAG, messageString);
		// customContentString is logged but not passed on; only the message text reaches the
		// notification.
		if (!TextUtils.isEmpty(message)) {

			PushManager.getInstance().showNotification(context, message, CHANNEL);
		}
	}

	/**
	 * Empty on purpose: the arrival of a notification triggers no app action.
	 */
	@Override
	public void onNotificationArrived(Context context, String title, String description,
			String customContentString) {
	}

	@Override
	public void onNotificationClicked(Context context, String title, String description,
			String customContentString) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\"" + description
				+ "\" customContent=" + customContentString;
		Logger.debug(TAG, notifyString);

		// 读取自定义内容中的mykey
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson;
			try {
				// Malformed JSON throws a JSONException, which is caught and printed, so a bad
				// custom content string never escapes this callback.
				customJson = new JSONObject(customContentString);
				// isNull is true both when the key is absent and when it maps to JSON null, so
				// getString runs only for a present, non-null value.
				if (!customJson.isNull("mykey")) {
					customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSetTags(Context context, int errorCode, List<String> sucessTags,
			List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode + " sucessTags=" + sucessTags
				+ " failTags=" + failTags + " requestId=" + requestId;
		Logger.debug(TAG, responseString);
	}

	@Override
	public void onDelTags(Context context, int errorCode, List<String> sucessTags,
			List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode + " sucessTags=" + sucessTags
				+ " failTags=" + failTags + " requestId=" + requestId;
		Logger.debug(TAG, responseString);
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
		Logger.debug(TAG, responseString);
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
		Logger.debug(TAG, responseString);

		// Only a zero errorCode clears the bound flag; a failed unbind leaves it set.
		if (errorCode == 0) {
			// 解绑定成功
			AppFormatUtils.setPushBound(context, false);
		}
	}

}
