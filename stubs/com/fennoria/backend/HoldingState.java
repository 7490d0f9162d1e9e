/*
 * Part of the stand-in backend (not the real service): what the holdings tests read of its state (the ids of the
 * holdings an account starts with, whether one is held), and holdings dated back as if bought earlier.
 */
package com.fennoria.backend;

import com.google.gson.JsonObject;

public final class HoldingState {

    private HoldingState() {
    }

    /** The id of the phone's earlier holding of that product type (AUTO_TOOLS_REQUEST, CAR_LOAN_REQUEST), or -1. */
    public static long earlierHoldingId(String phone, String productType) {
        StandInBackend.start();
        StandInBackend b = StandInBackend.backend;
        synchronized (b) {
            StandInBackend.Account me = b.accounts.get(phone);
            for (JsonObject holding : ((HoldingServices) StandInBackend.PARTS[3]).earlierOf(b, me)) {
                if (productType.equals(holding.get("productType").getAsString())) {
                    return holding.get("id").getAsLong();
                }
            }
            return -1;
        }
    }

    /** The handling at maturity saved on the phone's investment of that id, or null. */
    public static String dueManageType(String phone, long investmentId) {
        StandInBackend b = StandInBackend.backend;
        synchronized (b) {
            JsonObject investment = b.findInvestment(b.accounts.get(phone), String.valueOf(investmentId));
            return investment == null || !investment.has("dueManageType") ? null : investment.get("dueManageType").getAsString();
        }
    }

    /** Dates the phone's holdings still held back by that many days, as if bought then. */
    public static void backdate(String phone, int days) {
        StandInBackend b = StandInBackend.backend;
        synchronized (b) {
            for (JsonObject investment : b.accounts.get(phone).investments) {
                if (investment.has("status") && "HOLDING".equals(investment.get("status").getAsString())) {
                    investment.addProperty("startAt", java.time.LocalDate.now().minusDays(days).toString());
                }
            }
        }
    }

    /** Whether the phone holds the product in that amount. */
    public static boolean holds(String phone, String productName, double amount) {
        StandInBackend b = StandInBackend.backend;
        synchronized (b) {
            for (JsonObject investment : b.accounts.get(phone).investments) {
                if (investment.has("status") && "HOLDING".equals(investment.get("status").getAsString())
                        && productName.equals(investment.get("productName").getAsString())
                        && Math.abs(investment.get("amount").getAsDouble() - amount) < 0.001) {
                    return true;
                }
            }
            return false;
        }
    }
}
