/*
 * Shows one bound bank card, received as a serialized BankUserBindModel under "model", with its
 * icon, name, masked number and pay limit. The user can delete the card or open a card help page.
 * Deleting first asks for a password in a dialog chosen by the current user's password flags, and
 * that dialog reports to a PaymentPasswordCallback. deleteBankCard takes a password and sends the
 * delete request with the card id, while a non-cancelable loading dialog stays up and is handed to
 * DeleteCardCallback.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.BankUserBindModel;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.app.util.StringUtils;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.HttpUtils;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.fennoria.p2p.tnp2p.view.LoadingDialog;

public class BankUserBindDetailActivity extends BaseSecondActivity {

    /**
     * Read in initData and dereferenced without a null check in initListeners, so the intent must
     * carry it.
     */
    private BankUserBindModel bankModel;

    private ImageView bankIcon;
    private TextView bankNameText, cardNoText, payLimitText, messageText;
    private LinearLayout deleteArea;
    ApiRequestBuilder apiHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bankuserbinddetail);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        apiHelper = ApiRequestBuilder.getInstance();

        bankModel = (BankUserBindModel) getIntent().getSerializableExtra("model");
    }

    @Override
    protected void initViews() {
        super.initViews();

        bankIcon = (ImageView) findView(R.id.iv_bankuserbinddetail);
        bankNameText = (TextView) findView(R.id.tv_bankuserbinddetail_bank);
        cardNoText = (TextView) findView(R.id.tv_bankuserbinddetail_cardno);
        payLimitText = (TextView) findView(R.id.tv_bankuserbinddetail_paylimit);
        messageText = (TextView) findView(R.id.tv_bankuserbinddetail_message);

        deleteArea = (LinearLayout) findView(R.id.ll_bankuserbinddetail_delete);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // getIdentifier returns 0 when no mipmap of that name exists; for bankCode "XYZ" it looks
        // for ic_bank_XYZ.
        int id = getResources().getIdentifier("ic_bank_" + bankModel.bankCode, "mipmap", getPackageName());

        if (id == 0) {
            // no bundled icon for this bank: load the logo remotely
            ImageUtils.loadImage(this, "http://www.lender.example/dam/ctc/wap/banklogo/" + bankModel.bankCode + "-3x.png", bankIcon);
        } else {

            bankIcon.setImageResource(id);
        }


        bankNameText.setText(bankModel.bankName);
        // Strips every '*' from the stored number, so "****1234" is shown as "尾号：1234". A null
        // account would throw here.
        cardNoText.setText("尾号：" + bankModel.account.replace("*", ""));

        // When isNotEmpty rejects payLimit, the card's defaultPayLimit is shown instead.
        if (StringUtils.isNotEmpty(bankModel.payLimit)) {
            payLimitText.setText(bankModel.payLimit);
        } else {
            payLimitText.setText(bankModel.defaultPayLimit);
        }

        deleteArea.setOnClickListener(this);
        messageText.setOnClickListener(this);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);

        if (v.getId() == deleteArea.getId()) {

            UserModel bean = UserModelManager.getInstance().getUser();

            // A payment password takes priority and opens the deposit dialog in mode 1. Otherwise
            // a trade password opens the trade password dialog, and a user with neither gets the
            // deposit dialog in mode 0. All three report to a PaymentPasswordCallback.
            if (bean.hasPaymentPassword) {

                showDepositDialog(new PaymentPasswordCallback(this), 1);
            } else if (bean.hasDealPassword) {
                showTradePasswordDialog(new PaymentPasswordCallback(this));
            } else {
                showDepositDialog(new PaymentPasswordCallback(this), 0);
            }


        } else if (v.getId() == messageText.getId()) {
            SchemeUtils.INSTANCE.parseSchemeOrUrl(BankUserBindDetailActivity.this, ApiRequestBuilder.getH5Url("/topic/hc-card.html"), null);
        }
    }


    void deleteBankCard(String password) {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        // The dialog cannot be dismissed by touch or back, so it stays up while the request runs;
        // DeleteCardCallback is handed the dialog.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(getString(R.string.common_pls_wait));
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        HttpUtils.request(TAG, BaseJsonModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                apiHelper.getDeleteCardUrl(bankModel.id, password), new DeleteCardCallback(this, loadingDialog));
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitleText("银行卡详情");
    }
}
