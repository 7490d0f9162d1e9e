/*
 * Confirms a withdrawal with an SMS or voice verification code, then submits the code together
 * with the ticket passed in the intent. A countdown in MyApplication drives the resend view. This
 * activity is its listener only from onPostResume to onPause, and onCountdown turns each tick into
 * a Message for CountdownHandler, which updates the views on the thread that created it. Two flags
 * track the flow: codeSent records an SMS request made from this screen, and soundVerifyRequested
 * says whether the running countdown came from a voice request. When the countdown ends, the flags
 * decide how the voice link is shown. The fee and amount come from intent extras.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.MyApplication;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.WithdrawJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.HttpUtils;
import com.app.util.StringUtils;
import com.fennoria.p2p.tnp2p.view.LoadingDialog;

import java.lang.ref.WeakReference;

public class VerifyPhoneWithdrawActivity extends BaseSecondActivity implements MyApplication.CountdownListener {

    private TextView getCodeView, soundVerifyView, feeView, moneyView;
    private EditText codeInput;
    private Button verifyButton;
    private ApiRequestBuilder requestHelper;
    /**
     * Prefix of the countdown label: with 42 seconds left the view shows this text followed by
     * "(42)".
     */
    private static final String resendLabel = "重新发送";
    private String phoneNumber;
    private Handler handler;
    private TextView phoneView;
    /**
     * codeSent stays false until requestSmsCode runs. Each SMS request clears soundVerifyRequested
     * and each voice request sets it.
     */
    private boolean soundVerifyRequested = false, codeSent = false;

    /**
     * Static, and holding only a WeakReference, so queued messages do not keep the activity alive.
     * Messages that arrive for a collected or finishing activity are dropped.
     */
    private static class CountdownHandler extends Handler{
        private final WeakReference<VerifyPhoneWithdrawActivity> activityRef;
        private CountdownHandler(VerifyPhoneWithdrawActivity activity){
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final VerifyPhoneWithdrawActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) return;

            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_COUNTDOWN:
                    // When this screen opens during a countdown already running, the get-code view
                    // is still enabled, so the first tick disables it and later ticks skip the
                    // call.
                    if (activity.getCodeView.isEnabled()){
                        activity.getCodeView.setEnabled(false);
                    }
                    activity.getCodeView.setText(resendLabel + "(" + msg.arg1 + ")");
                    break;
                case MSG_FINISHED:
                    activity.getCodeView.setEnabled(true);
                    activity.getCodeView.setText(R.string.common_get_verify_code);
                    // If no code was sent from this screen, the voice link is left as it is. After
                    // a voice request the prompt and arrow are restored and the link is
                    // re-enabled. After an SMS request showSoundVerify(true) shows it.
                    if (!activity.codeSent) break;
                    if (activity.soundVerifyRequested){
                        activity.soundVerifyView.setText(Html.fromHtml("90秒内未收到验证码, 请试试<font color='#996633'> 语音认证</font>"));
                        activity.soundVerifyView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_right_red, 0);
                        activity.soundVerifyView.setEnabled(true);
                    }else {
                        activity.showSoundVerify(true);
                    }
                    break;
            }
        }
    }

    private static final int MSG_COUNTDOWN = 0, MSG_FINISHED = 1;

    @Override
    public void onCountdown(int remainingSeconds) {
        // Ticks are ignored once the activity is finishing. The listener is also cleared in
        // onPause.
        if (isFinishing()) return;

        // A value of 0 marks the end of the countdown. Any other value is forwarded as a tick
        // carrying the seconds in arg1.
        if (remainingSeconds == 0){
            Message message = new Message();
            message.what = MSG_FINISHED;
            handler.sendMessage(message);
        }else {
            Message message = new Message();
            message.what = MSG_COUNTDOWN;
            message.arg1 = remainingSeconds;

            handler.sendMessage(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifyphonewithdraw);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        requestHelper = ApiRequestBuilder.getInstance();
        handler = new CountdownHandler(this);
        // getUser() must return a user here, or reading phone throws.
        phoneNumber = UserModelManager.getInstance().getUser().phone;
    }

    @Override
    protected void initViews() {
        super.initViews();

        feeView = (TextView) findViewById(R.id.tv_verifyphonewithdraw_fee);
        moneyView = (TextView) findViewById(R.id.tv_verifyphonewithdraw_money);
        phoneView = (TextView) findViewById(R.id.tv_verifyphone_phone);
        getCodeView = (TextView) findViewById(R.id.tv_verifyphone_getcode);
        codeInput = (EditText) findViewById(R.id.et_verigyphone);
        verifyButton = (Button) findViewById(R.id.bt_verifyphone);
        soundVerifyView = (TextView) findView(R.id.common_sound_verify);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // A nonzero MyApplication.countdown means a countdown is still running, so no new SMS is
        // requested. The screen then follows the running countdown's ticks until its end
        // re-enables the get-code view.
        if (MyApplication.countdown == 0){
            requestSmsCode();
        } // else waiting...

        phoneView.setText(phoneNumber);
        getCodeView.setOnClickListener(this);
        verifyButton.setOnClickListener(this);

        feeView.setText(getIntent().getStringExtra("withdrawFee"));
        moneyView.setText(getIntent().getStringExtra("money"));
    }

    /**
     * With true, shows the voice prompt with an arrow and makes it clickable. With false, it only
     * removes the click listener, and only when the view is not GONE, leaving its text and
     * visibility unchanged.
     */
    private void showSoundVerify(boolean ifShow){
        if (ifShow){
            soundVerifyView.setText(Html.fromHtml("90秒内未收到验证码, 请试试<font color='#996633'> 语音认证</font>"));
            soundVerifyView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_right_red, 0);
            soundVerifyView.setVisibility(View.VISIBLE);
            soundVerifyView.setOnClickListener(this);
        }else if (soundVerifyView.getVisibility() != View.GONE) {
            soundVerifyView.setOnClickListener(null);
        }
    }

    private LoadingDialog createLoadingDialog(){
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(getString(R.string.common_pls_wait));
        loadingDialog.show();

        return loadingDialog;
    }

    /**
     * Marks the flow as voice, swaps the prompt for a notice without an arrow, disables both
     * triggers and starts the shared countdown before sending, so repeated taps cannot fire while
     * the request is out. The second parameter is passed as null.
     */
    private void requestSoundVerify(){
        soundVerifyRequested = true;
        soundVerifyView.setText(getString(R.string.common_sendsms_phone) + "90秒有效。");
        soundVerifyView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        getCodeView.setEnabled(false);
        soundVerifyView.setEnabled(false);
        MyApplication.startCountdown();

        LoadingDialog loadingDialog = createLoadingDialog();
        HttpUtils.request(TAG, BaseJsonModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                requestHelper.soundVerifyParams(phoneNumber,null),
                new ResendCodeCallback(this, loadingDialog));
    }

    /**
     * Setting codeSent and clearing soundVerifyRequested makes the end of this countdown call
     * showSoundVerify(true). The voice link is also shown right away.
     */
    private void requestSmsCode(){

        soundVerifyRequested = false;
        codeSent = true;
        showSoundVerify(true);
        getCodeView.setEnabled(false);
        MyApplication.startCountdown();

        final LoadingDialog loadingDialog = createLoadingDialog();
        HttpUtils.request(TAG, BaseJsonModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                requestHelper.smsCodeParams("Withdraw"),
                new ResendCodeCallback(this, loadingDialog));
    }

    private void submitVerifyCode(){

        // Only emptiness is checked here. The code is sent with the intent's "ticket" extra, and
        // VerifyCodeCallback receives the response along with the dialog.
        if (StringUtils.isNotEmpty(codeInput.getText().toString())) {

            final LoadingDialog loadingDialog = createLoadingDialog();
            HttpUtils.request(TAG, WithdrawJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                    requestHelper.verifyCodeParams(codeInput.getText().toString(), getIntent().getStringExtra("ticket")),
                    new VerifyCodeCallback(this, loadingDialog));
        } else{
            showToast("请输入验证码");
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Registering here and clearing in onPause means ticks reach this screen only while it is
        // in the foreground.
        MyApplication.setCountdownListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MyApplication.setCountdownListener(null);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitleText("提现验证");
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        int id = v.getId();

        // The get-code and verify views are matched by layout id constants, and the voice link by
        // the bound view's id.
        if (id == R.id.tv_verifyphone_getcode){
            requestSmsCode();
        }else if(id == R.id.bt_verifyphone){
            submitVerifyCode();
        } else if (id == soundVerifyView.getId()){
            requestSoundVerify();
        }
    }

}
