/*
 * Lets a signed-in user change the payment password. initViews and initListeners bind the three
 * password fields, the submit button and the forgot-password link. On submit, validateInput checks
 * the fields and submitPassword posts the old and new values, closing the screen on success. The
 * forgot link instead opens VerifyPhoneActivity for a result with type FindPaymentPassword, and
 * onActivityResult closes this screen when that flow returns RESULT_OK. userApi, set in initData,
 * builds the request parameters, and both the success and the failure callback send an analytics
 * event.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.InputValidator;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ChangeDealPwdActivity extends BaseSecondActivity {

    private EditText oldPwdInput;
    private EditText newPwdInput;
    private EditText confirmPwdInput;
    private View submitButton;
    private TextView forgetPwdView;
    private ApiRequestBuilder userApi;
    /**
     * Shared by startActivityForResult and onActivityResult. The two must match for a finished
     * forgot-password flow to close this screen.
     */
    private final int requestCode = 1;

    /**
     * Runs every check rather than stopping at the first failure. valid stays true only until
     * something fails, so focus goes to the first failing field in check order: old password, then
     * confirmation match, then new-password format. Example: an empty old password plus a
     * mismatched confirmation leaves focus on the old-password field.
     */
    private boolean validateInput() {
        boolean valid = true;

        if (!InputValidator.isNotEmpty(oldPwdInput, "不能位空")) {
            oldPwdInput.requestFocus();
            valid = false;
        }
        // The confirmation is compared with the new password even when the new password itself
        // will fail the format check below.
        if (!VdsAgent.trackEditTextSilent(confirmPwdInput).toString().equals(VdsAgent.trackEditTextSilent(newPwdInput).toString())) {
            confirmPwdInput.setError("两次输入密码不一致");
            if (valid)
                confirmPwdInput.requestFocus();
            valid = false;
        }

        // The new payment password goes through the same validator used for verify codes, with the
        // verify_pwd_six message.
        if (!InputValidator.isValidVerifyCode(newPwdInput, getString(R.string.verify_pwd_six))) {
            if (valid)
                newPwdInput.requestFocus();
            valid = false;
        }
        return valid;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle(R.string.common_change_payment_pwd);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for this request code closes the screen. A cancelled forgot-password
        // flow leaves it open.
        if (requestCode == this.requestCode && resultCode == android.app.Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_payment_pwd);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        int id = view.getId();
        if (id == R.id.act_change_login_pwd_submit) {
            if (validateInput()) {
                // The field text is read again after validation and sent as the old and new
                // values.
                submitPassword(VdsAgent.trackEditTextSilent(oldPwdInput).toString(), VdsAgent.trackEditTextSilent(newPwdInput).toString());
            }
        } else if (id == R.id.tv_change_login_pwd_forget) {
            Intent intent = new Intent(ChangeDealPwdActivity.this, VerifyPhoneActivity.class);
            intent.putExtra("type", "FindPaymentPassword");
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        oldPwdInput = (EditText) findView(R.id.act_change_login_pwd_old_pwd);
        newPwdInput = (EditText) findView(R.id.act_change_login_pwd_new_pwd);
        confirmPwdInput = (EditText) findView(R.id.act_change_login_pwd_new_pwd_again);
        submitButton = findView(R.id.act_change_login_pwd_submit);
        forgetPwdView = (TextView) findView(R.id.tv_change_login_pwd_forget);

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The link is made visible here. Clicks on it and on the submit button both go through
        // onViewClick.
        forgetPwdView.setVisibility(View.VISIBLE);
        forgetPwdView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        userApi = ApiRequestBuilder.getInstance();
    }

    private void submitPassword(String old_deal_pwd, String new_pwd) {
        showLoading();
        // The new password is passed twice to changeDealPassword, as the new value and as its
        // confirmation. The confirmation field's own text is never sent.
        VolleyUtils.postRequest(TAG,
                BaseJsonModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                userApi.changeDealPassword(old_deal_pwd, new_pwd, new_pwd),
                new ObjectCallback<BaseJsonModel>() {
                    @Override
                    public void onSuccess(BaseJsonModel response) {
                        hideLoading();
                        HashMap<String, String> event = new HashMap<>();
                        event.put("type","deal");
                        event.put("result","success");
                        MobclickAgent.onEvent(ChangeDealPwdActivity.this, "ChangePassword", event);
                        showToast("修改成功");
                        finish();
                    }

                    @Override
                    public void onError(BaseJsonModel response) {
                        hideLoading();
                        HashMap<String, String> event = new HashMap<>();
                        event.put("type","deal");
                        event.put("result","fail");
                        MobclickAgent.onEvent(ChangeDealPwdActivity.this, "ChangePassword", event);
                    }
                });
    }

}
