/*
 * Package-private constants that name each pay server request once, so tasks in this package pick
 * a PayOrder instead of spelling out a transcode and a path. Every path shares the paysdk/ prefix
 * and mostly repeats the transcode.
 */
package com.zenbevio.secure.transaction;

/**
 * The pay server's requests.
 */
final class TransCode {

    static final PayOrder TRANS_PAYSDK_INIT = new PayOrder("paysdk_init", "paysdk/init");
    static final PayOrder TRANS_CARDNO_CHECK = new PayOrder("cardno_check", "paysdk/cardno_check");
    /**
     * Here the path differs from the transcode: bankcard_pay, not bankcard_sign_pay.
     */
    static final PayOrder TRANS_BANKCARD_SIGN_PAY = new PayOrder("bankcard_sign_pay", "paysdk/bankcard_pay");
    static final PayOrder TRANS_BANKCARD_REMOVE = new PayOrder("bankcard_remove", "paysdk/bankcard_remove");
    static final PayOrder TRANS_VERIFYCODE_SEND = new PayOrder("verifycode_send", "paysdk/verifycode_send");
    static final PayOrder TRANS_CARDAUTHSIGN_INIT = new PayOrder("cardauthsign_init", "paysdk/cardauthsign_init");
    static final PayOrder TRANS_CARDAUTHSIGN = new PayOrder("cardauthsign", "paysdk/cardauthsign");
    static final PayOrder TRANS_SIGNSPASSWD_SET = new PayOrder("signspasswd_set", "paysdk/signspasswd_set");
    static final PayOrder TRANS_SIGNSPASSWD_VERIFY = new PayOrder("signspasswd_verify", "paysdk/signspasswd_verify");

    /**
     * No instances; the class only holds constants.
     */
    private TransCode() {
    }
}
