/*
 * Holds the account totals and a per-day history list for a fund history result. The four amount
 * fields start at zero rather than null.
 */
package com.fennoria.p2p.tnp2p.model;

import java.math.BigDecimal;
import java.util.List;

/**      
 * 类描述：增涨收益储蓄金历史收益接口历史收益模型
 */
public class FundHistoryResultJsonModel {
	
	public BigDecimal amount = BigDecimal.ZERO; // 可转让的债权金额
	public BigDecimal yesterdayYield = BigDecimal.ZERO; // 昨日赚取
	public BigDecimal frozenAmount = BigDecimal.ZERO; // 冻结金额
	public BigDecimal historyIncomeAmount = BigDecimal.ZERO; // 累计收益
	/**
	 * This field has no default, so it stays null unless it is assigned.
	 */
	public List<FundHistoryResultModel> fundHistoryResults;

}
