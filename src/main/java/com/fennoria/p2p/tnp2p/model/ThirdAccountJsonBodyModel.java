/*
 * Response wrapper that carries a ThirdAccountJsonModel as its body.
 */
package com.fennoria.p2p.tnp2p.model;

public class ThirdAccountJsonBodyModel extends BaseJsonModel {
    public ThirdAccountJsonModel body;
}
