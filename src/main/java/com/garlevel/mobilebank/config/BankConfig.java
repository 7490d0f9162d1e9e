/*
 * One shared BankConfig sits behind synchronized static accessors. getCurrent returns null until
 * setCurrent is called, and bankCode and payUrl start as empty strings rather than null.
 */
package com.garlevel.mobilebank.config;

/**
 * The mobile-bank payment to run: the bank and the address of its WAP pay page. The merchant sets
 * it before starting MobileBankActivity.
 */
public class BankConfig {

    private static BankConfig current;

    public String bankCode = "";
    public String payUrl = "";

    public static synchronized BankConfig getCurrent() {
        return current;
    }

    public static synchronized void setCurrent(BankConfig config) {
        current = config;
    }
}
