/*
 * Confirms a completed recharge by showing the bank, card number and amount. Card details come
 * from a BankUserBindModel in the model extra when present, otherwise from the bankModel and
 * cardno extras, which ObligatePhoneActivity sends. The find button and the title bar's 首页 text
 * both close the screen.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.BankModel;
import com.fennoria.p2p.tnp2p.model.BankUserBindModel;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.activity.main.MainActivity;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.zhuge.analysis.stat.ZhugeSDK;

public class RechargeResultActivity extends BaseSecondActivity {

    /**
     * Set when the caller passes a bound card under model. null switches initListeners to the
     * bankModel and cardno extras.
     */
    private BankUserBindModel bindInfo;
    /**
     * Amount shown. It is 0 when the money extra is absent.
     */
    private double money;
    private String type;

    private TextView bankNameText, cardNoText, moneyText, checkUserText;
    private Button findButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechargeresult);
    }

    @Override
    protected void initData(Bundle data) {
        super.initData(data);
        bindInfo = (BankUserBindModel) getIntent()
                .getSerializableExtra("model");
        money = getIntent().getDoubleExtra("money", 0);
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void initViews() {
        super.initViews();
        bankNameText = (TextView) findViewById(R.id.tv_rechargeresult_bankname);
        cardNoText = (TextView) findViewById(R.id.tv_rechargeresult_bankcardno);
        moneyText = (TextView) findViewById(R.id.tv_rechargeresult_money);
        findButton = (Button) findViewById(R.id.bt_rechargeresult_find);
        checkUserText = (TextView) findViewById(R.id.tv_rechargeresult_checkUser);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        if (bindInfo != null) {
            bankNameText.setText(bindInfo.bankName + ":");
            cardNoText.setText(bindInfo.account);
        } else {

            BankModel bankModel = (BankModel) getIntent()
                    .getSerializableExtra("bankModel");
            String cardno = getIntent().getStringExtra("cardno");
            bankNameText.setText(bankModel.bankName + ":");
            // Masks the card behind twelve asterisks plus the last four digits; for example, a
            // card ending 1234 shows ************1234. A cardno shorter than four characters makes
            // substring throw.
            cardNoText.setText("************"
                    + cardno.substring(cardno.length() - 4, cardno.length()));

        }

        // Wraps the amount, as formatted by AppFormatUtils, between 成功充值 and 元.
        moneyText.setText("成功充值" + AppFormatUtils.formatNumber(money) + "元");
        findButton.setOnClickListener(this);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        if (v.getId() == findButton.getId()) {
            // Records the tracking event before closing the screen.
            ZhugeSDK.getInstance().track(getApplicationContext(), "充值完成-查看账户");
            finish();
        } else if (v.getId() == checkUserText.getId()) {
            ZhugeSDK.getInstance().track(getApplicationContext(), "充值完成-首页");

            Intent intent = new Intent();

            intent.setClass(RechargeResultActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent);
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle(R.string.common_recharge);
        // The back arrow is hidden and replaced by a 首页 text that only finishes this screen.
        hideLeftArrow();
        setLeftTextView("首页", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, 1);

    }

}
