/*
 * Carries a selected position and an optional type.
 */
package com.fennoria.p2p.tnp2p.model.eventbus;

public class SelectModel {
    //1.转让了的企业标
    //2.未转让的企业标
    public int position;
    /**
     * Null when built with the one-argument constructor.
     */
    public String type;

    public SelectModel(int position) {
        this.position = position;
    }

    public SelectModel(int position, String type) {
        this.position = position;
        this.type = type;
    }
}
