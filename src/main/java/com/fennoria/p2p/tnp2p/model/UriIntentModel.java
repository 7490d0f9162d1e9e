/*
 * Pairs a sign string with a uri, both set by the constructor.
 */
package com.fennoria.p2p.tnp2p.model;

public class UriIntentModel {
    public String sign;
    public String uri;

    public UriIntentModel(String sign, String uri) {
        this.sign = sign;
        this.uri = uri;
    }
}
