/*
 * Sets or resets the payment password from a password field and a confirmation field. The type
 * extra picks the request. CreateDealPassword builds createDealPassword params from the password.
 * Any other value, or no extra, builds resetDealPassword params from the ticket extra and both
 * fields. onViewClick stores the params in a field that submitSetting then posts, so these two
 * steps must run in that order. On success the cached user is marked as having a payment password
 * and RESULT_OK goes back to the caller.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.growingio.android.sdk.agent.VdsAgent;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.model.TokenUserJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.InputValidator;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.TreeMap;

public class DealPwdSettingActivity extends BaseSecondActivity {

    private EditText pwdInput;
    private EditText confirmPwdInput;

    private ApiRequestBuilder userApi;
    /**
     * Assigned in onViewClick right before submitSetting, which posts whatever is stored here.
     */
    private TreeMap<String, String> params;
    /**
     * Null when the intent has no ticket extra. Read only in the reset branch.
     */
    private String ticket;
    /**
     * Defaults to an empty string so the equals calls never see null. An empty value takes the
     * reset branch.
     */
    private String pwdType;

    /**
     * A mismatch takes focus unconditionally. The format check takes focus only when the two
     * entries matched.
     */
    private boolean validateInput() {
        boolean valid = true;

        if (!VdsAgent.trackEditTextSilent(pwdInput).toString().equals(VdsAgent.trackEditTextSilent(confirmPwdInput).toString())) {
            confirmPwdInput.setError("两次输入密码不一致");
            confirmPwdInput.requestFocus();
            valid = false;
        }

        //验证交易密码
        if (!InputValidator.isValidVerifyCode(pwdInput,
                getString(R.string.verify_pwd_six))) {
            if (valid) {
                pwdInput.requestFocus();
            }
            valid = false;
        }

        return valid;
    }

    private void submitSetting() {
        showLoading();
        VolleyUtils.postRequest(TAG,
                TokenUserJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                params,
                new ObjectCallback<TokenUserJsonBodyModel>() {
                    @Override
                    public void onSuccess(TokenUserJsonBodyModel response) {
                        hideLoading();
                        HashMap<String, String> event = new HashMap<>();
                        // Analytics type is set for CreateDealPassword and forget for every other
                        // type, including an empty one.
                        if(pwdType.equals("CreateDealPassword")){
                            event.put("type","set");
                        }else {
                            event.put("type","forget");
                        }
                        event.put("result","success");
                        MobclickAgent.onEvent(DealPwdSettingActivity.this, "SetTradePasswordWithTicket", event);
                        // Updates the flag on the cached user object directly.
                        UserModelManager.getInstance().getUser().hasPaymentPassword = true;
                        showToast("设置成功");
                        // Lets a caller that started this screen for a result tell success apart
                        // from back navigation.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(TokenUserJsonBodyModel response) {
                        hideLoading();
                        HashMap<String, String> event = new HashMap<>();
                        if(pwdType.equals("CreateDealPassword")){
                            event.put("type","set");
                        }else {
                            event.put("type","forget");
                        }
                        event.put("result","fail");
                        MobclickAgent.onEvent(DealPwdSettingActivity.this, "SetTradePasswordWithTicket", event);
                    }
                });
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle(R.string.common_setting_quickerpay_pwd);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_dealpwd);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        int id = view.getId();
        if (id == R.id.bt_setting_dealpwd) {
            // Both values are read before validation and used to build the params once validation
            // passes.
            String confirmPwd = VdsAgent.trackEditTextSilent(confirmPwdInput).toString();
            String pwd = VdsAgent.trackEditTextSilent(pwdInput).toString();
            if (validateInput()) {
                if (pwdType.equals("CreateDealPassword")) {
                    params = userApi.createDealPassword(pwd);
                } else {
                    // The reset request sends both entries, which validation has already proved
                    // equal.
                    params = userApi.resetDealPassword(ticket, pwd, confirmPwd);
                }

                submitSetting();
            }

        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        pwdInput = (EditText) findView(R.id.et_setting_dealpwd);
        confirmPwdInput = (EditText) findView(R.id.et_setting_dealpwd_confirm);

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        findViewById(R.id.bt_setting_dealpwd).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        userApi = ApiRequestBuilder.getInstance();
        ticket = getIntent().getStringExtra("ticket");
        pwdType = getIntent().hasExtra("type") ? getIntent().getStringExtra("type") : "";
    }

}
