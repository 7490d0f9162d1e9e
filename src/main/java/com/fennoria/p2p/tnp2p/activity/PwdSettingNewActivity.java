/*
 * Checks the new login password, entered twice, and sends it with the ticket from the previous
 * step in a reset request. BaseSecondActivity's setup hooks (initData, initTitleBar, initViews,
 * initListeners) read the ticket, set the title, find the views and wire the submit button. The
 * click handler validates the input and posts it. On success the screen opens the login screen and
 * finishes with RESULT_OK. On failure it stays open for another try.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.growingio.android.sdk.agent.VdsAgent;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.InputValidator;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;

/**
 * Last step of a forgotten login password: ForgetPasswordActivity has checked the SMS code and
 * passes the security "ticket"; here the user sets the new login password, then logs in again.
 * Leaving without a new password reports RESULT_CANCELED, which also closes ForgetPasswordActivity.
 */
public class PwdSettingNewActivity extends BaseSecondActivity {

    private EditText newPwdInput;
    private EditText confirmPwdInput;
    private View submitButton;

    /**
     * The security ticket from the intent extra "ticket". It is null if the extra is absent, and
     * is sent as it is with the new password.
     */
    private String ticket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_setting_new);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        ticket = getIntent().getStringExtra("ticket");
        // Set first, so that any exit before a successful reset, including the back key, reports
        // cancelled to the caller.
        setResult(RESULT_CANCELED);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle(R.string.pwd_setting_new_title);
    }

    @Override
    protected void initViews() {
        super.initViews();
        newPwdInput = findView(R.id.act_pwd_setting_new_pwd);
        confirmPwdInput = findView(R.id.act_pwd_setting_new_pwd_again);
        submitButton = findView(R.id.act_pwd_setting_new_submit);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        // Only the submit view is handled here, and only after both checks pass. The base class
        // sees every click first.
        if (view.getId() == R.id.act_pwd_setting_new_submit && validateInput()) {
            submitPassword(VdsAgent.trackEditTextSilent(newPwdInput).toString());
        }
    }

    private boolean validateInput() {
        // The password rule is decided by InputValidator. On failure, focus returns to the first
        // field.
        if (!InputValidator.isValidPassword(newPwdInput, getString(R.string.verify_pwd))) {
            newPwdInput.requestFocus();
            return false;
        }
        // The match is an exact string comparison, so a trailing space in either field fails it.
        // The error is set on the confirm field.
        if (!VdsAgent.trackEditTextSilent(confirmPwdInput).toString().equals(VdsAgent.trackEditTextSilent(newPwdInput).toString())) {
            confirmPwdInput.setError(getString(R.string.pwd_setting_new_mismatch));
            confirmPwdInput.requestFocus();
            return false;
        }
        return true;
    }

    private void submitPassword(String password) {
        showLoading();
        VolleyUtils.postRequest(TAG, BaseJsonModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                getApiManager().resetPasswordParams(ticket, password), new ObjectCallback<BaseJsonModel>() {
                    @Override
                    public void onSuccess(BaseJsonModel model) {
                        hideLoading();
                        ToastHelper.getInstance().show(getString(R.string.pwd_setting_new_success));
                        // RESULT_OK replaces the earlier RESULT_CANCELED before finish, so the
                        // caller sees the reset as done.
                        setResult(RESULT_OK);
                        // Back to the login screen, closing the forgot-password steps above it.
                        Intent intent = new Intent(PwdSettingNewActivity.this, LoginActivity.class);
                        // With CLEAR_TOP and SINGLE_TOP together, an existing login instance
                        // receives the intent through onNewIntent instead of being created again.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(BaseJsonModel model) {
                        // On error only the loading ends. The inputs keep their text and the
                        // result stays RESULT_CANCELED.
                        hideLoading();
                    }
                });
    }
}
