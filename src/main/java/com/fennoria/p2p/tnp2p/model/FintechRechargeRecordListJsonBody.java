/*
 * sum covers every record while details holds one page, so the two need not add up.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.ArrayList;

/**
 * A page of recharge records, with the sum of all of them.
 */
public class FintechRechargeRecordListJsonBody extends BaseJsonModel {
    public Body body;

    public static class Body {
        public String sum;
        public ArrayList<FintechRechargeRecordModel> details;
    }
}
