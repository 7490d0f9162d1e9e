/*
 * Holds held-item detail results, a contract link string and plan details; every field starts
 * null.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.ArrayList;
import java.util.List;

public class ShengXiBaoListModel {

    public List<ShengXiBaoListDetailModel> detailResults; // 持有中的明细
    public String turnHtmlContractUrl;//看债转合同
    public ArrayList<PlanDetailsModel> planDetails;

}
