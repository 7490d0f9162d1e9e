/*
 * A Parcelable pair of share link and grade number. writeToParcel and the Parcel constructor move
 * the two fields in the same order, the string first and then the int.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's VIP grade as the VIP screens pass it on (to the privilege pages in their arguments):
 * the link that the privilege page's share row shares.
 */
public class VIPGradeMode implements Parcelable {

    public String shareUrl;
    public int memberGrade;

    public VIPGradeMode() {
    }

    /**
     * Reads back in write order; a null shareUrl survives the trip, and memberGrade is 0 when the
     * object was never filled.
     */
    protected VIPGradeMode(Parcel in) {
        this.shareUrl = in.readString();
        this.memberGrade = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shareUrl);
        dest.writeInt(this.memberGrade);
    }

    public static final Parcelable.Creator<VIPGradeMode> CREATOR = new Parcelable.Creator<VIPGradeMode>() {
        @Override
        public VIPGradeMode createFromParcel(Parcel source) {
            return new VIPGradeMode(source);
        }

        @Override
        public VIPGradeMode[] newArray(int size) {
            return new VIPGradeMode[size];
        }
    };
}
