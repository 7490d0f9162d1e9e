/*
 * Carries a single e-bank account, with its card, inside the common envelope.
 */
package com.fennoria.p2p.tnp2p.model;

/**
 * Answer of fintech.account.detail: one e-bank account with its card.
 */
public class FintechAccountDetailJsonBody extends BaseJsonModel {
    public FintechAccountResultModel body;
}
