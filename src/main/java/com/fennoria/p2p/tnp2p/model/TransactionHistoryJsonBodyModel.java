/*
 * Response model whose body carries a TransactionHistoryJsonModel beside BaseJsonModel's fields.
 */
package com.fennoria.p2p.tnp2p.model;

public class TransactionHistoryJsonBodyModel extends BaseJsonModel {
    public TransactionHistoryJsonModel body;
}
