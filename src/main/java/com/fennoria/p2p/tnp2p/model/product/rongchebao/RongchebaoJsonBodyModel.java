/*
 * Adds a RongchebaoJsonModel body to the BaseJsonModel base.
 */
package com.fennoria.p2p.tnp2p.model.product.rongchebao;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;

public class RongchebaoJsonBodyModel extends BaseJsonModel {
    public RongchebaoJsonModel body;
}
