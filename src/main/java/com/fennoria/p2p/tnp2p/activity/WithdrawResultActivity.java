/*
 * Shows the result of a submitted withdrawal from a WithdrawModel passed in the intent under
 * "model". It writes the bank, account, amount and fee into text views and shows the net arrival
 * amount, which is amount minus fee. An optional "date" extra replaces the message text. When the
 * configured auto-examine maximum is at or below the withdrawn amount, it also requests question
 * HTML. initListeners reads both the model and the views, so initData and initViews must run
 * before it.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;
import com.fennoria.p2p.tnp2p.model.WithdrawModel;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.app.util.StringUtils;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

/**
 * 提现结果
 */
public class WithdrawResultActivity extends BaseSecondActivity {
    private TextView bankNameText;
    private TextView bankAccountText;
    private TextView amountText;
    private Button findButton;
    private TextView msgText;
    private TextView feeText;
    private TextView feeCountText;
    private TextView arrivalText;
    TextView descriptionText;

    private WithdrawModel withdrawModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawresult);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The extra is required: initListeners reads its fields without a null check.
        withdrawModel = (WithdrawModel) getIntent().getSerializableExtra("model");
    }

    @Override
    protected void initViews() {
        super.initViews();
        bankNameText = (TextView) findViewById(R.id.tv_withdrawresult_bankname);
        bankAccountText = (TextView) findViewById(R.id.tv_withdrawresult_bankcardno);
        amountText = (TextView) findViewById(R.id.tv_withdrawresult_money);
        findButton = (Button) findViewById(R.id.bt_withdrawresult_find);
        msgText = (TextView) findViewById(R.id.tv_withdrawresult_msg);
        feeText = (TextView) findViewById(R.id.tv_withdrawresult_fee);
        feeCountText = (TextView) findViewById(R.id.tv_withdrawresult_fee_count);
        arrivalText = (TextView) findViewById(R.id.tv_withdrawresult_daozhang);
        descriptionText = (TextView) findViewById(R.id.tv_withdrawresult_description);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        bankNameText.setText(withdrawModel.bankName + "：");
        bankAccountText.setText(withdrawModel.bankAccount);
        amountText.setText(withdrawModel.amount + "元");
        feeText.setText(withdrawModel.withdrawFee + "元");
        // Without a fee reason, feeCountText keeps whatever text the layout gives it.
        if (StringUtils.isNotEmpty(withdrawModel.withdrawFreeReason)) {
            feeCountText.setText("｜" +withdrawModel.withdrawFreeReason);
        }
        // Both strings must parse as numbers. For example, amount "100.00" and fee "2.00" give
        // 98.0 before formatting.
        double arrival = Double.parseDouble(withdrawModel.amount) - Double.parseDouble(withdrawModel.withdrawFee);
        arrivalText.setText(AppFormatUtils.formatNumber(arrival));
        if (getIntent().hasExtra("date")) {
            msgText.setText(getIntent().getStringExtra("date"));
        }
        findButton.setOnClickListener(new WithdrawFindClickListener(this));
        // The comparison is inclusive. With a maximum of 50000, an amount of "50000" triggers the
        // load and "49999.99" does not.
        if (ConfigModelManager.getInstance().getConfig().withdrawsAutoExamineMaxAmount <= Double.parseDouble(withdrawModel.amount)) {
            loadQuestionHtml();
        }
    }

    private void loadQuestionHtml() {
        // The response is handled by QuestionHtmlCallback, which holds a reference to this
        // activity.
        subscribeEvent(getApiManager().getTextJsonUrl(), QuestionHtmlModel.class, new QuestionHtmlCallback(this));
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle(R.string.common_withdraw_success);
        // The back arrow is hidden, so the left text link is the only left-side navigation this
        // code sets up.
        hideLeftArrow();
        setLeftTextView("首页", new HomeClickListener(this), 1);
    }
}
