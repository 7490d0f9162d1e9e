/*
 * Reuses NewCardRechargeCallback's handling unchanged for RechargeActivity's bound-card recharge
 * answer.
 */
package com.fennoria.p2p.tnp2p.activity;

/**
 * The bound card's quick-pay recharge order: handled as a new card's.
 */
class BindRechargeCallback extends NewCardRechargeCallback {

    BindRechargeCallback(RechargeActivity activity) {
        super(activity);
    }
}
