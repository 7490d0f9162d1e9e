/*
 * Adapter for the interest-coupon list, built on DebouncedClickAdapter, whose convert is called
 * for each coupon. Each bind sets the rate, days, condition and remark, then styles the row by
 * comparing statusNew with the CouponStatus values. Unused coupons get the red style, a days-left
 * count from server time, and a use-now button that logs an event and returns to MainActivity's
 * product list. Every coupon's detail area logs an event and opens the static coupon page with the
 * coupon's id.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.DateUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.pelvania.analysislibrary.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.activity.main.MainActivity;
import com.fennoria.p2p.tnp2p.adapter.base.DebouncedClickAdapter;
import com.fennoria.p2p.tnp2p.adapter.base.ItemViewHolder;
import com.fennoria.p2p.tnp2p.model.InterestCouponModel;
import com.fennoria.p2p.tnp2p.model.coupon.CouponStatus;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;

import java.util.ArrayList;

/**
 * context comes from DebouncedClickAdapter and is used for resources, for starting activities and
 * as the activity the detail link opens from.
 */
public class InterestCouponListAdapter extends DebouncedClickAdapter<InterestCouponModel> {

    public InterestCouponListAdapter(ArrayList<InterestCouponModel> data, int... layoutIds) {
        super(data, layoutIds);
    }

    @Override
    public void convert(ItemViewHolder itemViewHolder, final InterestCouponModel coupon) {
        // A new holder is filled on every bind. It only groups the views for this call and is
        // never stored.
        InterestCouponViewHolder holder = new InterestCouponViewHolder();
        holder.increaseInterest = (TextView) itemViewHolder.findView(R.id.item_increase_interest);
        holder.dayDesc = (TextView) itemViewHolder.findView(R.id.item_interest_day_desc);
        holder.useCondition = (TextView) itemViewHolder.findView(R.id.item_interest_use_condition_desc);
        holder.remark = (TextView) itemViewHolder.findView(R.id.item_interest_remark);
        holder.overdueDesc = (TextView) itemViewHolder.findView(R.id.item_interest_overdue_desc);
        holder.useStatus = (TextView) itemViewHolder.findView(R.id.item_interest_use_status);
        holder.statusIcon = (ImageView) itemViewHolder.findView(R.id.item_coupon_use_status);
        holder.background = (LinearLayout) itemViewHolder.findView(R.id.item_interest_bg);
        holder.detailLayout = (RelativeLayout) itemViewHolder.findView(R.id.item_interest_detail);
        holder.rightNowButton = (RelativeLayout) itemViewHolder.findView(R.id.item_user_right_now);

        // The rate is a fraction, shown as a percent: a rate of 0.015 is shown as 1.5.
        holder.increaseInterest.setText(String.format(context.getString(R.string.common_increase_interest_formate1), AppFormatUtils.formatNumber(coupon.rate.doubleValue() * 100)));
        holder.dayDesc.setText(coupon.interestDaysDesc);
        // useConditionDesc fills the placeholder of the common_use_condition format.
        holder.useCondition.setText(String.format(context.getString(R.string.common_use_condition), coupon.useConditionDesc));
        holder.remark.setText(coupon.remark);
        //未使用
        if (coupon.statusNew.equals(CouponStatus.UNUSE.getStatus())) {
            holder.background.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_interest_coupon_red));
            holder.useStatus.setTextColor(ContextCompat.getColor(context, R.color.red_8));
            // The newline splits the label over two lines.
            holder.useStatus.setText("立即\n使用");
            holder.statusIcon.setVisibility(View.GONE);
            holder.overdueDesc.setVisibility(View.VISIBLE);
            // Days left is the whole days from server time to endDate, plus one, so a coupon
            // ending later the same day shows 1. endDate must match "yyyy-MM-dd HH:mm:ss".
            Long date = (DateUtils.parseDateToMillis("yyyy-MM-dd HH:mm:ss", coupon.endDate) - ConfigModelManager.getInstance().getServerTime()) / (24 * 60 * 60 * 1000) + 1;
            holder.overdueDesc.setTextColor(ContextCompat.getColor(context, R.color.red_8));
            // For example, an endDate 3 days and 5 hours after server time gives 3 whole days plus
            // one, so 4 is shown.
            holder.overdueDesc.setText(String.format(context.getString(R.string.common_increase_overdue_time), date.intValue()));
            holder.rightNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    // The tap is logged before MainActivity opens.
                    EventTracker.createAll()
                            .setEventName(AnalysisEventNames.interestCouponUseNow()).send();
                    Intent intent = new Intent(context, MainActivity.class);
                    // CLEAR_TOP with SINGLE_TOP brings back the existing MainActivity instead of
                    // stacking a new one; the extra asks it to show the product list.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("ACTION_SHOW_PRODUCTLIST", true);
                    context.startActivity(intent);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            //已使用
        } else if (coupon.statusNew.equals(CouponStatus.USED.getStatus())) {
            holder.background.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_interest_coupon_grey));
            holder.useStatus.setText("已使用");
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(R.mipmap.ic_coupon_used);
            holder.overdueDesc.setVisibility(View.GONE);
            holder.useStatus.setTextColor(ContextCompat.getColor(context, R.color.grey_20));
            // This clearing is overridden, since the detail listener is always set again below for
            // every status.
            holder.detailLayout.setOnClickListener(null);
            //已锁定

        } else if (coupon.statusNew.equals(CouponStatus.LOCKED.getStatus())) {
            holder.background.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_interest_coupon_grey));
            holder.useStatus.setText("已锁定");
            holder.statusIcon.setVisibility(View.GONE);
            // The icon is hidden for locked coupons, so the used image set here does not show.
            holder.statusIcon.setImageResource(R.mipmap.ic_coupon_used);
            holder.overdueDesc.setVisibility(View.GONE);
            holder.useStatus.setTextColor(ContextCompat.getColor(context, R.color.grey_20));
            holder.detailLayout.setOnClickListener(null);
            //已过期
        } else if (coupon.statusNew.equals(CouponStatus.EXPIRED.getStatus())) {
            holder.background.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_interest_coupon_grey));
            holder.useStatus.setText("已过期");
            holder.statusIcon.setVisibility(View.VISIBLE);
            // Expired coupons show the expired stamp where used ones show the used stamp.
            holder.statusIcon.setImageResource(R.mipmap.ic_coupon_expired);
            holder.overdueDesc.setVisibility(View.GONE);
            holder.useStatus.setTextColor(ContextCompat.getColor(context, R.color.grey_20));
            holder.detailLayout.setOnClickListener(null);
        }
        // Every coupon, whatever its status, opens its detail page by id. The context must be a
        // BaseActivity or the cast throws on click.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                EventTracker.createAll()
                        .setEventName(AnalysisEventNames.interestCouponDetail()).send();
                // Builds the static interest-coupons page address with the coupon id as a query.
                // For example, id 12 appends ?id=12.
                SchemeUtils.INSTANCE.parseSchemeOrUrl((BaseActivity) context, ApiRequestBuilder.getInstance().getStaticPageUrl("/topic/interest-coupons.html") + "?id=" + coupon.id);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Plain holder filled through findView on each convert and never stored.
     */
    static class InterestCouponViewHolder {
        TextView increaseInterest;
        TextView dayDesc;
        TextView useCondition;
        TextView remark;
        TextView overdueDesc;
        TextView useStatus;
        ImageView statusIcon;
        LinearLayout background;
        RelativeLayout detailLayout;
        //立即使用
        RelativeLayout rightNowButton;
    }

}
