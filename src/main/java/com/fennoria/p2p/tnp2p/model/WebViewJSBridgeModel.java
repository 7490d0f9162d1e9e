/*
 * Holds only an OperationType string; no other value is mapped.
 */
package com.fennoria.p2p.tnp2p.model;

public class WebViewJSBridgeModel {

    public String OperationType;
}
