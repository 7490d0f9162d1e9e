/*
 * Wraps the plan done-way options as the body of the BaseJsonModel envelope.
 */
package com.fennoria.p2p.tnp2p.model;

public class PlanDoneWayJsonBodyModel extends BaseJsonModel {
    public PlanDoneWayModel body;

}
