/*
 * Response wrapper that places the product-details CMS payload under body on top of BaseJsonModel.
 */
package com.fennoria.p2p.tnp2p.model;

public class ProductDetailsCMSJsonBodyModel extends BaseJsonModel {
    public ProductDetailsCMSJsonModel body;
}
