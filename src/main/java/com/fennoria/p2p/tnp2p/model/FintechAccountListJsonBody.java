/*
 * Envelope whose body lists accounts under bankAccountResults; each entry uses the same model as
 * the holdings and detail answers.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.ArrayList;

/**
 * The user's opened e-bank accounts (bank account list, transaction list).
 */
public class FintechAccountListJsonBody extends BaseJsonModel {
    public Body body;

    public static class Body {
        public ArrayList<FintechAccountResultModel> bankAccountResults;
    }
}
