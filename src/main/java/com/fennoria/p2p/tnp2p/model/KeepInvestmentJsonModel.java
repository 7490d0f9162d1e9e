/*
 * Plain holder of product identity strings and four left and right values, each with a CN
 * companion string, plus a list of KeepInvestmentModel bottoms.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

public class KeepInvestmentJsonModel {

    public String name;
    public String productType;
    public String productId;
    public String contract;
    public String left1;
    public String left1CN;
    public String left2;
    public String left2CN;
    public String right1;
    public String right1CN;
    public String right2;
    public String right2CN;
    public List<KeepInvestmentModel> bottoms;
}
