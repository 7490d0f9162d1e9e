/*
 * Shows the payout summary for leaving a plan investment. newInstance parcels the model, initData
 * reads it back and takes its due-management type, initViews binds five text views and
 * initListeners fills them. The total shown is principal plus an earnings figure. Which earnings
 * figure and which date are used depends on the plan's status and on whether a due-management type
 * is set. When no model arrived, the views keep their layout defaults.
 */
package com.fennoria.p2p.tnp2p.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.util.DateUtils;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.InvestmentByPlanInvestmentResultsJsonModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

public class ReInvestmentForExitFragment extends BaseFragment {

    public static final String PLAN_DONE_WAY_MODEL_KEY = "PLAN_DONE_WAY_MODEL";
    private TextView descText;

    private TextView amountText;
    private TextView benefitText;
    private TextView dateText;
    private TextView principalText;

    /**
     * Copied from the model's due-management object in initData. It stays null when the model or
     * that object is missing, and initListeners then treats it as empty.
     */
    private String dueManageType;

    private InvestmentByPlanInvestmentResultsJsonModel planInvestmentModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_reinvestment_for_exit, null);
        return rootView;
    }

    /**
     * Packs the model under the "PLAN_DETAILS" argument key, the same key initData reads back.
     */
    public static ReInvestmentForExitFragment newInstance(InvestmentByPlanInvestmentResultsJsonModel model) {
        Bundle args = new Bundle();
        ReInvestmentForExitFragment fragment = new ReInvestmentForExitFragment();
        args.putParcelable("PLAN_DETAILS", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        planInvestmentModel = getArguments().getParcelable("PLAN_DETAILS");
        if (planInvestmentModel != null && planInvestmentModel.planInvDueManageVo != null) {
            dueManageType = planInvestmentModel.planInvDueManageVo.dueManageType;
        }

    }

    @Override
    protected void initViews() {
        amountText = (TextView) findViewById2(R.id.popup_quit_amount);
        benefitText = (TextView) findViewById2(R.id.popup_quit_benifit);
        dateText = (TextView) findViewById2(R.id.popup_quit_date);
        principalText = (TextView) findViewById2(R.id.popup_quit_benjin);
        descText = (TextView) findViewById2(R.id.acg_reinvestment_for_exit_desc_textview);
    }

    @Override
    protected void initListeners() {
        if (planInvestmentModel != null) {

            double amountValue;
            double benefitValue;
            String dateValue;

            // A redeemable plan exits today with its earnings already counted: amount 1000 and
            // benefit 50 give a total of 1050, dated with today's date as yyyy-MM-dd.
            if (planInvestmentModel.planInvestmentShowResult.status.equals("REDEEMABLE")) {
                amountValue = planInvestmentModel.planInvestmentShowResult.amount
                        + planInvestmentModel.planInvestmentShowResult.benefit;
                benefitValue = planInvestmentModel.planInvestmentShowResult.benefit;
                dateValue = DateUtils.formatDateWithPattern(System.currentTimeMillis(), "yyyy-MM-dd");
            } else {
                // In this branch the date is the lock end. With no due-management type the
                // realized benefit is used; with one, the expected benefit is used, so amount 1000
                // and expectedBenefit 80 give 1080.
                if (TextUtils.isEmpty(dueManageType)) {
                    amountValue = planInvestmentModel.planInvestmentShowResult.amount
                            + planInvestmentModel.planInvestmentShowResult.benefit;
                    benefitValue = planInvestmentModel.planInvestmentShowResult.benefit;
                } else {
                    amountValue = planInvestmentModel.planInvestmentShowResult.amount
                            + planInvestmentModel.planInvestmentShowResult.expectedBenefit;
                    benefitValue = planInvestmentModel.planInvestmentShowResult.expectedBenefit;
                }
                dateValue = planInvestmentModel.planInvestmentShowResult.lockedEndAt;
            }

            amountText.setText(String.format(
                    getString(R.string.common_price_with_unit),
                    AppFormatUtils.formatNumber(amountValue)));

            benefitText.setText(String.format(
                    getString(R.string.common_price_with_unit),
                    AppFormatUtils.formatNumber(benefitValue)));

            dateText.setText(dateValue);

            // The principal line shows the bare amount without earnings, whichever branch chose
            // the total above.
            principalText.setText(String.format(
                    getString(R.string.common_price_with_unit),
                    AppFormatUtils.formatNumber(planInvestmentModel.planInvestmentShowResult.amount)));


            // An empty exit description leaves the layout's default text in place.
            if (!TextUtils.isEmpty(planInvestmentModel.planInvestmentShowResult.quitDesc)) {
                descText.setText(planInvestmentModel.planInvestmentShowResult.quitDesc);
            }
        }
    }

    @Override
    protected void onShown() {

    }

}
