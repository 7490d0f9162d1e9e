/*
 * Extends SchemeModel with a product type and product id.
 */
package com.fennoria.p2p.tnp2p.model;

public class SchemeForProductModel extends SchemeModel {
    public String type;     //产品类型
    public long productId;
}
