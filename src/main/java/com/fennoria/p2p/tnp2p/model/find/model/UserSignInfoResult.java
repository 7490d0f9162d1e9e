/*
 * A plain holder with read-only getters; the Parcel constructor and writeToParcel move its four
 * fields in one fixed order: the flag as a byte, then the two quantities, then the day count. The
 * quantities stay the strings they arrived as, and continuousSignDays is 0 when it was never set.
 */
package com.fennoria.p2p.tnp2p.model.find.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's daily sign-in: signed today or not, beans got today / to get tomorrow, days in a row.
 */
public class UserSignInfoResult implements Parcelable {
    private boolean isSignedOnToday;
    private String maDouQuantityOnToday;
    private String maDouQuantityOnTomorrow;
    private int continuousSignDays;

    public boolean isSignedOnToday() {
        return isSignedOnToday;
    }

    public String getMaDouQuantityOnToday() {
        return maDouQuantityOnToday;
    }

    public String getMaDouQuantityOnTomorrow() {
        return maDouQuantityOnTomorrow;
    }

    public int getContinuousSignDays() {
        return continuousSignDays;
    }

    public UserSignInfoResult() {
    }

    protected UserSignInfoResult(Parcel in) {
        // The read order must match writeToParcel exactly; any nonzero byte counts as signed, and
        // swapping two reads would shift every field after them.
        isSignedOnToday = in.readByte() != 0;
        maDouQuantityOnToday = in.readString();
        maDouQuantityOnTomorrow = in.readString();
        continuousSignDays = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // true is written as 1 and false as 0, which the != 0 test on read turns back into the
        // same value.
        dest.writeByte((byte) (isSignedOnToday ? 1 : 0));
        dest.writeString(maDouQuantityOnToday);
        dest.writeString(maDouQuantityOnTomorrow);
        dest.writeInt(continuousSignDays);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserSignInfoResult> CREATOR = new Creator<UserSignInfoResult>() {
        @Override
        public UserSignInfoResult createFromParcel(Parcel in) {
            return new UserSignInfoResult(in);
        }

        @Override
        public UserSignInfoResult[] newArray(int size) {
            return new UserSignInfoResult[size];
        }
    };
}
