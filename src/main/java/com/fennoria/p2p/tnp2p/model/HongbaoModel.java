/*
 * Single entry: a double amount, a remark and a createdAt string.
 */
package com.fennoria.p2p.tnp2p.model;

public class HongbaoModel {

    public double amount;
    public String remark;
    public String createdAt;

}
