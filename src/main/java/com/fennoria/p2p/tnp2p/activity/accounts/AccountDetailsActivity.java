/*
 * Shows a breakdown of the user's total assets as text amounts per component and a hellocharts
 * donut chart. The data comes from two parcelable extras: userCenter under key "userInfo" and
 * userInfo under key "fintchUser". initViews fills the labels and draws the chart.
 * initDescriptions also redraws the chart, and it reads description texts from ConfigModelManager,
 * stores them as tags on the remaining-principal and frozen areas and makes those areas clickable.
 * onViewClick hands that tag text to MessageDetailActivity, and the title bar's right text view
 * opens the monthly bill H5 page.
 */
package com.fennoria.p2p.tnp2p.activity.accounts;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import com.pelvania.analysislibrary.EventTracker;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.MessageDetailActivity;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.model.AppNotifyModel;
import com.fennoria.p2p.tnp2p.model.TextJsonModel;
import com.fennoria.p2p.tnp2p.model.UserCenterModel;
import com.fennoria.p2p.tnp2p.model.account.UserInfoModel;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

public class AccountDetailsActivity extends BaseSecondActivity {
    private TextView availableText;

    private TextView waitText;
    private TextView frozenText;
    private TextView bankAmountText;
    private TextView bankAvailableText;
    private TextView trustAmountText;
    private TextView fundAvailableText;
    /**
     * Account summary from the "userInfo" extra; it supplies available, remaining principal and
     * frozen amounts plus totalFund, which every slice is measured against.
     */
    private UserCenterModel userCenter;
    private PieChartView pieChart;
    /**
     * Second account model from the "fintchUser" extra; it supplies the bank, trust and fund
     * amounts and the total printed in the chart center.
     */
    private UserInfoModel userInfo;

    /**
     * Adds one slice for each component of at least 0.01, in this order: available, remaining
     * principal, frozen, bank invested, bank available, trust, fund. The pie splits the ring by
     * the sum of slice values, so shares are relative to each other rather than to totalFund. A
     * component under 0.5% of totalFund is drawn at totalFund * 0.005 so it stays visible. For
     * example, a total of 10000 with 20 available gives a ratio of 0.002, so the slice is 50
     * instead of 20. Both userCenter and userInfo must be set.
     */
    private void updateChart() {

        List<SliceValue> values = new ArrayList<>();
        double per_available = 0;
        if (userCenter.totalFund >= 0.01) {//总资产为0单独处理
            // The ratio is only read inside the 0.01 check below, and totalFund is at least 0.01
            // in this branch, so the division never divides by zero.
            double mPerTotal = userCenter.availableFund / userCenter.totalFund;
            if (userCenter.availableFund >= 0.01) {
                //占比过小时按总资产的0.005显示
                if (mPerTotal < 0.005) {
                    per_available = userCenter.totalFund * 0.005;
                } else {
                    per_available = userCenter.availableFund;
                }
                SliceValue sliceValue = new SliceValue((float) per_available, ContextCompat.getColor(this, R.color.red_14));
                values.add(sliceValue);
            }

            double per_wait = 0;
            double mPerTotal2 = userCenter.remainingPrincipal / userCenter.totalFund;
            if (userCenter.remainingPrincipal >= 0.01) {
                if (mPerTotal2 < 0.005) {
                    per_wait = userCenter.totalFund * 0.005;
                } else {
                    per_wait = userCenter.remainingPrincipal;
                }
                SliceValue sliceValue2 = new SliceValue((float) per_wait, ContextCompat.getColor(this, R.color.red_15));
                values.add(sliceValue2);
            }

            double per_forze = 0;
            // totalFrozenFund may be null, as initViews also allows; then no frozen slice is drawn.
            double mPerTotal3 = userCenter.totalFrozenFund == null ? 0 : userCenter.totalFrozenFund.doubleValue() / userCenter.totalFund;
            if (userCenter.totalFrozenFund != null && userCenter.totalFrozenFund.doubleValue() >= 0.01) {
                if (mPerTotal3 < 0.005) {
                    per_forze = userCenter.totalFund * 0.005;
                } else {
                    per_forze = userCenter.totalFrozenFund.doubleValue();
                }
                SliceValue sliceValue3 = new SliceValue((float) per_forze, Color.parseColor("#FFD112"));
                values.add(sliceValue3);
            }

            double per_bank = 0;
            // The bank, trust and fund slices come from userInfo but are still scaled against
            // userCenter.totalFund, using the same 0.01 and 0.005 thresholds.
            double mPerTotal4 = userInfo.getBankInvestAmount().doubleValue() / userCenter.totalFund;
            if (userInfo.getBankInvestAmount().doubleValue() >= 0.01) {
                if (mPerTotal4 < 0.005) {
                    per_bank = userCenter.totalFund * 0.005;
                } else {
                    per_bank = userInfo.getBankInvestAmount().doubleValue();
                }
                SliceValue sliceValue4 = new SliceValue((float) per_bank, Color.parseColor("#5A72E8"));
                values.add(sliceValue4);
            }

            double per_available_bank = 0;
            double mPerTotal5 = userInfo.getBankAvailableAmount() / userCenter.totalFund;
            if (userInfo.getBankAvailableAmount() >= 0.01) {
                if (mPerTotal5 < 0.005) {
                    per_available_bank = userCenter.totalFund * 0.005;
                } else {
                    per_available_bank = userInfo.getBankAvailableAmount();
                }
                SliceValue sliceValue5 = new SliceValue((float) per_available_bank, Color.parseColor("#78B7FC"));
                values.add(sliceValue5);
            }

            double per_trust = 0;
            double mPerTotal6 = userInfo.getTrustInvestAmount().doubleValue() / userCenter.totalFund;
            if (userInfo.getTrustInvestAmount().doubleValue() >= 0.01) {
                if (mPerTotal6 < 0.005) {
                    per_trust = userCenter.totalFund * 0.005;
                } else {
                    per_trust = userInfo.getTrustInvestAmount().doubleValue();
                }
                SliceValue sliceValue6 = new SliceValue((float) per_trust, Color.parseColor("#9092FF"));
                values.add(sliceValue6);
            }

            double per_fund = 0;
            double mPerTotal7 = userInfo.getFundHoldingFund().doubleValue() / userCenter.totalFund;
            if (userInfo.getFundHoldingFund().doubleValue() >= 0.01) {
                if (mPerTotal7 < 0.005) {
                    per_fund = userCenter.totalFund * 0.005;
                } else {
                    per_fund = userInfo.getFundHoldingFund().doubleValue();
                }
                SliceValue sliceValue7 = new SliceValue((float) per_fund, Color.parseColor("#CC6600"));
                values.add(sliceValue7);
            }
        } else {
            //总资产为0时显示一个灰色的占位扇区
            SliceValue sliceValue = new SliceValue(1, Color.parseColor("#cccccc"));
            // A lone slice fills the whole ring whatever its value, so a value of 1 is enough for
            // the grey placeholder.
            values.add(sliceValue);
        }
        PieChartData pieChartData = new PieChartData(values);
        pieChartData.setHasLabels(false);
        pieChartData.setHasCenterCircle(true);
        pieChartData.setCenterCircleScale(0.9f);
        // The center shows a label above the formatted total. That total is read from
        // userInfo.getTotalFund(), not from the userCenter.totalFund that sized the slices.
        pieChartData.setCenterText1("总资产\n");
        pieChartData.setCenterText1Color(ContextCompat.getColor(this, R.color.common_text_black));
        pieChartData.setCenterText1FontSize(13);
        pieChartData.setCenterText2Color(ContextCompat.getColor(this, R.color.common_text_black));
        pieChartData.setCenterText2(AppFormatUtils.formatNumber(userInfo.getTotalFund()) + "元");
        pieChartData.setCenterText2FontSize(16);
        pieChartData.setSlicesSpacing(1);
        pieChart.setPieChartData(pieChartData);
        pieChart.setChartRotation(-90, true);
    }

    /**
     * Only areas with a non-empty description become clickable, and the text is stored in the view
     * tag that onViewClick casts back to String. Without text JSON, neither area responds and the
     * chart is not redrawn here.
     */
    private void initDescriptions() {
        TextJsonModel textJson = ConfigModelManager.getInstance().getTextJson();

        if (textJson != null) {
            if (!TextUtils.isEmpty(textJson.RemainingPrincipalDescription)) {
                View waitArea = findViewById(R.id.act_account_details_wait_area);
                waitArea.setTag(textJson.RemainingPrincipalDescription);
                waitArea.setOnClickListener(this);
            }
            if (!TextUtils.isEmpty(textJson.TotalFrozenFundDescription)) {
                View frozenArea = findViewById(R.id.act_account_details_frozen_area);
                frozenArea.setTag(textJson.TotalFrozenFundDescription);
                frozenArea.setOnClickListener(this);
            }
            // Runs after setContentView in onCreate; updateChart dereferences both models, so both
            // extras must be present by now.
            updateChart();
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle(R.string.common_total_assets);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // getExtras() is dereferenced directly, so the launching intent must carry extras. The
        // "userInfo" key yields the UserCenterModel and "fintchUser" yields the UserInfoModel.
        userCenter = getIntent().getExtras().getParcelable("userInfo");
        userInfo = getIntent().getExtras().getParcelable("fintchUser");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initDescriptions, because that method looks up the two area
        // views in it.
        setContentView(R.layout.activity_account_details);
        initDescriptions();
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        int id = view.getId();
        // Both description areas open the same detail screen with the tag text as content; only
        // the analytics event and the fixed title differ.
        if (id == R.id.act_account_details_wait_area) {
            EventTracker.createAll().setEventName(AnalysisEventNames.clickRemainingPrincipal()).send();
            AppNotifyModel contentModel = new AppNotifyModel();
            contentModel.content = (String) view.getTag();
            contentModel.title = "待收本金";
            Intent intent = new Intent(getBaseContext(), MessageDetailActivity.class);
            intent.putExtra("CONTENT", contentModel);
            startActivity(intent);
        } else if (id == R.id.act_account_details_frozen_area) {
            EventTracker.createAll().setEventName(AnalysisEventNames.clickFrozenFund()).send();
            AppNotifyModel contentModel = new AppNotifyModel();
            contentModel.content = (String) view.getTag();
            contentModel.title = "冻结资金";
            Intent intent = new Intent(getBaseContext(), MessageDetailActivity.class);
            intent.putExtra("CONTENT", contentModel);
            startActivity(intent);
        ///这里是账单月查询相关
        } else if (id == Objects.requireNonNull(getRightTextView()).getId()){
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, ApiRequestBuilder.getH5Url("/h5/client/month-bill/index.html"));
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        availableText = (TextView) findView(R.id.act_account_details_available);
        waitText = (TextView) findView(R.id.act_account_details_wait);
        frozenText = (TextView) findView(R.id.act_account_details_frozen);
        pieChart = (PieChartView) findView(R.id.act_account_details_chart);
        //银行分段
        bankAmountText = (TextView) findView(R.id.tv_bank_amount);
        bankAvailableText = (TextView) findView(R.id.tv_bank_available);
        //信托分段
        trustAmountText = (TextView) findView(R.id.tv_trust_amount);
        //基金分段
        fundAvailableText = (TextView) findView(R.id.tv_fund_available);

    }

    @Override
    protected void initViews() {
        super.initViews();
        // Labels and chart are filled only when the summary extra arrived; userInfo is
        // dereferenced without a check, so it is expected alongside. The frozen amount is written
        // with toString instead of formatNumber, and stays at the layout default when null.
        if (userCenter != null) {
            availableText.setText(AppFormatUtils.formatNumber(userCenter.availableFund) + "元");
            waitText.setText(AppFormatUtils.formatNumber(userCenter.remainingPrincipal) + "元");
            bankAmountText.setText(AppFormatUtils.formatNumber(userInfo.getBankInvestAmount()) + "元");
            bankAvailableText.setText(AppFormatUtils.formatNumber(userInfo.getBankAvailableAmount()) + "元");
            trustAmountText.setText(AppFormatUtils.formatNumber(userInfo.getTrustInvestAmount())+"元");
            fundAvailableText.setText(AppFormatUtils.formatNumber(userInfo.getFundHoldingFund())+"元");
            if (userCenter.totalFrozenFund != null) {
                frozenText.setText(userCenter.totalFrozenFund.toString() + "元");
            }
            updateChart();
        }
    }
}
