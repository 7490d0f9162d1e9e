/*
 * Shows the exit summary of a tiered plan from two parcelable arguments set by newInstance and
 * read back in initData. initListeners fills the views: it sums the interest of every tier up to
 * the current period and shows that, the principal and their sum. It also shows the next end date,
 * and takes the payout date from any "QUIT" entry of the exit-way list. The tip either states a
 * fixed arrival time or, as a highlighted window, gives the days before the next end date during
 * which the choice cannot be changed.
 */
package com.fennoria.p2p.tnp2p.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.util.DateUtils;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.DueManageModel;
import com.fennoria.p2p.tnp2p.model.InvestmentByTiredInvestmentResultsJsonModel;
import com.fennoria.p2p.tnp2p.model.PlanDoneWayModel;
import com.fennoria.p2p.tnp2p.model.TieredCollectionPlanResultModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

//月理生退出信息
public class YuelishengExitFragment extends BaseFragment {
    private InvestmentByTiredInvestmentResultsJsonModel planDetails;
    protected PlanDoneWayModel planDoneWay;
    private TextView quitAmountText;
    private TextView quitBenefitText;
    private TextView quitDateText;
    private TextView quitPrincipalText;
    private TextView getAccountDateText;
    private TextView reinvestmentTipsText;

    /**
     * Both models go into the arguments under the keys initData reads back.
     */
    public static YuelishengExitFragment newInstance(InvestmentByTiredInvestmentResultsJsonModel planDetails,
                                                     PlanDoneWayModel planDoneWay) {
        YuelishengExitFragment fragment = new YuelishengExitFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("PLAN_DETAILS", planDetails);
        arguments.putParcelable("PLAN_DONE_WAY_MODEL", planDoneWay);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_yuelisheng_exit, null);
    }

    @Override
    protected void initData(final Bundle savedInstanceState) {
        planDetails = getArguments().getParcelable("PLAN_DETAILS");
        planDoneWay = getArguments().getParcelable("PLAN_DONE_WAY_MODEL");
    }

    @Override
    protected void initViews() {
        quitAmountText = (TextView) findViewById2(R.id.popup_quit_amount);
        quitBenefitText = (TextView) findViewById2(R.id.popup_quit_benifit);
        quitDateText = (TextView) findViewById2(R.id.popup_quit_date);
        quitPrincipalText = (TextView) findViewById2(R.id.popup_quit_benjin);
        getAccountDateText = (TextView) findViewById2(R.id.popup_get_acount_date);
        reinvestmentTipsText = (TextView) findViewById2(R.id.reinvestment_tips);
    }

    /**
     * Besides listeners, this fills every view. With no plan details it leaves them unfilled.
     */
    @Override
    protected void initListeners() {
        //数据展示
        if (planDetails == null) {
            return;
        }
        // Counts interest only for tiers whose tieredNumber is at or below the current period. For
        // current period 2 and tiers 1 to 3 with interest 10, 12 and 14, total is 22, and a
        // principal of 1000 shows an exit amount of 1022.
        double total = 0;
        //累计应得
        for (TieredCollectionPlanResultModel tieredCollectionPlanResult : planDetails.tieredCollectionPlanResults) {
            total += (tieredCollectionPlanResult.tieredNumber <= planDetails.tieredPlanInvestmentShowResult.currentPeriod) ? tieredCollectionPlanResult.interest : 0;
        }
        quitAmountText.setText(AppFormatUtils.formatNumber(total + planDetails.tieredPlanInvestmentShowResult.amount) + "元");
        quitPrincipalText.setText(AppFormatUtils.formatNumber(planDetails.tieredPlanInvestmentShowResult.amount) + "元");
        this.quitBenefitText.setText(AppFormatUtils.formatNumber(total) + "元");
        quitDateText.setText(planDetails.tieredPlanInvestmentShowResult.nextEndDate);
        // Takes the date from entries keyed "QUIT" that have a non-empty date. When several match,
        // the last one wins.
        for (DueManageModel dueManageVo : this.planDoneWay.dueManageVoList) {
            if (dueManageVo.getKey().equals("QUIT")) {
                if (!TextUtils.isEmpty(dueManageVo.getDate()))
                    getAccountDateText.setText(dueManageVo.getDate());
            }
        }
        // At current period 12 a fixed arrival tip replaces the date window.
        if (planDetails.tieredPlanInvestmentShowResult.currentPeriod == 12) {
            reinvestmentTipsText.setText("锁定期结束后预计2个工作日到达您的示例账户");
        } else {
            // The window runs from three days (259200000 ms) before the next end date to one day
            // (86400000 ms) before it, both formatted as yyyy-MM-dd.
            long nextTime = DateUtils.parseDateToMillis("yyyy-MM-dd", planDetails.tieredPlanInvestmentShowResult.nextEndDate);
            String nowDate = DateUtils.formatDateWithPattern(nextTime - 259200000L, "yyyy-MM-dd");
            String yesTime = DateUtils.formatDateWithPattern(nextTime - 86400000L, "yyyy-MM-dd");
            String time = getString(R.string.common_three_days_before_next_exit) + nowDate + "至" + yesTime + getString(R.string.common_cannot_modified);
            // The orange span covers the text from the first "(" up to, but not including, the
            // first ")", both supplied by the string resources.
            int starts = time.indexOf("(");
            int end = time.indexOf(")");
            SpannableString info = new SpannableString(time);
            final int color = getResources().getColor(R.color.orange_7);
            info.setSpan(new ForegroundColorSpan(color), starts, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            reinvestmentTipsText.setText(info);
        }
    }

    @Override
    protected void onShown() {

    }
}
