/*
 * Parcelable result that carries a reinvest amount as a BigDecimal and a lock period in days
 * between Android components. The amount crosses the parcel as a Serializable and the days as an
 * int, and createFromParcel reads them back through the protected constructor.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class ReinvestResult implements Parcelable {

    public BigDecimal reinvestAmount;
    public int lockDays;

    /**
     * Reads the fields in the same order writeToParcel writes them; swapping either side would
     * misread the parcel.
     */
    protected ReinvestResult(Parcel in) {
        reinvestAmount = (BigDecimal) in.readSerializable();
        lockDays = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(reinvestAmount);
        dest.writeInt(lockDays);
    }

    @Override
    public int describeContents() {
        // Zero, because the contents hold no file descriptors.
        return 0;
    }

    public static final Creator<ReinvestResult> CREATOR = new Creator<ReinvestResult>() {
        @Override
        public ReinvestResult createFromParcel(Parcel in) {
            return new ReinvestResult(in);
        }

        @Override
        public ReinvestResult[] newArray(int size) {
            return new ReinvestResult[size];
        }
    };
}
