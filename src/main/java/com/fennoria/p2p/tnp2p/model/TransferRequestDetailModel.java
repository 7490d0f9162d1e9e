/*
 * Transfer request figures: price and cost as doubles, and expiry hours as text.
 */
package com.fennoria.p2p.tnp2p.model;

/**      
 * 类描述：申请转让详情接口返回模型
 */
public class TransferRequestDetailModel {
    public double transferPrice;
    public String expiredHours;
    public double transferCost;
}
