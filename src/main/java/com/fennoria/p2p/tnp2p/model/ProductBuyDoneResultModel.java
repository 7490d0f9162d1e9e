/*
 * Holds four display strings for a finished purchase: date, title, description and icon link.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;

import java.io.Serializable;

public class ProductBuyDoneResultModel implements Serializable {
    public String date;
    public String title;
    public String desc;
    public String icoLink;

    /**
     * Fills the strings from a Parcel in the order date, title, desc, icoLink; whatever writes
     * that Parcel must use the same order.
     */
    protected ProductBuyDoneResultModel(Parcel in) {
        date = in.readString();
        title = in.readString();
        desc = in.readString();
        icoLink = in.readString();
    }
}
