/*
 * One exchange entry: maDouQuantity is a whole long count while exchangeQuantity is an exact
 * BigDecimal, each paired with a description string.
 */
package com.fennoria.p2p.tnp2p.model;

import java.math.BigDecimal;

public class MaDouExchangeResultsModel {

    public String exchangeType;
    public String exchangeTypeDesc;
    public long maDouQuantity;
    public String exchangeQuantityDesc;
    public BigDecimal exchangeQuantity;
    public String exchangeAt;
}
