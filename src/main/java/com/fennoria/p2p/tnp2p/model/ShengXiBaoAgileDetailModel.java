/*
 * Holds a plan investment's BigDecimal amount, its name, status texts, a long end date and the
 * plan id.
 */
package com.fennoria.p2p.tnp2p.model;

import java.math.BigDecimal;

public class ShengXiBaoAgileDetailModel {

    public BigDecimal investmentAmount;//投资金额
    public String planInvestmentName;
    public String status;
    public String statusCn;
    public long endDate;   //到期日期
    public long planInvestmentId;
}
