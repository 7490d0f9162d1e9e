/*
 * Pairs a totalCount with the InvestmentModel entries held in investors.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

public class InvestmentListModel {

    public int totalCount;
    public List<InvestmentModel> investors;

}
