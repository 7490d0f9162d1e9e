/*
 * Parsed answer for one collection-calendar day: body wraps an ArrayList of
 * CollectionCalendarProductModel, one row per investment.
 */
package com.fennoria.p2p.tnp2p.model.account;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;

import java.util.ArrayList;

/**
 * Response wrapper whose body lists the investments paid back on one collection-calendar day.
 */
public class CollectionCalendarInvestmentDaysJsonBodyModel extends BaseJsonModel {
    public Body body;

    public static class Body {
        public ArrayList<CollectionCalendarProductModel> collectionCalendarInvestmentDays;
    }
}
