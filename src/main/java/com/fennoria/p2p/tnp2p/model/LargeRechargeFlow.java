/*
 * Texts for a large recharge guide: title, four steps, tip and remark.
 */
package com.fennoria.p2p.tnp2p.model;

public class LargeRechargeFlow {
    public String Remark;
    public String Step1;
    public String Step2;
    public String Step3;
    public String Step4;
    public String Tip;
    public String Title;
}
