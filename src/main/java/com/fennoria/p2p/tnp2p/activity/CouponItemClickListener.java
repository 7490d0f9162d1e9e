/*
 * Toggles the clicked coupon in ChooseCouponActivity and keeps the running total, the per-position
 * state map, the tick image and the list in step.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.view.View;
import android.widget.AdapterView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.CouponModel;

/**
 * Selects or drops a coupon in ChooseCouponActivity. The chosen coupons together may not exceed
 * the deduction limit (investment amount × couponUseMaxRate).
 */
class CouponItemClickListener implements AdapterView.OnItemClickListener {

    private final ChooseCouponActivity activity;

    CouponItemClickListener(ChooseCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CouponModel coupon = activity.couponList.get(position);
        // Only a new selection is checked against the limit, so dropping a coupon always works.
        // For example, with couponCount 50, maxUsableAmount 60 and a coupon of 20, the sum 70
        // exceeds 60 and the message shows.
        if (!coupon.selected && activity.couponCount + coupon.amount > activity.maxUsableAmount) {
            activity.showMessage("超出可抵扣金额");
            return;
        }
        coupon.selected = !coupon.selected;
        ChooseCouponActivity.CouponState state = new ChooseCouponActivity.CouponState();
        state.selected = coupon.selected;
        state.amount = coupon.amount;
        activity.couponStates.put(position, state);
        // The total rises or falls by the coupon's amount, matching the flipped flag, so it stays
        // the sum of the selected amounts.
        activity.couponCount += coupon.selected ? coupon.amount : -coupon.amount;
        activity.hasCouponSelected = activity.couponCount > 0;
        activity.checkImage.setImageResource(activity.hasCouponSelected ? R.mipmap.ic_tick_grey : R.mipmap.ic_tick_blue);
        activity.adapter.notifyDataSetChanged();
    }
}
