/*
 * Envelope whose body nests the detail one level deeper, under fintechWithdrawDetailResult.
 */
package com.fennoria.p2p.tnp2p.model;

/**
 * Answer of fintech.withdraw.detail.
 */
public class FintechWithdrawDetailResultJsonBody extends BaseJsonModel {
    public Body body;

    public static class Body {
        public FintechWithdrawDetailResultModel fintechWithdrawDetailResult;
    }
}
