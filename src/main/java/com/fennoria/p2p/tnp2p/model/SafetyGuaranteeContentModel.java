/*
 * Text holder of three title and description pairs for safety guarantees: bank deposit, risk
 * control and data security.
 */
package com.fennoria.p2p.tnp2p.model;

public class SafetyGuaranteeContentModel {

    public String bankDepositTitle;
    public String bankDepositDesc;

    public String riskControlGuaranteeTitle;
    public String riskControlGuaranteeDesc;

    public String dataSecurityTitle;
    public String dataSecurityDesc;
}
