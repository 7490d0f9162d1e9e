/*
 * Runs the bank card payment dialog for one order session: it builds the view on the first show(),
 * preselects a card from the pay config, asks for an SMS code and submits the entered code as a
 * payment. Listeners and tasks in the same package hold this object and read or replace its
 * package fields, such as selectedCard, payMode, smsTimer, payProcess and payFlow. Call order
 * matters: show() sets smsTimer before requestSms can start it, and a card must be selected before
 * requestSms runs.
 */
package com.zenbevio.secure.bankcard2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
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
import com.zenbevio.secure.d.PayDialogLayout;
import com.zenbevio.secure.d.ViewIds;
import com.zenbevio.secure.util.BankCardUtils;
import com.zenbevio.secure.util.PayUtils;
import com.zenbevio.secure.widget.CountdownCallback;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SmsCountdown;

import java.util.List;
import java.util.Locale;

/**
 * 银行卡支付对话框
 * */
@NBSInstrumented
public class BankCardPayDialog {

	/**
	 * 上下文环境
	 * */
	Context context = null;

	/**
	 * 支付对话框
	 * */
	private PayDialog dialog = null;

	/**
	 * 银行卡列表对话框
	 * */
	BankSelectDialog cardListDialog = null;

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
	 * 选择银行卡回调
	 * */
	CardSelectCallback callback = null;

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
	SessionInfo order = null;

	/**
	 * 商品信息
	 * */
	private TextView infoText = null;

	/**
	 * 银行卡
	 * */
	private TextView cardText = null;

	/**
	 * 验证码输入框
	 * */
	InputSmsEditText smsInput = null;

	/**
	 * 请求短信按钮
	 * */
	Button sendSmsButton = null;

	/**
	 * 验证码提示
	 * */
	TextView smsHintText = null;

	/**
	 * 银行卡选择视图
	 * */
	private View changeCardView = null;

	/**
	 * 构造方法
	 * */
	public BankCardPayDialog(final Context context, final SessionInfo sessionInfo) {
		// The listeners only keep this reference, so creating them before the other fields are set
		// does no harm; no view exists until show() calls initView.
		this.callback = new BankCardCallback(this);
		this.countdownListener = new CountdownListener(this);
		this.context = context;
		this.order = sessionInfo;
	}

	/**
	 * 显示银行卡
	 * */
	final void showCard(final BankCard bankCard) {
		// The card is stored before rendering so later requests use it; cardType "1" is labelled
		// credit and every other value debit.
		selectedCard = bankCard;
		String cardType = PayConstants.DEBIT_CARD_NAME;
		if (selectedCard.cardType.equals("1")) {
			cardType = PayConstants.CREDIT_CARD_NAME;
		}
		String bankNo = selectedCard.cardNo;
		// Only the last four characters are shown: 6222021234567890 gives 7890, and a number
		// shorter than four characters is shown whole.
		if (bankNo.length() >= 4) {
			bankNo = bankNo.substring(bankNo.length() - 4);
		}
		String cardInfo = String.format(Locale.getDefault(), PayConstants.CARD_INFO_FORMAT, selectedCard.bankName, cardType, bankNo);
		cardText.setText(cardInfo);
	}

	/**
	 * 初始化支付对话框
	 * */
	private void initView() {
		dialog = new PayDialog(context);

		PayDialogLayout dialogView = new PayDialogLayout(context);
		infoText = (TextView) dialogView.findViewById(ViewIds.goodsInfoText);
		changeCardView = dialogView.findViewById(ViewIds.cardListButton);
		cardText = (TextView) dialogView.findViewById(ViewIds.cardText);
		smsInput = (InputSmsEditText) dialogView.findViewById(ViewIds.smsCodeInput);
		sendSmsButton = (Button) dialogView.findViewById(ViewIds.sendButton);
		smsHintText = (TextView) dialogView.findViewById(ViewIds.phoneText);

		String format = PayUtils.getString(context, "ll_googds_info");
		// The amount gets a coloured font tag and fills the format's first slot, the order name
		// the second; Html.fromHtml then renders the tag.
		String feeYuan = "<font color='#fe5000'>" + order.getPaymentConfig().amount + "元</font>";
		String goodsInfo = String.format(Locale.getDefault(), format, feeYuan, order.getPaymentConfig().orderName);
		infoText.setText(Html.fromHtml(goodsInfo));

		// Without a pay config no card is preselected and the card text stays empty.
		if (order.getPayConfig() != null) {
			selectDefaultCard();
		}

		// Each handler wired here holds this object and calls back into its package methods and
		// fields.
		dialog.addButton(new SubmitPaymentClickListener(this), PayConstants.PAY_BUTTON_TEXT, new PositiveButtonStyle(context));
		dialog.showButtons();
		dialog.setTitleText(PayUtils.getString(context, "ll_title"));
		dialog.setIcon(PayUtils.getDrawable(context, "ll_dialog_logo"));
		dialog.setActionIcon(PayUtils.getDrawableById(context, 300114), new IntroClickListener(this));
		dialog.setBodyView(dialogView);
		dialog.setOnCancelListener(new CancelListener(this));

		changeCardView.setOnClickListener(new ChooseCardClickListener(this));
		sendSmsButton.setOnClickListener(new RequestSmsClickListener(this));
	}

	/**
	 * 选择默认的支付卡
	 * */
	private void selectDefaultCard() {
		// Walks the list from the end, skipping invalid or unsupported cards. The first remaining
		// card with recentlyUsed "0" wins at once; otherwise firstCard ends as the valid card
		// nearest the front. Example: [A invalid, B, C] with none flagged visits C, then B, then
		// skips A, and shows B. If no card passes, nothing is shown and selectedCard keeps its
		// earlier value.
		List<BankCard> bankCardList = order.getPayConfig().bankCards;

		BankCard defaultCard = null;
		BankCard firstCard = null;// 列表中最靠前的有效银行卡
		for (int i = bankCardList.size() - 1; i >= 0; i--) {
			BankCard card = bankCardList.get(i);
			// 跳过无效或不支持的银行卡
			if (BankCardUtils.isInvalid(card) || BankCardUtils.isUnsupported(order.getPayConfig(), card)) {
				continue;
			}

			// 找出默认支付卡
			if (card.recentlyUsed.equals("0")) {
				defaultCard = card;
				break;
			}

			firstCard = card;

		}

		if (defaultCard != null) {
			showCard(defaultCard);
		} else if (firstCard != null) {
			showCard(firstCard);
		}
	}

	/**
	 * 提交支付
	 * */
	final void submitPayment() {
		// The card is resolved before the code check; a blank or spaces-only code only shows a
		// toast and sends nothing.
		BankCard card = PayUtils.resolveCard(selectedCard, order);

		String smsCode = smsInput.getText().toString().trim();
		if (TextUtils.isEmpty(smsCode)) {
			PayUtils.showToast(context, PayConstants.SMS_CODE_EMPTY_TIP, Toast.LENGTH_SHORT);
			return;
		}

		PayRequestTask2 task = new PayRequestTask2(this, this.context, this.order, card,
				PayConstants.PAYING_MESSAGE);

		// Token, an empty second field, the code and flag "1"; SmsVerifyDialog2 sends "0" in this
		// last slot instead.
		String[] params = {order.getPayConfig().token, "", smsCode, "1"};
		// An AsyncTask goes through the instrumentation wrapper's execute; anything else calls
		// execute directly, with the same parameters.
		if (!(task instanceof AsyncTask)) {
			task.execute(params);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
		}
	}

	/**
	 * 请求短信
	 * */
	final void requestSms() {

		// Needs a selected card, and show() must have run, because smsTimer is started at the end.
		String phoneHint = PayUtils.maskPhone(selectedCard.bindMob);
		smsInput.setCardInfo(PayUtils.formatCardNo(selectedCard.cardNo), order.getPaymentConfig().amount);
		SmsSendTask task = new SmsSendTask(this, context, order,
				PayUtils.resolveCard(selectedCard, order), 0, phoneHint);

		// The last parameter is the current payMode, which the verification callbacks switch
		// between "0" and "1".
		String[] params = {order.getPayConfig().token, "", "", this.payMode};
		if (!(task instanceof AsyncTask)) {
			task.execute(params);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
		}

		// The countdown starts when the request is queued, not when it answers.
		smsTimer.start();
	}

	// -----------------------------action methods ---------------------------//

	public void show() {
		if (dialog == null) {
			initView();
		}

		// The countdown from getInstance(1) is fetched and its callback reattached on every show,
		// while the view is built only once.
		smsTimer = SmsCountdown.getInstance(1);
		smsTimer.setCountdownCallback(countdownListener);
		dialog.show();
	}

	public void dismiss() {
		// Also closes the card list and cancels the countdown; smsTimer is still null if show()
		// never ran.
		PayUtils.dismissDialog(dialog);
		PayUtils.dismissDialog(cardListDialog);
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

	/**
	 * 刷新银行卡信息
	 * */
	public void refreshCards() {
		// Nothing to compare without a current selection or a pay config.
		if (selectedCard == null || order.getPayConfig() == null) {
			return;
		}

		// 判断当前的银行卡是否还存在
		List<BankCard> list = order.getPayConfig().bankCards;
		BankCard oldCard = null;

		for (int i = 0; i < list.size(); i++) {
			// 原来的银行卡仍然存在
			if (list.get(i).agreementNo.equals(selectedCard.agreementNo)) {
				oldCard = list.get(i);
			}
		}

		// 当前用户选择的银行卡已被删除
		if (oldCard == null && !list.isEmpty()) {
			selectDefaultCard();
		}
	}

}
