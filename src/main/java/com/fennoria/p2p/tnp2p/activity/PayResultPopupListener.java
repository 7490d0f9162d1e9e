/*
 * Inherits the confirm behaviour, so confirming a result error also submits the recharge again.
 */
package com.fennoria.p2p.tnp2p.activity;

/**
 * The result error popup's confirm button: as the request's.
 */
class PayResultPopupListener extends PayRequestPopupListener {

    PayResultPopupListener(RechargeActivity activity) {
        super(activity);
    }
}
