/*
 * Holds one page of coupons plus the total count across all pages.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

public class CouponJsonModel {

    /**
     * 红包列表
     */
    public List<CouponModel> coupons;

    /**
     * 总红包数
     */
    public int totalCount;

}
