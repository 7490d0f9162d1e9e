/*
 * Extends BaseJsonModel with a BankJsonModel body of bank lists.
 */
package com.fennoria.p2p.tnp2p.model;

public class BankJsonBodyModel extends BaseJsonModel {
    public BankJsonModel body;
}
