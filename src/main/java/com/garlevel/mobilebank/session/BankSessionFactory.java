/*
 * BankSession's constructor is package-private, so code outside this package gets a session only
 * through create, which passes the activity and config through unchanged.
 */
package com.garlevel.mobilebank.session;

import android.app.Activity;

import com.garlevel.mobilebank.config.BankConfig;

/**
 * Makes the session that runs a mobile-bank payment in the given page.
 */
public final class BankSessionFactory {

    private BankSessionFactory() {
    }

    public static BankSession create(Activity activity, BankConfig config) {
        return new BankSession(activity, config);
    }
}
