/*
 * Body of a Tyj response, nesting the product under planDetail.
 */
package com.fennoria.p2p.tnp2p.model.product.tyj;

public class TyjJsonModel {
    public TyjModel planDetail;
}
