/*
 * Holds a list of management-fund records beside a separately reported total count.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

public class ManagementFundJsonModel {
    public int totalCount;
    public List<ManagementFundModel> managementFunds;
}
