/*
 * Completes agreement signing. It sends the verification code, phone, validity date, CVV2 and user
 * number, together with the token from the session's CardAuthResult. A code ending in 888888 goes
 * to onRetryRequired, and every other code checks binary_help before the base handler. The session
 * must already hold the init step's result, because buildPayRequest reads its token.
 */
package com.zenbevio.secure.transaction;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zenbevio.secure.c.PayRequestHelper;
import com.zenbevio.secure.model.CardAuthResult;
import com.zenbevio.secure.model.PaymentConfig;
import com.zenbevio.secure.model.SessionInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: CardAuthSignTask
 * @Package com.zenbevio.secure.transaction
 * @Description: 快捷协议签约
 */

public abstract class CardAuthSignTask extends BaseAsyncTask {

	private Context context;

	protected SessionInfo session = null; // 会话
	private PaymentConfig transInfo; // 基本参数

	public CardAuthSignTask(Context context, SessionInfo session,
			String uniqueId) {
		super(context, uniqueId);
		this.context = context;
		this.session = session;
		// Captured once at construction, so session must be non-null here.
		this.transInfo = session.getPaymentConfig();
	}

	/**
	 * Expects five strings in order: verify code, bound phone, validity, CVV2, user number.
	 */
	protected JSONObject buildPayRequest(String... params) {
		String verify_code = params[0];
		String bind_mob = params[1];
		String validate = params[2];
		String cvv2 = params[3];
		String oid_userno = params[4];

		CardAuthResult resultSign = session.getCardAuthResult();

		JSONObject jsonData = PayRequestHelper.createBaseRequest(context, transInfo);
		try {
			jsonData.put("oid_userno", oid_userno);
			jsonData.put("verify_code", verify_code);
			jsonData.put("bind_mob", bind_mob);
			jsonData.put("validate", validate);
			jsonData.put("cvv2", cvv2);
			// The token comes from the signing-init result, not from PayConfig.
			jsonData.put("token", resultSign.token);

		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}

		return PayRequestHelper.sendRequest(jsonData, transInfo,
				TransCode.TRANS_CARDAUTHSIGN);
	}

	/**
	 * Left empty; success is not acted on here.
	 */
	@Override
	public void onSuccess(JSONObject response) {
	}

	public abstract void onRetryRequired();

	public void onBinaryHelp(JSONObject response) { // 服务返回帮助二进制数据

	}

	@Override
	public void onResponse(JSONObject response, String ret_code, String ret_msg) {
		// Because the test is a suffix test, any code ending in 888888 retries. This class extends
		// BaseAsyncTask, so PayBaseTask's 999998 and 700312 branches do not apply.
		if (ret_code.endsWith("888888")) {
			onRetryRequired();
		} else {
			if (response.optString("binary_help", "").indexOf("1") >= 0)
				onBinaryHelp(response);
			super.onResponse(response, ret_code, ret_msg);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return buildPayRequest((String[]) params);
	}
}
