/*
 * Sends a request to unbind a card agreement, using the session's user number and token plus a
 * caller-supplied agreement number and bank flag. A successful reply triggers no action here.
 * Other codes are handled by PayBaseTask.onResponse.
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
 * @Title: BankCardRemoveTask
 * @Package com.zenbevio.secure.transaction
 * @Description: 解绑银行卡接口
 */

public class BankCardRemoveTask extends PayBaseTask {

	public BankCardRemoveTask(Context context, SessionInfo session,
			String uniqueId) {
		super(context, session, uniqueId);
	}

	/**
	 * params[0] is the agreement number and params[1] the bank flag; both must be present.
	 */
	protected JSONObject buildPayRequest(String... params) {

		String agreementno = params[0];
		String flag_bank = params[1];

		PayConfig cfg = session.getPayConfig();
		PaymentConfig transInfo = session.getPaymentConfig();

		// build jsonobject
		JSONObject jsonData = PayRequestHelper.createBaseRequest(context, transInfo);
		try {

			jsonData.put("oid_userno", cfg.oidUserno);
			jsonData.put("agreementno", agreementno);
			jsonData.put("flag_bank", flag_bank);
			jsonData.put("token", cfg.token);
		} catch (JSONException e) {
		}

		return PayRequestHelper.sendRequest(jsonData, transInfo,
				TransCode.TRANS_BANKCARD_REMOVE);
	}

	/**
	 * Left empty, so this class raises no success callback. A token in the reply is still stored
	 * by PayBaseTask.handleResponse.
	 */
	@Override
	public void onSuccess(JSONObject response) {
	}

	@Override
	protected Object doInBackground(Object... params) {
		return buildPayRequest((String[]) params);
	}

}
