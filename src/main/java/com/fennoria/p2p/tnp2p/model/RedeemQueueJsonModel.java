/*
 * Response wrapper whose body is a single redeem queue state.
 */
package com.fennoria.p2p.tnp2p.model;

public class RedeemQueueJsonModel extends BaseJsonModel {
    public RedeemQueueModel body;
}
