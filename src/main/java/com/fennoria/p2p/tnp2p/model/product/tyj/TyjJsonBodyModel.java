/*
 * Typed response envelope: BaseJsonModel fields plus a TyjJsonModel body.
 */
package com.fennoria.p2p.tnp2p.model.product.tyj;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;

public class TyjJsonBodyModel extends BaseJsonModel {
    public TyjJsonModel body;
}
