/*
 * Body holding BankUserBindModel entries in its rechargeBankCardResults list.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.ArrayList;

public class BankUserBindJsonModel{
    public ArrayList<BankUserBindModel> rechargeBankCardResults;
}
