/*
 * Pairs a totalCount with the InvestRecordModel entries held in investments.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

public class InvestRecordJsonModel {

    public int totalCount;
    public List<InvestRecordModel> investments;

}
