/*
 * Response wrapper that places the recharge result under body on top of BaseJsonModel.
 */
package com.fennoria.p2p.tnp2p.model;

public class RechargeApiResultJsonBodyModel extends BaseJsonModel {
    public RechargeApiResultBodyModel body;
}
