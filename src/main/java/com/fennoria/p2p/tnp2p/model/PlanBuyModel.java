/*
 * Holds the purchase summary for a plan, with dates kept as strings and one numeric
 * management-fund benefit; it is Serializable so it can be nested in PlanBuyBodyModel.
 */
package com.fennoria.p2p.tnp2p.model;

import java.io.Serializable;

public class PlanBuyModel implements Serializable {

     public String startDate;
     public String nextCollectionDate;
     public String lockedEndDate;
     public double managementFundBenefit;
     public String investmentStartAt;
     public String investmentEndAt;
     public String investmentNo;
     public String investmentName;
     public String haveBenefitStartDate;
     public String tipInfo;
}
