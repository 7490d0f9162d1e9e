/*
 * Parsed answer for one page of full-rebate coupons. body holds totalCount as sent and the list of
 * FullRebateCouponModel entries for that page.
 */
package com.fennoria.p2p.tnp2p.model.coupon;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;

import java.util.List;

/**
 * One page of the user's full-rebate coupons of one status (CouponFourthFragment).
 */
public class FullRebateCouponJsonBodyModel extends BaseJsonModel {
    public Body body;

    public static class Body {
        public int totalCount;
        public List<FullRebateCouponModel> fullRebateCouponResults;
    }
}
