/*
 * Narrows a coupon list to those usable for an amount and puts the chosen coupon first.
 * filterCoupons edits and returns the caller's list, so that list must be modifiable. A null or
 * empty list gives null.
 */
package com.fennoria.p2p.tnp2p.view.coupon;

import com.fennoria.p2p.tnp2p.model.InterestCouponsModel;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class InterestCouponFilter {
    private InterestCouponsModel selectedCoupon;
    private double minAmount = 0l;

    public void setMinAmount(double amount) {
        this.minAmount = amount;
    }

    public void setSelectedCoupon(InterestCouponsModel coupon) {
        this.selectedCoupon = coupon;
    }

    public List<InterestCouponsModel> filterCoupons(List<InterestCouponsModel> couponsList) {
        if (couponsList != null && couponsList.size() > 0) {
            Iterator<InterestCouponsModel> iterator = couponsList.iterator();
            while (iterator.hasNext()) {
                InterestCouponsModel model = iterator.next();
                // Example: with minAmount 1000, a coupon needing 2000 goes and one needing 500
                // stays. The default of 0 drops every coupon with a positive minimum. The chosen
                // coupon, matched by id, is removed too, so it appears only once.
                if (minAmount < model.minInvestAmount.doubleValue() || (selectedCoupon != null && selectedCoupon.id == model.id)) {
                    iterator.remove();
                }
            }
            // Sorts by InterestCouponsModel's own Comparable order.
            Collections.sort(couponsList);
            if (selectedCoupon != null) {
                // Re-added without the amount check, so the chosen coupon stays listed and on top.
                couponsList.add(0, selectedCoupon);
            }

        } else {
            couponsList = null;
        }
        return couponsList;
    }
}
