/*
 * Response wrapper whose body field carries the repayment plan model.
 */
package com.fennoria.p2p.tnp2p.model.transfer;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;

public class PlanPaybackJsonBodyModel extends BaseJsonModel {
    public PlanPaybackModel body;
}
