/*
 * Collects a real name and an identity number, checks both locally, and posts them to the API
 * while a progress dialog is shown. The views are bound in initViews and the client in initData,
 * and both must be set before onViewClick runs, because click handling reads them. The reply goes
 * to RealNameResponseListener, which gets this activity and the submitted name, or to
 * RealNameErrorListener. A tap on the message text opens a web page.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.util.ApiClient;
import com.fennoria.p2p.tnp2p.util.InputValidator;
import com.fennoria.p2p.tnp2p.util.RequestManager;
import com.fennoria.p2p.tnp2p.util.request.ApiRequest;
import com.fennoria.p2p.tnp2p.view.ProgressDailogFragment;

public class ValidateRealNameActivity extends BaseSecondActivity {

    private EditText realNameInput;// 真实姓名
    private EditText identityNumInput;// 身份证号
    private View submitButton;// 提交
    private TextView messageView;// 提示信息
    /**
     * Created on the first submit and reused for every later submit.
     */
    ProgressDailogFragment progressDialog;
    /**
     * Builds the request URLs, parameters and web page addresses used below.
     */
    private ApiClient apiHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate_name);
    }

    @Override
    protected void initData() {
        super.initData();
        apiHelper = ApiClient.getInstance(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        realNameInput = (EditText) findView(R.id.act_validate_name_real_name);
        identityNumInput = (EditText) findView(R.id.act_validate_name_identity_num);
        submitButton = findView(R.id.act_validate_name_submit);
        messageView = (TextView) findView(R.id.tv_validate_name_message);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        submitButton.setOnClickListener(this);
        messageView.setOnClickListener(this);
    }

    @Override
    public void initTitle() {
        setTitle(R.string.common_real_name);
    }

    private void submitRealName(String realName, String identityNum) {
        if (progressDialog == null) {
            progressDialog = new ProgressDailogFragment();
        }
        // Uses requestTag as the fragment tag for the dialog.
        progressDialog.show(getSupportFragmentManager(), requestTag);
        // Runs before the add below, so any request still tagged with requestTag is cancelled
        // before the new one takes that tag.
        RequestManager.getInstance().cancelAll(requestTag);
        // 1 = POST
        ApiRequest request = new ApiRequest(1, this.apiHelper.getRequestUrl(""), this.apiHelper.getValidateRealNameParams(realName, identityNum), new RealNameResponseListener(this, realName), new RealNameErrorListener(this));
        RequestManager.getInstance().add(request).setTag(requestTag);
    }

    /**
     * 验证合法规则
     * 
     * @return 合法返回true，否则false
     */
    private boolean validateInputs() {
        // Both checks always run so each invalid field gets its own message, but focus goes only
        // to the first invalid one: if both fail, the name field keeps focus.
        boolean ret = true;
        boolean isValid = InputValidator.checkName(realNameInput, "请输入正确的名字");
        if (!isValid) {
            realNameInput.requestFocus();
            ret = false;
        }
        isValid = InputValidator.checkIdentityNum(identityNumInput, "请输入正确的身份证信息");
        if (!isValid) {
            // ret is still true here only when the name passed, so the identity field takes focus
            // only in that case.
            if (ret) {
                identityNumInput.requestFocus();
            }
            ret = false;
        }
        return ret;
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.act_validate_name_submit:
                // The field texts are read only after validation passes.
                if (validateInputs()) {
                    submitRealName(realNameInput.getText().toString(), identityNumInput.getText().toString());
                }
                break;
            case R.id.tv_validate_name_message:
                Intent intent = new Intent(this, WebActivity.class);
                // Uses the key "ExtraUrl", the same string as FirstFragment.EXTRA_URL.
                intent.putExtra("ExtraUrl", apiHelper.getWebUrl("/topic/hc-auth.html"));
                startActivity(intent);
                break;
        }
    }
}
