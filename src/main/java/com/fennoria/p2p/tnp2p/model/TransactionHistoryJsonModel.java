/*
 * Holds totalCount alongside a list of TransactionHistoryModel results.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

public class TransactionHistoryJsonModel {
    public int totalCount;
    public List<TransactionHistoryModel> transactionHistoryResults;
}
