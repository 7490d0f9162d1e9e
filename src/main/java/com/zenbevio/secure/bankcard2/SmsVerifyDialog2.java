/*
 * Shows a standalone SMS verification dialog for one card and token, sends the code request and
 * submits the entered code as a payment. The constructor fixes card, token and extra parameter;
 * show() builds the view once, attaches the countdown from getInstance(3) and requests an SMS only
 * when that countdown has finished. The confirm button leads to submitSms, and both requests send
 * the same token and extraParam, differing in the code and the last flag.
 */
package com.zenbevio.secure.bankcard2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.SessionInfo;
import com.zenbevio.secure.d.PositiveButtonStyle;
import com.zenbevio.secure.d.PayConstants;
import com.zenbevio.secure.d.SmsDialogLayout;
import com.zenbevio.secure.d.ViewIds;
import com.zenbevio.secure.util.PayUtils;
import com.zenbevio.secure.widget.CountdownCallback;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SmsCountdown;

import java.util.Locale;

/**
 * 短信验证对话框
 * */
@NBSInstrumented
public class SmsVerifyDialog2 {

	/**
	 * 上下文环境
	 * */
	Context context = null;

	/**
	 * 支付对话框
	 * */
	private PayDialog dialog = null;

	/**
	 * 支付过程
	 * */
	AddPayProcess payFlow = null;

	/**
	 * 短信发送模式
	 * */
	String payMode = "0";

	/**
	 * 短信验证过程
	 * */
	SmsVerifyDialog payProcess = null;

	/**
	 * 短信倒计时回调
	 * */
	CountdownCallback countdownListener = null;

	/**
	 * 短信倒计时
	 * */
	SmsCountdown smsTimer = null;

	/**
	 * 用户选中的银行卡
	 * */
	BankCard selectedCard = null;

	/**
	 * 订单信息
	 * */
	private SessionInfo order = null;

	/**
	 * 验证码输入框
	 * */
	private InputSmsEditText smsInput = null;

	/**
	 * 请求短信按钮
	 * */
	Button sendSmsButton = null;

	/**
	 * 手机号提示
	 * */
	private TextView maskedPhoneText = null;
	
	/**
	 * 支付使用的token
	 * */
	String token = null ; 
	
	/**
	 * 请求所需要的其它参数
	 * */
	String extraParam = null ; 

	/**
	 * 构造方法
	 * */
	public SmsVerifyDialog2(final Context context, final SessionInfo sessionInfo,final BankCard card,final String token , final String extraParam) {
		// The listener only keeps this reference, so it may be created before the fields below are
		// set.
		this.countdownListener = new SmsCountdownListener(this);
		this.context = context;
		this.order = sessionInfo;
		this.selectedCard = card ;
		// A null or empty token falls back to the session's pay config token, which then must
		// exist.
		if ( !TextUtils.isEmpty(token)){
			this.token = token;
		}
		else{
			this.token = this.order.getPayConfig().token ;
		}
		this.extraParam = extraParam ;
	}


	/**
	 * 初始化支付对话框
	 * */
	private void initView() {
		dialog = new PayDialog(context);

		SmsDialogLayout dialogView = new SmsDialogLayout(context);
		smsInput = (InputSmsEditText) dialogView.findViewById(ViewIds.smsCodeInput);
		// Needs a selected card and the payment config; the input gets the formatted card number
		// and amount.
		smsInput.setCardInfo(PayUtils.formatCardNo(selectedCard.cardNo), order.getPaymentConfig().amount);
		sendSmsButton = (Button) dialogView.findViewById(ViewIds.sendButton);
		maskedPhoneText = (TextView) dialogView.findViewById(ViewIds.phoneText);
		String phoneHint = selectedCard.bindMob;
        // Numbers of 11 or more characters keep the first three and everything from index 7, so
        // 12345678901 becomes 123****8901; shorter ones are shown unmasked.
        if (phoneHint.length() >= 11) {
            phoneHint = phoneHint.substring(0, 3) + "****" + phoneHint.substring(7);
        }
		maskedPhoneText.setText(String.format(Locale.getDefault(), PayConstants.SMS_PHONE_FORMAT, phoneHint));

		dialog.addButton(new SmsConfirmClickListener(this), PayConstants.SMS_CONFIRM_TEXT, new PositiveButtonStyle(context));
		dialog.showButtons();
		dialog.setTitleText(PayConstants.SMS_DIALOG_TITLE);
		dialog.setTitleMode(0);
		dialog.setActionIcon(PayUtils.getDrawableById(context, 300114), new PayIntroClickListener(this));
		dialog.setBodyView(dialogView);

		// The send button gets its own listener; a new request through resendSms also restarts the
		// countdown.
		sendSmsButton.setOnClickListener(new ActionClickListener(this));
	}
	
	/**
	 * 提交短信
	 * */
	final void submitSms() {
		// Trimmed, so spaces alone count as empty; an empty code only shows a toast and sends
		// nothing.
		String smsCode = smsInput.getText().toString().trim();
		if (TextUtils.isEmpty(smsCode)) {
			PayUtils.showToast(context, PayConstants.SMS_CODE_EMPTY_TIP, Toast.LENGTH_SHORT);
			return;
		}

		BankCardPayCallback task = new BankCardPayCallback(this, this.context, this.order,PayUtils.resolveCard(selectedCard, order), PayConstants.PAYING_MESSAGE);

		// Last element "0", where BankCardPayDialog.submitPayment sends "1" with an empty second
		// element.
		String[] params = {token , extraParam, smsCode, "0"};
		// An AsyncTask goes through the instrumentation wrapper; anything else calls execute
		// directly.
		if (!(task instanceof AsyncTask)) {
			task.execute(params);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
		}
	}

	/**
	 * 请求短信
	 * */
	final void resendSms() {
		// otherPayType 0 and the current payMode go with the request, as in
		// BankCardPayDialog.requestSms.
		AddCardPayCallback task = new AddCardPayCallback(this, context, order,PayUtils.resolveCard(selectedCard, order), 0);

		String[] params = {token, extraParam, "", payMode};
		if (!(task instanceof AsyncTask)) {
			task.execute(params);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
		}

		// Started as soon as the request is queued; smsTimer must already be set by show().
		smsTimer.start();
	}

	// -----------------------------action methods ---------------------------//

	public void show() {
		if (dialog == null) {
			initView();
		}
		// Fetched on every show, and a request goes out only when the countdown has finished, so
		// reopening during a running countdown sends no second SMS.
		smsTimer = SmsCountdown.getInstance(3);
		smsTimer.setCountdownCallback(countdownListener);
		if ( smsTimer.isFinished() ){
			resendSms();
		}
		dialog.show();
	}

	public void dismiss() {
		// The countdown is cancelled only if show() ran and set it.
		PayUtils.dismissDialog(dialog);
		if (smsTimer != null) {
			smsTimer.cancel();
		}
	}

	public boolean isShowing() {
		// Reports false before the first show(), since the dialog is created there.
		if (dialog != null) {
			return dialog.isShowing();
		} else {
			return false;
		}
	}


	
}
