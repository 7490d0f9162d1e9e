/*
 * Plain holder of a policy's fields for the insured person and the applicant; every value, amounts
 * included, is a string used as received, with no parsing here.
 */
package com.fennoria.p2p.tnp2p.model;

/**
 * The detail of one insurance policy.
 */
public class InsuranceDetailJson {
    public String productName;
    public String statusCn;
    public String policyNo;
    public String insurancePeriod;
    public String payYears;
    public String coverage;
    public String payAmount;
    public String insurantName;
    public String insurantIdentityTypeCn;
    public String insurantIdentityNumber;
    public String applicantName;
    public String applicantIdentityTypeCn;
    public String applicantIdentityNumber;
    public String applicantMobileNo;
}
