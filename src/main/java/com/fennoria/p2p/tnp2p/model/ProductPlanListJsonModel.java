/*
 * Holds the plan list as PlanAreaModel entries from the productlist package.
 */
package com.fennoria.p2p.tnp2p.model;

import com.fennoria.p2p.tnp2p.model.productlist.PlanAreaModel;

import java.util.List;

public class ProductPlanListJsonModel {
    public List<PlanAreaModel> planAreaResponses;
}
