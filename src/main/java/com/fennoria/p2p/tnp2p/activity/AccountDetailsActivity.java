/*
 * Shows the user's asset breakdown as text fields and as a pie chart, built from a UserCenterModel
 * passed in the intent. When created, it also shows a loading dialog and starts a request for a
 * question-HTML model. The model read in init is shared by initListeners, drawPieChart and
 * refreshFundView, and only initListeners checks it for null. The showFund flag decides whether
 * the fund area and its slice appear. Taps on the pending-principal or frozen areas open
 * MessageDetailActivity with text taken from the tapped view's tag, and the title bar's right text
 * opens the transaction history.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.activity.transaction.UserTransactionHistoryActivity;
import com.fennoria.p2p.tnp2p.model.ContentModel;
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;
import com.fennoria.p2p.tnp2p.model.UserCenterModel;
import com.fennoria.p2p.tnp2p.util.ActivityUtils;
import com.fennoria.p2p.tnp2p.util.MoneyFormatter;
import com.fennoria.p2p.tnp2p.view.LoadingDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

public class AccountDetailsActivity extends BaseSecondActivity {

    private PieChartView pieChart;
    private UserCenterModel userCenterModel;

    private TextView sxbText, redText, availableText, waitText, frozenText;
    private View sxbArea;

    /**
     * Package-private and false by default. While it is false, refreshFundView hides the fund area
     * and drawPieChart adds no fund slice.
     */
    boolean showFund;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_details);

        loadAccountData();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        userCenterModel = getIntent().getParcelableExtra("INTENT_DATA");
    }

    @Override
    protected void initViews() {
        super.initViews();

        sxbText = (TextView) findView(R.id.act_account_details_sxb);
        redText = (TextView) findView(R.id.act_account_details_red);
        availableText = (TextView) findView(R.id.act_account_details_available);
        waitText = (TextView) findView(R.id.act_account_details_wait);
        frozenText = (TextView) findView(R.id.act_account_details_frozen);
        pieChart = (PieChartView) findView(R.id.act_account_details_chart);
        sxbArea = findView(R.id.act_account_details_sxb_area);


    }

    final void refreshFundView(){
        if(showFund == false){
            sxbArea.setVisibility(View.GONE);
        } else {
            // compareTo returning 1 means strictly greater than zero, so a null, zero or negative
            // fund leaves the area's visibility as it was. For a fund of 12.50, the area is shown
            // with the text "12.50".
            if(userCenterModel.fundAvailableFund != null && userCenterModel.fundAvailableFund.compareTo(BigDecimal.ZERO) == 1) {
                sxbArea.setVisibility(View.VISIBLE);
                sxbText.setText(userCenterModel.fundAvailableFund.toString());
            }
        }
        drawPieChart();
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        if (userCenterModel != null) {
            redText.setText(MoneyFormatter.format(userCenterModel.redPackageAvailableFund));
            // The available figure excludes the red-packet amount, which has its own field:
            // availableFund 100 with redPackageAvailableFund 30 shows 70.
            availableText.setText(MoneyFormatter.format(userCenterModel.availableFund - userCenterModel.redPackageAvailableFund));
            waitText.setText(MoneyFormatter.format(userCenterModel.remainingPrincipal));

            // A null frozen total leaves this text as laid out, and drawPieChart treats it as
            // zero.
            if (userCenterModel.totalFrozenFund != null) {
                frozenText.setText(userCenterModel.totalFrozenFund.toString());
            }

            drawPieChart();
        }
    }

    /**
     * Adds one slice for each non-zero amount, in the order available, red packet, pending
     * principal, frozen and then fund, each in its own colour. A zero amount leaves no slice.
     * userCenterModel is read without a null check, so it must be set before this runs.
     */
    private void drawPieChart() {

        List<SliceValue> values = new ArrayList<>();

        // With a zero total there is nothing to split, so a single grey slice of weight 1 keeps
        // the chart from being empty.
        if (userCenterModel.totalFund == 0) {

            SliceValue sliceValue = new SliceValue(1, Color.parseColor("#cccccc"));
            values.add(sliceValue);

        } else {
            double sliceFund;

            //可用资金
            sliceFund = userCenterModel.availableFund - userCenterModel.redPackageAvailableFund;

            if (sliceFund != 0) {
                SliceValue sliceValue = new SliceValue((float) sliceFund, ActivityUtils.getColor(this, R.color.green_4));
                values.add(sliceValue);
            }

            //红包金额
            sliceFund = userCenterModel.redPackageAvailableFund;

            if (sliceFund != 0) {
                SliceValue sliceValue = new SliceValue((float) sliceFund, ActivityUtils.getColor(this, R.color.red_5));
                values.add(sliceValue);
            }

            //待收本金
            sliceFund = userCenterModel.remainingPrincipal;

            if (sliceFund != 0) {
                SliceValue sliceValue = new SliceValue((float) sliceFund, ActivityUtils.getColor(this, R.color.blue_5));
                values.add(sliceValue);
            }

            //冻结资金
            sliceFund = userCenterModel.totalFrozenFund != null ? userCenterModel.totalFrozenFund.doubleValue() : 0;

            if (sliceFund != 0) {
                SliceValue sliceValue = new SliceValue((float) sliceFund, ActivityUtils.getColor(this, R.color.grey_6));
                values.add(sliceValue);
            }

            if(showFund){
                //有效增值宝资金
                sliceFund = userCenterModel.fundAvailableFund != null ? userCenterModel.fundAvailableFund.doubleValue() : 0;

                if (0 != sliceFund) {
                    SliceValue sliceValue = new SliceValue((float) sliceFund, ActivityUtils.getColor(this, R.color.orange_light));
                    values.add(sliceValue);
                }
            }



        }

        PieChartData pieChartData = new PieChartData(values);
        pieChartData.c(false);
        pieChartData.f(true);
        pieChartData.b(0.65f);
        pieChartData.a(MoneyFormatter.format(userCenterModel.totalFund));
        pieChartData.e(ActivityUtils.getColor(this, R.color.orange_7));
        pieChartData.f(20);
        pieChartData.g(ActivityUtils.getColor(this, R.color.grey_17));
        pieChartData.b("总资产 (元)");
        pieChartData.i(1);

        // Each call hands the chart a new data object, so drawing again replaces the earlier
        // slices.
        pieChart.setPieChartData(pieChartData);
    }

    /**
     * The dialog is passed into the callback along with this activity. The request goes out
     * through subscribeRequest, and its result is parsed as a QuestionHtmlModel.
     */
    private void loadAccountData() {
        LoadingDialog accountDialog = new LoadingDialog(this);
        accountDialog.show();

        subscribeRequest(getEncryptor().getQuestionHtml(), QuestionHtmlModel.class, new AcccountDetailsCallback(this, accountDialog));
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);

        ContentModel model = null;
        Intent intent = null;
        int vid = v.getId();

        // Both info areas read their text from the tapped view's tag. The tag must be a String or
        // null, or the cast throws ClassCastException.
        if (vid == R.id.act_account_details_wait_area) {

            model = new ContentModel((String) v.getTag(), "待收本金");

            intent = new Intent(getBaseContext(), MessageDetailActivity.class);
            intent.putExtra("CONTENT", model);
            startActivity(intent);


        } else if (vid == R.id.act_account_details_frozen_area) {

            model = new ContentModel((String) v.getTag(), "冻结资金");

            intent = new Intent(getBaseContext(), MessageDetailActivity.class);
            intent.putExtra("CONTENT", model);
            startActivity(intent);
        }else if (vid == this.getRightTextView().getId()) {

            Intent rightLayoutIntent = new Intent(this, UserTransactionHistoryActivity.class);

            startActivity(rightLayoutIntent);
        }
    }

    @Override
    public void applyStatusBarTint() {
        // Passes this activity as the right text's listener; onViewClick then matches the tap by
        // getRightTextView's id.
        setTitle(R.string.common_total_assets);
        setRightText("资金流水", this);
    }
}
