/*
 * Builds the record list that the investment lists pass to the detail screen. The ids and statuses
 * come from parallel arrays, and every record carries the same product and plan type.
 */
package com.fennoria.p2p.tnp2p.fragment;

import com.fennoria.p2p.tnp2p.model.InvestmentRecordResult;

import java.util.ArrayList;

/**
 * The records that the My*InvestFragment lists hand to myInvestment.InvestmentDetailsActivity.start(): the ids
 * (and statuses) they collect in adapter order, under the product type that picks the detail page.
 */
final class MyInvestDetailsRecords {

    private MyInvestDetailsRecords() {
    }

    /**
     * Record i takes ids[i] and statuses[i], so statuses must be null or at least as long as ids.
     * For example, ids {7, 9} with null statuses give two records with null status, both under the
     * same productType and planType.
     */
    static ArrayList<InvestmentRecordResult> of(long[] ids, String[] statuses, String productType, String planType) {
        ArrayList<InvestmentRecordResult> records = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            InvestmentRecordResult record = new InvestmentRecordResult();
            record.id = ids[i];
            record.status = statuses != null ? statuses[i] : null;
            record.productType = productType;
            record.planType = planType;
            records.add(record);
        }
        return records;
    }
}
