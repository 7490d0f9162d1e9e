/*
 * Withdrawal form: the user picks a bound bank card, enters an amount and confirms with a password
 * before the withdrawal request is sent. initListeners shows the configured minimum and maximum,
 * attaches a MaxAmountWatcher and starts three loads: the payment-date text from a cached or
 * fetched CMS JSON, the bound cards, and the invest status. The chosen card comes back from
 * BankUserBindActivity through onActivityResult and is kept in selectedCard, which submitWithdraw
 * reads. One non-cancelable LoadingDialog is created lazily and shared by every request. A cache
 * flag checked in onPostResume triggers a reload of the cards.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.SecurityTicketJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.WithdrawCardJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.WithdrawCardModel;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.app.util.StringUtils;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.CacheManager;
import com.fennoria.p2p.tnp2p.util.InputValidator;
import com.fennoria.p2p.tnp2p.util.JsonLoader;
import com.fennoria.p2p.tnp2p.util.HttpUtils;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.fennoria.p2p.tnp2p.view.LoadingDialog;
import com.fennoria.p2p.tnp2p.view.PopupForNotice;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class WithdrawActivity extends BaseSecondActivity {

    EditText amountInput;
    private LinearLayout withdrawLayout;
    ImageView bankIcon;
    TextView bankNameView, limitView, paymentDateView, feeView, feeMsgView;
    Button withdrawButton;
    TextView messageView, moneyView;
    private TextView timeLimitView;
    private ApiRequestBuilder requestHelper;
    /**
     * Matched in onActivityResult to recognise the card picker's result.
     */
    final int BANK_REQUEST_CODE = 1;
    WithdrawCardModel selectedCard;
    /**
     * The invest-status request is both registered and sent under this tag, which keeps it apart
     * from the requests sent under TAG.
     */
    private final String USER_INVEST_TAG = "TAG_USERISINVEST";
    private PopupForNotice notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // The cache entry is a one-shot signal. It is removed before reloading, so one signal
        // causes one fetch of the cards and later resumes do not repeat it.
        Object object = CacheManager.getInstance().get("refresh_bindbankcard_list");
        if (object != null) {
            CacheManager.getInstance().remove("refresh_bindbankcard_list");
            loadBindCards();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // data is read only for a RESULT_OK reply to the card request.
        if (requestCode == BANK_REQUEST_CODE && resultCode == RESULT_OK) {

            selectedCard = (WithdrawCardModel) data.getSerializableExtra("model");

            bankIcon.setVisibility(View.VISIBLE);
            limitView.setVisibility(View.VISIBLE);

            // getIdentifier returns 0 when no bundled mipmap named after the bank code exists. In
            // that case the logo is loaded over the network instead.
            int resId = getResources().getIdentifier("ic_bank_" + selectedCard.bankCode, "mipmap", getPackageName());

            if (resId == 0) {
                ImageUtils.loadImage(this, "http://www.finance.example/dam/ctc/wap/banklogo/" + selectedCard.bankCode + "-3x.png", bankIcon);
            } else {
                bankIcon.setImageResource(resId);
            }

            // Shows only the account's last four characters. For a 16-character account,
            // substring(12, 16) is used. Accounts of four characters or fewer show the bank name
            // alone.
            int cardLen = selectedCard.account.length();
            if (cardLen > 4) {
                bankNameView.setText(selectedCard.bankName + "（尾号" + selectedCard.account.substring(cardLen - 4, cardLen) + "）");
            } else bankNameView.setText(selectedCard.bankName);
            bankNameView.setTextColor(Color.BLACK);
            // The card's preservedAmount, formatted to two decimals, replaces the minimum-amount
            // hint set in initListeners with this card's maximum.
            limitView.setText("可提额度:" + AppFormatUtils.formatNumber(selectedCard.preservedAmount, "0.00") + "元");
            amountInput.setHint("最高可提" + AppFormatUtils.formatNumber(selectedCard.preservedAmount, "0.00") + "元");
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        requestHelper = ApiRequestBuilder.getInstance();
    }

    @Override
    protected void initViews() {
        super.initViews();

        amountInput = (EditText) findViewById(R.id.et_withdraw_money);
        withdrawLayout = (LinearLayout) findViewById(R.id.ll_withdraw);
        bankIcon = (ImageView) findViewById(R.id.iv_withdraw_bank);
        bankNameView = (TextView) findViewById(R.id.tv_withdraw_bankname);
        limitView = (TextView) findViewById(R.id.tv_withdraw_defaultpaylimit);
        withdrawButton = (Button) findViewById(R.id.bt_withdraw);
        paymentDateView = (TextView) findViewById(R.id.tv_withdraw_msg);
        feeView = (TextView) findViewById(R.id.tv_withdraw_fee);
        feeMsgView = (TextView) findViewById(R.id.tv_withdraw_fee_msg);
        messageView = (TextView) findViewById(R.id.tv_withdraw_message);
        moneyView = (TextView) findViewById(R.id.tv_withdraw_money);
        timeLimitView = (TextView) findViewById(R.id.tv_withdraw_shixiang);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // The same configured maximum feeds the limit message and the watcher, so both use one
        // value. getConfig() must not return null here.
        double max = ConfigModelManager.getInstance().getConfig().withdrawsMaxAmount;

        messageView.setText("提现金额超过了单笔限额，不能超过" + AppFormatUtils.formatNumber(max) + "元");

        amountInput.setHint("最小提现金额"+AppFormatUtils.formatNumber(ConfigModelManager.getInstance().getConfig().withdrawsMinAmount, "0.00")+"元");

        withdrawLayout.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        feeMsgView.setOnClickListener(this);
        timeLimitView.setOnClickListener(this);
        amountInput.addTextChangedListener(new MaxAmountWatcher(this, max));

        loadCmsConfig();
        loadBindCards();
        loadInvestStatus();

        notice = new PopupForNotice(this, "WithdrawAnnouncemet", findViewById(R.id.view_withdraw));
        notice.showIfNeeded();
    }

    private void loadCmsConfig(){

        // When no CMS string is cached, the JSON is fetched and its result is delivered on the
        // main thread, and errors are only printed. Otherwise the cached string is parsed
        // directly.
        final String cmsString = CacheManager.getInstance().getString("CMS");
        if (StringUtils.isEmpty(cmsString)) {
            JsonLoader.getInstance(this).load(getApiManager().getTextJsonUrl(), QuestionHtmlModel.class)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new CmsLoadCallback(this), Throwable::printStackTrace);
        }else{
            showPaymentDate(cmsString);
        }
    }

    /**
     * The JSON must hold a "WithdrawPaymentDate" string. Malformed JSON or a missing key throws
     * JSONException, which is printed and leaves the view unchanged.
     */
    void showPaymentDate(String cmsString){

        try {
            JSONObject json = new JSONObject(cmsString);
            String paymentDate = json.getString("WithdrawPaymentDate");
            paymentDateView.setText(paymentDate);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by all three loaders: the first one to run creates it and later calls reuse it, so
     * overlapping requests show the same dialog.
     */
    LoadingDialog loadingDialog;

    private void loadBindCards() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this).setMessage(getString(R.string.common_pls_wait));
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();

        HttpUtils.request(TAG, WithdrawCardJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                requestHelper.bankCardParams(),
                new DefaultWithdrawCardCallback(this));
    }

    void submitWithdraw(String ticket) {

        // The input is parsed and reformatted to two decimals, so "100" becomes "100.00".
        // selectedCard must be non-null here, because its id is sent with the request.
        String withdrawAmount = AppFormatUtils.formatNumber(Double.parseDouble(amountInput.getText().toString()), "0.00");
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this).setMessage(getString(R.string.common_pls_wait));
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();

        HttpUtils.request(TAG, SecurityTicketJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                requestHelper.withdrawParams(selectedCard.id, withdrawAmount, ticket),
                new WithdrawCallback(this));
    }

    private void loadInvestStatus() {

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this).setMessage(getString(R.string.common_pls_wait));
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();

        // The tag is registered with the base activity before the request is sent under it.
        addTag(USER_INVEST_TAG);
        HttpUtils.request(USER_INVEST_TAG, String.class, ApiRequestBuilder.getP2pRouterUrl(""),
                requestHelper.investStatusParams(),
                new InvestStatusCallback(this));
    }

    double amount2;

    /**
     * The card check comes first, so a missing card gets its own toast before the amount is
     * checked for emptiness.
     */
    private boolean validateInput() {

        if (selectedCard == null) {
            showToast("请添加银行卡");
            return false;
        }

        return InputValidator.isNotEmpty(amountInput, getString(R.string.common_notnull));
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle(R.string.common_withdraw);
        setRightTextView("记录", new RecordClickListener(this));
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);

        Intent intent;

        switch (v.getId()) {
            case R.id.ll_withdraw:
                intent = new Intent(this, BankUserBindActivity.class);
                intent.putExtra("channel", "WITHDRAWACTIVITY");
                startActivityForResult(intent, BANK_REQUEST_CODE);
                break;
            case R.id.tv_withdraw_fee_msg:
                intent = new Intent(this, MessageDetailActivity.class);
                intent.putExtra("TYPE", 1);
                startActivity(intent);
                break;
            case R.id.bt_withdraw:
                if (validateInput()) {
                    String amount = amountInput.getText().toString();
                    // Any exception in this block, such as a non-numeric amount in parseDouble,
                    // ends in the invalid-amount toast.
                    try {
                        // The minimum checked here is the configured withdrawsMinAmount, also shown
                        // in the toast.
                        if (Double.parseDouble(amount) < ConfigModelManager.getInstance().getConfig().withdrawsMinAmount) {
                            showToast("取款金额最小" + AppFormatUtils.formatNumber(ConfigModelManager.getInstance().getConfig().withdrawsMinAmount, "0.00") + "元");
                            return;
                        }

                        UserModel userModel = UserModelManager.getInstance().getUser();
                        // A payment password takes precedence and opens the deposit dialog with
                        // first argument 1. Otherwise a deal password opens the trade-password
                        // dialog, and with neither the deposit dialog opens with 0. Every path
                        // uses WithdrawPasswordCallback.
                        if (userModel.hasPaymentPassword) {
                            showDepositDialog(new WithdrawPasswordCallback(this), 1, 1, Double.parseDouble(amountInput.getText().toString()));
                       }else if (userModel.hasDealPassword){
                            showTradePasswordDialog(new WithdrawPasswordCallback(this));
                        } else {
                            showDepositDialog(new WithdrawPasswordCallback(this), 0, 1, Double.parseDouble(amountInput.getText().toString()));
                        }
                    } catch (Exception e) {
                        showToast("请输入正确取款金额");
                    }
                }
                break;

            case R.id.tv_withdraw_shixiang:
                // The withdrawal time-limit page is opened through SchemeUtils using its H5 path.
                SchemeUtils.INSTANCE.parseSchemeOrUrl(this, ApiRequestBuilder.getH5Url("/topic/hc-withdraw.html"), null);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
