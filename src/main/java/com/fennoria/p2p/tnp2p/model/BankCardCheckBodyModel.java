/*
 * Extends BaseJsonModel with a body that wraps the bank card check.
 */
package com.fennoria.p2p.tnp2p.model;

public class BankCardCheckBodyModel extends BaseJsonModel{
    public BankCardCheckJsonModel body;
}
