/*
 * Adds a micro-credit product body to the BaseJsonModel base.
 */
package com.fennoria.p2p.tnp2p.model.microcredit;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;

public class MicroCreditProductJsonBodyModel extends BaseJsonModel {
    public MicroCreditProductJsonModel body;
}
