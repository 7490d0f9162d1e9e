/*
 * Response wrapper whose body holds one enterprise product.
 */
package com.fennoria.p2p.tnp2p.model.enterprise;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;

public class EnterpriseJsonBodyModel extends BaseJsonModel {
    public EnterpriseModel body;
}
