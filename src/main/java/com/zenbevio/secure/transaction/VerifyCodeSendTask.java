/*
 * Requests an SMS verification code by sending three caller-supplied values together with the
 * session's user number and token. Success is not acted on here. Failures, and any token in the
 * reply, are handled by PayBaseTask.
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
 * @Title: VerifyCodeSendTask
 * @Package com.zenbevio.secure.transaction
 * @Description: 发送短信验证码接口
 */

public class VerifyCodeSendTask extends PayBaseTask {

	/**
	 * Only an int identifier is accepted here, unlike the String-id tasks.
	 */
	public VerifyCodeSendTask(Context context, SessionInfo session, int id) {
		super(context, session, id);
	}

	/**
	 * Expects three strings in order: tno_smscd, short_bankcard, id_msg.
	 */
	protected JSONObject buildPayRequest(String... params) {

		String tno_smscd = params[0];
		String short_bankcard = params[1];
		String id_msg = params[2];

		// The session's PayConfig must be set, or reading oidUserno throws.
		PayConfig cfg = session.getPayConfig();
		PaymentConfig transInfo = session.getPaymentConfig();

		// build jsonobject
		JSONObject jsonData = PayRequestHelper.createBaseRequest(context, transInfo);
		try {

			jsonData.put("tno_smscd", tno_smscd);
			jsonData.put("short_bankcard", short_bankcard);
			jsonData.put("id_msg", id_msg);
			jsonData.put("oid_userno", cfg.oidUserno);
			jsonData.put("token", cfg.token);

		} catch (JSONException e) {
		}

		return PayRequestHelper.sendRequest(jsonData, transInfo,
				TransCode.TRANS_VERIFYCODE_SEND);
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
