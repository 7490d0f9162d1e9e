/*
 * Groups the results of a plan purchase. Java serialization succeeds only if every object
 * referenced here is also Serializable.
 */
package com.fennoria.p2p.tnp2p.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PlanBuyBodyModel implements Serializable {

    public InvestShareResultModel investShareResult;
    public PlanBuyModel planBuyShowResult;
    public ArrayList<ProductBuyDoneResultModel> productBuyDoneList;
    public MaDouResult maDouResult;
}
