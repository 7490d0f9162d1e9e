/*
 * Wraps a transfer-request result as a body field; unlike its sibling wrappers, it does not extend
 * BaseJsonModel.
 */
package com.fennoria.p2p.tnp2p.model;

public class MyTransferRequestJsonBodyModel {
    public MyTransferRequestJsonModel body;
}
