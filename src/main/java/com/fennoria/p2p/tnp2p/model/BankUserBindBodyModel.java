/*
 * Extends BaseJsonModel with a body holding BankUserBindModel entries.
 */
package com.fennoria.p2p.tnp2p.model;

public class BankUserBindBodyModel extends BaseJsonModel {
    public BankUserBindJsonModel body;
}
