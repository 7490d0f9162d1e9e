/*
 * Holds a single int maDouRemainingQuantity, so only whole units are represented.
 */
package com.fennoria.p2p.tnp2p.model;

public class MaDouRemainingQuantityModel {

    public int maDouRemainingQuantity;
}
