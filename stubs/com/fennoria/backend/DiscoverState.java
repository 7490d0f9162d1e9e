/*
 * Part of the stand-in backend (not the real service): what the discover tests read of its state (an account's madou
 * balance) and the holdings they start from (an investment that raises the account's VIP grade).
 */
package com.fennoria.backend;

public final class DiscoverState {

    private DiscoverState() {
    }

    private static StandInBackend backend() {
        StandInBackend.start();
        return StandInBackend.backend;
    }

    /** The madou balance of the account of that phone. */
    public static long madou(String phone) {
        StandInBackend b = backend();
        synchronized (b) {
            return RewardServices.madouBalance(b.accounts.get(phone));
        }
    }

    /** Adds an investment of that amount to the account of that phone. */
    public static void invest(String phone, double amount) {
        StandInBackend b = backend();
        synchronized (b) {
            b.accounts.get(phone).investments.add(StandInBackend.obj("amount", amount, "benefit", 0, "status", "HOLDING"));
        }
    }
}
