/*
 * Collects an SMS code for paying with a bank card. The PayDialog is built on the first show();
 * each show() also binds the countdown to the send button and requests a code at once if the
 * countdown has finished. The confirm button sends the entered code through sendSms, the send
 * button asks for a new code through requestSms, and cancelling reports a fixed ret_code 1006
 * result. Both requests run a pay task with order number, bind id, code and status. That task's
 * callbacks may open a follow-up dialog kept in resendTask or an add-pay step kept in payTask.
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
import com.zenbevio.secure.d.NegativeButtonStyle;
import com.zenbevio.secure.d.SmsDialogLayout;
import com.zenbevio.secure.d.PayConstants;
import com.zenbevio.secure.d.ViewIds;
import com.zenbevio.secure.util.PayUtils;
import com.zenbevio.secure.widget.CountdownCallback;
import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.SmsCountdown;

import java.util.Locale;

@NBSInstrumented
public class SmsVerifyDialog {

    BankCard bankCard;
    AddPayProcess payTask;
    Button sendButton;
    /**
     * requestSms sends this as the fourth parameter; callbacks set it to "1" or "0" from the
     * add-pay step's answer.
     */
    String smsStatus = "0";
    SessionInfo order;
    private String bindId;
    private Context context = null;
    private String orderNo;
    private TextView maskedPhoneText;
    private InputSmsEditText codeInput;
    private PayDialog dialog = null;
    private SmsCountdown smsTimer;
    /**
     * Replacement dialog set by SmsSendCallback and SmsSendResultCallback; a visible earlier one
     * is closed before a new one is stored.
     */
    SmsVerifyDialog resendTask = null;
    /**
     * Created once per dialog and attached to the countdown on every show().
     */
    CountdownCallback countdownListener = new SmsCountdownCallback(this);

    public SmsVerifyDialog(Context context, SessionInfo param, BankCard bank, String orderNo, String bindId) {
        this.context = context;
        this.order = param;
        this.bankCard = bank;
        // An empty or null orderNo falls back to the session's pay token.
        if (!TextUtils.isEmpty(orderNo))
            this.orderNo = orderNo;
        else
            this.orderNo = this.order.getPayConfig().token;
        this.bindId = bindId;
    }

    private void buildDialog() {
        dialog = new PayDialog(context);
        View childView = new SmsDialogLayout(context);
        codeInput = ((InputSmsEditText) childView.findViewById(ViewIds.smsCodeInput));
        codeInput.setCardInfo(PayUtils.formatCardNo(this.bankCard.cardNo), order.getPaymentConfig().amount);
        sendButton = (Button) childView.findViewById(ViewIds.sendButton);
        maskedPhoneText = ((TextView) childView.findViewById(ViewIds.phoneText));
        String phone = bankCard.bindMob;

        // Numbers of 11 or more characters keep the first three and everything from index 7, so
        // 12345678901 becomes 123****8901. Shorter numbers are shown in full.
        if (phone.length() >= 11) {

            phone = new StringBuilder(String.valueOf(phone.substring(0, 3)))
                    .append("****").append(phone.substring(7)).toString();
        }

        maskedPhoneText.setText(String.format(Locale.getDefault(), PayConstants.SMS_PHONE_FORMAT, phone));
        // Cancel and confirm go into the dialog's button row, while sendButton inside the body
        // asks for a new code.
        dialog.addButton(new CancelClickListener(this), PayConstants.CANCEL_TEXT, new NegativeButtonStyle(context));
        dialog.addButton(new SendSmsClickListener(this), PayConstants.CONFIRM_TEXT, new PositiveButtonStyle(context));
        sendButton.setOnClickListener(new ResendClickListener(this));
        dialog.showButtons();
        dialog.setTitleText(PayConstants.SMS_DIALOG_TITLE);
        dialog.setTitleMode(0);
        dialog.setIcon(null);
        dialog.setBodyView(childView);
        dialog.setOnCancelListener(new CancelDialogListener(this));
    }

    final void sendSms() {
        String smsCode = codeInput.getText().toString().trim();
        // A blank or whitespace-only code only shows a toast, and no task is started.
        if (TextUtils.isEmpty(smsCode))
            PayUtils.showToast(context, PayConstants.SMS_CODE_EMPTY_TIP, Toast.LENGTH_SHORT);
        else {
            SmsSendCallback sendTask = new SmsSendCallback(this, context, order, PayUtils.resolveCard(bankCard, order), PayConstants.PAYING_MESSAGE);
            // The fourth parameter is the literal "0" here, whereas requestSms sends an empty code
            // and the current smsStatus.
            String[] params = {orderNo, bindId, smsCode, "0"};
            // Runs the task through the tracing wrapper when it is an AsyncTask, and otherwise
            // through its own execute; both paths get the same parameters.
            if (!(sendTask instanceof AsyncTask)) {
                sendTask.execute(params);
            } else {
                NBSAsyncTaskInstrumentation.execute((AsyncTask) sendTask, params);
            }
        }
    }

    final void requestSms() {
        ResendSmsCallback sendTask = new ResendSmsCallback(this, context, order, PayUtils.resolveCard(bankCard, order), 0);
        String[] params = {orderNo, bindId, "", smsStatus};
        if (!(sendTask instanceof AsyncTask)) {
            sendTask.execute(params);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) sendTask, params);
        }
        // smsTimer is assigned in show, so this must not run before the first show.
        smsTimer.start();
    }

    public void show() {
        if (dialog == null)
            buildDialog();
        // The countdown is fetched again on every show() and the callback attached each time, so
        // this dialog's button follows it.
        smsTimer = SmsCountdown.getInstance(3);
        smsTimer.setCountdownCallback(countdownListener);
        // Opening the dialog requests a code by itself only when the countdown has finished; while
        // the countdown runs, no new request is made.
        if (smsTimer.isFinished())
            requestSms();
        dialog.show();
    }

    public void setStatus(String param) {
        this.smsStatus = param;
    }

    public void dismissDialog() {
        PayUtils.dismissDialog(dialog);
        // The timer is assigned only in show(), so it is null if the dialog was never shown.
        if (smsTimer != null)
            smsTimer.cancel();
    }

    public boolean isShowing() {
        // Returns false until buildDialog has run.
        if (dialog != null)
            return dialog.isShowing();
        return false;
    }
}
