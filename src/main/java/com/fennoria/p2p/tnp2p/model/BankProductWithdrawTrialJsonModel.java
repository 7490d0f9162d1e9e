/*
 * Both calls share this body type, so their answers are read through the same fields.
 */
package com.fennoria.p2p.tnp2p.model;

/**
 * Answer of fintech.ebank.withdraw.trial and fintech.ebank.withdraw.
 */
public class BankProductWithdrawTrialJsonModel extends BaseJsonModel {
    public BankProductWithdrawTrialModel body;
}
