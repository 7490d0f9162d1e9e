/*
 * Receives broadcasts from the Getui push SDK and branches on the integer "action" extra. For
 * action 10001 it sends a feedback receipt, then passes any non-empty payload text to the app's
 * own PushManager to show a notification tagged GE_TUI. For action 10002 it hands the client id to
 * the app's PushManager for upload. Other actions are ignored.
 */
package com.fennoria.p2p.tnp2p.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenlalia.libaray.util.Logger;
import com.igexin.sdk.PushManager;

public class MyGetuiMessageReceiver extends BroadcastReceiver {
	private final String CHANNEL = "GE_TUI";
	public static final String TAG = MyGetuiMessageReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle data = intent.getExtras();
		Logger.debug(TAG, "onReceive() action=" + data.getInt("action"));
		switch (data.getInt("action")) {
		case 10001:
			// 获取透传（payload）数据
			byte[] payload = data.getByteArray("payload");
			String taskid = data.getString("taskid");
			String messageid = data.getString("messageid");

			// 第三方回执调用接口
			boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid,
					messageid, 90001);
			// The feedback result is only printed to stdout; it does not affect whether the
			// notification is shown.
			System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
			if (payload != null) {
				// Decodes the payload bytes with the platform default charset.
				String result_msg = new String(payload);
				Logger.debug(TAG, "receiver payload : " + result_msg);
				if (!TextUtils.isEmpty(result_msg)) {
					// Fully qualified because the SDK's PushManager is imported under the same
					// simple name.
					com.fennoria.p2p.tnp2p.model.manager.PushManager.getInstance()
							.showNotification(context, result_msg, CHANNEL);
				}
			}
			break;

		case 10002:
			// 获取ClientID(CID)并上传
			String cid = data.getString("clientid");
			Logger.debug(TAG, "client id:" + cid);
			com.fennoria.p2p.tnp2p.model.manager.PushManager.getInstance().uploadGetuiClientId(cid);
			break;
		default:
			break;
		}
	}
}
