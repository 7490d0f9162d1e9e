/*
 * One body carries the filter types, the banners and the page of products, so all three arrive
 * together in one answer.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.ArrayList;

/**
 * One page of the insurance list, with the type filter and the banners.
 */
public class InsuranceListJsonBodyModel extends BaseJsonModel {

    public Body body;

    public static class Body {
        public ArrayList<InsuranceTypeJson> insuranceTypes;
        public ArrayList<InsuranceBannerItem> banner;
        public ArrayList<InsuranceItemJson> insuranceProducts;
    }
}
