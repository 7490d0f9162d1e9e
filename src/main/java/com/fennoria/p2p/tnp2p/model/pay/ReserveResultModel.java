/*
 * Holds three date values stored as longs and an invest share token string, and makes them
 * parcelable for passing between Android components. The Parcel constructor reads the three longs
 * and then the string in the same order that writeToParcel writes them, so adding a field means
 * changing both methods in step.
 */
package com.fennoria.p2p.tnp2p.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class ReserveResultModel implements Parcelable {
    public long interestDate;
    public long investDate;
    public long reserveDate;
    public String investShareToken;

    public ReserveResultModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.interestDate);
        dest.writeLong(this.investDate);
        dest.writeLong(this.reserveDate);
        dest.writeString(this.investShareToken);
    }

    protected ReserveResultModel(Parcel in) {
        this.interestDate = in.readLong();
        this.investDate = in.readLong();
        this.reserveDate = in.readLong();
        this.investShareToken = in.readString();
    }

    public static final Creator<ReserveResultModel> CREATOR = new Creator<ReserveResultModel>() {
        @Override
        public ReserveResultModel createFromParcel(Parcel source) {
            return new ReserveResultModel(source);
        }

        @Override
        public ReserveResultModel[] newArray(int size) {
            return new ReserveResultModel[size];
        }
    };
}
