/*
 * Totals and a count alongside the HongbaoModel entries held in redPackageList.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

public class HongBaoJsonModel {

    public double totalAmount;
    public double availableAmount;
    public int totalCount;
    public List<HongbaoModel> redPackageList;

}
