/*
 * Lets a signed-in user change the login password. The form is validated in validateInput, a
 * submit event is tracked, and submitPassword posts the old and new values. On success the local
 * session is logged out and MainActivity is brought forward with this screen closed. userApi comes
 * from initData and builds the request parameters. Both the success and the failure callback send
 * an analytics event tagged as the login type.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.growingio.android.sdk.agent.VdsAgent;
import com.pelvania.analysislibrary.EventTracker;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.activity.main.MainActivity;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.InputValidator;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ChangeLoginPwdActivity extends BaseSecondActivity {

    private EditText oldPwdInput;
    private EditText newPwdInput;
    private EditText confirmPwdInput;
    private View submitButton;

    private ApiRequestBuilder userApi;

    /**
     * Every check runs so each failing field is checked. Focus goes only to the first failure in
     * order: old password, confirmation match, then new-password format.
     */
    private boolean validateInput() {
        boolean valid = true;

        if (!InputValidator.isNotEmpty(oldPwdInput, getString(R.string.common_notnull))) {
            oldPwdInput.requestFocus();
            valid = false;
        }
        if (!VdsAgent.trackEditTextSilent(confirmPwdInput).toString().equals(VdsAgent.trackEditTextSilent(newPwdInput).toString())) {
            confirmPwdInput.setError("两次输入密码不一致");
            if (valid)
                confirmPwdInput.requestFocus();
            valid = false;
        }

        // Unlike the payment password screen, the new value is checked with isValidPassword and
        // the verify_pwd message.
        if (!InputValidator.isValidPassword(newPwdInput, getString(R.string.verify_pwd))) {
            if (valid)
                newPwdInput.requestFocus();
            valid = false;
        }
        return valid;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle(R.string.common_change_pwd);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        userApi = ApiRequestBuilder.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_login_pwd);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        int id = view.getId();
        if (id == R.id.act_change_login_pwd_submit) {
            if (validateInput()) {
                // Sent only after validation passes and before the request. It therefore counts
                // submit attempts, not their outcomes.
                EventTracker.createAll().setEventName(AnalysisEventNames.submitChangePassword()).send();
                submitPassword(VdsAgent.trackEditTextSilent(oldPwdInput).toString(), VdsAgent.trackEditTextSilent(newPwdInput).toString());
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        oldPwdInput = (EditText) findView(R.id.act_change_login_pwd_old_pwd);
        newPwdInput = (EditText) findView(R.id.act_change_login_pwd_new_pwd);
        confirmPwdInput = (EditText) findView(R.id.act_change_login_pwd_new_pwd_again);
        submitButton = findView(R.id.act_change_login_pwd_submit);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        submitButton.setOnClickListener(this);
    }

    private void submitPassword(String old_password, String new_password) {
        showLoading();
        // changePassword receives only the old and new values. The confirmation check happens only
        // on the device.
        VolleyUtils.postRequest(TAG,
                BaseJsonModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                userApi.changePassword(old_password, new_password),
                new ObjectCallback<BaseJsonModel>() {
                    @Override
                    public void onSuccess(BaseJsonModel model) {
                        hideLoading();
                        HashMap<String, String> event = new HashMap<>();
                        event.put("type","login");
                        event.put("result","success");
                        MobclickAgent.onEvent(ChangeLoginPwdActivity.this, "ChangePassword", event);
                        ToastHelper.getInstance().show("修改成功");
                        // The local session is cleared before navigating away.
                        UserModelManager.getInstance().logOut(ChangeLoginPwdActivity.this);
                        Intent intent = new Intent();
                        // The extra keyed 1013 has an empty value, so only its presence can carry
                        // meaning to MainActivity.
                        intent.putExtra("1013", "");
                        intent.setClass(ChangeLoginPwdActivity.this, MainActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing
                        // MainActivity in the task and brings it forward. The finish() that
                        // follows also ends this screen if MainActivity was not already below it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(BaseJsonModel model) {
                        hideLoading();
                        HashMap<String, String> event = new HashMap<>();
                        event.put("type","login");
                        event.put("result","fail");
                        MobclickAgent.onEvent(ChangeLoginPwdActivity.this, "ChangePassword", event);
                    }
                });
    }

}
