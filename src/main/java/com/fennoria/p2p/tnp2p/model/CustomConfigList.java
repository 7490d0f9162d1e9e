/*
 * Parcelable holder of rate and term bounds. writeToParcel and the Parcel constructor must handle
 * the fields in the same order (maxRate, maxTerm, minRate, minTerm), or values land in the wrong
 * fields.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomConfigList implements Parcelable {
    public double maxRate;
    public int maxTerm;
    public double minRate;
    public int minTerm;

    protected CustomConfigList(Parcel in) {
        maxRate = in.readDouble();
        maxTerm = in.readInt();
        minRate = in.readDouble();
        minTerm = in.readInt();
    }

    /**
     * Parcel rebuilds instances through this creator, since the reading constructor is protected.
     */
    public static final Creator<CustomConfigList> CREATOR = new Creator<CustomConfigList>() {
        @Override
        public CustomConfigList createFromParcel(Parcel in) {
            return new CustomConfigList(in);
        }

        @Override
        public CustomConfigList[] newArray(int size) {
            return new CustomConfigList[size];
        }
    };

    /**
     * 0 means no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(maxRate);
        dest.writeInt(maxTerm);
        dest.writeDouble(minRate);
        dest.writeInt(minTerm);
    }
}
