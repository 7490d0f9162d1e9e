/*
 * Shows a full-screen, focusable dialog for entering an SMS verification code, with a resend
 * button that counts down. Showing the popup resets the app-wide counter in MyApplication to 60
 * and registers a listener. That listener turns each tick into a Message for CountdownHandler,
 * which disables the button with the remaining seconds and re-enables it at zero. dismiss
 * unregisters the listener. Button clicks are forwarded to a YeeSmsCallback, and a remote text
 * JSON supplies the change-phone hint once it loads.
 */
package com.fennoria.p2p.tnp2p.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fennoria.p2p.tnp2p.MyApplication;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.JsonLoader;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 类名: YeeSmsPopup
 */
@NBSInstrumented
public class YeeSmsPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Message codes for CountdownHandler: MSG_TICK carries the remaining seconds in arg1, while
     * MSG_FINISH carries nothing.
     */
    private static final int MSG_TICK = 0;
    private static final int MSG_FINISH = 1;


    private TextView smsButton;

    private YeeSmsCallback callback;
    private TextView titleText;
    private TextView messageText;
    private EditText codeEdit;
    private Handler handler;
    /**
     * Weak so the popup does not keep the activity alive; it is read through get() at each use.
     */
    private WeakReference<BaseActivity> activityRef;
    private TextView changePhoneText;

    public YeeSmsPopup(BaseActivity activity, YeeSmsCallback callback) {
        super(activity);
        this.callback = callback;
        activityRef = new WeakReference<>(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.popup_yeesms, null);
        smsButton = (TextView) rootView.findViewById(R.id.tv_yeesms_sms);
        titleText = (TextView) rootView.findViewById(R.id.tv_popup_yeesms_title);
        TextView cancelButton = (TextView) rootView.findViewById(R.id.tv_yeesms_cancel);
        TextView okButton = (TextView) rootView.findViewById(R.id.tv_yeesms_ok);
        messageText = (TextView) rootView.findViewById(R.id.tv_yeesms_message);
        codeEdit = (EditText) rootView.findViewById(R.id.et_yeesms_code);
        changePhoneText = (TextView) rootView.findViewById(R.id.tv_yeems_change_phone_number);
        setContentView(rootView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the code EditText can take keyboard input.
        this.setFocusable(true);
        //点击外部是否消失
        this.setBackgroundDrawable(new ColorDrawable(0xB0000000));
        //监听事件
        smsButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        //倒计时Handler
        handler = new CountdownHandler(this);
        //加载更换手机号提示文本
        loadPhoneNumber();
    }

    public void loadPhoneNumber() {
        // Loads only while the activity is still referenced. Results arrive on the main thread,
        // and the subscription ends when the activity is destroyed.
        if(activityRef.get()!=null){
            JsonLoader.getInstance(activityRef.get()).load(ApiRequestBuilder.getInstance().getTextJsonUrl(),
                    QuestionHtmlModel.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(activityRef.get().<QuestionHtmlModel>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Action1<QuestionHtmlModel>() {
                        @Override
                        public void call(QuestionHtmlModel questionHtmlModel) {
                            updateChangePhoneText(questionHtmlModel);
                        }
                    });
        }
    }


    private void updateChangePhoneText(QuestionHtmlModel model) {
        // Updates the hint only when the whole chain down to Paste is present and non-empty;
        // otherwise the layout's default text stays.
        if (model != null &&
                model.SocialQQNumber != null &&
                model.SocialQQNumber.SuperNumber != null &&
                !TextUtils.isEmpty(model.SocialQQNumber.SuperNumber.Paste)) {

            // The string resource is a format template into which the Paste value is inserted.
            changePhoneText.setText(String.format(activityRef.get().getString(R.string.common_pay_change_phone_number),model.SocialQQNumber.SuperNumber.Paste));
        }
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Resets the shared counter to 60 and registers this popup's listener for its ticks.
     */
    private void startCountdown() {
        MyApplication.countdown = 60;
        MyApplication.startCountdown();
        MyApplication.setCountdownListener(new MyApplication.CountdownListener() {
            @Override
            public void onCountdown(int second) {
                // Ticks that arrive while the popup is hidden are ignored, so the button is not
                // changed off screen.
                if (!YeeSmsPopup.this.isShowing()) return;

                // Zero ends the countdown. Any other value is sent as remaining seconds; for
                // example, 45 is shown as 45秒.
                if (second == 0) {
                    // Routed through the handler instead of touching smsButton here, so the view
                    // update runs on the handler's thread.
                    Message message = new Message();
                    message.what = MSG_FINISH;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = MSG_TICK;
                    message.arg1 = second;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Both show overrides start the countdown right after showing, so isShowing is already true
     * for the first tick.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        startCountdown();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        startCountdown();
    }

    /**
     * Clears the entered code so the user types a fresh one alongside the new message.
     */
    public void showMessage(String message) {
        messageText.setText(message);
        codeEdit.setText("");
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_yeesms_sms:
                //验证码按钮点击之后直接启动倒计时
                MyApplication.countdown = 60;
                MyApplication.startCountdown();
                if (callback != null) callback.onSendSms();
                break;
            case R.id.tv_yeesms_cancel:
                dismiss();
                // dismiss runs before onCancel, so the countdown listener is already cleared when
                // the callback runs.
                if (callback != null) callback.onCancel();
                break;
            case R.id.tv_yeesms_ok:
                // A code that fails StringUtils.isValidCode is ignored silently: the popup stays
                // open and onConfirm is not called.
                String code = VdsAgent.trackEditTextSilent(codeEdit).toString();
                if (StringUtils.isValidCode(code)) {
                    if (callback != null) callback.onConfirm(code);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void dismiss() {
        // Unregisters the listener so the shared countdown stops updating this popup after it
        // closes.
        MyApplication.setCountdownListener(null);
        super.dismiss();
    }

    public interface YeeSmsCallback {
        void onSendSms();

        void onConfirm(String code);

        void onCancel();
    }

    /**
     * Static, with a weak reference, so pending messages do not hold the popup. Built with the
     * no-argument constructor, it runs on the looper of the thread that created the popup.
     */
    private static class CountdownHandler extends Handler {
        private WeakReference<YeeSmsPopup> popupRef;

        private CountdownHandler(YeeSmsPopup popup) {
            super();
            popupRef = new WeakReference<>(popup);
        }

        @Override
        public void handleMessage(Message msg) {
            YeeSmsPopup popup = popupRef.get();
            // Messages for a popup that has already been collected are dropped.
            if (popup != null) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_TICK:
                        // Disabling on each tick keeps the button unclickable for the whole
                        // countdown, while the text shows the seconds, such as 12秒.
                        if (popup.smsButton.isEnabled()) {
                            popup.smsButton.setEnabled(false);
                        }
                        popup.smsButton.setText(msg.arg1 + "秒");
                        break;
                    case MSG_FINISH:
                        // At zero the button is enabled again and reads 获取.
                        popup.smsButton.setEnabled(true);
                        popup.smsButton.setText("获取");
                        break;
                }
            }
        }
    }
}
