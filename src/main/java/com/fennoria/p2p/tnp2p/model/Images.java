/*
 * Holds one image location as the imageUrl string and nothing else.
 */
package com.fennoria.p2p.tnp2p.model;

public class Images {

    public String imageUrl;

}
