/*
 * Plain holder with public fields; the account error names one of two payment-password states.
 */
package com.fennoria.p2p.tnp2p.model;

/**
 * Error object of an answer: which account error it is and the message to show.
 */
public class ApiError {

    public AccountError accountError;

    public String message;

    public enum AccountError {
        INVALID_PAYMENT_PWD,
        FREEZED_PAYMENT_PWD
    }
}
