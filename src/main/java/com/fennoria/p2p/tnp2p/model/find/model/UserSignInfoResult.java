package com.fennoria.p2p.tnp2p.model.find.model;

/**
 * The user's daily sign-in: signed today or not, beans got today / to get tomorrow, days in a row.
 */
public class UserSignInfoResult {
    private boolean isSignedOnToday;
    private String maDouQuantityOnToday;
    private String maDouQuantityOnTomorrow;
    private int continuousSignDays;

    public boolean isSignedOnToday() {
        return isSignedOnToday;
    }

    public String getMaDouQuantityOnToday() {
        return maDouQuantityOnToday;
    }

    public String getMaDouQuantityOnTomorrow() {
        return maDouQuantityOnTomorrow;
    }

    public int getContinuousSignDays() {
        return continuousSignDays;
    }
}
