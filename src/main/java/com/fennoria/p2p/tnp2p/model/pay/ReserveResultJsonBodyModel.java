/*
 * Adds a ReserveResultModel body to the BaseJsonModel base.
 */
package com.fennoria.p2p.tnp2p.model.pay;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;

public class ReserveResultJsonBodyModel extends BaseJsonModel {
    public ReserveResultModel body;
}
