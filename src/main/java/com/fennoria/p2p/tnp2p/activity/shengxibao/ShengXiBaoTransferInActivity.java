/*
 * Moves money into the fund from the available balance. The intent's UserCenterModel pre-fills the
 * balance and interest date, and every onResume reloads the account, which overwrites both with
 * the account's available plus bonus funds. A text watcher keeps the submit label in step with the
 * typed amount against that balance. Submitting needs the agreement box checked and a loaded
 * account. An amount above the balance opens recharge for the difference. Otherwise real-name
 * status and the password state choose a dialog, whose callback calls requestJson, and the screen
 * closes once the server reports success.
 */
package com.fennoria.p2p.tnp2p.activity.shengxibao;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rey.material.widget.CheckBox;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.activity.RechargeActivity;
import com.fennoria.p2p.tnp2p.activity.usercenter.ValidateRealNameActivity;
import com.fennoria.p2p.tnp2p.model.AccountJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.AccountModel;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.ShengXiBaoInJsonBodySuccessModel;
import com.fennoria.p2p.tnp2p.model.UserCenterModel;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.HttpUtils;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.fennoria.p2p.tnp2p.view.LoadingDialog;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Locale;

public class ShengXiBaoTransferInActivity extends BaseSecondActivity {

    TextView submitView;
    private TextView availableView;
    EditText amountInput;
    private TextView interestDateView;
    private UserCenterModel userCenter;
    private View agreementView;
    private View introView;
    private CheckBox agreeCheckBox;
    LoadingDialog loadingDialog;
    /**
     * Null until loadAccount succeeds. While it is null, the submit label never changes and a
     * submit only reloads the account.
     */
    AccountModel account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shengxibao_transfer_in);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        userCenter = getIntent().getParcelableExtra("INTENT_DATA");
    }

    @Override
    protected void initViews() {
        super.initViews();
        submitView = (TextView) findView(R.id.act_shengxibao_in_submit);
        availableView = (TextView) findView(R.id.act_shengxibao_in_amount);
        amountInput = (EditText) findView(R.id.act_shengxibao_in_money);
        interestDateView = (TextView) findView(R.id.act_shengxibao_in_interest_date);
        agreementView = findView(R.id.act_shengxibao_in_xieyi);
        introView = findView(R.id.act_shengxibao_in_intro);
        agreeCheckBox = (CheckBox) findView(R.id.act_shengxibao_in_cb);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        if (userCenter != null) {
            availableView.setText(AppFormatUtils.formatNumber(userCenter.availableFund) + "元");
            // The calendar is filled before the zero check, but it is only displayed when
            // interestDate is non-zero, and 0 means no date.
            Calendar shengxibaoCalendar = Calendar.getInstance(Locale.CHINA);
            shengxibaoCalendar.setTimeInMillis((userCenter).interestDate);
            if (0L != (userCenter).interestDate) {
                interestDateView.setText(
                        "收益发放日" +
                                AppFormatUtils.createChineseDateFormat("yyyy-MM-dd")
                                        .format(shengxibaoCalendar.getTime()) + " (星期" +
                                AppFormatUtils.getWeekdayName(shengxibaoCalendar.get(Calendar.DAY_OF_WEEK)) + ")");
            }
        }


        submitView.setOnClickListener(this);

        agreementView.setOnClickListener(this);
        introView.setOnClickListener(this);

        // Limits the amount to two digits after the decimal point.
        amountInput.setFilters(new InputFilter[]{createAmountFilter(2)});
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitLabel();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so the balance is fresh after the user returns from recharge.
        loadAccount();
    }

    private void showAccount(final AccountModel accountModel) {
        if (null != accountModel) {
            // The spendable amount is availableFund plus bonusAvailableFund. The same sum is used
            // by updateSubmitLabel and submitTransfer.
            availableView.setText(
                    AppFormatUtils.formatNumber(accountModel.availableFund + accountModel.bonusAvailableFund) + "元");
            updateSubmitLabel();

            if (0L != accountModel.interestDate) {
                Calendar shengxibaoCalendar = Calendar.getInstance(Locale.CHINA);
                shengxibaoCalendar.setTimeInMillis(accountModel.interestDate);
                interestDateView.setText(
                        "收益发放日" + AppFormatUtils.createChineseDateFormat("yyyy-MM-dd").format(shengxibaoCalendar.getTime()) + " (星期" +
                                AppFormatUtils.getWeekdayName(shengxibaoCalendar.get(Calendar.DAY_OF_WEEK)) + ")");
            }
        }
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        int clickId = view.getId();
        // Ids are compared against the three stored views. Any other id is ignored here after the
        // base class has handled it.
        if (clickId == this.introView.getId()) {
            SchemeUtils.INSTANCE.parseSchemeOrUrl(ShengXiBaoTransferInActivity.this, ApiRequestBuilder.getH5Url("/topic/hc-fund.html"));
        } else if (clickId == this.agreementView.getId()) {
            SchemeUtils.INSTANCE.parseSchemeOrUrl(ShengXiBaoTransferInActivity.this, ApiRequestBuilder.getH5Url("/agreement/sxb.html"));
        } else if (clickId == this.submitView.getId()) {
            submitTransfer();
        }
    }

    private void submitTransfer() {
        if (agreeCheckBox.isChecked()) {
            BigDecimal bigDecimal;
            try {
                // Empty or non-numeric input makes the submit return silently.
                bigDecimal = new BigDecimal(amountInput.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }
            if (account != null) {
                // The sum is formatted with the pattern 0.00 and parsed back, so the comparison is
                // made at two decimals.
                BigDecimal available = new BigDecimal(
                        AppFormatUtils.formatNumber(account.availableFund + account.bonusAvailableFund, "0.00"));
                // Only a strictly larger amount triggers recharge, and an amount equal to the
                // balance proceeds. For an input of 150 against 120.50, recharge_money is 29.5.
                if (bigDecimal.compareTo(available) == 1) {
                    // 跳转充值
                    Intent rechargeIntent = new Intent(this, RechargeActivity.class);
                    double rechargeMoney = (bigDecimal.subtract(available)).doubleValue();
                    rechargeIntent.putExtra("recharge_money",
                            rechargeMoney);
                    startActivity(rechargeIntent);
                } else {
                    UserModel userNext = UserModelManager.getInstance().getUser();
                    if (userNext.authenticated) {
                        double amount = 0.0;
                        try {
                            // The text already parsed as a BigDecimal above. If the double parse
                            // still fails, amount stays 0.0.
                            amount = Double.parseDouble(amountInput.getText().toString());
                        } catch (Exception ignored) {
                        }
                        // With a payment password the input dialog is shown. Without one, an
                        // existing deal password uses the trade-password dialog, and with neither
                        // the dialog opens in set mode.
                        if (userNext.hasPaymentPassword) {
                            showDepositDialog(createPaymentCallback(amount), MODE_INPUT, 2, amount);
                        } else {
                            if (userNext.hasDealPassword) {
                                showTradePasswordDialog(createDealCallback(amount));
                            } else {
                                showDepositDialog(createPaymentCallback(amount), MODE_SET, 2, amount);
                            }
                        }
                    } else {
                        // 跳转到实名认证
                        startActivity(new Intent(this, ValidateRealNameActivity.class));
                    }
                }
            } else {
                // With no account yet, the tap only triggers a reload, and the user must submit
                // again afterwards.
                loadAccount();
            }
        } else {
            showMessage("请阅读并同意 " + getString(R.string.shengxibao_service));
        }
    }

    /**
     * Cancelling does nothing. The amount is sent as String.valueOf of the double, so 100 is sent
     * as "100.0".
     */
    final BaseActivity.DepositCallback createPaymentCallback(final double amount) {
        return new BaseActivity.DepositCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onClick(final String password) {
                {
                    String amountString = String.valueOf(amount);
                    requestJson(amountString, password);
                }
            }
        };
    }

    final BaseActivity.TradePasswordCallback createDealCallback(final double amount) {
        return new BaseActivity.TradePasswordCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onClick(final String dealPassword) {
                {
                    String amountString = String.valueOf(amount);
                    requestJson(amountString, dealPassword);
                }

            }
        };
    }

    /**
     * Returns true for any parsable amount of at least 1. The label changes only when the account
     * is loaded and the amount is at least 1. With a balance of 80 plus 20 bonus, typing 130 shows
     * a shortfall of 30.
     */
    final boolean updateSubmitLabel() {
        Editable editableText = amountInput.getText();
        boolean transferValid = false;
        try {
            if (editableText != null) {
                // Empty text makes Double.valueOf throw NumberFormatException. The catch below
                // swallows it, and the label stays as it was.
                double amount = Double.valueOf(editableText.toString());
                if (amount >= 1) {
                    transferValid = true;
                    if (account != null) {
                        double accountTotal = account.availableFund + account.bonusAvailableFund;
                        if (accountTotal < amount) {
                            submitView.setText("余额不足，需充值"
                                    + AppFormatUtils.formatNumber(amount - account.availableFund - account.bonusAvailableFund)
                                    + "元");
                        } else {
                            submitView.setText("转入");
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
        }
        return transferValid;
    }

    private void loadAccount() {
        // One non-cancelable dialog is created lazily and shared with requestJson. Each request
        // dismisses it on both success and failure.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
        HttpUtils.request(TAG,
                AccountJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                getApiManager().account(),
                new HttpUtils.HttpResponseListener() {
                    @Override
                    public void httpResponseSuccess(BaseJsonModel dataJson,
                                                    Object url, Object headers) {
                        loadingDialog.dismiss();
                        // The account is stored and shown only when the response has the expected
                        // type.
                        if (dataJson instanceof AccountJsonBodyModel) {
                            account = ((AccountJsonBodyModel) dataJson).body.account;
                            showAccount(account);
                        }
                    }

                    @Override
                    public void httpResponseFailure(BaseJsonModel dataJson,
                                                    Object errorUrl, Object headers) {
                        loadingDialog.dismiss();
                    }
                });

    }

    public void requestJson(String strNumber, final String validStr) {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(ShengXiBaoTransferInActivity.this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
        HttpUtils.request(TAG, ShengXiBaoInJsonBodySuccessModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                getApiManager().shengXiBaoTransferIn(strNumber, validStr), new HttpUtils.HttpResponseListener() {
                    @Override
                    public void httpResponseSuccess(BaseJsonModel dataJson, Object baseURL, Object action) {
                        loadingDialog.dismiss();

                        ShengXiBaoInJsonBodySuccessModel okJson = (ShengXiBaoInJsonBodySuccessModel) dataJson;
                        // The screen closes only on an OK response. Otherwise the form stays open
                        // with the entered amount.
                        if (null != okJson && okJson.isOk()) {
                            finish();
                        }
                    }

                    @Override
                    public void httpResponseFailure(BaseJsonModel dataJson, Object baseURL, Object action) {
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * 控制输入框只能输入小数点后几位数字
     */
    private InputFilter createAmountFilter(final int decimalNumber) {
        // Only the existing text is inspected. Once it holds a point followed by decimalNumber
        // digits, every new input is replaced with nothing. With 2 and existing "12.34", the
        // substring ".34" has length 3, which is at least 3, so the input is rejected. Returning
        // null keeps the input unchanged.
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                String str = dest.toString();
                int length = 0;
                if (str.contains(".")) {
                    length = str.substring(str.indexOf(".")).length();
                }
                if (length >= decimalNumber + 1) {
                    return "";
                }
                return null;
            }
        };

    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitleText("转入");
    }
}
