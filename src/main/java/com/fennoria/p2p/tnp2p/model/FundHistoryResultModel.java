/*
 * One history entry: a long date value, an income amount and a yield.
 */
package com.fennoria.p2p.tnp2p.model;

import java.math.BigDecimal;

/**      
 * 类描述：增值收益宝历史收益历史收益模型
 */
public class FundHistoryResultModel {
	
	public long date; // 时间
	public BigDecimal fundIncome; // 收益
	public BigDecimal yield; // 昨日收益率

}
