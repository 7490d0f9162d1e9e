/*
 * Holds the list of account flow detail entries; it is null until assigned.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.ArrayList;

public class AccountFlowDetailListModel {
    public ArrayList<AccountFlowDetailModel> accountFlowDetailResults;
}
