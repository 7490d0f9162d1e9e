/*
 * Lets a user apply to transfer an investment: it reads the investment's view model from the
 * launching intent, fetches transfer details from the server, and submits the transfer with a
 * password. initData must set detailViewModel before loadTransferDetail, initListeners or the rule
 * link runs, because all of them read it. A submit click goes through the agreement checkbox, then
 * a DepositDialog, then startSignFlow, which picks a password prompt from the user's flags. The
 * password goes to submitTransfer. On success it opens the success screen; on error it hands the
 * code to a PasswordErrorHandler, built once and reused, whose callbacks can resubmit.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rey.material.widget.CheckBox;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.model.transfer.TransferRequestDetailJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.transfer.TransferRequestDetailModel;
import com.fennoria.p2p.tnp2p.model.transfer.TransferRequestDetailViewModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.PasswordErrorHandler;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.deposit.DepositDialog;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;

public class TransferApplyActivity extends BaseSecondActivity {

    private TextView nameText;
    private TextView priceText;
    private TextView moneyText;
    private TextView dateText;
    private TextView agreementText;

    private CheckBox agreeCheckBox;

    private Button submitButton;

    /**
     * Parcelable passed under "INTENT_DATA". It supplies investmentId for both requests, plus the
     * name, agreement name and URLs that this screen shows or opens.
     */
    private TransferRequestDetailViewModel detailViewModel;

    /**
     * Copied from the last detail response so the deposit dialog can show the amount. It stays 0.0
     * until showTransferDetail receives a non-null model.
     */
    private double transferPrice;

    /**
     * Created on the first failed submit and reused afterwards, so its two retry callbacks are
     * built only once per activity.
     */
    private PasswordErrorHandler passwordErrorDialog;

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        setTitleText("转让申请").setRightTextView("转让规则", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty rule URL from the view model falls back to the platform's H5
                // rule page.
                if (TextUtils.isEmpty(detailViewModel.transferRuleUrl)) {
                    SchemeUtils.INSTANCE.parseSchemeOrUrl(TransferApplyActivity.this, ApiRequestBuilder.getH5Url("/transferProduct/rule.html"));
                } else {
                    SchemeUtils.INSTANCE.parseSchemeOrUrl(TransferApplyActivity.this, detailViewModel.transferRuleUrl);
                }
            }
        }).setRightTextColor(R.color.orange_7);
    }

    void loadTransferDetail() {
        // Posts to the router URL; the API manager builds the request body from investmentId.
        VolleyUtils.postRequest(
                TAG,
                TransferRequestDetailJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                getApiManager().getTransferDetail(detailViewModel.investmentId),
                new ObjectCallback<TransferRequestDetailJsonBodyModel>() {
                    @Override
                    public void onError(TransferRequestDetailJsonBodyModel jsonModel) {
                        // Falls back to the "reload" text when the server returns no model or no
                        // message.
                        String msg = "重新加载";
                        if (jsonModel != null && jsonModel.getMsg() != null) {
                            msg = jsonModel.getMsg();
                        }
                        ToastHelper.getInstance().show(msg);
                    }

                    @Override
                    public void onSuccess(TransferRequestDetailJsonBodyModel jsonModel) {
                        // Details render only when both body and transferDetail are present.
                        // Anything else shows the loading view's empty state, whose reload button
                        // is handled in onViewClick.
                        if (jsonModel.body != null && jsonModel.body.transferDetail != null) {
                            showTransferDetail(jsonModel.body.transferDetail);
                            getContentView();
                        } else {
                            getLoadingView().showEmpty();
                        }
                    }
                }
        );
    }

    /**
     * Returns the agreement link. With no URL in the view model, it uses the H5 contract template
     * page. Otherwise it appends the current user's session token as a query, so "…/agreement"
     * becomes "…/agreement?session=" followed by the token.
     */
    String getAgreementUrl() {
        String url = detailViewModel.investmentAgreementUrl;
        if (TextUtils.isEmpty(url)) {
            url = ApiRequestBuilder.getH5Url("/contractTemplate/ZR");
        } else {
            UserModel userModel = UserModelManager.getInstance().getUser();
            url = url + "?session=" + userModel.token.session;
        }
        return url;
    }

    /**
     * Chooses a prompt from the current user's flags. A payment password gives the deposit dialog
     * with 1, a deal password gives the trade password dialog, and neither gives the deposit
     * dialog with 0. Every prompt passes the entered value to submitTransfer, and cancelling does
     * nothing. An unauthenticated user gets no prompt at all.
     */
    void startSignFlow() {
        UserModel user = UserModelManager.getInstance().getUser();
        if (user.authenticated) {
            if (user.hasPaymentPassword) {
                showDepositDialog(new DepositCallback() {
                    @Override
                    public void onClick(String p) {
                        submitTransfer(p);
                    }

                    @Override
                    public void onCancel() {
                    }
                }, 1, -1, transferPrice, detailViewModel.name);
            } else if (user.hasDealPassword) {
                showTradePasswordDialog(new TradePasswordCallback() {
                    @Override
                    public void onClick(String password) {
                        submitTransfer(password);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else {
                showDepositDialog(new DepositCallback() {
                    @Override
                    public void onClick(String p) {
                        submitTransfer(p);
                    }

                    @Override
                    public void onCancel() {
                    }
                }, 0, -1, transferPrice, detailViewModel.name);
            }
        }

    }

    void submitTransfer(String password) {
        // Sends investmentId with the password. On success it opens the success screen without
        // finishing this one.
        VolleyUtils.postRequest(
                TAG,
                BaseJsonModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                getApiManager().submitTransferPassword(detailViewModel.investmentId, password),
                new ObjectCallback<BaseJsonModel>() {
                    @Override
                    public void onError(BaseJsonModel jsonModel) {
                        // A null error model is ignored. Otherwise the response code goes to the
                        // shared handler, and either kind of password entered there is resubmitted
                        // through this same method.
                        if (jsonModel != null) {
                            if (passwordErrorDialog == null) {
                                passwordErrorDialog = new PasswordErrorHandler(TransferApplyActivity.this,
                                        new DepositCallback() {
                                            @Override
                                            public void onClick(String p) {
                                                submitTransfer(p);
                                            }

                                            @Override
                                            public void onCancel() {
                                            }
                                        },
                                        new TradePasswordCallback() {
                                            @Override
                                            public void onClick(String password) {
                                                submitTransfer(password);
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                            }
                            passwordErrorDialog.handlePasswordError(jsonModel.getCode());
                        }
                    }

                    @Override
                    public void onSuccess(BaseJsonModel jsonModel) {
                        startActivity(new Intent(TransferApplyActivity.this, TransferApplySuccessActivity.class));
                    }
                }
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transferapply);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.tv_transferapply_xieyi: {
                // The agreement text opens the URL built by getAgreementUrl, which adds the
                // session when the server supplied its own link.
                SchemeUtils.INSTANCE.parseSchemeOrUrl(this, getAgreementUrl());
                break;
            }
            case R.id.bt_transferapply: {
                // Consent is required before any password prompt. The dialog gets the user's
                // newStatus and calls startSignFlow through its action, which must return a value,
                // so the lambda returns null.
                if (agreeCheckBox.isChecked()) {
                    new DepositDialog.Builder()
                            .withContext(this)
                            .withStatu(UserModelManager.getInstance().getUser().newStatus)
                            .withAction(() -> {
                                startSignFlow();
                                return null;
                            })
                            .build()
                            .show();
                } else {
                    // Without consent, the toast shows the server's agreement name, or a default
                    // prompt when the server gave none.
                    showToast(TextUtils.isEmpty(detailViewModel.investmentAgreementName) ?
                            "请阅读并同意《示例平台债权转让协议》" : detailViewModel.investmentAgreementName);
                }
                break;
            }
            case R.id.loading_reload: {
                // Reload from the empty state refetches the details.
                getEmptyView();
                loadTransferDetail();
                break;
            }
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        nameText = (TextView) findView(R.id.tv_transferapply_name);
        priceText = (TextView) findView(R.id.tv_transferapply_price);
        moneyText = (TextView) findView(R.id.tv_transferapply_money);
        dateText = (TextView) findView(R.id.tv_transferapply_date);
        agreementText = (TextView) findView(R.id.tv_transferapply_xieyi);
        agreeCheckBox = (CheckBox) findView(R.id.cb_transferapply);
        submitButton = (Button) findView(R.id.bt_transferapply);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        getEmptyView();
        // Name and agreement title come straight from the intent model, so they show before the
        // detail request returns.
        nameText.setText(detailViewModel.name);
        if (!TextUtils.isEmpty(detailViewModel.investmentAgreementName)) {
            agreementText.setText(detailViewModel.investmentAgreementName);
        }
        agreementText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Must come before loadTransferDetail, which reads investmentId from this model.
        detailViewModel = getIntent().getParcelableExtra("INTENT_DATA");
        loadTransferDetail();
    }

    /**
     * Fills the price, cost and expiry fields from the response. For example, transferCost 12.5 is
     * formatted and given a "元" suffix, and expiredHours 48 shows as "48小时". A null model leaves
     * the fields and transferPrice unchanged.
     */
    void showTransferDetail(TransferRequestDetailModel jsonBody) {
        if (jsonBody == null) {
            return;
        }

        transferPrice = jsonBody.transferPrice;
        priceText.setText(AppFormatUtils.formatNumber(transferPrice));
        moneyText.setText(AppFormatUtils.formatNumber(jsonBody.transferCost) + "元");
        dateText.setText(jsonBody.expiredHours + "小时");
    }
}
