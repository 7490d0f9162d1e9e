/*
 * Holds result amounts, date strings and a list of per-product results. It is Serializable, so
 * Java serialization can copy it, but only if the list's element type is serializable as well.
 */
package com.fennoria.p2p.tnp2p.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 承接后返回的model
 */
public class ShengXiBaoTransferYDCResultModel implements Serializable {

    public BigDecimal totalInvestAmount;
    public BigDecimal couponAmount; //红包
    public BigDecimal expectedAmount;//预期收益
    public String startDate;//开始日期
    public String endDate;//结束日期
    public String interestDate;//计息日期

    public ArrayList<ProductBuyDoneResultModel> productBuyDoneList;


}
