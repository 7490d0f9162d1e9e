/*
 * Wraps a fund history result as the body of a BaseJsonModel response.
 */
package com.fennoria.p2p.tnp2p.model;

/**      
 * 类描述：增涨收益储蓄金历史收益接口body模型
 */
public class FundHistoryResultJsonBodyModel extends BaseJsonModel {
	public FundHistoryResultJsonModel body;

}
