/*
 * Envelope listing the user's policies under insuranceInvestments; each entry is Parcelable, so it
 * can be passed on to the next screen.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.ArrayList;

/**
 * The user's insurance policies (InsuranceInvestmentActivity).
 */
public class InsuranceInvestmentListJsonBodyModel extends BaseJsonModel {

    public Body body;

    public static class Body {
        public ArrayList<InsuranceInvestmentItemJson> insuranceInvestments;
    }
}
