/*
 * Plain holder of a postion int and a dueManageType string.
 */
package com.fennoria.p2p.tnp2p.model;

public class InvestmentUpdateModel {
    public int postion;

    public String dueManageType;
}
