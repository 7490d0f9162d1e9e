/*
 * Drives the bank card payment dialog: it builds the dialog on the first showDialog, picks a
 * default card, lets the user switch cards through BankSelectDialog, and runs verifyThenPay from
 * the pay button. Depending on the configured verify method, payment either starts at once through
 * PayRequestTask or waits for a pattern lock activity whose result comes back in onActivityResult
 * under request code 4. Its package-private fields are state that the listener, callback and task
 * classes of this package read and write, notably selectedCard, payStatus and verifyResult, which
 * feed each pay request. createDialog must run before selectCard, because selectCard writes to
 * cardView.
 */
package com.zenbevio.secure.bankcard2;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.zenbevio.secure.activity.ActivityResultListener;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.d.PositiveButtonStyle;
import com.zenbevio.secure.d.PayConstants;
import com.zenbevio.secure.d.PayInfoLayout;
import com.zenbevio.secure.d.ViewIds;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayConfig;
import com.zenbevio.secure.model.SessionInfo;
import com.zenbevio.secure.util.BankCardUtils;
import com.zenbevio.secure.util.PayUtils;

import java.util.List;
import java.util.Locale;

@NBSInstrumented
public class PayController implements ActivityResultListener {
	BaseActivity activity = null;// 窗口
	private PayDialog dialog = null;
	SessionInfo payInfo;// 交易参数
	BankSelectDialog cardListDialog = null;// 用户银行卡列表对话框
	BankCard selectedCard;
	AddPayProcess prePayStep;// 预支付
	SmsVerifyDialog2 pinVerifyStep = null;// 短信验证
	private PayConfig payConfig; // 支付配置
	/**
	 * Sent as the last pay parameter; VerifyResultAdapter sets it after the added step, and
	 * selectCard resets it when a card with another agreement number is chosen.
	 */
	String payStatus = "0"; // 0 表示初始、1表示已预支付
	/**
	 * Filled from the pattern lock result and passed both to the pay request and to the SMS and
	 * added-step dialogs.
	 */
	String verifyResult = "";
	private TextView feeView;// 显示当次交易详情
	CardSelectCallback callback = new PayControllerCallback(this);
	private TextView cardView;// 选中的卡
	private View cardListButton; // 列表按钮

	public PayController(final BaseActivity activity, final SessionInfo payInfo) {
		this.activity = activity;
		this.payInfo = payInfo;
		this.payConfig = this.payInfo.getPayConfig();
	}

	/**
	 * <p>
	 * 选中银行卡，并进行显示。
	 * </p>
	 */
	final void selectCard(final BankCard card) {
		// The status is reset only when switching between two cards with different agreement
		// numbers; the first selection or reselecting the same card keeps the current status.
		if (this.selectedCard != null) {
			if (!this.selectedCard.agreementNo.equals(card.agreementNo)) {
				payStatus = "0"; // 切换银行卡，重新支付。
			}
		}
		this.selectedCard = card;

		// 获取选中的银行卡信息
		String cardCommon = PayConstants.DEBIT_CARD_NAME;
		if (this.selectedCard.cardType.equals("1")) {
			// 信用卡
			cardCommon = PayConstants.CREDIT_CARD_NAME;
		}

		// 取银行卡号后4位。
		String bankCardNO = this.selectedCard.cardNo;
		// Numbers shorter than four characters are shown whole; e.g. a number ending in 1234 is
		// shown as 1234.
		if (bankCardNO.length() >= 4) {
			bankCardNO = bankCardNO.substring(bankCardNO.length() - 4);
		}

		String show = String.format(Locale.getDefault(), PayConstants.CARD_INFO_FORMAT, this.selectedCard.bankName,
				cardCommon, bankCardNO);
		cardView.setText(show);
	}

	private void executePay(final BankCard bankCard) {
		PayRequestTask task = new PayRequestTask(this, this.activity, this.payInfo, bankCard,
				PayConstants.PAYING_MESSAGE);
		// The order matters to the task: verify method, verify result, an empty third value, then
		// payStatus.
		String[] params = {payConfig.verifyMethod, verifyResult, "", payStatus};
		// An AsyncTask is started through the instrumentation helper so it is traced; otherwise
		// execute is called directly.
		if (!(task instanceof AsyncTask)) {
			task.execute(params);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
		}
	}

	/**
	 * Create the dialog
	 */
	private void createDialog() {
		// Registers for results under request code 4, the same code verifyThenPay uses to launch
		// the pattern lock, so onActivityResult receives it.
		this.activity.addResultListener(4, this);
		dialog = new PayDialog(this.activity);

		View content = new PayInfoLayout(activity);
		feeView = (TextView) content.findViewById(ViewIds.goodsInfoText);
		cardListButton = content.findViewById(ViewIds.cardListButton);
		cardView = (TextView) content.findViewById(ViewIds.cardText);

		// 构造商品信息
		if (this.payInfo.getPaymentConfig() != null) {
			String message = String.format(Locale.getDefault(),
					PayUtils.getString(activity, "ll_googds_info"), "<font color='#fe5000'>"
							+ this.payInfo.getPaymentConfig().amount + "元</font>", this.payInfo.getPaymentConfig().orderName);

			feeView.setText(Html.fromHtml(message));
		}

		// 构造银行卡信息
		if (this.payInfo.getPayConfig() != null) {
			// This runs after the views are looked up above because selecting a card writes to
			// cardView.
			this.selectDefaultCard();
		}

		dialog.addButton(new VerifyClickListener(this), PayConstants.PAY_BUTTON_TEXT, new PositiveButtonStyle(
				activity));
		this.cardListButton.setOnClickListener(new CardListClickListener(this));
		dialog.showButtons();
		dialog.setTitleText(PayUtils.getString(activity, "ll_title"));
		dialog.setIcon(PayUtils.getDrawable(activity, "ll_dialog_logo"));
		dialog.setActionIcon(PayUtils.getDrawableById(activity, 300114),
				new PayIntroClickListener2(this));
		dialog.setBodyView(content);
		// Cancelling the dialog reports the user-cancel result through PayCancelListener.
		dialog.setOnCancelListener(new PayCancelListener(this));
	}

	/**
	 * <p>
	 * 选择一张卡。
	 * </p>
	 */
	private void selectDefaultCard() {
		List<BankCard> removeCardList = this.payInfo.getPayConfig().bankCards;

		BankCard fallbackCard = null;
		BankCard preferredCard = null;

		// Walk from the end: a usable card with status "0" wins at once,
		// otherwise the last usable card visited is taken.
		for (int i = removeCardList.size() - 1; i >= 0; i--) {
			BankCard bankCard = removeCardList.get(i);
			// Invalid cards and cards the pay config does not support are skipped before either
			// choice is made.
			if (BankCardUtils.isInvalid(bankCard)) {
				continue;
			}

			if (BankCardUtils.isUnsupported(this.payInfo.getPayConfig(), bankCard)) {
				continue;
			}

			if (bankCard.recentlyUsed.equals("0")) {
				preferredCard = bankCard;
				break;
			}

			fallbackCard = bankCard;
		}

		// With no usable card nothing is selected and any earlier selection stays; e.g. for usable
		// cards A then B, both with status other than "0", the walk visits B then A, so A is
		// selected.
		if (preferredCard != null) {
			selectCard(preferredCard);
		} else if (fallbackCard != null) {
			selectCard(fallbackCard);
		}
	}

	final void verifyThenPay() {
		String patternCheck = payConfig.verifyMethod;
		// Methods 2 and 5, compared case-insensitively, need the pattern lock first; method 1 pays
		// at once; any other value does nothing.
		if (patternCheck.equalsIgnoreCase("2")
				|| patternCheck.equalsIgnoreCase("5")) {
			Intent intent_patternlock = new Intent(activity, BaseActivity.class);
			intent_patternlock.putExtra("activity_proxy",
					"PatternLock");
			intent_patternlock.putExtra("SIGNCODE_EXTRA_ACTION",
					"VERIFY");
			intent_patternlock.putExtra("SIGNCODE_SELECT_CARD", selectedCard);
			activity.startActivityForResult(intent_patternlock, 4);
		} else if (patternCheck.equalsIgnoreCase("1")) {
			// 无需验证
			BankCard acard = PayUtils.resolveCard(selectedCard, payInfo);
			executePay(acard);
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Only a successful result with data continues; the returned string is stored in
		// verifyResult before paying so the task sends it, and methods 2 and 5 then pay the same
		// way.
		if (requestCode == 4) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				String payMethod = payConfig.verifyMethod;
				verifyResult = data.getStringExtra("");
				if (payMethod.equals("2")) {
					BankCard acard = PayUtils.resolveCard(selectedCard, payInfo);
					executePay(acard);
				} else if (payMethod.equals("5"))
				{
					BankCard acard = PayUtils.resolveCard(selectedCard, payInfo);
					executePay(acard);
				}
			}
		}
	}

	public void showDialog() {
		// The dialog is built once and reused on later calls.
		if (this.dialog == null) {
			// 构造对话框
			createDialog();
		}
		this.dialog.show();
	}

	public void release() {
		// Dismisses the main dialog, the card list dialog and any SMS verify dialog the task
		// opened.
		PayUtils.dismissDialog(this.dialog);
		PayUtils.dismissDialog(cardListDialog);
		if (pinVerifyStep != null) {
			pinVerifyStep.dismiss();
		}
	}

	public boolean isShowing() {
		// Returns false until showDialog has built the dialog.
		if (this.dialog != null) {
			return this.dialog.isShowing();
		}
		return false;
	}

	public void refreshCards() {
		// Acts only when a card is selected and the config exists; if the selected agreement
		// number is still in the list, selectedCard is left as it is.
		if (this.selectedCard == null || this.payInfo.getPayConfig() == null) {
			return;
		}

		// 选中卡已经被移除、另选一个卡。
		List<BankCard> removeCardList = this.payInfo.getPayConfig().bankCards;
		BankCard selected = null;
		for (int i = 0; i < removeCardList.size(); i++) {
			if (removeCardList.get(i).agreementNo.equals(this.selectedCard.agreementNo)) {
				selected = removeCardList.get(i);
				break;
			}
		}
		// An empty list leaves the old selection in place.
		if (selected == null && !removeCardList.isEmpty()) {
			this.selectDefaultCard();
		}
	}
}
