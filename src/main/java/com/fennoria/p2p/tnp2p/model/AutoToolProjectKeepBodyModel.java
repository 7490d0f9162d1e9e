/*
 * Body with a list of investment results and an integer investment count.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.ArrayList;

public class AutoToolProjectKeepBodyModel {
    public ArrayList<InvestmentByPlanInvestmentResultsModel> investmentByAutoToolResults;
    public int countInvestment;

}
