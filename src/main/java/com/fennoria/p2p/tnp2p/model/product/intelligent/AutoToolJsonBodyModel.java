/*
 * Adds an AutoToolJsonModel body to the BaseJsonModel base.
 */
package com.fennoria.p2p.tnp2p.model.product.intelligent;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;

public class AutoToolJsonBodyModel extends BaseJsonModel {
    public AutoToolJsonModel body;
}
