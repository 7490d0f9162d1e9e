/*
 * Plain holder; the amount and the time are kept as strings exactly as received, with no parsing
 * here.
 */
package com.fennoria.p2p.tnp2p.model;

/**
 * One fund flow of a bank (fintech) account: type, time, amount and its direction (POSITIVE for
 * money in).
 */
public class FintechAccountFlowModel {
    public String type;
    public String createdAt;
    public String transactionAmount;
    public String fundDirection;
}
