/*
 * Lists the candidate plans in planDoneWay.planDetails for reinvesting an investment, and lets the
 * user pick one plan, optionally with an interest coupon. On bind, isPlanSelected first preselects
 * the plan stored in the investment's due-manage record, and after that it follows
 * selectedPosition. User taps go through onPlanCheckedChanged and outside picks go through
 * selectPlan; both run clearSelection and then applySelection. Per-row coupon picks live in
 * couponsByPosition and are narrowed by couponHelper. Each selection change reports the plan id,
 * name, coupon and coupon availability to the ReinvestmentCallback.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.util.StringUtils;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.adapter.base.recyclerview.RecyclerViewHolder;
import com.fennoria.p2p.tnp2p.model.BaseInvestmentResultsJsonModel;
import com.fennoria.p2p.tnp2p.model.InterestCouponsModel;
import com.fennoria.p2p.tnp2p.model.PlanDetailsModel;
import com.fennoria.p2p.tnp2p.model.PlanDoneWayModel;
import com.fennoria.p2p.tnp2p.model.PlanInvDueManageModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.InvestTypeUtil;
import com.fennoria.p2p.tnp2p.view.coupon.InterestCouponFilter;

import java.math.BigDecimal;
import java.util.List;

public class ReinvestmentAdapter<T extends BaseInvestmentResultsJsonModel> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public LayoutInflater inflater;
    private RecyclerView recyclerView;
    private PlanDoneWayModel planDoneWay;
    private T investment;
    private PlanInvDueManageModel dueManage;
    private ReinvestmentCallback listener;
    private InterestCouponFilter couponHelper;
    private ReinvestmentViewHolder selectedHolder;
    private String tag = getClass().getSimpleName();
    private String dueManageType;
    private double investAmount;
    private long planId;
    private String planName;

    /**
     * These hold the row of the plan stored in the due-manage record and its coupon, and only
     * isPlanSelected sets them. A row at this index filters its coupons against checkedCoupon
     * instead of its couponsByPosition entry.
     */
    private int checkedPosition = -1;
    private InterestCouponsModel checkedCoupon = null;

    /**
     * Adapter position of the row currently selected; meaningful only while selectedHolder is set.
     */
    private int selectedPosition = -1;

    /**
     * The coupon picked per row, keyed by adapter position. Null or absent means no coupon.
     */
    private SparseArray<InterestCouponsModel> couponsByPosition = new SparseArray<>();

    /**
     * investAmount also becomes the coupon filter's minimum amount. When the stored due-manage
     * type equals dueManageType, planId and planName start from the stored plan. The listener is
     * then called from inside the constructor with that plan's coupon result and hasCoupons false.
     */
    public ReinvestmentAdapter(String dueManageType, PlanDoneWayModel planDoneWay, T investment, double investAmount, ReinvestmentCallback listener) {
        this.planDoneWay = planDoneWay;
        if (investment != null) {
            this.investment = investment;
            this.dueManage = this.investment.planInvDueManageVo;
        }
        this.investAmount = investAmount;
        this.dueManageType = dueManageType;
        this.listener = listener;
        couponHelper = new InterestCouponFilter();
        couponHelper.setMinAmount(this.investAmount);

        if (dueManage != null) {
            if (dueManage.dueManageType.equals(this.dueManageType)) {
                this.planId = dueManage.newPlanId;
                this.planName = dueManage.newPlanName;
                notifyPlanChanged(planId, planName, dueManage.interestCouponResult, false);
            }
        }
    }

    /**
     * The count is zero when there is no plan list, so bindHolder never runs without planDetails.
     */
    @Override
    public int getItemCount() {
        if (planDoneWay == null || planDoneWay.planDetails == null) {
            return 0;
        }
        return planDoneWay.planDetails.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ReinvestmentViewHolder) holder, position);
    }

    public void bindHolder(ReinvestmentViewHolder holder, final int position) {
        final PlanDetailsModel plan = planDoneWay.planDetails.get(position);
        holder.nameView.setText(plan.name);
        // plan.rate is a fraction, so 0.08 becomes 8 before the "%" is added. The span then
        // shrinks only that one "%" character to 0.7 of the text size.
        String rate = AppFormatUtils.formatNumber(plan.rate * 100) + "%";

        int index = rate.indexOf("%");  // 为百分号添加小号字体
        holder.rateView.setText(StringUtils.relativeSizeSpan(rate, index, index + 1, 0.7f));
        if (plan.canUseCoupon) {
            holder.couponView.setVisibility(View.VISIBLE);
        } else {
            holder.couponView.setVisibility(View.GONE);
        }

        // Only the "month" and "day" periods write a term text; other periods leave the view
        // untouched.
        if (plan.period.equals("month")) {
            holder.periodView.setText(String.format(holder.periodView.getContext().getString(R.string.common_term_month), plan.term));
        } else if (plan.period.equals("day")) {
            holder.periodView.setText(String.format(holder.periodView.getContext().getString(R.string.common_term_day), plan.term));
        }

        /*计算预期收益*/
        String interestStr = calcExpectedInterest(plan.period, plan.rate, plan.term, investAmount);
        // The plan's expected interest uses the whole investAmount at the plan rate over its term,
        // computed by calcExpectedInterest.
        holder.moneyView.setText(String.format(holder.moneyView.getContext().getString(R.string.common_price_with_unit), interestStr));
        // The row position rides on the radio button so onPlanCheckedChanged can tell which row
        // was checked.
        holder.radioButton.setTag(position);

        // isPlanSelected may also record checkedPosition, checkedCoupon and this row's coupon. It
        // must therefore run before the coupon block below reads them.
        boolean selected = isPlanSelected(position, plan);
        if (selected) {
            selectedHolder = holder;
            selectedPosition = position;
        }
        // Setting the check can fire the radio's check-change listener, which only view type 0
        // rows have.
        holder.radioButton.setChecked(selected);

        /*可用加息券的投资方案才显示加息券*/
        if (plan.canUserInterestCoupon()) {
            // The stored plan's row filters against checkedCoupon, and every other row filters
            // against its couponsByPosition entry. The click still reports the couponsByPosition
            // entry as the current coupon.
            final InterestCouponsModel defaultCoupon = couponsByPosition.get(position);
            boolean isChecked = checkedPosition == position;
            final InterestCouponsModel coupon = isChecked ? checkedCoupon : defaultCoupon;
            final List<InterestCouponsModel> couponsList = getAvailableCoupons(position, coupon);
            // The "+" after the rate and the coupon entry appear only when the filter leaves at
            // least one coupon for this plan.
            if (couponsList != null && couponsList.size() > 0) {
                if (!holder.rateView.getText().toString().endsWith("+")) {  // 避免重复添加
                    holder.rateView.append("+");
                }

                holder.jiaxiCouponView.setVisibility(View.VISIBLE);
                holder.jiaxiCouponView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onCouponSelected(position, couponsList, defaultCoupon);
                        }
                    }
                });
            } else {
                hideCouponView(holder);
            }

            /*设置用户选择的加息券信息*/
            if (selected) {
                // Only the selected row can show coupon details. Every other row goes back to the
                // plain use-coupon label, so a recycled view drops old coupon text.
                if (defaultCoupon != null) {
                    bindCouponInfo(holder, defaultCoupon, plan);
                } else {
                    resetCouponView(holder);
                }
            } else {
                resetCouponView(holder);
            }

        } else {
            hideCouponView(holder);
        }
    }

    /**
     * Nothing is preselected without an investment and its due-manage record. Until some row is
     * selected, a row is chosen when the due-manage types match and its plan.id equals the stored
     * newPlanId; for example, stored id 42 selects the row whose id is 42. Once selectedHolder is
     * set, only selectedPosition decides.
     */
    private boolean isPlanSelected(int holderPos, PlanDetailsModel plan) {
        if (investment == null) {
            return false;
        }

        if (dueManage == null) {
            return false;
        }

        boolean selected = false;
        if (selectedHolder == null) {  // 首次默认选中再投资中的项目
            if (dueManage.dueManageType.equals(dueManageType)) {
                selected = dueManage.newPlanId == plan.id;
                // Only the row whose id matches writes these, so they keep the stored plan.
                if (selected) {
                    checkedPosition = holderPos;
                    checkedCoupon = planDoneWay.planDetails.get(holderPos).getJiaxiInfo();
                    setCouponAt(holderPos, checkedCoupon);
                }
            }
        } else {

            selected = selectedPosition == holderPos;
        }
        return selected;
    }

    /**
     * The filter is told which coupon is currently in use before it filters this row's
     * interestCoupons. Its minimum amount was set to investAmount in the constructor.
     */
    private List<InterestCouponsModel> getAvailableCoupons(int position, InterestCouponsModel coupon) {
        couponHelper.setSelectedCoupon(coupon);

        return couponHelper.filterCoupons(planDoneWay.planDetails.get(position).interestCoupons);
    }

    /**
     * Stores the coupon for one row after setting keys 0 through size()-1 to null, so an earlier
     * pick at those keys reads as no coupon.
     */
    public void setCouponAt(int position, InterestCouponsModel coupon) {
        for (int i = 0; i < couponsByPosition.size(); i++) {
            couponsByPosition.put(i, null);
        }
        couponsByPosition.put(position, coupon);
    }

    /**
     * Applies a pick made outside the list. It goes ahead when the row is already selected, when a
     * coupon is given, or when nothing is selected yet. A null coupon for a different row while
     * another row is selected is ignored.
     */
    public void selectPlan(int position, InterestCouponsModel coupon) {
        if (selectedHolder != null && selectedHolder.getAdapterPosition() == position
                || coupon != null
                || selectedHolder == null) {
            ReinvestmentViewHolder holder = (ReinvestmentViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
            // A row that is not laid out has no holder, and then nothing changes.
            if (holder != null) {
                // The order matters. The old row is cleared first, and then the coupon is stored
                // so applySelection can read it. applySelection makes this holder selectedHolder
                // before its radio is checked, so any check-change callback sees the same position
                // and does not apply the selection twice.
                clearSelection();
                setCouponAt(position, coupon);
                applySelection(position);
                holder.radioButton.setChecked(true);
            }
        }

    }

    /**
     * Handles a tap on a row's radio button. Unchecks are ignored, as is a check on the row
     * already selected. A newly tapped row starts with no coupon before applySelection reports it.
     */
    private void onPlanCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int position = (int) buttonView.getTag();
        if (isChecked && (selectedHolder != null && selectedHolder.getAdapterPosition() != position
                || selectedHolder == null)) {
            clearSelection();
            setCouponAt(position, null);
            applySelection(position);
        }

    }

    /**
     * Unchecks the previous row. If its coupon entry was shown, it resets that entry and rewires
     * its click so the list is filtered with the plan's stored coupon only when that row is the
     * stored plan, and it reports no current coupon.
     */
    private void clearSelection() {
        if (selectedHolder != null) {
            selectedHolder.radioButton.setChecked(false);
            if (selectedHolder.jiaxiCouponView.getVisibility() == View.VISIBLE) {
                selectedHolder.jiaxiCouponView.setSelected(false);
                selectedHolder.expectedInterestInfo.setVisibility(View.GONE);
                selectedHolder.jiaxiCouponView.setText(R.string.common_use_jiaxi_coupon);
                final int position = selectedHolder.getAdapterPosition();
                final PlanDetailsModel plan = planDoneWay.planDetails.get(position);
                selectedHolder.jiaxiCouponView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dueManage != null && listener != null) {
                            InterestCouponsModel coupon = dueManage.newPlanId == plan.id ? plan.getJiaxiInfo() : null;
                            List<InterestCouponsModel> coupons = getAvailableCoupons(position, coupon);
                            listener.onCouponSelected(position, coupons, null);
                        }
                    }
                });
            }
        }
    }

    /**
     * Makes the row at position current and reports it to the listener. The listener is called
     * even when the holder is not laid out or the plan takes no coupon; then hasCoupons is false.
     */
    private void applySelection(final int position) {
        selectedHolder = ((ReinvestmentViewHolder) recyclerView.findViewHolderForLayoutPosition(position));
        selectedPosition = position;
        PlanDetailsModel plan = planDoneWay.planDetails.get(position);

        if (plan.canUserInterestCoupon() && selectedHolder != null) {
            final InterestCouponsModel defaultCoupon = couponsByPosition.get(position);
            boolean isChecked = checkedPosition == position;  // 判断投资再投资选择的项目
            final InterestCouponsModel coupon = isChecked ? checkedCoupon : defaultCoupon;
            // This uses the same filtering as bindHolder: the stored plan's row uses checkedCoupon
            // as the coupon in use.
            final List<InterestCouponsModel> couponsList = getAvailableCoupons(position, coupon);
            if (couponsList != null && couponsList.size() > 0) {
                if (!selectedHolder.rateView.getText().toString().endsWith("+")) {  // 避免重复添加
                    selectedHolder.rateView.append("+");
                }

                selectedHolder.jiaxiCouponView.setVisibility(View.VISIBLE);
                selectedHolder.jiaxiCouponView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onCouponSelected(position, couponsList, defaultCoupon);
                        }
                    }
                });
            } else {
                selectedHolder.jiaxiCouponView.setVisibility(View.GONE);
                selectedHolder.expectedInterestInfo.setVisibility(View.GONE);
            }

            // Coupon details come only from couponsByPosition. A coupon passed through selectPlan
            // shows here, while a fresh radio tap shows the plain label.
            if (couponsByPosition.get(position) != null) {
                bindCouponInfo(selectedHolder, couponsByPosition.get(position), plan);
            } else {
                selectedHolder.jiaxiCouponView.setText(R.string.common_use_jiaxi_coupon);
                selectedHolder.jiaxiCouponView.setSelected(false);
                selectedHolder.expectedInterestInfo.setVisibility(View.GONE);
            }
            // hasCoupons is true only when the filter leaves at least one coupon for this plan.
            notifyPlanChanged(planDoneWay.planDetails.get(position).id,
                    planDoneWay.planDetails.get(position).name,
                    couponsByPosition.get(position),
                    hasCoupons(couponsList));
        } else {
            notifyPlanChanged(planDoneWay.planDetails.get(position).id,
                    planDoneWay.planDetails.get(position).name,
                    couponsByPosition.get(position),
                    false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    /**
     * The first created holder supplies the inflater. If its parent is a RecyclerView, it also
     * supplies the recyclerView that selectPlan and applySelection need for their holder lookups.
     */
    public ReinvestmentViewHolder newViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        if (recyclerView == null && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
        }
        ReinvestmentViewHolder holder = new ReinvestmentViewHolder(inflater.inflate(R.layout.item_reinvestment, parent, false));

        // View type 0 rows are editable: the radio and the coupon entry are enabled and the radio
        // reports checks. Type 1 rows are display-only, with both disabled and no listener.
        if (viewType == 0) {
            holder.radioButton.setEnabled(true);
            holder.jiaxiCouponView.setEnabled(true);

            holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onPlanCheckedChanged(buttonView, isChecked);
                }
            });
        } else {
            holder.jiaxiCouponView.setEnabled(false);
            holder.radioButton.setEnabled(false);
        }

        return holder;
    }


    /**
     * planId and planName are stored before the callback, so getPlanId returns the last reported
     * plan even when there is no listener.
     */
    private void notifyPlanChanged(long planId, String planName, InterestCouponsModel coupon, boolean hasCoupons) {
        this.planId = planId;
        this.planName = planName;
        if (listener != null) {
            listener.onPlanSelected(this.planId, planName, coupon, hasCoupons);
        }
    }

    public long getPlanId() {
        return this.planId;
    }

    /**
     * Shows the coupon rate as a percent, adding a days part for FIXED coupons with positive
     * interestDays. It then marks the entry selected and shows the extra interest the coupon adds.
     */
    private void bindCouponInfo(ReinvestmentViewHolder holder, InterestCouponsModel coupon, PlanDetailsModel plan) {
        holder.jiaxiCouponView.setText(String.format(holder.jiaxiCouponView.getContext().getString(R.string.common_percent),
                AppFormatUtils.formatNumber(coupon.rate.doubleValue() * 100)));
        if (coupon.interestDurationType.equals("FIXED") && coupon.interestDays > 0) {
            holder.jiaxiCouponView.append(String.format("," + holder.jiaxiCouponView.getContext().getString(R.string.common_term_day), coupon.interestDays));
        }
        holder.jiaxiCouponView.setSelected(true);
        holder.expectedInterestInfo.setVisibility(View.VISIBLE);
        String couponInterest;
        if (coupon.interestDurationType.equals("FIXED")) {
            // 固定加息期允许的最多可用天数
            int days = getCouponDays(plan, coupon);
            // 固定加息期根据用券的上限确定投资金额和使用天数计算预期收益
            couponInterest = calcExpectedInterest("day",
                    coupon.rate.doubleValue(),
                    days,
                    capInvestAmount(coupon, investAmount));
        } else {
            // 非固定加息期根据用券的上限确定投资金额，按方案期限计算预期收益
            couponInterest = calcExpectedInterest(plan.period, coupon.rate.doubleValue(), plan.term, capInvestAmount(coupon, investAmount));
        }
        holder.expectedInterestView.setText(String.format(holder.expectedInterestView.getContext().getString(R.string.common_price_with_unit), couponInterest));

    }

    private void resetCouponView(ReinvestmentViewHolder holder) {
        holder.jiaxiCouponView.setText(R.string.common_use_jiaxi_coupon);
        holder.jiaxiCouponView.setSelected(false);
        holder.expectedInterestInfo.setVisibility(View.GONE);
    }

    private void hideCouponView(ReinvestmentViewHolder holder) {
        holder.jiaxiCouponView.setVisibility(View.GONE);
        holder.expectedInterestInfo.setVisibility(View.GONE);
    }

    /*固定加息期间允许的最多可用天数*/
    private int getCouponDays(PlanDetailsModel plan, InterestCouponsModel coupon) {
        // Caps a FIXED coupon's days at the plan length in days. Day plans use term directly.
        // Month plans take the yearly day count from InvestTypeUtil, times term, over 12,
        // truncated, so a 6-month plan gets half a year's days. The smaller of that and
        // coupon.interestDays is returned.
        int days;
        if (plan.period.equals("day")) {
            days = plan.term;
        } else {
            days = (int) (InvestTypeUtil.getInterestDays("PLAN_REQUEST", "YDC") * plan.term / 12f);
        }
        return coupon.interestDays <= days ? coupon.interestDays : days;
    }

    /*返回实际使用加息券的投资金额*/
    private double capInvestAmount(InterestCouponsModel coupon, double investAmount) {
        // A zero maxInvestAmount means no cap. Otherwise the amount is cut to the cap: with a cap
        // of 5000, an investment of 8000 counts as 5000, and 3000 stays 3000.
        if (coupon.maxInvestAmount.compareTo(BigDecimal.ZERO) != 0 && investAmount > coupon.maxInvestAmount.doubleValue()) {
            return coupon.maxInvestAmount.doubleValue();
        }
        return investAmount;
    }

    /**
     * Drops the current selection and rebinds every row, so isPlanSelected again preselects by the
     * stored plan. planId returns to the stored plan when the due-manage types match, and to 0
     * otherwise. The listener is not called, and nothing happens when no row is selected.
     */
    public void resetPlan() {
        if (selectedHolder != null) {
            if (dueManage != null && dueManage.dueManageType.equals(dueManageType)) {
                this.planId = dueManage.newPlanId;
                this.planName = dueManage.newPlanName;
            } else {
                this.planId = 0;
                selectedHolder = null;
            }
            this.selectedHolder = null;
            notifyDataSetChanged();
        }

    }

    /*按期限计算预期收益*/
    private String calcExpectedInterest(String period, double rate, int term, double investAmount) {
        // Computes simple interest on investAmount. A month plan earns amount × rate × term / 12,
        // so 10000 at 0.08 for 6 months gives 400. A day plan divides by the yearly day count from
        // InvestTypeUtil instead of 12, and any other period gives 0.
        double expectedInterest = 0;
        if (period.equals("month")) {
            expectedInterest = investAmount * rate * term / 12.0;
        } else if (period.equals("day")) {
            expectedInterest = investAmount * rate * term / InvestTypeUtil.getInterestDays("PLAN_REQUEST", "YDC");
        }

        return AppFormatUtils.formatNumber(expectedInterest);
    }

    private boolean hasCoupons(List<InterestCouponsModel> coupons) {
        return coupons != null && coupons.size() > 0;
    }

    /**
     * onPlanSelected fires on every selection change and from the constructor when the stored plan
     * matches. onCouponSelected fires only from coupon-entry clicks.
     */
    public interface ReinvestmentCallback {
        /**
         * 选中某种投资方案时回调
         *
         * @param selectedPlanId    选中的方案id
         * @param selectedPlanTitle 选中的方案标题
         * @param selectedCoupon    选中的加息券
         * @param hasCoupon         该方案是否有可用加息券
         */
        void onPlanSelected(long selectedPlanId, String selectedPlanTitle, InterestCouponsModel selectedCoupon, boolean hasCoupon);

        /**
         * 点击加息券入口时回调
         */
        void onCouponSelected(int position, List<InterestCouponsModel> coupons, InterestCouponsModel curCoupon);
    }

    /**
     * Every row is display-only (type 1) when there is no investment or it cannot be updated;
     * otherwise every row is type 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (investment == null || !investment.canUpdate) {
            return 1;
        }
        return 0;
    }

    /**
     * Looks up a row's views once. A click anywhere on the row is forwarded to its radio button.
     */
    static class ReinvestmentViewHolder extends RecyclerViewHolder {
        TextView nameView;
        TextView rateView;
        TextView moneyView;
        TextView jiaxiCouponView;
        private LinearLayout expectedInterestInfo;
        TextView expectedInterestView;
        TextView couponView;
        TextView periodView;
        private RadioButton radioButton;

        ReinvestmentViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) findView(R.id.item_reinvestment_name);

            rateView = (TextView) findView(R.id.item_reinvestment_rate);
            moneyView = (TextView) findView(R.id.item_reinvestment_money);
            jiaxiCouponView = (TextView) findView(R.id.item_reinvestment_jiaxi_counpon);
            expectedInterestInfo = (LinearLayout) findView(R.id.item_reinvestment_expected_interest_info);
            expectedInterestView = (TextView) findView(R.id.item_reinvestment_expected_interest);
            couponView = (TextView) findView(R.id.item_reinvestment_counpon);
            periodView = (TextView) findView(R.id.item_reinvestment_period);
            radioButton = (RadioButton) findView(R.id.item_reinvestment_radiobutton);

            itemView.setOnClickListener(new ReinvestmentClickListener(this)
            );
        }

        /**
         * The clicked view is not used. The disabled radios on type 1 rows ignore row clicks.
         */
        final void performRadioClick(View view) {
            if (radioButton.isEnabled()) {
                radioButton.performClick();
            }
        }

    }

}
