/*
 * Binds licaijin coupons (ManagementFundModel) into list items through DebouncedClickAdapter's
 * convert hook, which hands in an ItemViewHolder for the row. Each coupon shows its amount, term,
 * remark, start date and optional product scope. Its status selects the background, the status
 * text and icon, and for unused coupons a "use now" action. Tapping that label logs an event and
 * brings MainActivity forward; tapping the card logs another event and opens a static coupon page
 * for that coupon id. The card click casts context to BaseActivity, so the adapter must be used
 * inside such an activity.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.pelvania.analysislibrary.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.activity.main.MainActivity;
import com.fennoria.p2p.tnp2p.adapter.base.DebouncedClickAdapter;
import com.fennoria.p2p.tnp2p.adapter.base.ItemViewHolder;
import com.fennoria.p2p.tnp2p.model.ManagementFundModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;

import java.util.ArrayList;

public class LicaijinCouponAdapter extends DebouncedClickAdapter<ManagementFundModel> {

    /**
     * Item data and layout ids go straight to the base adapter.
     */
    public LicaijinCouponAdapter(ArrayList<ManagementFundModel> datas, int... layoutIds) {
        super(datas, layoutIds);
    }

    @Override
    public void convert(ItemViewHolder holder, final ManagementFundModel model) {
        // A new holder is built on every bind, and the views are found through the ItemViewHolder
        // each time rather than cached here.
        CouponViewHolder couponViewHolder = new CouponViewHolder();
        couponViewHolder.container = holder.findView(R.id.ll_item_licaijin);
        couponViewHolder.amount = holder.findView(R.id.tv_item_licaijin_amount);
        couponViewHolder.term = holder.findView(R.id.tv_item_licaijin_term);
        couponViewHolder.remark = holder.findView(R.id.tv_item_licaijin_remark);
        couponViewHolder.type = holder.findView(R.id.tv_item_licaijin_type);
        couponViewHolder.statusIcon = holder.findView(R.id.iv_item_licaijin_status);
        couponViewHolder.duration = holder.findView(R.id.tv_item_licaijin_duration);
        couponViewHolder.useStatus = holder.findView(R.id.item_interest_use_status);

        // The amount is formatted first and then inserted into the common_amount_with_icon string
        // resource as its format argument.
        couponViewHolder.amount.setText(String.format(context.getString(R.string.common_amount_with_icon), AppFormatUtils.formatNumber(model.amount)));
        // The term is a count of days inserted into a fixed Chinese label.
        couponViewHolder.term.setText("送" + model.term + "天收益");
        couponViewHolder.remark.setText(model.remark);
        couponViewHolder.duration.setText(model.startDate);
        // The product-scope tag is hidden when there is no description and made visible again
        // otherwise, because the row may be recycled.
        if (StringUtils.isEmpty(model.forProductsDesc)) {
            couponViewHolder.type.setVisibility(View.GONE);
        } else {
            couponViewHolder.type.setText(model.forProductsDesc);
            couponViewHolder.type.setVisibility(View.VISIBLE);
        }
        // Only these three status values are handled, and any other value leaves the icon,
        // background and status text as they already were on the view. status must be non-null for
        // equals to be called.
        if (model.status.equals("UNUSED")) {
            couponViewHolder.statusIcon.setVisibility(View.GONE);
            couponViewHolder.container.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_interest_coupon_yellow));
            couponViewHolder.useStatus.setText("立即\n使用");
            couponViewHolder.useStatus.setTextColor(ContextCompat.getColor(context, R.color.yellow_4));
            // Only unused coupons get a click action on the status label.
            couponViewHolder.useStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    // The enter and exit trace hooks bracket the click body, and exit is called
                    // last, after the navigation.
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    VdsAgent.onClick(this, view);
                    EventTracker.createAll()
                            .setEventName(AnalysisEventNames.licaijinUseNowClick())
                            .send();
                    Intent intent = new Intent(context, MainActivity.class);
                    // CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity in the
                    // task, closing any activities above it, and hands it the intent instead of
                    // creating a new instance.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("ACTION_SHOW_PRODUCTLIST", true);
                    context.startActivity(intent);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else if (model.status.equals("USED")) {
            // Used and expired coupons share the grey background and differ only in their label
            // text and stamp icon.
            couponViewHolder.statusIcon.setVisibility(View.VISIBLE);
            couponViewHolder.container.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_interest_coupon_grey));
            couponViewHolder.useStatus.setText("已使用");
            couponViewHolder.useStatus.setTextColor(ContextCompat.getColor(context, R.color.grey_20));
            couponViewHolder.statusIcon.setImageResource(R.mipmap.ic_coupon_used);
        } else if (model.status.equals("EXPIRED")) {
            couponViewHolder.statusIcon.setVisibility(View.VISIBLE);
            couponViewHolder.container.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_interest_coupon_grey));
            couponViewHolder.useStatus.setText("已过期");
            couponViewHolder.useStatus.setTextColor(ContextCompat.getColor(context, R.color.grey_20));
            couponViewHolder.statusIcon.setImageResource(R.mipmap.ic_coupon_expired2);
        }

        couponViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                EventTracker.createAll()
                        .setEventName(AnalysisEventNames.licaijinCouponDetailClick())
                        .send();
                // The detail URL is the static page path resolved by ApiRequestBuilder, followed
                // by ?id= and the coupon id. The cast requires context to be a BaseActivity.
                SchemeUtils.INSTANCE.parseSchemeOrUrl(((BaseActivity) context), ApiRequestBuilder.getInstance().getStaticPageUrl("/topic/wealth-coupons.html") + "?id=" + model.id);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Static, so it holds no reference to the adapter; it only groups the views for one bind.
     */
    static class CouponViewHolder {
        TextView duration;
        TextView useStatus, amount, term, remark, type;
        ImageView statusIcon;
        LinearLayout container;
    }
}
