/*
 * Plain holder; canBeQuit and isChecked are separate fields, so a row can be checked even when it
 * cannot be moved out, and nothing here prevents that.
 */
package com.fennoria.p2p.tnp2p.model;

/**
 * One holding of the agile product: amount, income, the day it was moved in, and whether it can be
 * moved out now (with the reason when not). isChecked is the row's selection on screen.
 */
public class ShengXiBaoListDetailModel {
    public long id;
    public double investmentAmount;
    public double incomeAmount;
    public String transferDate;
    public boolean canBeQuit;
    public String reason;
    public boolean isChecked;
}
