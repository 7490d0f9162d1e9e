/*
 * Body carrying two separate BankModel lists, banks and rechargeBankResult.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

public class BankJsonModel {
    public List<BankModel> banks;

    public List<BankModel> rechargeBankResult;
}
