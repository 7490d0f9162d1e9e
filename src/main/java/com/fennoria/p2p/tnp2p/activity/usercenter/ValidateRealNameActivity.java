/*
 * Collects a real name and an ID-card number, checks both locally with InputValidator, and only
 * then posts them to the P2P router. The tappable message row opens an explanatory H5 page
 * instead. Clicks on submitButton and messageView, wired in initListeners, both land in
 * onViewClick.
 */
package com.fennoria.p2p.tnp2p.activity.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.InputValidator;
import com.fennoria.p2p.tnp2p.util.HttpUtils;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.fennoria.p2p.tnp2p.view.FormatEditText;
import com.fennoria.p2p.tnp2p.view.LoadingDialog;

public class ValidateRealNameActivity extends BaseSecondActivity {

    private EditText realNameInput;
    private FormatEditText identityNumberInput;

    private View submitButton;

    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate_name);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

    }

    @Override
    protected void initViews() {
        super.initViews();
        realNameInput = (EditText) findView(R.id.act_validate_name_real_name);
        identityNumberInput = (FormatEditText) findView(R.id.act_validate_name_identity_num);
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
    public void initTitleBar() {
        super.initTitleBar();
        setTitle(R.string.common_real_name);
    }


    /**
     * Created on the first submit and reused afterwards, so repeated submits show the same dialog
     * instance.
     */
    LoadingDialog loadingDialog;

    /**
     * The router URL is built with an empty path, and the real-name parameters come from
     * getApiManager. RealNameSubmitCallback receives this activity and the submitted name to
     * handle the reply.
     */
    private void requestJson(final String resultName, final String identityId) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
        HttpUtils.request(TAG, BaseJsonModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                getApiManager().getRealNameParams(resultName, identityId),
                new RealNameSubmitCallback(this, resultName));

    }

    /**
     * Both checks always run, each with its own message, but focus goes only to the first failing
     * field. With both invalid, the name field takes focus, and the ID branch skips requestFocus
     * because validate is already false.
     */
    private boolean validateInputs() {
        boolean validate = true;
        if (!InputValidator.isValidChineseName(realNameInput, "请输入正确的名字")) {
            validate = false;
            realNameInput.requestFocus();
        }
        if (!InputValidator.isValidIdCard(identityNumberInput, "请输入正确的身份证信息")) {
            if (validate) {
                identityNumberInput.requestFocus();
            }
            validate = false;
        }
        return validate;
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);

        switch (view.getId()) {
            case R.id.act_validate_name_submit:
                if (validateInputs()) {
                    // Spaces are stripped from the ID number before sending, so "1234 5678" is
                    // submitted as "12345678"; the name is sent exactly as typed.
                    requestJson(realNameInput.getText().toString(), identityNumberInput.getText().toString().replaceAll(" ", ""));
                }
                break;
            case R.id.tv_validate_name_message:
                SchemeUtils.INSTANCE.parseSchemeOrUrl(this, ApiRequestBuilder.getH5Url("/topic/hc-auth.html"));
                break;
        }
    }
}
