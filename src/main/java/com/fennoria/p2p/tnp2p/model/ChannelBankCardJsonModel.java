/*
 * Carries the bank card of an e-bank account inside the common answer envelope.
 */
package com.fennoria.p2p.tnp2p.model;

/**
 * Answer of fintech.channel.bank.card.get.
 */
public class ChannelBankCardJsonModel extends BaseJsonModel {
    public ChannelBankCardModel body;
}
