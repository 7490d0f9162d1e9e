/*
 * Shows an income demonstration: a chart of per-period rates passed in as the INTENT_DATA
 * parcelable list, plus an amount field. initData must load rateDetails before initListeners hands
 * the list to the chart. Selecting a chart item or editing the amount recomputes both the
 * current-period income and the cumulative income up to the selected period. Both figures come
 * from calcIncome, which scales the amount by the period's rate and by two day counts from
 * ConfigModelManager.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlalia.libaray.util.Logger;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.model.PlanRateDetailModel;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.fennoria.p2p.tnp2p.view.yls.chart.YLSChartView;

import java.math.BigDecimal;
import java.util.List;

public class YLSIncomeShowActivity extends BaseSecondActivity {

    private YLSChartView chartView;
    private List<PlanRateDetailModel> rateDetails;
    private TextView curIncomeView, incomeView, curRateView, canExitDateView;
    private EditText moneyInput;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle("收益演示图");
        // Passing this as the listener routes taps on the right image to onViewClick.
        setRightImage(R.mipmap.ic_question, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yls_income_show);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        if (v.getId() == getRightImageView().getId()) {
            Intent intent = new Intent(this, MessageDetailActivity.class);
            intent.putExtra("TYPE", 8);
            startActivity(intent);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        curIncomeView = (TextView) findView(R.id.act_yls_income_show_cur_income);
        curRateView = (TextView) findView(R.id.act_yls_income_show_cur_rate);
        incomeView = (TextView) findView(R.id.act_yls_income_show_income);
        chartView = (YLSChartView) findView(R.id.act_yls_income_show_chart);
        moneyInput = (EditText) findView(R.id.act_yls_income_show_money);
        canExitDateView = (TextView) findView(R.id.act_yls_income_show_can_exit_date);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        chartView.setDatas(rateDetails);
        // Preselects the last period; an empty list would pass -1 here.
        chartView.setSelectedIndex(rateDetails.size() - 1);
        chartView.setOnItemSelectedListener(new YLSChartView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // rate is stored as a fraction and multiplied by 100 before formatting, so 0.065
                // is shown as 6.5 followed by a percent sign.
                curRateView.setText(AppFormatUtils.formatNumber(rateDetails.get(index).rate * 100.0) + "%");
                canExitDateView.setText(Html.fromHtml("当月可退出日:<font color='#ff6633'>" + rateDetails.get(index).currentPeriodQuitDate + "</font>"));
                updateCurIncome(index);
                updateTotalIncome(index);
            }
        });
        //input
        moneyInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.log(TAG, "输入了 : " + s.toString());
                updateCurIncome(chartView.getCurSelectedIndex());
                updateTotalIncome(chartView.getCurSelectedIndex());
            }
        });
        // The watcher is already attached, so this default of 10000 immediately fills both income
        // labels for the selected period; selection 5 puts the cursor after its five characters.
        moneyInput.setText("10000");
        moneyInput.setSelection(5);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        rateDetails = getIntent().getParcelableArrayListExtra("INTENT_DATA");
    }

    /**
     * @param money 输入的金额
     * @param index 排位
     * @return 当期收益
     */
    private double calcIncome(double money, int index) {
        // One period's income is money times rate times daysOfPeriodOfTieredProduct divided by
        // ylsCalculationInterestDays, truncated (not rounded) to two decimals. Example: 10000 at
        // rate 0.06, with 30-day periods and 360 interest days, gives 10000 * 0.06 * 30 / 360 =
        // 50.00.
        return new BigDecimal(money * rateDetails.get(index).rate * ConfigModelManager.getInstance().getConfig().daysOfPeriodOfTieredProduct / ConfigModelManager.getInstance().getConfig().ylsCalculationInterestDays).setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
    }

    /**
     * 更新当期收益
     */
    private void updateCurIncome(int index) {
        Editable inputMoney = moneyInput.getText();
        // Empty input counts as 0; any other text must parse as a double.
        double money = TextUtils.isEmpty(inputMoney) ? 0 : Double.valueOf(inputMoney.toString());
        curIncomeView.setText(AppFormatUtils.formatNumber(calcIncome(money, index)));
    }

    /**
     * 更新投资产生的总收益
     */
    private void updateTotalIncome(int index) {
        Editable inputMoney = moneyInput.getText();
        double money = TextUtils.isEmpty(inputMoney) ? 0 : Double.valueOf(inputMoney.toString());
        double totalIncome = 0;
        // Sums periods 0 through index inclusive, each already truncated, so the total can be a
        // few hundredths below the truncated exact sum. Example: periods of 50.00, 52.08 and 54.16
        // give 156.24 for index 2.
        for (int i = 0; i <= index; i++) {
            totalIncome = totalIncome + calcIncome(money, i);
        }
        incomeView.setText(AppFormatUtils.formatNumber(totalIncome));
    }
}
