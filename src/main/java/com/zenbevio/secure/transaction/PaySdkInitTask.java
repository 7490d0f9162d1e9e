/*
 * Initialises the payment SDK. It sends the base request with the stored bank-list version, the
 * merchant's extra data and the product flag. It then parses user profile flags, bound cards,
 * token, bank list and first-bound card into a new PayConfig and passes it to onUserInfo. The bank
 * list is updated through BankCardUtils, keyed by the trader number, before onUserInfo runs.
 */
package com.zenbevio.secure.transaction;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zenbevio.secure.c.PayRequestHelper;
import com.zenbevio.secure.util.BankCardUtils;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayConfig;
import com.zenbevio.secure.model.PaymentConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: PaySdkInitTask
 * @Package com.zenbevio.secure.transaction
 * @Description: 支付sdk初始化
 */

public class PaySdkInitTask extends BaseAsyncTask {

	/**
	 * Request configuration supplied at construction.
	 */
	PaymentConfig transInfo = null;

	public PaySdkInitTask(Context context, PaymentConfig transInfo,
			String uniqueId) {
		super(context, uniqueId);
		this.transInfo = transInfo;
	}

	/**
	 * Skips null or empty values, so they are not sent.
	 */
	private void putIfNotEmpty(JSONObject jsonData, String key, String value)
			throws JSONException {
		if (!TextUtils.isEmpty(value))
			jsonData.put(key, value);
	}

	/**
	 * The params are not read.
	 */
	protected JSONObject buildPayRequest(String... params) {
		JSONObject jsonData = null;
		jsonData = PayRequestHelper.createBaseRequest(context, transInfo);
		try {
			// The bank-list version for this partner is sent only when BankCardUtils returns a
			// non-empty value.
			putIfNotEmpty(jsonData, "bank_version",
					BankCardUtils
							.getBankVersion(context, transInfo.partnerId));
			// These keys are added after bank_version, so an expendData key of that name would
			// replace it. flag_pay_product, put last, overrides any copy from expendData.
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

			putIfNotEmpty(jsonData,
					"flag_pay_product",
					transInfo.flagPayProduct);

		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}

		return PayRequestHelper.sendRequest(jsonData, transInfo,
				TransCode.TRANS_PAYSDK_INIT);
	}

	@Override
	public void onSuccess(JSONObject response) {
		// Each profile field falls back to "" when the reply lacks it.
		PayConfig payConfig = new PayConfig();

		payConfig.oidPaybill = response.optString("oid_paybill", "");
		payConfig.userLogin = response.optString("user_login", "");
		payConfig.oidUserno = response.optString("oid_userno", "");
		payConfig.amtBalance = response.optString("amt_balance", "");
		payConfig.nameUser = response.optString("name_user", "");
		payConfig.flagPaypasswd = response.optString("flag_paypasswd", "");
		payConfig.flagSigncode = response.optString("flag_signcode", "");
		payConfig.flagNopasswd = response.optString("flag_nopasswd", "");
		payConfig.needSigncode = response.optString("need_signcode", "");
		payConfig.needPaypasswd = response.optString("need_paypasswd", "");
		payConfig.oidTraderno = response.optString("oid_traderno", "");
		payConfig.nameTrader = response.optString("name_trader", "");
		payConfig.modPasswd = response.optString("mod_passwd", "");
		payConfig.noIdcard = response.optString("no_idcard", "");
		payConfig.mobBind = response.optString("mob_bind", "");
		payConfig.servicePhone = response.optString("service_phone", "");
		payConfig.preCardAgreeno = response.optString("pre_card_agreeno", "");

		// The list is always non-null; it stays empty when resultList is absent.
		List<BankCard> cards = new ArrayList<BankCard>();

		JSONArray jsonArray = response.optJSONArray("resultList");
		if (jsonArray != null) {
			// The try wraps the whole loop, so a non-object element stops parsing. For example,
			// [card, "x", card] yields one card, and the cards read so far are kept.
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					BankCard card = new BankCard();
					JSONObject item = jsonArray.getJSONObject(i);
					card.agreementNo = item.optString("agreementno", "");
					card.bankCode = item.optString("bankcode", "");
					card.bankName = item.optString("bankname", "");
					card.bindMob = item.optString("bind_mob", "");
					card.cardNo = item.optString("cardno", "");
					card.cardType = item.optString("cardtype", "");
					card.recentlyUsed = item.optString("recently_used", "");
					card.flagVdate = item.optString("flag_vdate", "");
					cards.add(card);
				}
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		payConfig.bankCards = cards;

		// The token is read directly here, because this class extends BaseAsyncTask rather than
		// PayBaseTask.
		payConfig.token = response.optString("token", "");

		// bank_list may be null and is passed on as it is.
		JSONObject bankList = response.optJSONObject("bank_list");
		BankCardUtils
				.updateBankList(context, payConfig.oidTraderno, payConfig, bankList);

		JSONObject items = response.optJSONObject("firstcard_bind");

		// firstCard is assigned only when firstcard_bind is present.
		if (items != null) {
			BankCard card = new BankCard();
			card.agreementNo = items.optString("agreementno", "");
			card.bankCode = items.optString("bankcode", "");
			card.bankName = items.optString("bankname", "");
			card.bindMob = items.optString("bind_mob", "");
			card.cardNo = items.optString("cardno", "");
			card.cardType = items.optString("cardtype", "");
			card.recentlyUsed = items.optString("recently_used", "");
			card.flagVdate = items.optString("flag_vdate", "");

			payConfig.firstCard = card;
		}
		onUserInfo(payConfig);

	}

	/**
	 * Default no-op hook that receives the assembled PayConfig.
	 */
	public void onUserInfo(PayConfig payConfig) {
	};

	@Override
	protected Object doInBackground(Object... params) {
		return buildPayRequest((String[]) params);
	}
}
