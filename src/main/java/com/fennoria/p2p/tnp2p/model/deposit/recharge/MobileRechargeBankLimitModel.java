/*
 * Wraps the limit rows as an ArrayList of LimitListBean, which stays null until something fills
 * it.
 */
package com.fennoria.p2p.tnp2p.model.deposit.recharge;

import java.util.ArrayList;

/**
 * Recharge limits of the banks that mobile recharge supports.
 */
public class MobileRechargeBankLimitModel {
    public ArrayList<LimitListBean> limitList;
}
