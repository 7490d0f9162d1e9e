/*
 * Holds one page of transaction history entries plus the total count.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.ArrayList;

public class DealRecordJsonModel {
    public ArrayList<TransactionHistoryModel> autoToolsTransactions;
    public int totalCount;

}
