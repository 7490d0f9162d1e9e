/*
 * Holds one JSON string passed between components.
 */
package com.fennoria.p2p.tnp2p.model.eventbus;

public class BridgeModel {
    public String json;

    public BridgeModel(String json) {
        this.json = json;
    }
}
