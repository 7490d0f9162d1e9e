/*
 * Pairs a totalCount with InvestmentRecordForTengXinBaoModel entries held in investmentResults.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

public class InvestRecordForTengXinBaoJsonModel {

    public int totalCount;
    public List<InvestmentRecordForTengXinBaoModel> investmentResults;

}
