/*
 * Wraps a MaDouTransactionResultJsonModel payload in body on top of BaseJsonModel.
 */
package com.fennoria.p2p.tnp2p.model;

public class MaDouTransactionResultJsonBodyModel extends BaseJsonModel {

    public MaDouTransactionResultJsonModel body;
}
