/*
 * Shows the reinvestment summary of a tiered plan from two parcelable arguments set by newInstance
 * and read back in initData. initListeners shows the total carried over, which is principal plus
 * benefit, and the next end date. It also shows the current and next tier rates as percentages,
 * and adds a tip whose highlighted part is the window from three days to one day before the next
 * end date. It does nothing when the plan, its summary or its tier list is missing.
 */
package com.fennoria.p2p.tnp2p.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.util.DateUtils;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.InvestmentByTiredInvestmentResultsJsonModel;
import com.fennoria.p2p.tnp2p.model.PlanDoneWayModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

//月理生转入信息
public class YuelishengKeepsFragment extends BaseFragment {

    private InvestmentByTiredInvestmentResultsJsonModel planDetails;
    protected PlanDoneWayModel planDoneWay;
    TextView totalMoneyText;
    TextView currentRateText;
    TextView nextRateText;
    TextView currentDateText;
    TextView tipsText;

    private final String simpleName = getClass().getSimpleName();

    /**
     * Packs both models under the same keys the exit fragment uses, which initData reads back.
     */
    public static YuelishengKeepsFragment newInstance(InvestmentByTiredInvestmentResultsJsonModel planDetails,
                                                      PlanDoneWayModel planDoneWay) {
        YuelishengKeepsFragment fragment = new YuelishengKeepsFragment();
        Bundle arguments = new Bundle();

        arguments.putParcelable("PLAN_DETAILS", planDetails);
        arguments.putParcelable("PLAN_DONE_WAY_MODEL", planDoneWay);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        //存为月理生
        return inflater.inflate(R.layout.fragment_yuelisheng_keep, null);
    }

    @Override
    protected void initData(final Bundle savedInstanceState) {
        planDetails = getArguments().getParcelable("PLAN_DETAILS");
        planDoneWay = getArguments().getParcelable("PLAN_DONE_WAY_MODEL");
    }

    @Override
    protected void initViews() {
        totalMoneyText = (TextView) findViewById2(R.id.total_money);
        currentRateText = (TextView) findViewById2(R.id.current_period_rate);
        nextRateText = (TextView) findViewById2(R.id.next_period_rate);
        currentDateText = (TextView) findViewById2(R.id.current_date);
        tipsText = (TextView) findViewById2(R.id.reinvestment_tips);
    }

    @Override
    protected void initListeners() {

        // Any missing part leaves every view unfilled, since the rates and dates below all depend
        // on these.
        if (planDetails == null || planDetails.tieredPlanInvestmentShowResult == null || planDetails.tieredCollectionPlanResults == null) {
            return;
        }
        //续投总金额
        this.totalMoneyText.setText(String.format(getString(R.string.common_price_with_unit), AppFormatUtils.formatNumber(planDetails.tieredPlanInvestmentShowResult.amount + planDetails.tieredPlanInvestmentShowResult.benefit)));
        //下期预计退出日
        currentDateText.setText(planDetails.tieredPlanInvestmentShowResult.nextEndDate);
        //退出对应路率
        int currentPeriod=planDetails.tieredPlanInvestmentShowResult.currentPeriod;
        // Tiers are indexed from zero, so the current rate is at currentPeriod-1 and the next rate
        // at currentPeriod (the last tier once the plan is in it); rates are fractions, so 0.08 shows as 8.
        currentRateText.setText(String.format(getString(R.string.common_percent), AppFormatUtils.formatNumber(planDetails.tieredCollectionPlanResults.get(currentPeriod-1).rate * 100)));
        //下期预计利率
        int nextPeriod = Math.min(currentPeriod, planDetails.tieredCollectionPlanResults.size() - 1);
        // With 12 tiers and current period 12, min(12, 11) picks index 11, the last tier. At
        // period 3 it picks index 3, the fourth tier.
        nextRateText.setText(String.format(getString(R.string.common_percent), AppFormatUtils.formatNumber(planDetails.tieredCollectionPlanResults.get(nextPeriod).rate * 100)));
        // Same window as the exit screen: three days (259200000 ms) and one day (86400000 ms)
        // before the next end date.
        long nextTime = DateUtils.parseDateToMillis("yyyy-MM-dd", planDetails.tieredPlanInvestmentShowResult.nextEndDate);
        String nowDate = DateUtils.formatDateWithPattern(nextTime - 259200000L, "yyyy-MM-dd");
        String yesTime = DateUtils.formatDateWithPattern(nextTime - 86400000L, "yyyy-MM-dd");
        String time = getString(R.string.common_three_days_before_next_exit) + nowDate + "至" + yesTime+getString(R.string.common_cannot_modified);
        // The span covers the text from the first "(" up to, but not including, the first ")",
        // both supplied by the string resources.
        int starts = time.indexOf("(");
        int end = time.indexOf(")");
        SpannableString info = new SpannableString(time);

        // Reads the color through ContextCompat with the fragment's context.
        final int color = ContextCompat.getColor(getContext(), R.color.orange_7);
        info.setSpan(new ForegroundColorSpan(color), starts, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsText.setText(info);
    }

    @Override
    protected void onShown() {

    }
}
