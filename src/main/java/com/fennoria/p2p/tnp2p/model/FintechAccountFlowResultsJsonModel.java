/*
 * BaseJsonModel whose inner BodyBean carries the list of FintechAccountFlowModel records.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.ArrayList;

/**
 * Function: 金服返回的交易记录实体
 */

public class FintechAccountFlowResultsJsonModel extends BaseJsonModel{
    public BodyBean body;

    public class BodyBean {
        public ArrayList<FintechAccountFlowModel> fintechAccountFlowResults;
    }
}
