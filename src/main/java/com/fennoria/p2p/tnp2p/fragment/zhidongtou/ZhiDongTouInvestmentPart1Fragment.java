/*
 * Renders the amounts block of the plan detail from the whole result model passed in its
 * arguments. After the activity is created, it reads the model, looks up its views, then rewrites
 * labels and values by plan status. INIT, LOCKING and EXITING drop the bottom row, while SETTLED
 * and FAILURE keep it and fill in a yield. A tap on the block opens InvestmentCombinationActivity
 * with the inner plan result.
 */
package com.fennoria.p2p.tnp2p.fragment.zhidongtou;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.TextViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.InvestmentCombinationActivity;
import com.fennoria.p2p.tnp2p.model.zhidongtou.AutoToolInvestmentShowResultJsonModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

public class ZhiDongTouInvestmentPart1Fragment extends Fragment implements View.OnClickListener {

    /**
     * Model from the arguments; onActivityCreated sets it before initViews and bindAmounts run.
     */
    private AutoToolInvestmentShowResultJsonModel resultModel;

    private View amountsLayout;
    private TextView tag1View;
    private TextView tag2View;
    private TextView tag3View;
    private TextView lastDayView;
    private TextView expectedBenefitView;
    private TextView benefitView;
    private TextView amountView;
    private TextView dateView;

    public static ZhiDongTouInvestmentPart1Fragment newInstance(AutoToolInvestmentShowResultJsonModel resultModel) {
        ZhiDongTouInvestmentPart1Fragment fragment = new ZhiDongTouInvestmentPart1Fragment();

        Bundle bundle = new Bundle();
        // The model is stored as a Parcelable under "INTENT_DATA", the key onActivityCreated reads
        // back.
        bundle.putParcelable("INTENT_DATA", resultModel);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.layout_investment_details_amounts, container, false);


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getArguments() is used with no null check, so the fragment has to be built through
        // newInstance.
        resultModel = getArguments().getParcelable("INTENT_DATA");
        initViews();
        bindAmounts();
    }

    private void initViews() {
        amountsLayout = findView(R.id.layout_investment_details_amounts);
        tag1View = findView(R.id.layout_investment_details_amounts_tag1);
        tag2View = findView(R.id.layout_investment_details_amounts_tag2);
        tag3View = findView(R.id.layout_investment_details_amounts_tag3);
        lastDayView = findView(R.id.header_investment_details_lastday);
        expectedBenefitView = findView(R.id.header_investment_details_expected_benefit);
        benefitView = findView(R.id.header_investment_details_benefit);
        amountView = findView(R.id.header_investment_details_amount);
        dateView = findView(R.id.header_investment_details_date);
    }

    /**
     * Detaches the bottom row from its parent rather than hiding it; after that, a second lookup
     * by its id in this view finds nothing.
     */
    private void removeBottomView() {
        View bottomView = findView(R.id.layout_investment_details_amounts_bottom);
        ViewGroup parent = (ViewGroup) bottomView.getParent();
        parent.removeView(bottomView);
    }

    private void bindAmounts() {
        if (resultModel != null) {

            // Switching on a String compares with equals; an unknown status falls to default and
            // leaves the inflated labels as they are.
            switch (resultModel.autoToolInvestmentShowResult.status) {
                // INIT and LOCKING share one branch: initial principal and current portfolio
                // value, with no bottom row.
                case "INIT":
                case "LOCKING":
                    removeBottomView();
                    tag1View.setText("初始本金 (元)");
                    tag2View.setText("当前组合价值 (元)");

                    expectedBenefitView.setText(AppFormatUtils.formatNumber(resultModel.autoToolInvestmentShowResult.initAmount));
                    benefitView.setText(AppFormatUtils.formatNumber(resultModel.autoToolInvestmentShowResult.combinedAmount));
                    // Puts a small right arrow after the benefit value; all four named statuses do
                    // this.
                    TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(benefitView, 0, 0, R.mipmap.ic_arrow_right_grey_small, 0);

                    break;
                case "EXITING":
                    removeBottomView();
                    tag1View.setText("已回资金 (元)");
                    tag2View.setText("当前组合价值 (元)");

                    expectedBenefitView.setText(AppFormatUtils.formatNumber(resultModel.autoToolInvestmentShowResult.returnedAmount));
                    benefitView.setText(AppFormatUtils.formatNumber(resultModel.autoToolInvestmentShowResult.combinedAmount));
                    TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(benefitView, 0, 0, R.mipmap.ic_arrow_right_grey_small, 0);
                    break;
                // Settled plans show principal, total benefit, the realised annual rate and the
                // completion date, with those values in black.
                case "SETTLED":


                    tag1View.setText("初始本金 (元)");
                    tag2View.setText("累计收益 (元)");
                    tag3View.setText("实际年化收益率");
                    lastDayView.setText("回款完成日");
                    expectedBenefitView.setTextColor(Color.BLACK);
                    amountView.setTextColor(Color.BLACK);
                    dateView.setTextColor(Color.BLACK);

                    expectedBenefitView.setText(AppFormatUtils.formatNumber(resultModel.autoToolInvestmentShowResult.initAmount));
                    benefitView.setText(AppFormatUtils.formatNumber(resultModel.autoToolInvestmentShowResult.benefit));

                    // interestRate is scaled by 100, so 0.085 becomes 8.5 before formatting, and
                    // then "%" is appended.
                    String amount = AppFormatUtils.formatNumber(resultModel.autoToolInvestmentShowResult.interestRate * 100.0);
                    amountView.setText(amount + "%");
                    dateView.setText(resultModel.autoToolInvestmentShowResult.collectionCompleteAt);
                    TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(benefitView, 0, 0, R.mipmap.ic_arrow_right_grey_small, 0);
                    break;
                // Failure keeps the bottom row but sets no benefit or date value, so those keep
                // their layout text; the rate shows "--" through the common_percent format string.
                case "FAILURE":
                    tag1View.setText("投资本金 (元)");
                    tag2View.setText("累计收益 (元)");
                    tag3View.setText("实际年化收益率");
                    lastDayView.setText("回款完成日");
                    expectedBenefitView.setTextColor(Color.BLACK);
                    amountView.setTextColor(Color.BLACK);

                    expectedBenefitView.setText(AppFormatUtils.formatNumber(resultModel.autoToolInvestmentShowResult.initAmount));
                    amountView.setText(String.format(getString(R.string.common_percent), "--"));

                    TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(benefitView, 0, 0, R.mipmap.ic_arrow_right_grey_small, 0);
                    break;
                default:
                    break;
            }
        }

        // The click listener is attached even when resultModel is null or the status is unknown.
        amountsLayout.setOnClickListener(this);
    }

    /**
     * Looks in this fragment's own view when it exists, and otherwise in the activity's whole view
     * tree; after onCreateView has returned a view, the first branch is taken.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        return getView() != null ? (T) getView().findViewById(resId) : findActivityView(resId);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findActivityView(int resId) {
        return (T) getActivity().findViewById(resId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_investment_details_amounts:
                Intent intent = new Intent(getActivity(), InvestmentCombinationActivity.class);
                // Passes only the inner plan result as "INTENT_DATA", not the whole model.
                intent.putExtra("INTENT_DATA", resultModel.autoToolInvestmentShowResult);
                startActivity(intent);
                break;

            default:
                break;
        }
    }
}
