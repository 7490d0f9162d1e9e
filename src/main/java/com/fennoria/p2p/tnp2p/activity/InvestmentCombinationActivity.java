/*
 * Shows one auto-investment record, passed in as "INTENT_DATA", as a two-slice donut pie chart
 * with an amount and label beside each slice, and opens help pages or the deal record screen on
 * tap. initData reads the record and starts the help-text request. initListeners then picks the
 * layout from the record's status: SETTLED and FAILURE compare initAmount with benefit through
 * showInitChart, and every other status compares debtAmount with waitingInvestAmount through
 * showWaitingChart. initTitleBar branches on the same status, so both methods depend on initData
 * having set investment first.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.model.AppNotifyModel;
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;
import com.fennoria.p2p.tnp2p.model.zhidongtou.AutoToolInvestmentShowResultModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

public class InvestmentCombinationActivity extends BaseSecondActivity {

    private TextView creditorRightAmountView; // 饼图左边的金额
    private TextView secondAmountView; // 饼图右边的金额
    private ImageView leftIconView; // 饼图左边的图标
    private ImageView rightIconView; // 饼图右边的图标
    private String leftDescText = ""; // 饼图左边的文字描述
    private String rightDescText = ""; // 饼图右边的文字描述
    private PieChartView pieChart; // 饼图
    TextView leftDescView; // 饼图描述
    TextView rightDescView; // 饼图描述
    /**
     * Assigned only in initData from the launching intent; getParcelableExtra gives null when the
     * extra is missing.
     */
    AutoToolInvestmentShowResultModel investment; // 智动投 详情

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment_combination);
    }

    @Override
    protected void initViews() {
        super.initViews();
        creditorRightAmountView = (TextView) findView(R.id.act_creditor_right);
        secondAmountView = (TextView) findView(R.id.act_wait_investment_red);
        pieChart = (PieChartView) findView(R.id.act_account_details_chart);
        leftDescView = (TextView) findView(R.id.act_creditor_left_desc);
        rightDescView = (TextView) findView(R.id.act_creditor_right_desc);
        leftIconView = (ImageView) findView(R.id.tempId2);
        rightIconView = (ImageView) findView(R.id.tempId3);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        investment = getIntent().getParcelableExtra("INTENT_DATA");
        // The loading dialog is created and shown inside requestDetail, so it appears as soon as
        // the record has been read.
        requestDetail();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // With no record, every view keeps its layout defaults and no chart is drawn.
        if (investment != null) {
            // SETTLED and FAILURE draw the same chart, amounts and colours; only the left label
            // string differs between them.
            if (investment.status.equals("SETTLED")) {
                showInitChart();
                leftDescView.setText(R.string.common_init_amount_with_unit);
                rightDescView.setText(R.string.common_benifit_with_unit);
                creditorRightAmountView.setText(AppFormatUtils.formatNumber(investment.initAmount));
                secondAmountView.setText(AppFormatUtils.formatNumber(investment.benefit));
                leftIconView.setImageResource(R.drawable.roundness_blue7);
                rightIconView.setImageResource(R.drawable.roundness_red7);
            } else if (investment.status.equals("FAILURE")) {
                showInitChart();
                leftDescView.setText(R.string.common_init_investment_with_unit);
                rightDescView.setText(R.string.common_benifit_with_unit);
                creditorRightAmountView.setText(AppFormatUtils.formatNumber(investment.initAmount));
                secondAmountView.setText(AppFormatUtils.formatNumber(investment.benefit));
                leftIconView.setImageResource(R.drawable.roundness_blue7);
                rightIconView.setImageResource(R.drawable.roundness_red7);
            } else {
                // Any other status, EXITING included, gets the waiting layout; for EXITING only
                // the right label changes, and onViewClick later compares that label to decide
                // which help entry to open.
                showWaitingChart();
                leftDescView.setText(R.string.common_creditor_right_with_unit);
                if (investment.status.equals("EXITING")) {
                    rightDescView.setText(R.string.common_wait_existing_with_unit);
                } else {
                    rightDescView.setText(R.string.common_wait_investment_with_unit);
                }
                creditorRightAmountView.setText(AppFormatUtils.formatNumber(investment.debtAmount));
                secondAmountView.setText(AppFormatUtils.formatNumber(investment.waitingInvestAmount));
                leftIconView.setImageResource(R.drawable.roundness_blue5);
                rightIconView.setImageResource(R.drawable.roundness_orange11);
                // Puts the reminder icon at the relative end of each label, so it moves to the
                // left in right-to-left layouts; only the waiting layout gets these icons.
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDescView, 0, 0, R.mipmap.ic_remind_blue, 0);
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(rightDescView, 0, 0, R.mipmap.ic_remind_blue, 0);
            }
        }
    }

    /**
     * 显示待投资饼图
     */
    public void showWaitingChart() {
        // Zero amounts add no slice. When both amounts are near zero, two equal placeholder slices
        // are added so the ring still draws, half blue and half orange.
        List<SliceValue> values = new ArrayList<>();
        if (investment.waitingInvestAmount != 0) {
            values.add(new SliceValue((float) investment.waitingInvestAmount, ContextCompat.getColor(this, R.color.orange_11)));
        }
        if (investment.debtAmount != 0) {
            values.add(new SliceValue((float) investment.debtAmount, ContextCompat.getColor(this, R.color.blue_5)));
        }
        // Example: waiting 0 and debt 0 add nothing in the two checks above, so this branch adds
        // two 1.0 slices and gives a 50/50 ring; with waiting 0 and debt 500, only the blue slice
        // exists and it fills the ring.
        if (investment.waitingInvestAmount < 0.001 && investment.debtAmount <= 0.001) {
            values.add(new SliceValue(1.0f, ContextCompat.getColor(this, R.color.blue_5)));
            values.add(new SliceValue(1.0f, ContextCompat.getColor(this, R.color.orange_11)));
        }
        PieChartData pieChartData = new PieChartData(values);
        pieChartData.setHasLabels(false);
        pieChartData.setHasCenterCircle(true);
        // A scale of 0.65 sets the hole's size relative to the pie, turning it into a ring with
        // room for the two centre texts.
        pieChartData.setCenterCircleScale(0.65f);
        // The centre shows combinedAmount taken from the record, not a sum of the two slices.
        pieChartData.setCenterText1(AppFormatUtils.formatNumber(investment.combinedAmount));
        pieChartData.setCenterText1Color(ContextCompat.getColor(this, R.color.orange_7));
        pieChartData.setCenterText1FontSize(20);
        pieChartData.setCenterText2Color(ContextCompat.getColor(this, R.color.grey_17));
        pieChartData.setCenterText2(getString(R.string.common_combination_vaule_with_unit));
        pieChartData.setSlicesSpacing(1);
        pieChart.setPieChartData(pieChartData);
    }

    /**
     * 显示初始和收益饼图
     */
    public void showInitChart() {
        // Same slice rules as showWaitingChart, but using initAmount (blue) and benefit (red).
        List<SliceValue> values = new ArrayList<>();
        if (investment.initAmount != 0) {
            values.add(new SliceValue((float) investment.initAmount, ContextCompat.getColor(this, R.color.blue_7)));
        }
        if (investment.benefit != 0) {
            values.add(new SliceValue((float) investment.benefit, ContextCompat.getColor(this, R.color.red_7)));
        }
        if (investment.initAmount < 0.001 && investment.benefit <= 0.001) {
            values.add(new SliceValue(1.0f, ContextCompat.getColor(this, R.color.blue_7)));
            values.add(new SliceValue(1.0f, ContextCompat.getColor(this, R.color.red_7)));
        }
        PieChartData pieChartData = new PieChartData(values);
        pieChartData.setHasLabels(false);
        pieChartData.setHasCenterCircle(true);
        pieChartData.setCenterCircleScale(0.65f);
        // The centre total is computed here. Example: initAmount 10000 and benefit 350 show 10350,
        // formatted by AppFormatUtils.
        pieChartData.setCenterText1(AppFormatUtils.formatNumber(investment.initAmount + investment.benefit));
        pieChartData.setCenterText1Color(ContextCompat.getColor(this, R.color.orange_7));
        pieChartData.setCenterText1FontSize(20);
        pieChartData.setCenterText2Color(ContextCompat.getColor(this, R.color.grey_17));
        pieChartData.setCenterText2(getString(R.string.common_achieve_amount_with_unit));
        pieChartData.setSlicesSpacing(1);
        pieChart.setPieChartData(pieChartData);
    }

    /**
     * 加载问题说明数据
     */
    public void requestDetail() {
        // After this method returns, only DetailsDataCallback holds a reference to the dialog, so
        // dismissing it can only happen there.
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        subscribeEvent(getApiManager().getTextJsonUrl(), QuestionHtmlModel.class, new DetailsDataCallback(this, loadingDialog));
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        int id = v.getId();
        //  智动投帮助详情
        if (id == leftDescView.getId()) {
            // Builds the help page from the string held in the label's tag, under the fixed title
            // for creditor value.
            AppNotifyModel detail = DetailsDataCallback.content((String) leftDescView.getTag(), "债权价值");
            Intent intent =
                    new Intent(getBaseContext(),
                            MessageDetailActivity.class);
            intent.putExtra("CONTENT", detail);
            startActivity(intent);
        } else if (id == rightDescView.getId()) {
            // The right label's text is the only record of which layout was chosen, so this check
            // must use the same string resource that initListeners sets for EXITING.
            if (rightDescView.getText().equals(getString(R.string.common_wait_existing_with_unit))) {
                AppNotifyModel detail = DetailsDataCallback.content((String) rightDescView.getTag(), "回款资金");
                Intent intent =
                        new Intent(getBaseContext(),
                                MessageDetailActivity.class);
                intent.putExtra("CONTENT", detail);
                startActivity(intent);
            } else {
                AppNotifyModel detail = DetailsDataCallback.content((String) rightDescView.getTag(), "待投资金");
                Intent intent =
                        new Intent(getBaseContext(),
                                MessageDetailActivity.class);
                intent.putExtra("CONTENT", detail);
                startActivity(intent);
            }
        } else if (id == getRightTextView().getId()) {
            //  成交记录
            Intent intent = new Intent(this, DealRecordActivity.class);
            // Only the account id is passed to the deal record screen.
            intent.putExtra("INTENT_DATA", investment.accountId);
            startActivity(intent);
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Needs investment already set. Only SETTLED gets the achieved-amount title; FAILURE and
        // all other statuses get the combination-value title.
        if (investment.status.equals("SETTLED")) {
            setTitleText(getString(R.string.common_achieve_amount));
        } else {
            setTitleText(getString(R.string.common_combination_vaule));
        }
        // Passing this activity as the listener routes taps on the right title text to the last
        // branch of onViewClick.
        setRightTextView(getString(R.string.common_deal_record), this);
        setRightTextColor(R.color.orange_7);
    }
}
