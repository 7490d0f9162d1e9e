/*
 * List adapter over the caller's coupon list, which it holds by reference, so the caller's changes
 * appear after notifyDataSetChanged. Rows reuse convertView, and each call rewrites every field,
 * so a recycled row never keeps another coupon's values.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.CouponModel;

import java.util.List;

/**
 * Coupon rows of ChooseCouponActivity (item_choosecoupon): amount, validity, rule, and a tick
 * while the coupon is selected.
 */
public class CouponAdapter extends BaseAdapter {

    private final Context context;
    private final List<CouponModel> coupons;

    public CouponAdapter(Context context, List<CouponModel> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public CouponModel getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the coupon's own id instead of its position.
        return getItem(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row only when no view is offered for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choosecoupon, parent, false);
        }
        // Amount, date range, rule text and tick are all set below for this coupon. Dates appear
        // as start - end, exactly as stored.
        CouponModel coupon = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_item_coupon_money)).setText(String.valueOf(coupon.amount));
        ((TextView) convertView.findViewById(R.id.tv_item_coupon_exp_date)).setText(coupon.startDate + " - " + coupon.endDate);
        ((TextView) convertView.findViewById(R.id.tv_item_coupon_hint)).setText(coupon.ruleDesc);
        ((ImageView) convertView.findViewById(R.id.iv_item_coupon)).setImageResource(coupon.selected ? R.mipmap.ic_tick_blue : R.mipmap.ic_tick_grey);
        return convertView;
    }
}
