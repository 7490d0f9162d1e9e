/*
 * Wraps a TransferRequestDetailJsonModel as the body of a BaseJsonModel response.
 */
package com.fennoria.p2p.tnp2p.model;

/**      
 * 类描述：申请转让详情的接口
 */
public class TransferRequestDetailJsonBodyModel extends BaseJsonModel {
	public TransferRequestDetailJsonModel body;
}
