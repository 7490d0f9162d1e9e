/*
 * Entry page that decides where a payment starts. onCreate starts either the card-auth sign task
 * or the SDK init task, depending on signCardMode. Their success callbacks fill sessionInfo and
 * orderInfo, then call openSignCard or routeNext. routeNext either pays at once with a bound card
 * named by an agreement number, queries the bank for a merchant-supplied card number, or opens the
 * PayMain or bank list page. Key presses are not consumed, and onDestroy dismisses bindTask if one
 * is set.
 */
package com.zenbevio.secure.bankcard;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.bankcard2.AddPayProcess;
import com.zenbevio.secure.bankcard2.SmsVerifyDialog;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayConfig;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.PaymentConfig;
import com.zenbevio.secure.model.SessionInfo;
import com.zenbevio.secure.d.PayConstants;
import com.zenbevio.secure.util.BankCardUtils;
import com.zenbevio.secure.util.ConfigManager;
import com.zenbevio.secure.util.PayUtils;

import java.util.List;

@NBSInstrumented
public class PayEntryPage extends BasePage
{
	SessionInfo sessionInfo;
	/**
	 * Set by BindCardTask or BankCardQueryTask before routeNext or openSignCard runs; routeNext
	 * and payWithCard need it to be set.
	 */
	PayConfig orderInfo;
	PaymentConfig payConfig;
	AddPayProcess payTask;
	SmsVerifyDialog bindTask = null;
	/**
	 * Fourth parameter of every card payment task started here; nothing in this class changes it
	 * from "0".
	 */
	String payMode = "0";

	private void payWithCard(BankCard card)
	{
		// The card is passed twice: once through PayUtils.resolveCard for the task itself, and
		// once unchanged as the last argument.
		CardPayTask task = new CardPayTask(this, activity, sessionInfo, PayUtils.resolveCard(card, sessionInfo),
				PayConstants.PAYING_MESSAGE, true, card);
		String[] params = { orderInfo.verifyMethod, "", "", payMode };
		// The instanceof check sends the task through the instrumentation wrapper whenever it is
		// an AsyncTask. The parameters are, in order, the verify method, two empty values and the
		// pay mode.
		if (!(task instanceof AsyncTask)) {
			task.execute(params);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
		}
	}

	final void routeNext()
	{
		String bankCode;
		BankCard boundCard;
		String defaultType = payConfig.agreementNo;
		List cardList = orderInfo.bankCards;
		// the first 10 digits are enough to look up the bank
		if (payConfig.cardNo.length() > 10)
			bankCode = payConfig.cardNo.substring(0, 10);
		else
			bankCode = "";
		// An agreement number from the merchant takes priority; orderInfo's pre-card agreement
		// number is used only when none was given.
		if (!PayUtils.isEmpty(orderInfo.preCardAgreeno) && PayUtils.isEmpty(defaultType))
			defaultType = orderInfo.preCardAgreeno;
		if (!TextUtils.isEmpty(defaultType)) {
			boundCard = null;
			cardList = orderInfo.bankCards;
			// The first card whose agreementNo equals the chosen number is used. A null or empty
			// card list, or no match, leaves boundCard null and ends the session with code 1007.
			if (cardList != null && !cardList.isEmpty())
				for (int i = 0; i < cardList.size(); i++)
					if (((BankCard) cardList.get(i)).agreementNo.equals(defaultType)) {
						boundCard = (BankCard) cardList.get(i);
						break;
					}
			if (boundCard != null) {
				String step = orderInfo.verifyMethod;
				// Verify methods "1" and "4" both pay directly; any other value ends the session
				// with code 9999.
				if (step.equals("1"))
					payWithCard(boundCard);
				else if (step.equals("4"))
					payWithCard(boundCard);
				else
					sessionInfo.returnResult(new PayResult(
							"{'ret_code':'9999','ret_msg':'交易异常，请联系客服'}"));
			} else
				sessionInfo
						.returnResult(new PayResult("{'ret_code':'1007','ret_msg':'不存在绑定的卡'}"));
		} else if (!TextUtils.isEmpty(bankCode)) {
			BankItemTask task = new BankItemTask(this, this.activity,
					this.sessionInfo, PayConstants.LOADING_MESSAGE);
			// The second parameter "1" is passed to the card number query along with the 10-digit
			// prefix.
			String[] params = { bankCode, "1" };
			if (!(task instanceof AsyncTask)) {
				task.execute(params);
			} else {
				NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
			}
		} else if (cardList == null || cardList.isEmpty()
				|| !BankCardUtils.hasUsableCard(orderInfo, cardList)) {
			Intent intent = new Intent(this.activity, BaseActivity.class);
			intent.putExtra("activity_proxy", "PayMain");
			this.activity.startActivity(intent);
			this.activity.finish();
		} else {
			Intent intent = new Intent(this.activity, BaseActivity.class);
			intent.putExtra("activity_proxy", "PayBankList");
			this.activity.startActivity(intent);
			this.activity.finish();
		}
	}

	final void openSignCard()
	{
		Intent intent = new Intent(activity, BaseActivity.class);
		intent.putExtra("activity_proxy", "SignCard");
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public void onActivityResult(int i, int j, Intent intent)
	{
	}

	@Override
	public void onCreate(Bundle bundle)
	{
		sessionInfo = ConfigManager.getSession(activity.sessionKey);
		payConfig = sessionInfo.getPaymentConfig();
		// signCardMode picks the startup request. Each task's callbacks carry the flow on, so
		// nothing else happens here after execute.
		if (payConfig.signCardMode) {
			BankCardQueryTask task = new BankCardQueryTask(this, activity, payConfig, "Loading");
			String[] params = {};
			if (!(task instanceof AsyncTask)) {
				task.execute(params);
			} else
				NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
		} else {
			BindCardTask task = new BindCardTask(this, activity, sessionInfo.getPaymentConfig(), PayConstants.LOADING_MESSAGE);
			String[] params = {};
			if (!(task instanceof AsyncTask)) {
				task.execute(params);
			} else
				NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return false;
	}

	@Override
	public void onResume()
	{
	}

	@Override
	public void onDestroy()
	{
		if (bindTask != null)
			bindTask.dismissDialog();
	}

	@Override
	public void onPause()
	{
	}

	@Override
	public void onRestoreState(Bundle savedInstanceState)
	{
	}
}
