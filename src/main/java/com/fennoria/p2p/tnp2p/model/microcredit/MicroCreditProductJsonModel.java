/*
 * Carries a totalCount alongside one list of MicroCreditProductModel entries.
 */
package com.fennoria.p2p.tnp2p.model.microcredit;

import java.util.ArrayList;

public class MicroCreditProductJsonModel {
    public int totalCount;
    public ArrayList<MicroCreditProductModel> microCreditProducts;
}
