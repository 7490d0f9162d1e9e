/*
 * One plan reservation record with order number, amount, interest, status code and name, contract
 * link, creation time and plan name; it implements Serializable, so it can be put whole into an
 * Intent or Bundle.
 */
package com.fennoria.p2p.tnp2p.model;

import java.io.Serializable;

public class PlanReservationModel implements Serializable {
    public long id;
    public String orderno;
    public double amount;
    public double interest;
    public String status;
    public String statusName;
    public long planId;
    public String reserveContractUrl;
    public String reserveContractName;
    public String createdAt;
    public String planName;
}
