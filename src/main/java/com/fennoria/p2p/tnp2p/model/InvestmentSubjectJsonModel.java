/*
 * Holds InvestmentSubjectModel entries together with a long countInvestmentSubject total.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.ArrayList;

public class InvestmentSubjectJsonModel {

    public ArrayList<InvestmentSubjectModel> investmentSubjectResults;

    public long countInvestmentSubject;
}
