/*
 * Plain record for one management-fund entry; amount is a double, while dates and status stay as
 * strings.
 */
package com.fennoria.p2p.tnp2p.model;

public class ManagementFundModel {
    public int id;
    public String startDate;
    public String status;
    public double amount;
    public int term;
    public String termDesc;
    public String forProductsDesc;
    public String remark;

}
