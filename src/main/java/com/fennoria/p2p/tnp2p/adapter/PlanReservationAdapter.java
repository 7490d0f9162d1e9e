/*
 * Backs a ListView of plan reservations. Each row shows the plan name with a fixed product icon,
 * the amount and the interest with a shrunk 元 suffix, the order number and the creation time. Row
 * views are inflated once, and their child views are cached in a ReserveViewHolder stored as the
 * row's tag so later binds reuse them. The public plans list may be replaced from outside, and a
 * null list counts as empty.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.util.StringUtils;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.PlanReservationModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

import java.lang.ref.SoftReference;
import java.util.List;

public class PlanReservationAdapter extends BaseAdapter {
    // 用软引用持有 Context
    private SoftReference<Context> contextRef;

    /**
     * Public and may be null; getCount then reports zero rows.
     */
    public List<PlanReservationModel> plans;

    public PlanReservationAdapter(Context context, List<PlanReservationModel> plans) {
        this.contextRef = new SoftReference<Context>(context);
        this.plans = plans;
    }

    @Override
    public int getCount() {
        if (plans == null) {
            return 0;
        }
        return plans.size();
    }

    /**
     * Returns null for a null list; otherwise position must lie within the list, or get throws
     * IndexOutOfBoundsException.
     */
    public PlanReservationModel getPlan(int position) {
        return plans == null ? null : plans.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getPlan(position);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReserveViewHolder viewHolder;
        // Only a fresh row is inflated, using the context held in contextRef; a reused row gets
        // its cached holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater
                    .from(contextRef.get())
                    .inflate(R.layout.item_my_reserve, parent,
                            false);
            viewHolder = new ReserveViewHolder();
            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.item_my_investment_name);
            viewHolder.amountView = (TextView) convertView
                    .findViewById(R.id.item_my_investment_amount);
            viewHolder.interestView = (TextView) convertView
                    .findViewById(R.id.item_my_investment_benefit);
            viewHolder.orderNoView = (TextView) convertView
                    .findViewById(R.id.item_my_investment_endedAtDesc);
            viewHolder.statusView = (TextView) convertView
                    .findViewById(R.id.item_my_investment_statusCn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ReserveViewHolder) convertView.getTag();
        }

        PlanReservationModel model = getPlan(position);
        if (model != null) {
            viewHolder.nameView.setText(model.planName);

            // Every reservation row uses the same product icon, whatever the plan.
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(viewHolder.nameView, R.mipmap.ic_product_type_u_enable, 0, 0, 0);

            String amountStr = AppFormatUtils.formatNumber(model.amount) + "元";
            viewHolder.amountView.setText(StringUtils.relativeSizeSpan(
                    amountStr, amountStr.indexOf("元"),
                    amountStr.indexOf("元") + 1, 0.7f));
            String interestStr = AppFormatUtils.formatNumber(model.interest) + "元";
            viewHolder.interestView.setText(StringUtils.relativeSizeSpan(
                    interestStr, interestStr.indexOf("元"),
                    interestStr.indexOf("元") + 1, 0.7f));
            // The order number gets a fixed prefix, and statusView shows createdAt.
            viewHolder.orderNoView.setText("订单号：" + model.orderno);
            viewHolder.statusView.setText(model.createdAt);
        }
        return convertView;
    }

    static class ReserveViewHolder {
        TextView nameView;
        TextView amountView;
        TextView interestView;
        TextView orderNoView;
        TextView statusView;
    }
}
