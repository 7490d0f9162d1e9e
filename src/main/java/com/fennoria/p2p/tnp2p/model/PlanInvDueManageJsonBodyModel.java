/*
 * Wraps the due-management record as the body of the BaseJsonModel envelope.
 */
package com.fennoria.p2p.tnp2p.model;

public class PlanInvDueManageJsonBodyModel extends BaseJsonModel {
    public PlanInvDueManageJsonModel body;
}
