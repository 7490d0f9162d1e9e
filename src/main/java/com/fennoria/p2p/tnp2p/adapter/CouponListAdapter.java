/*
 * Binds coupon items into list rows through a base adapter that supplies the row holder and
 * context, choosing the row's background, button text, colour and status stamp from the coupon's
 * status. Only distributed coupons get a button listener, which sends an analytics event and
 * returns to the main screen with a product-list flag; used and expired coupons are greyed and
 * stamped. Statuses other than the three handled leave the status-dependent views unchanged.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.ResourceUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.pelvania.analysislibrary.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.main.MainActivity;
import com.fennoria.p2p.tnp2p.adapter.base.DebouncedClickAdapter;
import com.fennoria.p2p.tnp2p.adapter.base.ItemViewHolder;
import com.fennoria.p2p.tnp2p.model.CouponModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames;

import java.util.ArrayList;

public class CouponListAdapter extends DebouncedClickAdapter<CouponModel> {

    public CouponListAdapter(ArrayList<CouponModel> data, int... layoutIds) {
        super(data, layoutIds);
    }

    @Override
    public void convert(ItemViewHolder itemViewHolder, CouponModel model) {
        CouponListViewHolder holder = new CouponListViewHolder();
        holder.amount = (TextView) itemViewHolder.findView(R.id.tv_item_coupon_amount);
        holder.memo = (TextView) itemViewHolder.findView(R.id.tv_item_coupon_memo);
        holder.date = (TextView) itemViewHolder.findView(R.id.tv_item_coupon_date);
        holder.useButton = (TextView) itemViewHolder.findView(R.id.tv_item_coupon_use);
        holder.background = (LinearLayout) itemViewHolder.findView(R.id.ll_item_coupon);
        holder.ruleLayout = (LinearLayout) itemViewHolder.findView(R.id.ll_item_coupon_rule);
        holder.statusIcon = (ImageView) itemViewHolder.findView(R.id.iv_item_coupon_status);
        // Whole amounts are shown without decimals, e.g. 50.0 as "50", while fractional ones such
        // as 12.5 go through formatNumber.
        holder.amount.setText(model.amount == (int) model.amount
                ? (int) model.amount + ""
                : AppFormatUtils.formatNumber(model.amount));
        holder.memo.setText(model.memo);
        // Both dates have every hyphen replaced by a slash and are joined with a hyphen, so a
        // yyyy-MM-dd pair becomes yyyy/MM/dd-yyyy/MM/dd inside the duration string resource.
        holder.date.setText(String.format(context.getString(R.string.common_use_duration),
                model.startDate.replace("-", "/") + "-" + model.endDate.replace("-", "/")));
        // equals is called on the status field itself, so a null status throws
        // NullPointerException before any view is styled.
        if (model.status.equals("DISTRIBUTED")) {
            ResourceUtil.setBackground(holder.background, ContextCompat.getDrawable(context, R.drawable.bg_interest_coupon_blue));
            holder.useButton.setText("立即\n使用");
            holder.useButton.setTextColor(ContextCompat.getColor(context, R.color.blue_8));
            holder.statusIcon.setVisibility(View.GONE);
            holder.useButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // The enter and exit trace calls bracket the click body for the
                    // instrumentation libraries; the exit call comes last so the whole handler
                    // falls between them.
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    EventTracker.createAll()
                            .setEventName(AnalysisEventNames.couponUseNow()).send();
                    Intent intent = new Intent(context, MainActivity.class);
                    // CLEAR_TOP with SINGLE_TOP finishes activities above an existing MainActivity
                    // and hands it this intent instead of starting another instance; the boolean
                    // extra ACTION_SHOW_PRODUCTLIST travels with it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("ACTION_SHOW_PRODUCTLIST", true);
                    context.startActivity(intent);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else if (model.status.equals("USED")) {
            ResourceUtil.setBackground(holder.background, ContextCompat.getDrawable(context, R.drawable.bg_interest_coupon_grey));
            holder.useButton.setText("已使用");
            holder.useButton.setTextColor(ContextCompat.getColor(context, R.color.grey_20));
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(R.mipmap.ic_coupon_used);
            // Used coupons get no click handling on the rule area.
            holder.ruleLayout.setOnClickListener(null);
        } else if (model.status.equals("EXPIRED")) {
            ResourceUtil.setBackground(holder.background, ContextCompat.getDrawable(context, R.drawable.bg_interest_coupon_grey));
            holder.useButton.setText("已过期");
            holder.useButton.setTextColor(ContextCompat.getColor(context, R.color.grey_20));
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(R.mipmap.ic_coupon_expired);
            holder.ruleLayout.setOnClickListener(null);
        }
    }

    static class CouponListViewHolder {
        TextView amount;
        TextView memo;
        TextView date;
        //立即使用
        TextView useButton;
        ImageView statusIcon;
        LinearLayout background;
        LinearLayout ruleLayout;
    }

}
