/*
 * Wraps the list of FundIncomeHistoryModel entries held in data.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

public class FundIncomeHistoryJsonModel {

    public List<FundIncomeHistoryModel> data;

}
