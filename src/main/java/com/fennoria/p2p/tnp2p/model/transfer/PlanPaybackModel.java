/*
 * A single public list, null until it is filled, so callers must check it before iterating.
 */
package com.fennoria.p2p.tnp2p.model.transfer;

import java.util.List;

/**
 * Repayment plan of a product, one entry per instalment.
 */
public class PlanPaybackModel {
    public List<RepaymentPlanVOsEntity> repaymentPlanVOs;
}
