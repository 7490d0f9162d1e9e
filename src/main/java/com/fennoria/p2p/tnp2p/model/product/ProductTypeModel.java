/*
 * Pairs a productType string with its productTypeDesc string.
 */
package com.fennoria.p2p.tnp2p.model.product;

public class ProductTypeModel {
    public String productType;
    public String productTypeDesc;
}
