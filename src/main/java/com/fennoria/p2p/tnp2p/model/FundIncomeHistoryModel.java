/*
 * One income entry: a BigDecimal income and a long date value.
 */
package com.fennoria.p2p.tnp2p.model;

import java.math.BigDecimal;

public class FundIncomeHistoryModel {

    public BigDecimal income;

    public long date;

}
