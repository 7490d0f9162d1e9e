package com.fennoria.p2p.tnp2p.model;

public class PlanDetailJsonBodyModel extends BaseJsonModel {
    /**
     * The plan detail sits under body.
     */
    public PlanDetailJsonModel body;
}
