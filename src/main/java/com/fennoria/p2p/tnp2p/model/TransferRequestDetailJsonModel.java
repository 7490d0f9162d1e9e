/*
 * Holds the single transfer detail carried in that response body.
 */
package com.fennoria.p2p.tnp2p.model;

/**      
 * 类描述：申请转让详情接口返回模型
 */
public class TransferRequestDetailJsonModel {

    public TransferRequestDetailModel transferDetail;
}
