/*
 * Wraps a FundIncomeHistoryJsonModel as the body of a BaseJsonModel response.
 */
package com.fennoria.p2p.tnp2p.model;

/**      
 * 类描述：增值收益宝历史收益接口body模型
 */
public class FundIncomeHistoryJsonBodyModel extends BaseJsonModel {
	public FundIncomeHistoryJsonModel body;

}
