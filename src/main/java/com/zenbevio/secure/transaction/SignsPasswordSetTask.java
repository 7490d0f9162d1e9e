/*
 * Sends a pay-password setting request for a signed card: the caller's signs value and short
 * ID-card value, plus the session's user number and token. A successful reply triggers no action
 * here, and failures go through PayBaseTask.onResponse.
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
 * @Title: SignsPasswordSetTask
 * @Package com.zenbevio.secure.transaction
 * @Description: 签约卡设置支付密码接口
 */

public class SignsPasswordSetTask extends PayBaseTask {

	public SignsPasswordSetTask(Context context, SessionInfo session,
			String uniqueId) {
		super(context, session, uniqueId);
	}

	/**
	 * params[0] is signs and params[1] is short_idcard; both are required.
	 */
	protected JSONObject buildPayRequest(String... params) {

		String signs = params[0];
		String short_idcard = params[1];

		// The session must hold a PayConfig. Its token may have been refreshed by an earlier reply
		// through handleResponse.
		PayConfig cfg = session.getPayConfig();
		PaymentConfig transInfo = session.getPaymentConfig();

		// build jsonobject
		JSONObject jsonData = PayRequestHelper.createBaseRequest(context, transInfo);
		try {

			jsonData.put("signs", signs);
			jsonData.put("short_idcard", short_idcard);
			jsonData.put("oid_userno", cfg.oidUserno);
			jsonData.put("token", cfg.token);

		} catch (JSONException e) {
		}

		return PayRequestHelper.sendRequest(jsonData, transInfo,
				TransCode.TRANS_SIGNSPASSWD_SET);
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
