/*
 * Shows the early-exit quote for one plan investment and, once the user confirms and enters a
 * password, posts the early-exit request. initData reads the AdvanceQuitResultModel from the
 * intent, and initListeners fills the amount and description views from it. A click on the confirm
 * view opens a confirmation dialog whose positive button runs verifyAndQuit. verifyAndQuit either
 * opens a password dialog or sends the user to real-name validation, depending on the user's
 * flags; each password dialog ends in quitWithPassword. Success returns RESULT_OK to the caller
 * and closes the screen, while a server error code is handed to PasswordErrorHandler.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.activity.usercenter.ValidateRealNameActivity;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.PasswordErrorHandler;
import com.fennoria.p2p.tnp2p.model.AdvanceQuitResultModel;
import com.fennoria.p2p.tnp2p.model.PlanDoneWayJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.deposit.DepositDialog;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog;

public class EarlyExitActivity extends BaseSecondActivity {

    /**
     * Quote passed in by the caller. It supplies the displayed amounts, the confirmation dialog
     * texts and the planInvestmentId sent when quitting.
     */
    private AdvanceQuitResultModel quitResult;
    private String productName;

    private TextView principalText, benefitText, sxfText, descText, msgText;
    private View confirmView;
    /**
     * Built on the first confirm click and reused afterwards, so its title and message are taken
     * from quitResult at that first click.
     */
    private CustomDialog confirmDialog;

    /**
     * Created on the first error that carries a code and reused for later errors.
     */
    private PasswordErrorHandler errorDialog;


    /**
     * Sends the entered password straight to quitWithPassword. Cancelling does nothing, so the
     * user simply stays on this screen.
     */
    private BaseActivity.DepositCallback createPaymentPasswordCallback() {
        return new BaseActivity.DepositCallback() {
            @Override
            public void onClick(String password) {
                quitWithPassword(password);
            }

            @Override
            public void onCancel() {
            }
        };
    }

    /**
     * Same routing as the payment-password callback, but for the trade-password dialog.
     */
    private BaseActivity.TradePasswordCallback createDealPasswordCallback() {
        return new BaseActivity.TradePasswordCallback() {
            @Override
            public void onClick(String password) {
                quitWithPassword(password);
            }

            @Override
            public void onCancel() {
            }
        };
    }

    /**
     * The user is read once into u for the flag checks inside the action, while the status given
     * to the builder is read from UserModelManager separately.
     */
    private void verifyAndQuit() {
        UserModel u = UserModelManager.getInstance().getUser();
        new DepositDialog.Builder()
                .withContext(getActivity2())
                .withStatu(UserModelManager.getInstance().getUser().newStatus)
                .withAction(() -> {
                    // Unauthenticated users are sent to real-name validation instead of any
                    // password dialog. A payment password is checked before a deal password, so it
                    // wins when the user has both.
                    if (u.authenticated) {
                        // mode 1: with payment password, mode 0: without one
                        if (u.hasPaymentPassword) {
                            showDepositDialog(createPaymentPasswordCallback(), 1);
                        } else if (u.hasDealPassword) {
                            showTradePasswordDialog(createDealPasswordCallback());
                        } else {
                            showDepositDialog(createPaymentPasswordCallback(), 0);
                        }
                    } else {
                        Intent intent = new Intent(this, ValidateRealNameActivity.class);
                        startActivity(intent);
                    }
                    return null;
                })
                .build().show();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle("提前退出");
    }

    /**
     * Depends on quitResult having been set in initData, because its planInvestmentId is sent
     * along with the password.
     */
    void quitWithPassword(String password) {
        showLoading();

        VolleyUtils.postRequest(TAG, PlanDoneWayJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""), getApiManager().buildAdvanceQuitBody(password, quitResult.planInvestmentId),
                new ObjectCallback<PlanDoneWayJsonBodyModel>() {
                    @Override
                    public void onError(PlanDoneWayJsonBodyModel jsonBodyModel) {
                        hideLoading();
                        // An error with no body or an empty code only hides the loading view;
                        // nothing else is shown to the user.
                        if (jsonBodyModel != null && !TextUtils.isEmpty(jsonBodyModel.getCode())) {
                            if (errorDialog == null) {
                                // Both callbacks passed here call quitWithPassword when they are
                                // used, just like the callbacks from verifyAndQuit.
                                errorDialog = new PasswordErrorHandler(EarlyExitActivity.this,
                                        createPaymentPasswordCallback(),
                                        createDealPasswordCallback());
                            }
                            errorDialog.handlePasswordError(jsonBodyModel.getCode());
                        }
                    }

                    @Override
                    public void onSuccess(PlanDoneWayJsonBodyModel planDoneWayJsonBodyModel) {
                        hideLoading();
                        // RESULT_OK tells the launching activity that the early exit went through,
                        // before this screen closes.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_early_exit);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        if (v.getId() == confirmView.getId()) {
            if (confirmDialog == null) {
                confirmDialog = new CustomDialog(this);
                confirmDialog.setTitle(quitResult.alertTitle);
                confirmDialog.setMessage(quitResult.alertMsg);
                confirmDialog.setCancelable(true);
                confirmDialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // Each click is first passed to VdsAgent and then handled.
                        VdsAgent.onClick(this, v);
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The next password or validation step is started before the confirmation
                        // dialog is dismissed.
                        verifyAndQuit();
                        confirmDialog.dismiss();
                    }
                });
            }
            confirmDialog.show();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        principalText = findView(R.id.act_early_exit_principal);
        benefitText = findView(R.id.act_early_exit_benefit);
        sxfText = findView(R.id.act_early_exit_sxf);
        descText = findView(R.id.act_early_exit_desc);
        confirmView = findView(R.id.act_early_exit_confirm);

        msgText = findView(R.id.tv_early_exit_msg);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Values are appended to whatever text the views already hold from the layout. This runs
        // only correctly once initData has set quitResult.
        principalText.append(quitResult.principal + "元");
        benefitText.append(quitResult.interest + "元");
        sxfText.append(
                Html.fromHtml("<font color='#ff6633'>" + quitResult.advanceQuitFee + "元</font>"));
        descText.setText(quitResult.advanceQuitDesc);
        confirmView.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        quitResult = (AdvanceQuitResultModel) getIntent().getParcelableExtra("INTENT_DATA");
        productName = getIntent().getStringExtra("INTENT_PRODUCT_NAME");
    }
}
