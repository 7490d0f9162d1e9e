/*
 * Starts card-agreement signing. It sends the base request enriched with the merchant's extra data
 * and product flag, parses the reply into a CardAuthResult and hands it to onCardAuthResult. It
 * works from a PaymentConfig without a session and extends BaseAsyncTask directly, so
 * PayBaseTask's token capture and code handling do not apply.
 */
package com.zenbevio.secure.transaction;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zenbevio.secure.c.PayRequestHelper;
import com.zenbevio.secure.model.CardAuthResult;
import com.zenbevio.secure.model.PaymentConfig;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: CardAuthSignInitTask
 * @Package com.zenbevio.secure.transaction
 * @Description: 快捷协议签约初始化
 */

public class CardAuthSignInitTask extends BaseAsyncTask {

	private Context context;
	private PaymentConfig transInfo;

	public CardAuthSignInitTask(Context context, PaymentConfig transInfo,
			String uniqueId) {
		super(context, uniqueId);
		this.context = context;
		this.transInfo = transInfo;
	}

	/**
	 * Skips null or empty values, so absent data is not sent as blank keys.
	 */
	private void putIfNotEmpty(JSONObject jsonData, String key, String value)
			throws JSONException {
		if (!TextUtils.isEmpty(value))
			jsonData.put(key, value);
	}

	/**
	 * The params are not read; everything comes from transInfo.
	 */
	protected JSONObject buildPayRequest(String... params) {
		JSONObject jsonData = null;
		jsonData = PayRequestHelper.createBaseRequest(context, transInfo);
		try {
			// Each expendData value is copied as a string, and a value that is empty or missing is
			// skipped. For example, {"a":"x","b":""} adds only "a". A key already present in the
			// base request is overwritten.
			JSONObject jsonExpendData = transInfo.expendData;
			if (jsonExpendData != null) {
				/* 获取key遍历放入jsonData中 */
				Iterator<String> itKey = jsonExpendData.keys();
				while (itKey.hasNext()) {
					String tempKey = itKey.next();
					putIfNotEmpty(
							jsonData,
							tempKey,
							jsonExpendData.optString(tempKey, ""));
				}
			}

			// Put last, so it overrides any flag_pay_product key that came from expendData.
			putIfNotEmpty(jsonData,
					"flag_pay_product",
					transInfo.flagPayProduct);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}

		return PayRequestHelper.sendRequest(jsonData, transInfo,
				TransCode.TRANS_CARDAUTHSIGN_INIT);
	}

	@Override
	public void onSuccess(JSONObject response) {
		// Every field falls back to "" when the reply lacks it.
		CardAuthResult result = new CardAuthResult();
		result.retCode = response.optString("ret_code", "");
		result.retMsg = response.optString("ret_msg", "");
		result.transCode = response.optString("transcode", "");
		result.token = response.optString("token", "");
		result.oidUserno = response.optString("oid_userno", "");
		result.nameTrader = response.optString("name_trader", "");
		result.bankPara = response.optString("bank_para", "");
		result.bankCode = response.optString("bankcode", "");
		result.bankName = response.optString("bankname", "");
		result.cardType = response.optString("cardtype", "");
		result.cardLength = response.optString("cardlength", "");
		result.bankMemo = response.optString("bankmemo", "");

		onCardAuthResult(result);
	}

	/**
	 * Default no-op hook; override it to receive the parsed result.
	 */
	public void onCardAuthResult(CardAuthResult result) {
	};

	@Override
	protected Object doInBackground(Object... params) {
		return buildPayRequest((String[]) params);
	}
}
