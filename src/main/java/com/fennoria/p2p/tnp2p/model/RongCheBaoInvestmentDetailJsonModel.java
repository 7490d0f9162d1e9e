/*
 * Pairs one carLoanInvestment detail with its list of CollectionPlanResultModel entries.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.ArrayList;

public class RongCheBaoInvestmentDetailJsonModel {
    public RongCheBaoInvestmentDetailModel carLoanInvestment;
    public ArrayList<CollectionPlanResultModel> collecPlanRltList;

}
