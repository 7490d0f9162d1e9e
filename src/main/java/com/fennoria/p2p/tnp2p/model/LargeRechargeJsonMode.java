/*
 * BaseJsonModel whose inner body holds bank and account details, an opening message and the
 * transferPay flag.
 */
package com.fennoria.p2p.tnp2p.model;

public class LargeRechargeJsonMode extends BaseJsonModel {
    public LargeRechargeMode body;

    public class LargeRechargeMode {
        public String bankName;
        public String messasge;
        public String accountName;
        public String accountBankCardNO;
        public String userBankCardNO;
        public String openingMessage;
        public boolean transferPay;
    }
}
