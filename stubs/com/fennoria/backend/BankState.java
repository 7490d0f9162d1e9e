/*
 * Part of the stand-in backend (not the real service): what the bank tests read of its state (an e-bank account's
 * balance, the deposit investments of an account).
 */
package com.fennoria.backend;

public final class BankState {

    private BankState() {
    }

    private static BankServices bank() {
        return BankServices.instance();
    }

    /** The balance of the account's e-bank account at a channel, or -1 when it has none. */
    public static double eAccountAmount(String phone, String channel) {
        StandInBackend b = StandInBackend.backend;
        synchronized (b) {
            StandInBackend.Account account = b.accounts.get(phone);
            com.google.gson.JsonObject eAccount = bank().accountsOf(b, account).get(channel);
            return eAccount == null ? -1 : eAccount.get("amount").getAsDouble();
        }
    }

    /** How many deposit investments the account holds. */
    public static int investmentCount(String phone) {
        StandInBackend b = StandInBackend.backend;
        synchronized (b) {
            return bank().investmentsOf(b.accounts.get(phone)).size();
        }
    }
}
