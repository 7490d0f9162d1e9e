/*
 * Holds a totalCount number alongside the list of PlanReservationModel entries.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

public class PlanReservationJsonModel {
    public int totalCount;
    public List<PlanReservationModel> planReservationResponses;
}
