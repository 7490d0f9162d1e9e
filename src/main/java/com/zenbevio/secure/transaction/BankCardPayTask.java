/*
 * Builds and sends a bank-card signed-payment request from the shared session's PayConfig and
 * PaymentConfig plus one BankCard, then sorts the server's reply into callbacks. doInBackground
 * passes its String arguments to buildPayRequest, and that method's return value is the task's
 * result. A reply comes back through onSuccess, which merges order fields into a fixed success
 * template and hands a PayResult to onPayResult. It can also come back through onResponse, which
 * sends error codes to retry, code-entry, password-retry or result callbacks. Subclasses must
 * supply those abstract callbacks.
 */
package com.zenbevio.secure.transaction;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.zenbevio.secure.c.PayRequestHelper;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayConfig;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.PaymentConfig;
import com.zenbevio.secure.model.SessionInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: BankCardPayTask
 * @Package com.zenbevio.secure.transaction
 * @Description: 快捷支付提交
 */

@NBSInstrumented
public abstract class BankCardPayTask extends PayBaseTask {

	/**
	 * Card whose number, bank code, holder name, phone, validity, CVV2, ID number and agreement
	 * number fill the request; it must be non-null before buildPayRequest runs.
	 */
	BankCard bankCard = null;

	/**
	 * When true, the 7003/99999 branch in onResponse is skipped, so those codes fall through to
	 * the suffix checks and end in onPayResultCode or onPasswordRetry instead of the base handler.
	 */
	private boolean flag = false;

	public BankCardPayTask(Context context, SessionInfo session, BankCard bk,
			int id) {
		super(context, session, id);
		this.bankCard = bk;
	}

	public BankCardPayTask(Context context, SessionInfo session, BankCard bk,
			String id) {
		super(context, session, id);
		this.bankCard = bk;
	}

	public BankCardPayTask(Context context, SessionInfo session, BankCard bk,
			String id, boolean flag) {
		super(context, session, id);
		this.bankCard = bk;
		this.flag = flag;
	}

	/**
	 * Expects at least four strings in this order: password type, pay password, verify code,
	 * add-info flag. Fewer elements throw ArrayIndexOutOfBoundsException.
	 */
	protected JSONObject buildPayRequest(String... params) {

		String type_passwd = params[0];
		String pay_passwd = params[1];
		String verify_code = params[2];
		String flag_addinfo = params[3];

		PayConfig cfg = session.getPayConfig();
		PaymentConfig transInfo = session.getPaymentConfig();

		// build jsonobject
		JSONObject jsonData = PayRequestHelper.createBaseRequest(context, transInfo);
		// A JSONException part-way leaves the remaining fields unset, but the request is still
		// sent below.
		try {

			jsonData.put("user_id", transInfo.userId);
			jsonData.put("oid_userno", cfg.oidUserno);
			jsonData.put("user_login", cfg.userLogin);
			jsonData.put("token", cfg.token);
			// pay_type depends on both the product flag and the card type: cardType "0" picks the
			// first value and any other type picks the second. For example, flagPayProduct "1"
			// with cardType "1" gives "E". A flag other than "0", "1" or "2" sends no pay_type at
			// all.
			if (transInfo.flagPayProduct.equals("0")) {
				jsonData.put("pay_type", bankCard.cardType.equals("0") ? "2" : "3");
			} else if (transInfo.flagPayProduct.equals("1")) {
				jsonData.put("pay_type", bankCard.cardType.equals("0") ? "D" : "E");
			} else if(transInfo.flagPayProduct.equals("2")){
				jsonData.put("pay_type", bankCard.cardType.equals("0") ? "G" : "F");
			}
			jsonData.put("cardno", bankCard.cardNo);
			jsonData.put("bankcode", bankCard.bankCode);
			// cust_name is always sent as an empty string.
			jsonData.put("cust_name", "");
			jsonData.put("acctname", bankCard.acctName);
			jsonData.put("bind_mob", bankCard.bindMob);
			jsonData.put("validate", bankCard.validate);
			jsonData.put("cvv2", bankCard.cvv2);
			jsonData.put("idtype", transInfo.idType);
			jsonData.put("idno", bankCard.idNo);
			jsonData.put("agreementno", bankCard.agreementNo);
			jsonData.put("flag_wcard", "1");

			jsonData.put("type_passwd", type_passwd);
			jsonData.put("pay_passwd", pay_passwd);
			jsonData.put("verify_code", verify_code);
			jsonData.put("flag_addinfo", flag_addinfo);

		} catch (JSONException e) {
		}

		// Whatever sendRequest returns becomes the result of doInBackground.
		return PayRequestHelper.sendRequest(jsonData, transInfo,
				TransCode.TRANS_BANKCARD_SIGN_PAY);
	}

	/**
	 * Called for any code ending in 888888.
	 */
	public abstract void onRetryRequired();

	public abstract void onPayResult(PayResult result);

	/**
	 * Receives a PayResult built in onResponse together with the server's original ret_code.
	 */
	public abstract void onPayResultCode(PayResult result, String code);

	/**
	 * Default no-op. It is invoked only in the 7003/99999 branch, when binary_help contains the
	 * character "1".
	 */
	public void onBinaryHelp(JSONObject obj) {

	}

	/**
	 * Receives the server's type_passwd when ret_code is exactly "100000".
	 */
	public abstract void onPasswordRetry(String type_passwd);

	@Override
	public void onResponse(JSONObject response, String ret_code, String ret_msg) {
		// The prefix check runs first, so "700312" goes to super here (and so to PayBaseTask's
		// 700312 branch) rather than to the suffix checks. Setting flag sends it down the generic
		// failure path instead.
		if ((ret_code.startsWith("7003") || ret_code.startsWith("99999"))
				&& !flag) {
			if (response.optString("binary_help", "").indexOf("1") >= 0)
				onBinaryHelp(response);
			super.onResponse(response, ret_code, ret_msg);
		} else if (ret_code.endsWith("888888")) { // 888888
			onRetryRequired();
		} else if (ret_code.endsWith("777777")) { // 777777
			onCodeRequired(response);
		} else {
			// Codes ending in 032008 or 012005 become a result with ret_code "2008" and result_pay
			// forced to "PROCESSING". Order fields are copied over, and
			// partner_sign/partner_sign_type are renamed to sign/sign_type.
			if (ret_code.endsWith("032008") || ret_code.endsWith("012005")) {

				try {
					JSONObject json = new JSONObject();
					json.put("ret_code", "2008");
					json.put("ret_msg", response.optString("ret_msg", ""));
					json.put("dt_order", response.optString("dt_order", ""));
					json.put("info_order", response.optString("info_order", ""));
					json.put("money_order",
							response.optString("money_order", ""));
					json.put("no_order", response.optString("no_order", ""));
					json.put("oid_partner",
							response.optString("oid_partner", ""));
					json.put("result_pay", "PROCESSING");
					json.put("settle_date",
							response.optString("settle_date", ""));
					json.put("sign", response.optString("partner_sign", ""));
					json.put("sign_type",
							response.optString("partner_sign_type", ""));
					json.put("info_order", response.optString("info_order", ""));
					json.put("oid_paybill",
							response.optString("oid_paybill", ""));
					String result = NBSJSONObjectInstrumentation.toString(json);

					PayResult data = new PayResult(result);
					onPayResultCode(data,
							response.optString("ret_code", ""));
				} catch (JSONException e) {
					ThrowableExtension.printStackTrace(e);
				}

			} else {
				try {
					// Every other failure starts from a template with ret_code "1005". Its ret_msg
					// is then replaced by the server's message, or by "" when the server sends
					// none.
					JSONObject json = NBSJSONObjectInstrumentation
							.init("{'ret_code':'1005','ret_msg':'\u652f\u4ed8\u5904\u7406\u5931\u8d25!'}");

					json.put("ret_msg", response.optString("ret_msg", ""));
					json.put("dt_order", response.optString("dt_order", ""));
					json.put("info_order", response.optString("info_order", ""));
					json.put("money_order",
							response.optString("money_order", ""));
					json.put("no_order", response.optString("no_order", ""));
					json.put("oid_partner",
							response.optString("oid_partner", ""));
					// Unlike the 2008 path, result_pay is taken from the server here.
					json.put("result_pay", response.optString("result_pay", ""));
					json.put("settle_date",
							response.optString("settle_date", ""));
					json.put("sign", response.optString("partner_sign", ""));
					json.put("sign_type",
							response.optString("partner_sign_type", ""));
					json.put("info_order", response.optString("info_order", ""));
					json.put("oid_paybill",
							response.optString("oid_paybill", ""));

					// Only an exact "100000" asks for the password again; the JSON built above is
					// then discarded.
					if (ret_code.equals("100000")) {
						onPasswordRetry(response.optString("type_passwd", ""));
					} else {
						String result = NBSJSONObjectInstrumentation.toString(json);

						PayResult data = new PayResult(result);
						onPayResultCode(data, response.optString("ret_code", ""));
					}

				} catch (JSONException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}

		}
	}

	public abstract void onCodeRequired(JSONObject response);

	@Override
	public void onSuccess(JSONObject response) {
		try {
			// Success template with ret_code "0000". Its ret_msg is kept because no server value
			// overwrites it, and agreementno is added only on this path.
			JSONObject json = NBSJSONObjectInstrumentation
					.init("{'ret_code':'0000','ret_msg':'\u4ea4\u6613\u6210\u529f!'}");
			json.put("dt_order", response.optString("dt_order", ""));
			json.put("info_order", response.optString("info_order", ""));
			json.put("money_order", response.optString("money_order", ""));
			json.put("no_order", response.optString("no_order", ""));
			json.put("oid_partner", response.optString("oid_partner", ""));
			json.put("result_pay", response.optString("result_pay", ""));
			json.put("settle_date", response.optString("settle_date", ""));
			json.put("sign", response.optString("partner_sign", ""));
			json.put("sign_type", response.optString("partner_sign_type", ""));
			json.put("oid_paybill", response.optString("oid_paybill", ""));
			json.put("agreementno", response.optString("agreementno", ""));
			String result = NBSJSONObjectInstrumentation.toString(json);

			PayResult data = new PayResult(result);
			onPayResult(data);

		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The cast needs the task to have been started with String arguments; any other array type
		// throws ClassCastException.
		return buildPayRequest((String[]) params);
	}
}
