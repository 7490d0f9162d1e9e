/*
 * Carries an early-quit check result for one plan investment: an id, the show and canClick flags,
 * and string fields for title, description, principal, interest, fee and alert. It is Parcelable,
 * so writeToParcel and the Parcel constructor must keep the same field order and types.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AdvanceQuitResultModel implements Parcelable {

    public long planInvestmentId;
    public boolean show;
    public boolean canClick;
    public String advanceQuitTitle;
    public String advanceQuitDesc;
    public String principal;
    public String interest;
    public String advanceQuitFee;
    public String alertTitle;
    public String alertMsg;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.planInvestmentId);
        // Each boolean is written as one byte, 1 for true; reading treats any non-zero byte as
        // true.
        dest.writeByte(this.show ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canClick ? (byte) 1 : (byte) 0);
        dest.writeString(this.advanceQuitTitle);
        dest.writeString(this.advanceQuitDesc);
        dest.writeString(this.principal);
        dest.writeString(this.interest);
        dest.writeString(this.advanceQuitFee);
        dest.writeString(this.alertTitle);
        dest.writeString(this.alertMsg);
    }

    public AdvanceQuitResultModel() {
    }

    /**
     * Reads in exactly writeToParcel's order; a new field must be added to both at the same
     * position.
     */
    protected AdvanceQuitResultModel(Parcel in) {
        this.planInvestmentId = in.readLong();
        this.show = in.readByte() != 0;
        this.canClick = in.readByte() != 0;
        this.advanceQuitTitle = in.readString();
        this.advanceQuitDesc = in.readString();
        this.principal = in.readString();
        this.interest = in.readString();
        this.advanceQuitFee = in.readString();
        this.alertTitle = in.readString();
        this.alertMsg = in.readString();
    }

    /**
     * Static factory Android uses to rebuild instances from a Parcel and to create arrays of them.
     */
    public static final Creator<AdvanceQuitResultModel> CREATOR = new Creator<AdvanceQuitResultModel>() {
        @Override
        public AdvanceQuitResultModel createFromParcel(Parcel source) {
            return new AdvanceQuitResultModel(source);
        }

        @Override
        public AdvanceQuitResultModel[] newArray(int size) {
            return new AdvanceQuitResultModel[size];
        }
    };
}
