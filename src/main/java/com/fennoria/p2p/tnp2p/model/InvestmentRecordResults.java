/*
 * Groups InvestmentRecordResult entries with an int totalCount and a list of ProductTypeModel
 * entries.
 */
package com.fennoria.p2p.tnp2p.model;

import com.fennoria.p2p.tnp2p.model.product.ProductTypeModel;

import java.util.ArrayList;

public class InvestmentRecordResults {

    public int totalCount;

    public ArrayList<InvestmentRecordResult> recordResults;

    /**
     * 产品列表筛选条件
     */
    public ArrayList<ProductTypeModel> productTypes;

}
