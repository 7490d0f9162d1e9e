/*
 * Response wrapper that places the plan list payload under body on top of BaseJsonModel.
 */
package com.fennoria.p2p.tnp2p.model;

public class ProductPlanJsonBodyModel extends BaseJsonModel {
    public ProductPlanListJsonModel body;
}
