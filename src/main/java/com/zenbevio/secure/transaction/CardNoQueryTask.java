/*
 * Looks up bank information for a card number and caches each successful reply per card number
 * inside this task instance, so a repeated lookup skips the network. buildPayRequest records
 * cardNo, onSuccess stores the reply under that number and reports bank code, type, name and card
 * length via onBankInfo. onResponse maps failures to a timeout result, a toast, or onFailure.
 */
package com.zenbevio.secure.transaction;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.zenbevio.secure.c.PayRequestHelper;
import com.zenbevio.secure.util.PayUtils;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayConfig;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.PaymentConfig;
import com.zenbevio.secure.model.SessionInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: CardNoQueryTask
 * @Package com.zenbevio.secure.transaction
 * @Description: 查询银行卡信息接口
 */

@NBSInstrumented
public abstract class CardNoQueryTask extends PayBaseTask {

	/**
	 * Set by buildPayRequest and read by onSuccess as the cache key, so the two must refer to the
	 * same query.
	 */
	public String cardNo = "";
	/**
	 * Maps card number to the raw reply JSON string.
	 */
	private Map cache = new HashMap();

	public CardNoQueryTask(Context context, SessionInfo session, int id) {
		super(context, session, id);
	}

	public CardNoQueryTask(Context context, SessionInfo session, String id) {
		super(context, session, id);
	}

	/**
	 * Returns "" for a miss, which buildPayRequest treats as not cached.
	 */
	private String getCached(String card) {
		if (cache.get(card) != null) {
			return (String) cache.get(card);
		} else
			return "";
	}

	private void putCached(String card, String remoteObj) {
		cache.put(card, remoteObj);
	}

	protected JSONObject buildPayRequest(String... params) {

		cardNo = params[0];
		// 同一卡号已查询过时直接使用缓存结果
		String cacheRemoteObj = getCached(cardNo);
		if (!TextUtils.isEmpty(cacheRemoteObj)) {
			JSONObject json = null;
			try {
				json = NBSJSONObjectInstrumentation.init(cacheRemoteObj);
				// Blanking the token means PayBaseTask.handleResponse, which stores only a
				// non-empty token, leaves the session token unchanged for a cached reply.
				json.put("token", "");
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
			// If the cached string failed to parse, the lookup falls through to a live request.
			if (json != null) {
				return json;
			}
		}

		// Read only on a cache miss, so a cached hit needs just params[0].
		String flag_query = params[1];

		PayConfig cfg = session.getPayConfig();
		PaymentConfig transInfo = session.getPaymentConfig();

		// build jsonobject
		JSONObject jsonData = PayRequestHelper.createBaseRequest(context, transInfo);
		try {

			jsonData.put("user_id", transInfo.userId);
			jsonData.put("oid_userno", cfg.oidUserno);
			jsonData.put("user_login", cfg.userLogin);
			jsonData.put("token", cfg.token);
			jsonData.put("cardno", cardNo);
			jsonData.put("flag_query", flag_query);

		} catch (JSONException e) {
		}

		return PayRequestHelper.sendRequest(jsonData, transInfo,
				TransCode.TRANS_CARDNO_CHECK);
	}

	public abstract void onBankInfo(BankItem bank, String cardNo,
			String cardLength);

	public abstract void onFailure();

	@Override
	public void onResponse(JSONObject response, String ret_code, String ret_msg) {

		// This override never calls super. PayBaseTask's 700312 branch therefore does not apply,
		// 601503 shows "code:message" as a toast, and every other code calls onFailure.
		if (ret_code.equals("999998")) {
			if (session != null)
				session.returnResult(new PayResult(
						"{'ret_code':'1002','ret_msg':'\u652f\u4ed8\u670d\u52a1\u8d85\u65f6\uff0c\u8bf7\u91cd\u65b0\u652f\u4ed8'}"));
		} else if (ret_code.equals("601503")) {
			PayUtils.showToast(context, ret_code + ":" + ret_msg, Toast.LENGTH_SHORT);
		} else
			onFailure();
	}

	@Override
	public void onSuccess(JSONObject response) {
		BankItem data = new BankItem();

		// A null response produces no callback at all.
		if (response != null) {
			data.bankCode = response.optString("bankcode", "");
			data.cardType = response.optString("cardtype", "");
			data.bankName = response.optString("bankname", "");

			String cardLength = response.optString("cardlength",
					"");

			String result = NBSJSONObjectInstrumentation.toString(response);

			// Caches the full reply, token included; the token is blanked only when the cached
			// reply is reused.
			putCached(cardNo, result);

			onBankInfo(data, cardNo, cardLength);

		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return buildPayRequest((String[]) params);
	}
}
