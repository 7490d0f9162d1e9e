/*
 * Uses the same account model as the list answer, but under the key accountAmountSummaryList, so
 * the two bodies need separate classes.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.ArrayList;

/**
 * The user's e-bank accounts with their amounts (bank holdings list).
 */
public class FintechAccountResultJsonBody extends BaseJsonModel {
    public Body body;

    public static class Body {
        public ArrayList<FintechAccountResultModel> accountAmountSummaryList;
    }
}
