/*
 * Holds two result layers: the envelope code from BaseJsonModel, and the bank's own code, msg and
 * status inside Body.
 */
package com.fennoria.p2p.tnp2p.model;

/**
 * Answer of a money movement of an e-bank account (fintech.withdraw): the bank's own result code,
 * message and status (SUCCESS / PROCESSING / FAILURE).
 */
public class BankRechargeResultJsonModel extends BaseJsonModel {
    public Body body;

    public static class Body {
        public String code;
        public String msg;
        public String status;
    }
}
