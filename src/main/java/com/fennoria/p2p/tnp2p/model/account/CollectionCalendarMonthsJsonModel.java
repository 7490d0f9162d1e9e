/*
 * Holds the list of collection calendar months for a response body.
 */
package com.fennoria.p2p.tnp2p.model.account;

import java.util.ArrayList;

public class CollectionCalendarMonthsJsonModel {
    public ArrayList<CollectionCalendarMonthModel> collectionCalendarMonths;
}
