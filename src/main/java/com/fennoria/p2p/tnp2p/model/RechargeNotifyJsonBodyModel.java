/*
 * Response wrapper that places the recharge notification payload under body on BaseJsonModel.
 */
package com.fennoria.p2p.tnp2p.model;

public class RechargeNotifyJsonBodyModel extends BaseJsonModel {
    public RechargeNotifyJsonModel body;
}
