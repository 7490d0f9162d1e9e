/*
 * A pair of longs that is part of the discover-page answer and is also Parcelable, so it can go
 * into an intent or bundle. writeToParcel and the Parcel constructor move changeValue first and
 * nextGradeChangeValue second.
 */
package com.fennoria.p2p.tnp2p.model.find.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's grade value on the discover page and the value the next grade needs (0 at the top grade).
 */
public class DiscoveryPageGradeResult implements Parcelable {
    public long changeValue;
    public long nextGradeChangeValue;

    public DiscoveryPageGradeResult() {
    }

    /**
     * Reads the two longs in write order; both are primitives, so a parsed object holds 0 for an
     * absent value.
     */
    protected DiscoveryPageGradeResult(Parcel in) {
        changeValue = in.readLong();
        nextGradeChangeValue = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(changeValue);
        dest.writeLong(nextGradeChangeValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DiscoveryPageGradeResult> CREATOR = new Creator<DiscoveryPageGradeResult>() {
        @Override
        public DiscoveryPageGradeResult createFromParcel(Parcel in) {
            return new DiscoveryPageGradeResult(in);
        }

        @Override
        public DiscoveryPageGradeResult[] newArray(int size) {
            return new DiscoveryPageGradeResult[size];
        }
    };
}
