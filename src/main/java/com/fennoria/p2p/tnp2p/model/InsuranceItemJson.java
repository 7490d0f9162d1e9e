/*
 * Plain holder; every field is a string, priceDesc included, so no price is parsed here.
 */
package com.fennoria.p2p.tnp2p.model;

/**
 * An insurance product of the list; productUrl is the partner's product page.
 */
public class InsuranceItemJson {
    public String imageUrl;
    public String name;
    public String description;
    public String priceDesc;
    public String productUrl;
}
