/*
 * A pay result as a code text and a success flag, false unless set.
 */
package com.fennoria.p2p.tnp2p.model;

public class RechargePayResultJsonModel {
    public String code;
    public boolean success;
}
