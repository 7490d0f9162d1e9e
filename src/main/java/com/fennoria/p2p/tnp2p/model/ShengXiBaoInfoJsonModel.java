/*
 * Holds account summary amounts, plan and product lists, a detail record and a countdown. The four
 * summary BigDecimals start at BigDecimal.ZERO and productId starts at 0, so they read as zero
 * rather than null if never set; the other reference fields stay null.
 */
package com.fennoria.p2p.tnp2p.model;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ShengXiBaoInfoJsonModel {

    public BigDecimal yesterdayProfit = BigDecimal.ZERO;//昨日收益
    public BigDecimal holdingPrincipal = BigDecimal.ZERO;//持有本金
    public BigDecimal rate = BigDecimal.ZERO;//年化利率
    public BigDecimal allProfit = BigDecimal.ZERO;//累计收益
    public long productId = 0;//产品id
    public BigDecimal canTurnAmount;//可转让本金
    public String title;
    public String contractUrl;
    public ArrayList<PlanDetailsModel> planDetails;
    public ShengXiBaoAgileDetailModel detailResult;
    public ArrayList<ProductNewModel> indexProducts;//可转入的产品
    public CountdownModel countdownTimerResult;//开售倒计时
    public BigDecimal remainInvestAmount;//剩余可投金额

}
