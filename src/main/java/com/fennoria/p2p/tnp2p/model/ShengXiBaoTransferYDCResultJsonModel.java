/*
 * Response wrapper that carries a ShengXiBaoTransferYDCResultModel as its body.
 */
package com.fennoria.p2p.tnp2p.model;

public class ShengXiBaoTransferYDCResultJsonModel extends BaseJsonModel {
    public ShengXiBaoTransferYDCResultModel body;
}
