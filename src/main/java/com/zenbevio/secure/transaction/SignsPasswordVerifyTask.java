/*
 * Sends a request that checks a signs value against the user, using the session's user number and
 * token. The reply's token is captured by PayBaseTask. Success triggers nothing here, and failures
 * go through the base onResponse.
 */
package com.zenbevio.secure.transaction;

import android.content.Context;

import com.zenbevio.secure.c.PayRequestHelper;
import com.zenbevio.secure.model.PayConfig;
import com.zenbevio.secure.model.PaymentConfig;
import com.zenbevio.secure.model.SessionInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: SignsPasswordVerifyTask
 * @Package com.zenbevio.secure.transaction
 * @Description: 验证强制设置密码接口(验证支付密码接口)
 */

public class SignsPasswordVerifyTask extends PayBaseTask {

	public SignsPasswordVerifyTask(Context context, SessionInfo session,
			String uniqueId) {
		super(context, session, uniqueId);
	}

	/**
	 * Only params[0] is read.
	 */
	protected JSONObject buildPayRequest(String... params) {

		String signs = params[0];

		// The token sent is whatever the last reply stored in the session's PayConfig.
		PayConfig cfg = session.getPayConfig();
		PaymentConfig transInfo = session.getPaymentConfig();

		// build jsonobject
		JSONObject jsonData = PayRequestHelper.createBaseRequest(context, transInfo);
		try {

			jsonData.put("signs", signs);
			jsonData.put("oid_userno", cfg.oidUserno);
			jsonData.put("token", cfg.token);

		} catch (JSONException e) {
		}

		return PayRequestHelper.sendRequest(jsonData, transInfo,
				TransCode.TRANS_SIGNSPASSWD_VERIFY);
	}

	/**
	 * Left empty, so success raises no callback from this class.
	 */
	@Override
	public void onSuccess(JSONObject response) {
	}

	@Override
	protected Object doInBackground(Object... params) {
		return buildPayRequest((String[]) params);
	}

}
