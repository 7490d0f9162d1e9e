/*
 * Shows one fund record passed in as the parcelable "INTENT_DATA" extra: amount, type description,
 * balance, serial code, time and remark. initData reads the model and initListeners fills the
 * views; with no extra, every field keeps its layout text.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.TransactionHistoryModel;
import com.fennoria.p2p.tnp2p.util.AppUtils;

public class UserTransactionHistoryDetailsActivity extends BaseSecondActivity {

    private TextView moneyText;
    private TextView nameText;
    private TextView balanceText;
    private TextView serialText;
    private TextView timeText;
    private TextView remarkText;
    private TransactionHistoryModel transactionModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_transaction_history_details);
    }

    @Override
    protected void initData() {
        super.initData();

        // getParcelableExtra returns null when the extra is absent, and initListeners checks for
        // that.
        transactionModel = getIntent().getParcelableExtra("INTENT_DATA");
    }

    @Override
    protected void initViews() {
        super.initViews();

        this.moneyText = (TextView) findView(R.id.act_user_transaction_history_details_money);
        this.nameText = (TextView) findView(R.id.act_user_transaction_history_details_name);
        this.balanceText = (TextView) findView(R.id.act_user_transaction_history_details_balance);
        this.serialText = (TextView) findView(R.id.act_user_transaction_history_details_serial_number);
        this.timeText = (TextView) findView(R.id.act_user_transaction_history_details_time);
        this.remarkText = (TextView) findView(R.id.act_user_transaction_history_details_remark);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        if (transactionModel != null) {
            // The raw amount is printed in its default string form, unlike the balance below,
            // which goes through formatMoney.
            String moneyString = transactionModel.transactionAmount + "" + "元";
            // The span covers only the last character: for "100元" that is index 3 up to 4, drawn
            // at half size.
            SpannableString spanString = new SpannableString(moneyString);
            // shrink the trailing currency unit
            spanString.setSpan(new RelativeSizeSpan(0.5f), moneyString.length() - 1, moneyString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            moneyText.setText(spanString);
            nameText.setText(transactionModel.fundTypeDesc);
            balanceText.setText(AppUtils.formatMoney(transactionModel.totalBalanceAmount) + "" + "元");
            serialText.setText(transactionModel.code);
            timeText.setText(transactionModel.createdAt);
            remarkText.setText(transactionModel.remark);
        }
    }

    @Override
    public void initTitleBar() {
        setTitleText("资金详情");
    }
}
