/*
 * Wraps a CashingProductJsonModel as the body of a BaseJsonModel response.
 */
package com.fennoria.p2p.tnp2p.model.account;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;

public class CashingProductJsonBodyModel extends BaseJsonModel {
    public CashingProductJsonModel body;
}
