/*
 * Lists the plans an investment can be reinvested into, with one radio row per plan and at most
 * one row checked. Each plan can also carry an interest coupon, whose extra rate and expected
 * interest are shown on the checked row. Binding first restores the plan saved in the due-manage
 * settings, and after that follows the user's choice; a change of selection goes through
 * onSwitchChanged, clearSelection and selectPosition, and ends in notifyPlanSelected, which stores
 * the plan and tells the listener. A coupon picked in the listener's own UI comes back through
 * updateCoupon and is kept in pendingCoupon, which bindHolder and selectPosition prefer over the
 * saved coupon.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.util.StringUtils;
import com.fenlalia.libaray.util.Logger;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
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

/**
 * 再次投资计划列表的adapter
 */
public class ReinvestmentAdapter2<T extends BaseInvestmentResultsJsonModel>
        extends RecyclerView.Adapter {
    /**
     * Tag passed to Logger for the coupon-click traces; defaults to the runtime class's simple
     * name.
     */
    private String logTag = getClass().getSimpleName();
    /**
     * Receives coupon-button clicks and each plan selection; every call is skipped while it is
     * null.
     */
    private OnCouponSelectedListener listener;// 优惠券点击回调
    public PlanDoneWayModel planDoneWay;// 计划列表
    /**
     * Captured from the parent in createHolder and used to find a row's holder by layout position,
     * so updateCoupon and selectPosition need at least one holder to have been created first.
     */
    private RecyclerView recyclerView;
    private T investmentResults;// 投资结果
    private PlanInvDueManageModel dueManage;// 复投设置
    public double investAmount;// 投资金额
    /**
     * Selection is only applied when the saved dueManageType equals this value.
     */
    private String dueManageTypeValue;// 当前复投类型
    public LayoutInflater inflater;// 布局加载器
    private long planId;// 选中计划的Id
    private String planName;
    /**
     * Position of the plan whose saved coupon (jiaxiCoupon) is restored on rebind; -1 until
     * applySelection binds the saved plan with no selected holder.
     */
    private int selectedPosition = -1;
    // 加息券点击回调
    public static interface OnCouponSelectedListener {
        /**
         * Gets the row's position, the coupons left after filtering and the coupon shown on the
         * row, which may be null.
         */
        public void onCouponClicked(int position,
                                    List<InterestCouponsModel> couponsList,
                                    InterestCouponsModel curCoupon);

        /**
         * hasJiaxiCoupon is true only when the filtered coupon list for that plan is not empty.
         */
        public void onPlanSelected(long planId, String planName,
                                   InterestCouponsModel curCoupon, boolean hasJiaxiCoupon);
    }

    /**
     * Coupon saved with the saved plan, read from its getJiaxiInfo; only used for the row at
     * selectedPosition.
     */
    private InterestCouponsModel jiaxiCoupon = null;
    /**
     * Coupon last chosen for one row. Even with a null coupon it takes priority over jiaxiCoupon
     * at its position, so a coupon removed through updateCoupon stays removed when the row is
     * redrawn.
     */
    private CouponSelection pendingCoupon;
    /**
     * Held view holder of the checked row; once non-null, applySelection stops reading the saved
     * plan Id and compares with the selected plan Id instead.
     */
    private ReinvestmentViewHolder selectedHolder;// 当前选中的计划
    private static final String NO_SELECTED="NO_SELECTED";
    /**
     * Filters each plan's coupons against the invest amount set in the constructor and the coupon
     * currently selected.
     */
    private InterestCouponFilter calculator;// 加息券计算类

    public ReinvestmentAdapter2(String dueManageTypeValue,
                                PlanDoneWayModel planDoneWay, T investmentResults,
                                double investAmount) {
        this.planDoneWay = planDoneWay;
        this.investmentResults = investmentResults;
        // investmentResults is read here, so it must not be null when the adapter is built.
        this.dueManage = this.investmentResults.planInvDueManageVo;
        this.investAmount = investAmount;
        this.dueManageTypeValue = dueManageTypeValue;
        calculator = new InterestCouponFilter();
        calculator.setMinAmount(this.investAmount);
    }

    public OnCouponSelectedListener getListener() {
        return listener;
    }

    public void setListener(OnCouponSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (this.planDoneWay == null
                || this.planDoneWay.planDetails == null) {
            return 0;
        } else {
            // One row per plan detail; a missing plan model or list shows no rows.
            return this.planDoneWay.planDetails.size();
        }
    }

    // 设置数据绑定
    public void bindHolder(ReinvestmentViewHolder holder, final int position) {
        PlanDetailsModel item = this.planDoneWay.planDetails
                .get(position);
        holder.nameText.setText(item.name);
        // The rate is a fraction, so 0.085 times 100 gives 8.5 before formatting, and only the "%"
        // character is drawn at 0.7 of the text size.
        String rateString = AppFormatUtils
                .formatNumber(item.rate * 100.0)
                + "%";
        int start = rateString.indexOf("%");
        holder.rateText.setText(StringUtils.relativeSizeSpan(
                rateString,
                start, start + 1, 0.7f));
        // 加息券
        if (item.canUseCoupon) {
            holder.couponLabel.setVisibility(View.VISIBLE);
        } else {
            holder.couponLabel.setVisibility(View.GONE);
        }
        // period
        if (item.period.equals("month")) {
            holder.periodText.setText(item.term + "个月");
        } else if (item.period.equals("day")) {
            holder.periodText.setText(item.term + "天");
        }
        // Base expected interest of the plan for the full invest amount, without any coupon.
        holder.moneyText.setText(String.format(
                holder.moneyText.getContext().getString(
                        R.string.common_price_with_unit),
                formatInterest(
                        item.period,
                        item.rate,
                        item.term,
                        investAmount)));
        // The position is stored before setChecked, because setChecked fires the check listener
        // when the state changes and onSwitchChanged reads the position from this tag.
        holder.radioButton.setTag(position);
        boolean selected = applySelection(position, item);
        holder.radioButton.setChecked(selected);
        // The holder is remembered only after it is checked; from then on applySelection compares
        // with planId instead of the saved plan.
        if (selected) {
            selectedHolder = holder;
        }
        // 若该计划可以使用加息券
        if (item.canUserInterestCoupon()) {
            // Pending coupon of this row first, then the saved coupon if this is the saved plan's
            // row, otherwise none.
            InterestCouponsModel coupon;
            if (pendingCoupon != null && pendingCoupon.position == position) {
                coupon = pendingCoupon.coupon;
            } else if (position == selectedPosition) {
                coupon = jiaxiCoupon;
            } else {
                coupon = null;
            }
            final List<InterestCouponsModel> coupons = getCouponList(position, coupon);
            // Captured so the click reports the coupon that was current when the row was bound.
            final InterestCouponsModel clickCoupon=coupon;
            // 若获取的加息券大于0，显示"使用加息券"按钮
            if (coupons != null && coupons.size() > 0) {
                // rateText was just reset above, so this guard adds the "+" at most once per bind.
                if (!holder.rateText.getText().toString().endsWith("+")) {
                    holder.rateText.append("+");
                }
                holder.couponText.setVisibility(View.VISIBLE);
                holder.couponText
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                VdsAgent.onClick(this, v);
                                if (listener != null) {
                                    Logger.log(logTag,"1");
                                    listener.onCouponClicked(
                                            position, coupons,
                                            clickCoupon);
                                }
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });
            } else {
                holder.couponText.setVisibility(View.GONE);
                holder.interestInfo.setVisibility(View.GONE);
            }
            // （再次选中计划时）若上次已选择加息券，恢复显示加息券利息
            if (selected) {
                if (coupon != null) {
                    // 恢复显示加息券利率、期限对应的利息
                    holder.couponText
                            .setText(String.format(
                                    holder.couponText.getContext().getString(R.string.common_percent),
                                    AppFormatUtils.formatNumber(coupon.rate.doubleValue() * 100)));
                    // A FIXED coupon also names its own day count, appended after the rate when it
                    // is above zero.
                    if (coupon.interestDurationType
                            .equals("FIXED")
                            && coupon.interestDays > 0) {
                        holder.couponText.append(String.format("," + holder.couponText
                                        .getContext()
                                        .getString(
                                                R.string.common_term_day),
                                coupon.interestDays));
                    }
                    holder.couponText.setSelected(true);
                    // 恢复显示预期利息
                    holder.interestInfo
                            .setVisibility(View.VISIBLE);
                    // A FIXED coupon earns by day over the capped day count; any other coupon
                    // earns over the plan's own period and term, and both use the capped amount.
                    holder.expectedInterest
                            .setText(String.format(
                                    holder.expectedInterest
                                            .getContext()
                                            .getString(
                                                    R.string.common_price_with_unit),
                                    coupon.interestDurationType
                                            .equals("FIXED") ? formatInterest(
                                            "day",
                                            coupon.rate
                                                    .doubleValue(),
                                            computeInterestDays(item, coupon),
                                            capToMaxInvestAmount(coupon, investAmount))
                                            : formatInterest(
                                            item.period,
                                            coupon.rate
                                                    .doubleValue(),
                                            item.term,
                                            capToMaxInvestAmount(coupon, investAmount))));
                }
            } else {// 未选中时恢复显示"使用加息券"
                holder.couponText.setText(R.string.common_use_jiaxi_coupon);
                holder.couponText.setSelected(false);
                holder.interestInfo.setVisibility(View.GONE);
            }
        } else {
            // Plans that cannot take coupons show neither the button nor the interest line.
            holder.couponText.setVisibility(View.GONE);
            holder.interestInfo.setVisibility(View.GONE);
        }
    }

    // 计算预期利息的天数（不超过年化天数）
    private int computeInterestDays(PlanDetailsModel item, InterestCouponsModel coupon) {
        // Takes the smaller of the coupon's days and the day count InvestTypeUtil gives for these
        // arguments, so a coupon never earns past that count; the plan argument is not read.
        int interestDays = coupon.interestDays <= InvestTypeUtil
                .getInterestDays(
                        "PLAN_REQUEST",
                        "YDC") ? coupon.interestDays
                : InvestTypeUtil.getInterestDays(
                "PLAN_REQUEST",
                "YDC");
        return interestDays;
    }

    // 处理封顶逻辑
    private double capToMaxInvestAmount(InterestCouponsModel coupon, double amount) {
        // A maxInvestAmount of zero means no cap. Otherwise amounts above the cap are cut to it:
        // with cap 10000, 50000 gives 10000 and 8000 stays 8000. compareTo on BigDecimal ignores
        // scale, so 0.00 also counts as zero here.
        return coupon.maxInvestAmount.compareTo(BigDecimal.ZERO) != 0
                && amount > coupon.maxInvestAmount.doubleValue() ? coupon.maxInvestAmount
                .doubleValue() : amount;
    }

    /**
     * Decides whether a row is checked, and only when the saved due-manage type equals this
     * screen's type. With no holder selected yet, only the row of the saved plan sets
     * selectedPosition, jiaxiCoupon and pendingCoupon and fires onPlanSelected.
     */
    private boolean applySelection(int position, PlanDetailsModel item) {
        boolean selected = false;

        // 复投类型与当前类型一致时才处理选中状态
        if (investmentResults != null && dueManage != null
                && dueManage.dueManageType.equals(dueManageTypeValue)) {

            if (selectedHolder == null) {// 尚无选中项时，以复投设置中的计划Id判断是否选中

                // The row of the saved plan is checked while no holder is selected; its saved
                // coupon becomes both jiaxiCoupon and the pending coupon so later rebinds and
                // selectPosition find it.
                selected = (dueManage.newPlanId == item.id);
                if (selected) {
                    selectedPosition = position;
                    jiaxiCoupon = planDoneWay.planDetails.get(position).getJiaxiInfo();

                    setPendingCoupon(position, jiaxiCoupon);
                    List<InterestCouponsModel> coupons = getCouponList(position,
                            jiaxiCoupon);
                    // This stores the saved plan's id in planId, which later binds compare with
                    // once selectedHolder is set.
                    this.notifyPlanSelected(item.id, item.name, jiaxiCoupon,
                            hasCoupons(coupons));
                }
            } else {
                // 如果计划Id相同，表示是当前选中的计划
                selected = (planId == item.id);
            }
        }
        return selected;
    }

    private List<InterestCouponsModel> getCouponList(int position, InterestCouponsModel coupon) {
        // The filter depends on the selected coupon, so it is set again before every filtering
        // call.
        calculator.setSelectedCoupon(coupon);
        PlanDetailsModel planDetailsModel = planDoneWay.planDetails.get(position);
        return calculator.filterCoupons(planDetailsModel.interestCoupons);
    }

    private void setPendingCoupon(int position, InterestCouponsModel coupon) {
        // Keeps only one pending entry; choosing a coupon for another row drops the earlier one.
        pendingCoupon = new CouponSelection(position, coupon);
    }

    public void updateCoupon(int position, InterestCouponsModel coupon) {
        if (selectedHolder!=null)
        {
            Logger.log(logTag,selectedHolder.getAdapterPosition()+"");
            Logger.log(logTag,position+"");
        }
        // 若视为选择了加息券，则切换结果，以选择为准
        if (coupon != null || (selectedHolder != null && position == selectedHolder.getAdapterPosition())) {
            setPendingCoupon(position, coupon);
            // Only a row on screen is refreshed now; otherwise the pending entry is picked up when
            // the row is next bound.
            ReinvestmentViewHolder holderOnUpdate =
                        (ReinvestmentViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
            if (holderOnUpdate!=null){
                // Checking an unchecked radio fires onSwitchChanged, which clears and selects;
                // when it was already checked no event fires, so selectPosition is called again to
                // redraw the coupon.
                holderOnUpdate.radioButton.setChecked(true);
                selectPosition(position);
            }

        }
    }

    /**
     * 功能描述：1、综合计划所需参数 2、回调
     */
    public void notifyPlanSelected(long planId, String planName,
                                    InterestCouponsModel coupon, boolean hasJiaxiCoupon) {
        // Stored before the callback so the listener can read getPlanId already updated.
        this.planId = planId;
        this.planName = planName;
        if (listener != null) {
            listener.onPlanSelected(this.planId, planName, coupon,
                    hasJiaxiCoupon);
        }
    }

    public long getPlanId() {
        return planId;
    }

    /**
     * 根据计划时长、年化利率和投资金额来计算预期利息
     */
    private String formatInterest(String periodStr, double rate,
                                  int investDate, double investAmount) {
        double interest = 0;
        if (periodStr.equals("month")) {
            // Month terms use term / 12 years, e.g. 10000 at rate 0.06 for 6 months gives 10000 *
            // 0.06 * 0.5 = 300.
            interest = investAmount * rate * (investDate / 12.0F);
        } else if (periodStr.equals("day")) {
            // Day terms divide the days by the day count InvestTypeUtil returns for these
            // arguments; any other period gives 0.
            interest = investAmount
                    * rate
                    * (investDate / (float) InvestTypeUtil.getInterestDays(
                    "PLAN_REQUEST",
                    "YDC"));
        }
        return AppFormatUtils.formatNumber(interest);
    }

    // holder的子项
    public static class ReinvestmentViewHolder extends RecyclerViewHolder {
        public TextView nameText;
        public TextView rateText;
        public TextView moneyText;
        public TextView couponText;
        private LinearLayout interestInfo;
        public TextView expectedInterest;
        private RadioButton radioButton;
        public TextView couponLabel;
        public TextView periodText;

        public ReinvestmentViewHolder(View view) {
            super(view);
            nameText = (TextView) findView(R.id.item_reinvestment_name);
            rateText = (TextView) findView(R.id.item_reinvestment_rate);
            moneyText = (TextView) findView(R.id.item_reinvestment_money);
            couponText = (TextView) findView(R.id.item_reinvestment_jiaxi_counpon);
            interestInfo = (LinearLayout) findView(R.id.item_reinvestment_expected_interest_info);
            expectedInterest = (TextView) findView(R.id.item_reinvestment_expected_interest);
            couponLabel = (TextView) findView(R.id.item_reinvestment_counpon);
            periodText = (TextView) findView(R.id.item_reinvestment_period);
            radioButton = (RadioButton) findView(R.id.item_reinvestment_radiobutton);
        }
    }

    // 创建view
    public ReinvestmentViewHolder createHolder(ViewGroup parent, int viewType) {
        // 获取布局加载器，添加布局文件
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        // The first RecyclerView parent seen is kept for later holder lookups by position.
        if (recyclerView==null && parent instanceof RecyclerView){
            recyclerView= (RecyclerView) parent;
        }
        View view = inflater.inflate(R.layout.item_reinvestment, parent, false);
        ReinvestmentViewHolder viewHolder = new ReinvestmentViewHolder(view);

        // 根据是否可复投设置可用状态
        if(viewType == 0){
            viewHolder.radioButton.setEnabled(true);
            viewHolder.couponText.setEnabled(true);
            viewHolder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @Instrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                    ReinvestmentAdapter2.this.onSwitchChanged(buttonView, isChecked);
                }
            });
        }else{
            viewHolder.couponText.setEnabled(false);
            viewHolder.radioButton.setEnabled(false);
        }

        return viewHolder;
    }

    private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // The position stored by bindHolder, not the holder's adapter position.
        final int tag = ((Integer) buttonView.getTag());
        // Unchecked events are ignored, including the one clearSelection causes on the old row.
        if (isChecked) {
            // The old row is reset before selectedHolder is replaced by the new one.
            clearSelection();
            selectPosition(tag);
        }
    }

    private void selectPosition(int tag) {
        // Null when the row is off screen; then only the listener is notified, through the else
        // branch.
        this.selectedHolder = (ReinvestmentViewHolder) recyclerView.findViewHolderForLayoutPosition(tag);
        final PlanDetailsModel item = this.planDoneWay.planDetails
                .get(tag);
        InterestCouponsModel coupon;
        if (item.canUserInterestCoupon() && this.selectedHolder!=null) {
            // A pending coupon of another row is dropped here, and the saved coupon is used only
            // on the saved plan's row.
            if (pendingCoupon!=null && pendingCoupon.position==tag){
                coupon=pendingCoupon.coupon;
            }else {
                pendingCoupon=null;
                coupon=(tag==selectedPosition?jiaxiCoupon:null);
            }
            final int position=tag;
            final List<InterestCouponsModel> coupons = getCouponList(position, coupon);
            // 点击加息券，显示列表
            final InterestCouponsModel clickCoupon=coupon;
            // 若加息券列表大于0（可使用加息券），显示"使用加息券"click按钮
            if (coupons != null && coupons.size() > 0) {
                // 获取有效的加息券个数，在计划rate处显示加号
                if (!this.selectedHolder.rateText.getText().toString()
                        .endsWith("+")) {
                    this.selectedHolder.rateText.append("+");
                }
                this.selectedHolder.couponText
                        .setVisibility(View.VISIBLE);
                this.selectedHolder.couponText
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                VdsAgent.onClick(this, v);
                                if (listener != null) {
                                    Logger.log(logTag,"2");
                                    listener.onCouponClicked(
                                            position, coupons,
                                            clickCoupon);
                                }
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });
            }else{
                this.selectedHolder.couponText.setVisibility(View.GONE);
                this.selectedHolder.interestInfo.setVisibility(View.GONE);
            }
            // 选择计划时回显加息券利率、期限对应的利息
            if (coupon != null) {
                this.selectedHolder.couponText.setText(String.format(
                        this.selectedHolder.couponText.getContext()
                                .getString(R.string.common_percent),
                        AppFormatUtils.formatNumber(coupon.rate
                                .doubleValue() * 100)));
                if (coupon.interestDurationType
                        .equals("FIXED")
                        && coupon.interestDays > 0) {
                    this.selectedHolder.couponText.append(String
                            .format("," + this.selectedHolder.couponText
                                            .getContext()
                                            .getString(
                                                    R.string.common_term_day),
                                    coupon.interestDays));
                }
                this.selectedHolder.couponText.setSelected(true);
                this.selectedHolder.interestInfo
                        .setVisibility(View.VISIBLE);

                this.selectedHolder.expectedInterest.setText(String.format(this.selectedHolder.expectedInterest
                                .getContext().getString(R.string.common_price_with_unit),
                        coupon.interestDurationType.equals("FIXED") ?
                                formatInterest("day", coupon.rate.doubleValue(),
                                        computeInterestDays(item, coupon), capToMaxInvestAmount(coupon, investAmount)) :
                                formatInterest(item.period, coupon.rate.doubleValue()
                                        , item.term, capToMaxInvestAmount(coupon, investAmount))));
            } else {// 未选择加息券时显示"使用加息券"
                this.selectedHolder.couponText
                        .setText(R.string.common_use_jiaxi_coupon);
                this.selectedHolder.couponText.setSelected(false);
                this.selectedHolder.interestInfo
                        .setVisibility(View.GONE);
            }
            // Reports only a coupon pending for this row, so a coupon taken from jiaxiCoupon alone
            // is passed as null.
            this.notifyPlanSelected(planDoneWay.planDetails.get(position).id,
                    planDoneWay.planDetails.get(position).name,
                    getPendingCoupon(position),
                    hasCoupons(coupons));
        } else {
            this.notifyPlanSelected(planDoneWay.planDetails.get(tag).id,
                    planDoneWay.planDetails.get(tag).name,
                    getPendingCoupon(tag), false);
        }
    }

    /**
     * Returns null when nothing is pending or the pending entry belongs to another row.
     */
    private InterestCouponsModel getPendingCoupon(int position) {
        InterestCouponsModel coupon;
        if (pendingCoupon != null && pendingCoupon.position == position) {
            coupon=pendingCoupon.coupon;
        }else {
            coupon=null;
        }
        return coupon;
    }

    private boolean hasCoupons(List<InterestCouponsModel> coupons) {
        return coupons != null && coupons.size() > 0;
    }

    private void clearSelection() {
        if(selectedHolder != null){
            // Unchecking fires onSwitchChanged with false, which does nothing.
            selectedHolder.radioButton.setChecked(false);
            // Only a row showing the coupon button needs its coupon details reset.
            if (selectedHolder.couponText.getVisibility()==View.VISIBLE)
            {
                selectedHolder.couponText.setSelected(false);
                selectedHolder.interestInfo.setVisibility(View.GONE);
                selectedHolder.couponText
                        .setText(R.string.common_use_jiaxi_coupon);
                final int position=selectedHolder.getAdapterPosition();
                final PlanDetailsModel planDetailsModel = planDoneWay.planDetails.get(position);
                selectedHolder.couponText
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                VdsAgent.onClick(this, v);
                                if (listener!=null)
                                {
                                    Logger.log(logTag,"3");
                                    // The coupon list is built at click time, with the saved
                                    // coupon only when this is the saved plan; the current coupon
                                    // reported is always null.
                                    listener.onCouponClicked(position,getCouponList(position,dueManage != null && dueManage.newPlanId== ((PlanDetailsModel) planDetailsModel).id ?planDetailsModel.getJiaxiInfo() : null),null);
                                }
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the same type, decided by whether the investment results can be updated.
        return investmentResults.canUpdate ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((ReinvestmentViewHolder) viewHolder,  position);

    }

    /**
     * Pairs a chosen coupon, possibly null, with the row it was chosen for.
     */
    static class CouponSelection{
        InterestCouponsModel coupon;
        int position;

        public CouponSelection(int position,InterestCouponsModel coupon) {
            this.coupon=coupon;
            this.position=position;

        }

    }
}
