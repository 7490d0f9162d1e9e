/*
 * Part of the stand-in backend (not the real service): what the discover tests read of its state (an account's madou
 * balance), a sign-in moved back a day, and the holdings they start from (an investment that raises the account's VIP grade).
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

    /** Dates the last sign-in of the account of that phone a day back, as if it signed yesterday. */
    public static void signedYesterday(String phone) {
        StandInBackend b = backend();
        synchronized (b) {
            for (PartServices part : StandInBackend.PARTS) {
                if (part instanceof RewardServices) {
                    ((RewardServices) part).madou(b.accounts.get(phone)).lastSignDay = new java.text.SimpleDateFormat("yyyy-MM-dd")
                            .format(new java.util.Date(System.currentTimeMillis() - 24L * 3600 * 1000));
                }
            }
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
