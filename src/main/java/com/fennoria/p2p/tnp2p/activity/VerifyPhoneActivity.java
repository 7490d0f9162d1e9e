/*
 * Verifies the current user's phone. It sends an SMS code, or a voice code on request, and checks
 * the entered code for one of two flows chosen by the "type" extra. "RegisterOrLoginVerify" checks
 * a registration code and finishes with RESULT_OK or RESULT_CANCELED. Any other type trades the
 * code for a security ticket, opens DealPwdSettingActivity and passes on its OK result.
 * MyApplication holds the countdown. This activity listens only between onPostResume and onPause
 * and forwards ticks to a Handler that updates the resend label and, at the end, the voice option.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.util.StringUtils;

import com.fennoria.p2p.tnp2p.MyApplication;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.SecurityTicketJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.TextJsonModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.JsonLoader;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class VerifyPhoneActivity extends BaseSecondActivity implements MyApplication.CountdownListener {

    public static final String EXTRA_TYPE = "type";
    private static final String RESEND_TEXT = "重新发送";

    /**
     * Request code for DealPwdSettingActivity; onActivityResult matches on it.
     */
    private static final int REQUEST_DEAL_PASSWORD = 2;

    /**
     * Message "what" values for CountdownHandler: MSG_TICK carries the remaining count in arg1,
     * and MSG_FINISH marks the end.
     */
    private static final int MSG_TICK = 0;
    private static final int MSG_FINISH = 1;

    private TextView phoneText;
    private TextView getCodeText;
    private EditText codeEditText;
    private Button nextButton;

    private ApiRequestBuilder apiUrls;

    private String phone;
    /**
     * Holds the "type" extra, or "" when the extra is absent. It is never null after initData, so
     * the equals calls on it do not throw.
     */
    private String verifyType;
    private Handler countdownHandler;

    private TextView voiceVerifyText;

    /**
     * Set only after a successful registration check. The overridden finish turns it into the
     * result code.
     */
    private boolean verified = false;

    /**
     * smsSent records that sendCode has run and gates the voice offer when the countdown ends.
     * voiceRequested decides whether that offer is re-enabled or shown afresh.
     */
    private boolean voiceRequested = false;
    private boolean smsSent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verifyphone);
    }

    private void updateButtonText() {
        if (verifyType.equals("RegisterOrLoginVerify")) {
            nextButton.setText("认证");
        } else {
            nextButton.setText("下一步");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaching here stops countdown callbacks from reaching a paused screen. The count itself
        // lives in MyApplication, so reattaching in onPostResume picks up the remaining value.
        MyApplication.setCountdownListener(null);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        MyApplication.setCountdownListener(this);
    }

    private void sendCode() {
        // The UI is locked and the shared countdown started before the request goes out, so a
        // failed request still blocks resend until the countdown ends.
        voiceRequested = false;
        smsSent = true;
        setVoiceVerifyVisible(true);
        getCodeText.setEnabled(false);
        MyApplication.startCountdown();
        showLoading();
        VolleyUtils.postRequest(TAG, BaseJsonModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                apiUrls.sendVerifyCode(verifyType), new ObjectCallback<BaseJsonModel>() {
                    @Override
                    public void onError(BaseJsonModel jsonModel) {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(BaseJsonModel jsonModel) {
                        hideLoading();
                        ToastHelper.getInstance().show("验证码发送成功");
                    }
                });
    }

    private void sendVoiceCode() {
        voiceRequested = true;
        // Loads the text JSON only to change the hint once it arrives on the main thread. The
        // subscription is dropped at DESTROY and errors are ignored. The new hint is built from a
        // string resource plus a 60-second note, not from the loaded model.
        JsonLoader.getInstance(this).load(ApiRequestBuilder.getInstance().getTextJsonUrl(), TextJsonModel.class).
                observeOn(AndroidSchedulers.mainThread())
                .compose(VerifyPhoneActivity.this.<TextJsonModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<TextJsonModel>() {
                    @Override
                    public void call(TextJsonModel textJsonModel) {
                        voiceVerifyText.setText(getString(R.string.common_sendsms_phone) + "60秒有效。");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
        // Removes the arrow and disables the voice link while the voice code is pending.
        // MSG_FINISH re-enables it.
        voiceVerifyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        voiceVerifyText.setEnabled(false);
        voiceRequested = true;
        getCodeText.setEnabled(false);
        MyApplication.startCountdown();
        showLoading();
        VolleyUtils.postRequest(TAG, BaseJsonModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                apiUrls.sendVoiceVerifyCode(phone, null), new ObjectCallback<BaseJsonModel>() {
                    @Override
                    public void onError(BaseJsonModel jsonModel) {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(BaseJsonModel jsonModel) {
                        hideLoading();
                        ToastHelper.getInstance().show("验证码发送成功");
                    }
                });
    }

    private void verifyCodeForDealPassword() {

        // An empty code only shows a toast. Otherwise the returned ticket goes to
        // DealPwdSettingActivity with the same type extra, and its result comes back in
        // onActivityResult.
        if (StringUtils.isNotEmpty(codeEditText.getText().toString())) {
            showLoading();
            VolleyUtils.postRequest(TAG, SecurityTicketJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                    apiUrls.verifyDealPasswordCode(codeEditText.getText().toString()), new ObjectCallback<SecurityTicketJsonBodyModel>() {
                        @Override
                        public void onError(SecurityTicketJsonBodyModel jsonModel) {
                            hideLoading();
                        }

                        @Override
                        public void onSuccess(SecurityTicketJsonBodyModel jsonModel) {
                            hideLoading();
                            Intent intent = new Intent(VerifyPhoneActivity.this, DealPwdSettingActivity.class);
                            intent.putExtra(EXTRA_TYPE, verifyType);
                            intent.putExtra("ticket", jsonModel.body.securityTicket.ticket);
                            startActivityForResult(intent, REQUEST_DEAL_PASSWORD);
                        }
                    });
        } else {
            showToast("请输入验证码");
        }
    }

    private void verifyCodeForRegister() {
        if (StringUtils.isNotEmpty(codeEditText.getText().toString())) {
            showLoading();
            VolleyUtils.postRequest(TAG, BaseJsonModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                    apiUrls.verifyRegisterCode(codeEditText.getText().toString()), new ObjectCallback<BaseJsonModel>() {
                        @Override
                        public void onError(BaseJsonModel jsonModel) {
                            hideLoading();
                        }

                        @Override
                        public void onSuccess(BaseJsonModel jsonModel) {
                            hideLoading();
                            // Set before finish() so the overridden finish reports RESULT_OK.
                            verified = true;
                            VerifyPhoneActivity.this.finish();
                        }
                    });
        } else {
            showToast("请输入验证码");
        }
    }

    private void setVoiceVerifyVisible(boolean visible) {
        // With true, it sets the hint text, the arrow and the click listener. With false, a
        // visible link keeps its text but loses its listener, and a GONE link is left untouched.
        if (visible) {
            voiceVerifyText.setText(Html.fromHtml("60秒内未收到验证码, 请试试<font color='#996633'> 语音认证</font>"));
            voiceVerifyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_right_red, 0);
            voiceVerifyText.setVisibility(View.VISIBLE);
            voiceVerifyText.setOnClickListener(this);
        } else if (voiceVerifyText.getVisibility() == View.GONE) {
            return;
        } else {
            voiceVerifyText.setOnClickListener(null);
        }
    }

    @Override
    public void initTitleBar() {
        // The register flow gets its own title and a cancel action on the right, without the base
        // title bar setup. verifyType must already be set when this runs.
        if (verifyType.equals("RegisterOrLoginVerify")) {
            setTitle("手机认证");
            setRightTextView("取消", this);
        } else {
            super.initTitleBar();
            setTitle(R.string.common_verify_phone);
        }
    }

    @Override
    public void finish() {
        // Only the register flow sets a result here, so every exit through finish(), including a
        // default back press, reports whether verification succeeded.
        if (verifyType.equals("RegisterOrLoginVerify")) {
            setResult(verified ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes the deal-password screen's success on to this screen's caller and closes. Other
        // results keep this screen open.
        if ((requestCode == REQUEST_DEAL_PASSWORD) && (resultCode == Activity.RESULT_OK)) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);

        if (view.getId() == R.id.tv_verifyphone_getcode) {
            sendCode();
        } else if (view.getId() == R.id.bt_verifyphone) {
            if (verifyType.equals("RegisterOrLoginVerify")) {
                verifyCodeForRegister();
            } else {
                verifyCodeForDealPassword();
            }
        } else if (view.getId() == getTitleBar().getLeftChildIds().get(0)) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (view.getId() == voiceVerifyText.getId()) {
            sendVoiceCode();
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        phoneText = (TextView) findViewById(R.id.tv_verifyphone_phone);
        getCodeText = (TextView) findViewById(R.id.tv_verifyphone_getcode);
        codeEditText = (EditText) findViewById(R.id.et_verigyphone);
        nextButton = (Button) findViewById(R.id.bt_verifyphone);
        voiceVerifyText = (TextView) findView(R.id.common_sound_verify);

    }

    @Override
    protected void initViews() {
        super.initViews();
        // Only request a new code when no countdown is still running
        if (MyApplication.countdown == 0) {
            sendCode();
        }
        // Manual resend and submit both go through onViewClick.
        getCodeText.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        phoneText.setText(phone);
        updateButtonText();

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        apiUrls = ApiRequestBuilder.getInstance();
        // The Handler is created here, so it processes messages on the looper of the thread
        // running initData.
        countdownHandler = new CountdownHandler(this);
        phone = UserModelManager.getInstance().getUser().phone;
        verifyType = getIntent().hasExtra(EXTRA_TYPE) ? getIntent().getStringExtra(EXTRA_TYPE) : "";
    }

    @Override
    public void onCountdown(int count) {
        // Callbacks are dropped unless isRefreshing() returns true. The rest are posted as
        // Messages so that the views change on the handler's thread.
        if (!isRefreshing()) return;

        // A count of 0 ends the countdown. Any other value, for example 42, posts MSG_TICK with
        // arg1 set to 42, and the label then reads "重新发送(42)".
        if (count == 0) {
            Message msg = new Message();
            msg.what = MSG_FINISH;
            countdownHandler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = MSG_TICK;
            msg.arg1 = count;
            countdownHandler.sendMessage(msg);
        }
    }

    // Applies countdown ticks to the resend button on the main thread
    private static class CountdownHandler extends Handler {
        /**
         * A weak reference keeps pending messages from holding a finished activity in memory.
         */
        private final WeakReference<VerifyPhoneActivity> activityRef;

        private CountdownHandler(VerifyPhoneActivity context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            VerifyPhoneActivity activity = activityRef.get();
            // Messages are dropped once the activity is gone or isRefreshing() is false.
            if (activity == null || !activity.isRefreshing()) {
                return;
            }

            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_TICK: {
                    // Keeps the label disabled while the countdown runs and shows the remaining
                    // count beside the resend text.
                    if (activity.getCodeText.isEnabled()) {
                        activity.getCodeText.setEnabled(false);
                    }
                    activity.getCodeText.setText(RESEND_TEXT + "(" + msg.arg1 + ")");
                    break;
                }
                case MSG_FINISH: {
                    // The end restores resend with its default label. The voice offer appears only
                    // if an SMS was requested. It is re-enabled with its arrow if voice was
                    // already used, and otherwise shown fresh.
                    activity.getCodeText.setEnabled(true);
                    activity.getCodeText.setText(R.string.common_get_verify_code);
                    if (!activity.smsSent) {
                        return;
                    }
                    if (activity.voiceRequested) {
                        activity.voiceVerifyText.setText(Html.fromHtml("60秒内未收到验证码, 请试试<font color='#996633'> 语音认证</font>"));
                        activity.voiceVerifyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_right_red, 0);
                        activity.voiceVerifyText.setEnabled(true);
                    } else {
                        activity.setVoiceVerifyVisible(true);
                    }
                    break;
                }
            }
        }
    }
}
