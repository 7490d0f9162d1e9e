/*
 * Holds three share strings: detail, product and home.
 */
package com.fennoria.p2p.tnp2p.model;

public class NewProductShareModel {
    public String Detail;
    public String Product;
    public String Home;
}
