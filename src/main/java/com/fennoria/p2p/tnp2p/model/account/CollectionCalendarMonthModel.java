/*
 * Holds one month of the collection calendar, with its list of day entries and two collection
 * totals kept as text, and parcels them in a fixed order.
 */
package com.fennoria.p2p.tnp2p.model.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CollectionCalendarMonthModel implements Parcelable {
    public ArrayList<CollectionCalendarDayModel> collectionCalendarDays;
    public String expectedCollection;
    public long month;
    public String settledCollection;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the day list as a typed list so the constructor can rebuild it with
        // CollectionCalendarDayModel.CREATOR; the list goes first, and the constructor reads it
        // first.
        dest.writeTypedList(collectionCalendarDays);
        dest.writeString(this.expectedCollection);
        dest.writeLong(this.month);
        dest.writeString(this.settledCollection);
    }

    public CollectionCalendarMonthModel() {
    }

    protected CollectionCalendarMonthModel(Parcel in) {
        // createTypedArrayList returns a new ArrayList in which each day model is built through
        // the day model's CREATOR.
        this.collectionCalendarDays = in.createTypedArrayList(CollectionCalendarDayModel.CREATOR);
        this.expectedCollection = in.readString();
        this.month = in.readLong();
        this.settledCollection = in.readString();
    }

    public static final Creator<CollectionCalendarMonthModel> CREATOR = new Creator<CollectionCalendarMonthModel>() {
        @Override
        public CollectionCalendarMonthModel createFromParcel(Parcel source) {
            return new CollectionCalendarMonthModel(source);
        }

        @Override
        public CollectionCalendarMonthModel[] newArray(int size) {
            return new CollectionCalendarMonthModel[size];
        }
    };
}
