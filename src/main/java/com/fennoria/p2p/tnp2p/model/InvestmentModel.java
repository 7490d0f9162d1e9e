/*
 * Single investor entry: a phone, a double amount, and joinAt and autoInvestDesc strings.
 */
package com.fennoria.p2p.tnp2p.model;

public class InvestmentModel {

    public String phone;
    public double amount;
    public String joinAt;
    public String autoInvestDesc;

}
