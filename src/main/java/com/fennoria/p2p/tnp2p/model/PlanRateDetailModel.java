/*
 * Carries one rate entry of a plan, made of a period number, its rate and a quit date text, and
 * parcels the three fields in the order period, rate, date.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PlanRateDetailModel implements Parcelable {

    public int period;
    public double rate;
    public String currentPeriodQuitDate;

    public PlanRateDetailModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.period);
        dest.writeDouble(this.rate);
        dest.writeString(this.currentPeriodQuitDate);
    }

    /**
     * Must read in the same order and with the same types as writeToParcel; any mismatch shifts
     * every later value.
     */
    protected PlanRateDetailModel(Parcel in) {
        this.period = in.readInt();
        this.rate = in.readDouble();
        this.currentPeriodQuitDate = in.readString();
    }

    public static final Parcelable.Creator<PlanRateDetailModel> CREATOR = new Parcelable.Creator<PlanRateDetailModel>() {
        @Override
        public PlanRateDetailModel createFromParcel(Parcel source) {
            return new PlanRateDetailModel(source);
        }

        @Override
        public PlanRateDetailModel[] newArray(int size) {
            return new PlanRateDetailModel[size];
        }
    };
}
