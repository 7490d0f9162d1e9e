/*
 * Response wrapper that places the product list payload under body on top of BaseJsonModel.
 */
package com.fennoria.p2p.tnp2p.model;

public class ProductNewJsonBodyModel extends BaseJsonModel {
    public ProductNewJsonModel body;
}
