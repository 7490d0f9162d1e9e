/*
 * Holds one list of cashing products together with an integer total count.
 */
package com.fennoria.p2p.tnp2p.model.account;

import java.util.ArrayList;

public class CashingProductJsonModel {
    public ArrayList<CashingProductModel> cashingProducts;
    public int totalCount;
}
