/*
 * Wraps the plan purchase results as the body of the BaseJsonModel envelope.
 */
package com.fennoria.p2p.tnp2p.model;

public class PlanBuyJsonBodyModel extends BaseJsonModel {

    public PlanBuyBodyModel body;

}
