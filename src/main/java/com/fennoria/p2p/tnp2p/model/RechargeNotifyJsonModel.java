/*
 * Holds a single pay result, of type RechargePayResultJsonModel, under payResult.
 */
package com.fennoria.p2p.tnp2p.model;

public class RechargeNotifyJsonModel {
    public RechargePayResultJsonModel payResult;
}
