/*
 * Response wrapper that places the reservation payload under body on top of BaseJsonModel.
 */
package com.fennoria.p2p.tnp2p.model;

public class PlanReservationJsonBodyModel extends BaseJsonModel {
    public PlanReservationJsonModel body;
}
