/*
 * available is boxed, so unboxing it into a boolean throws NullPointerException when it is null.
 */
package com.fennoria.p2p.tnp2p.model.deposit;

/**
 * Limit check of a card for a bank channel: the card's bank and whether the channel takes it
 * (null when the answer does not say).
 */
public class FintechBankCardLimitModel {

    public String bankName;

    public Boolean available;
}
