/*
 * Holds one tier's interest and rate doubles and its int tier number, and makes them Parcelable.
 * The values travel as two doubles and then an int, in the same order in writeToParcel and in the
 * Parcel constructor. CREATOR builds objects and arrays from that constructor.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TieredCollectionPlanResultModel implements Parcelable {

    public double interest;

    public double rate;

    public int tieredNumber;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.interest);
        dest.writeDouble(this.rate);
        dest.writeInt(this.tieredNumber);
    }

    public TieredCollectionPlanResultModel() {
    }

    /**
     * Reads the two doubles and then the int, matching the writes; any other order produces wrong
     * values.
     */
    protected TieredCollectionPlanResultModel(Parcel in) {
        this.interest = in.readDouble();
        this.rate = in.readDouble();
        this.tieredNumber = in.readInt();
    }

    public static final Creator<TieredCollectionPlanResultModel> CREATOR = new Creator<TieredCollectionPlanResultModel>() {
        @Override
        public TieredCollectionPlanResultModel createFromParcel(Parcel source) {
            return new TieredCollectionPlanResultModel(source);
        }

        @Override
        public TieredCollectionPlanResultModel[] newArray(int size) {
            return new TieredCollectionPlanResultModel[size];
        }
    };
}
