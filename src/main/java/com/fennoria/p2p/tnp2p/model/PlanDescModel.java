/*
 * Holds a title and description pair that moves through a Parcel, with desc written first and
 * title second.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PlanDescModel implements Parcelable {

    public String desc;
    public String title;

    /**
     * This is the only declared constructor and it reads a parcel, so Java supplies no no-argument
     * constructor for this class.
     */
    protected PlanDescModel(Parcel in) {
        desc = in.readString();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(desc);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlanDescModel> CREATOR = new Creator<PlanDescModel>() {
        @Override
        public PlanDescModel createFromParcel(Parcel in) {
            return new PlanDescModel(in);
        }

        @Override
        public PlanDescModel[] newArray(int size) {
            return new PlanDescModel[size];
        }
    };
}
