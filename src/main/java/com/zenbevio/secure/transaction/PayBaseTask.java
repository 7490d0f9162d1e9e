/*
 * Base class for tasks that run inside a payment session. Before normal handling, it copies any
 * non-empty token from each reply into the session's PayConfig. It turns codes 999998 and 700312
 * into session results. Subclasses add request building and their own onResponse branches, and
 * they reach this handling by calling super.
 */
package com.zenbevio.secure.transaction;

import android.content.Context;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.SessionInfo;

import org.json.JSONObject;

/**
 * @Title: PayBaseTask
 * @Package com.zenbevio.secure.transaction
 * @Description: 网络任务库
 */

@NBSInstrumented
public abstract class PayBaseTask extends BaseAsyncTask {

	/**
	 * Shared session that subclasses read PayConfig and PaymentConfig from; it may be null, which
	 * the token update checks for.
	 */
	public SessionInfo session = null;

	public PayBaseTask(Context context, SessionInfo session, int id) {
		super(context, id);
		this.session = session;
	}

	public PayBaseTask(Context context, SessionInfo session, String id) {
		super(context, id);
		this.session = session;
	}

	@Override
	protected void handleResponse(JSONObject response) {
		// The token is replaced only when the reply carries a non-empty one, so replies without a
		// token keep the previous value.
		if (response != null) {
			String token = response.optString("token", "");
			if (!TextUtils.isEmpty(token)
					&& session != null && session.getPayConfig() != null) {
				session.getPayConfig().token = token;
			}
		}
		super.handleResponse(response);
	}

	@Override
	public void onResponse(JSONObject response, String ret_code, String ret_msg) {
		// The code ends the payment with a fixed ret_code "1002" result instead of passing it on.
		if (ret_code.equals("999998")) { // 服务超时请重新支付
			if (session != null)
				session.returnResult(new PayResult(
						"{'ret_code':'1002','ret_msg':'\u652f\u4ed8\u670d\u52a1\u8d85\u65f6\uff0c\u8bf7\u91cd\u65b0\u652f\u4ed8'}"));
		} else if (ret_code.equals("700312")) {
			PayResult data;
			String result = NBSJSONObjectInstrumentation.toString(response);

			data = new PayResult(result);

			session.returnResult(data);
		} else
			super.onResponse(response, ret_code, ret_msg);

	}
}
