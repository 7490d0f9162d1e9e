/*
 * Shows the figures for leaving one automatic investment and submits the exit after a password
 * check. initData reads the investment id and requests the quit info, and QuitInfoCallback handles
 * the reply. showQuitInfo then fills the labels, keeps the model and amount, and enables the
 * clicks. The confirm click goes through verifyAndSubmit, which picks a dialog from the user's
 * password settings. submitQuitRequest posts the id with the entered password to the router.
 */
package com.fennoria.p2p.tnp2p.activity.zhidongtou;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.activity.MessageDetailActivity;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.model.zhidongtou.AutoToolQuitRequestJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.zhidongtou.AutoToolQuitRequestModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.HttpUtils;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.view.loading.PromptView;

public class ZhiDongTouQuitRequestActivity extends BaseSecondActivity {
    /**
     * Intent extra key for the investment id; a missing extra reads as 0.
     */
    public static final String INVESTMENT_ID_EXTRA = "investmentId";
    private TextView nameText;
    private TextView valueText;
    private TextView serviceFeeText;
    private TextView descText;
    private TextView amountText;

    private Button confirmButton;
    /**
     * Put into loading state from initListeners; PromptClickListener receives taps on it.
     */
    PromptView promptView;
    private long investmentId;
    private double quitAmount;
    private AutoToolQuitRequestModel quitModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhidongtou_quit_request);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        investmentId = getIntent().getLongExtra(INVESTMENT_ID_EXTRA, 0);
        requestQuitInfo();
    }

    @Override
    protected void initViews() {
        super.initViews();
        promptView = (PromptView) findView(R.id.prompt);
        nameText = (TextView) findView(R.id.act_zhidongtou_quit_request_name);
        valueText = (TextView) findView(R.id.act_zhidongtou_quit_request_value);
        serviceFeeText = (TextView) findView(R.id.act_zhidongtou_quit_request_service_fee);
        descText = (TextView) findView(R.id.act_zhidongtou_quit_request_desc);
        amountText = (TextView) findView(R.id.act_zhidongtou_quit_request_amount);
        confirmButton = (Button) findView(R.id.act_zhidongtou_quit_request_confirm);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        promptView.showLoading();
        promptView.setOnPromptClickListener(new PromptClickListener(this));

    }

    /**
     * Click listeners are attached only here, inside the non-null branch. Before a successful load
     * the confirm button therefore does nothing, and verifyAndSubmit never runs with a null
     * quitModel. A null model leaves the screen untouched.
     */
    void showQuitInfo(AutoToolQuitRequestModel model) {
        if (model != null) {
            this.quitModel = model;
            quitAmount = model.collectAmount;
            // The amount is wrapped in an orange font tag and parsed by Html.fromHtml, with the
            // currency suffix left outside the coloured span. The other amounts are plain text
            // formatted through the same AppFormatUtils.formatNumber.
            amountText.setText(Html.fromHtml("<font color='#ff6633'>" + AppFormatUtils.formatNumber(model.collectAmount) + "</font>元"));
            descText.setText(model.quitDesc);
            serviceFeeText.setText(AppFormatUtils.formatNumber(model.serviceFee) + "元");
            valueText.setText(AppFormatUtils.formatNumber(model.totalAmount) + "元");
            nameText.setText(model.investmentName);
            confirmButton.setOnClickListener(this);
            amountText.setOnClickListener(this);
            serviceFeeText.setOnClickListener(this);
            valueText.setOnClickListener(this);
        }
    }

    /**
     * Posts to the router URL with an empty path, using parameters built from investmentId. The
     * body is parsed as AutoToolQuitRequestJsonBodyModel and handed to QuitInfoCallback.
     */
    void requestQuitInfo() {
        HttpUtils.request(TAG,
                AutoToolQuitRequestJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                getApiManager().getQuitInfoParams(investmentId),
                new QuitInfoCallback(this));
    }

    /**
     * Uses the same router endpoint with the quit-submit parameters built from investmentId and
     * the given password. QuitSubmitCallback handles the reply.
     */
    void submitQuitRequest(String password) {
        HttpUtils.request(TAG,
                BaseJsonModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                getApiManager().getQuitSubmitParams(investmentId, password),
                new QuitSubmitCallback(this));
    }

    /**
     * Unverified users get no response here. Otherwise a payment password takes precedence over a
     * deal password, and with neither the password-free dialog is used. quitAmount holds the
     * loaded exit amount.
     */
    void verifyAndSubmit() {
        UserModel user = UserModelManager.getInstance().getUser();
        if (!user.authenticated) {
            return;
        }
        if (user.hasPaymentPassword) {
            // The two showDepositDialog calls differ only in the listener and the second argument:
            // 1 here and 0 in the password-free branch. Both pass quitAmount and the investment
            // name from quitModel.
            showDepositDialog(new PaymentPasswordListener(ZhiDongTouQuitRequestActivity.this),
                    1,
                    -1,
                    quitAmount,
                    quitModel.investmentName);
        } else {
            if (user.hasDealPassword) {
                showTradePasswordDialog(new DealPasswordListener(ZhiDongTouQuitRequestActivity.this));
            } else {
                showDepositDialog(new PasswordFreeListener(ZhiDongTouQuitRequestActivity.this),
                        0,
                        -1,
                        quitAmount,
                        quitModel.investmentName);
            }
        }

    }


    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // Ids are compared through the fields instead of a switch on resource constants. Each
        // detail row opens MessageDetailActivity with its own TYPE value: 9, 10 or 11.
        int clickId = v.getId();
        if (clickId == confirmButton.getId()) {
            verifyAndSubmit();
        } else if (clickId == valueText.getId()) {
            Intent intent = new Intent(getBaseContext(), MessageDetailActivity.class);
            intent.putExtra("TYPE", 9);
            startActivity(intent);
        } else if (clickId == serviceFeeText.getId()) {
            Intent intent = new Intent(getBaseContext(), MessageDetailActivity.class);
            intent.putExtra("TYPE", 10);
            startActivity(intent);
        } else if (clickId == amountText.getId()) {
            Intent intent = new Intent(getBaseContext(), MessageDetailActivity.class);
            intent.putExtra("TYPE", 11);
            startActivity(intent);
        }
    }

    /**
     * The right-hand title text opens the exit rules through QuitRulesClickListener and is tinted
     * orange_7.
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitleText("申请退出");
        setRightTextView("退出规则", new QuitRulesClickListener(this));
        setRightTextColor(R.color.orange_7);
    }
}
