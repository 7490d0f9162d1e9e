/*
 * Account-open result that only carries the gateway request head.
 */
package com.fennoria.p2p.tnp2p.model.deposit.account;

public class AccountOpenResultModel {
    public GateWayRequestHeadModel gatewayRequestHead;
}
