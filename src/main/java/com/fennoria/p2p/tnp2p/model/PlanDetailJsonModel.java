package com.fennoria.p2p.tnp2p.model;

public class PlanDetailJsonModel {
    /**
     * The plan detail is carried as a ProductModel.
     */
    public ProductModel planDetail;
}
