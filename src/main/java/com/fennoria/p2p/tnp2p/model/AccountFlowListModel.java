/*
 * Transaction list: the flag defaults to false, and the boxed totalCount stays null until set.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.ArrayList;

public class AccountFlowListModel {
    //是否存在交易记录
    public Boolean existTransactionHistories = false;
    public Long totalCount;
    /**
     * 交易记录集合
     */
    public ArrayList<AccountFlowModel> accountFlowsResults;
}
