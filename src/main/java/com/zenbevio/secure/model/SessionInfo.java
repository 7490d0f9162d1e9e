package com.zenbevio.secure.model;

import android.os.Handler;

import com.zenbevio.secure.activity.BaseActivity;

/**
 * One payment session: the merchant's PaymentConfig, the server's PayConfig and sign data, and the
 * merchant's handler that gets the result (Message.what as given, obj = result JSON text).
 */
public class SessionInfo {

    private final PaymentConfig paymentConfig;
    private final Handler resultHandler;
    private final int resultWhat;
    private PayConfig payConfig;
    private CardAuthResult cardAuthResult;

    public SessionInfo(PaymentConfig paymentConfig, Handler resultHandler, int resultWhat) {
        this.paymentConfig = paymentConfig;
        this.resultHandler = resultHandler;
        this.resultWhat = resultWhat;
    }

    public PaymentConfig getPaymentConfig() {
        return paymentConfig;
    }

    public PayConfig getPayConfig() {
        return payConfig;
    }

    public void setPayConfig(PayConfig payConfig) {
        this.payConfig = payConfig;
    }

    public CardAuthResult getCardAuthResult() {
        return cardAuthResult;
    }

    public void setCardAuthResult(CardAuthResult cardAuthResult) {
        this.cardAuthResult = cardAuthResult;
    }

    /**
     * Hands the result to the merchant and closes the SDK's pages.
     */
    public void returnResult(PayResult result) {
        if (resultHandler != null) {
            resultHandler.obtainMessage(resultWhat, result.toString()).sendToTarget();
        }
        BaseActivity.finishAll();
    }
}
