/*
 * Response wrapper that carries a ShengXiBaoInfoJsonModel as its body.
 */
package com.fennoria.p2p.tnp2p.model;

public class ShengXiBaoInfoJsonBodyModel extends BaseJsonModel {
    public ShengXiBaoInfoJsonModel body;
}
