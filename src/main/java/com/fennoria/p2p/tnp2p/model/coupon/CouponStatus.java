/*
 * Maps status strings to coupon states, each with a string resource for its display label; several
 * states share one label.
 */
package com.fennoria.p2p.tnp2p.model.coupon;

import com.fennoria.p2p.tnp2p.R;

public enum CouponStatus {
    UNUSE("UNUSE", R.string.common_KeShiYong),
    DISTRIBUTED("DISTRIBUTED", R.string.common_KeShiYong),
    USED("USED", R.string.common_yiShiYong),
    OVERDUE("OVERDUE", R.string.common_yiGuoQi),
    EXPIRED("EXPIRED", R.string.common_yiGuoQi),
    LOCKED("LOCKED", R.string.common_yiSuoDing);


    private String mStatus;
    private int mStatusCnResId;

    private CouponStatus(String status, int resId) {
        mStatus = status;
        mStatusCnResId = resId;
    }

    public String getStatus() {
        return mStatus;
    }

    public int getStatusCnResId() {
        return mStatusCnResId;
    }

    /**
     * Scans values() for an exact, case-sensitive match. An unknown or null status falls back to
     * UNUSE, so "used" returns UNUSE, not USED.
     */
    public static CouponStatus getCouponStatusByStatus(String status) {
        CouponStatus[] array = values();
        for (CouponStatus item : array) {
            if (item.mStatus.equals(status)) {
                return item;
            }
        }
        return UNUSE;
    }
}
