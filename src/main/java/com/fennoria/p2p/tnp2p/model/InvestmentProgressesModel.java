/*
 * One step of an investment's progress: a status, a date string, a finished flag and a picture
 * URL. It is Parcelable so the tiered result model can rebuild lists of steps through
 * createTypedArrayList.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InvestmentProgressesModel implements Parcelable {

    public String status;
    public String date;
    public boolean statusFinished;
    public String picUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.status);
        dest.writeString(this.date);
        // Stored as one byte, 1 for true and 0 for false; the constructor treats any nonzero byte
        // as true.
        dest.writeByte(this.statusFinished ? (byte) 1 : (byte) 0);
        dest.writeString(this.picUrl);
    }

    public InvestmentProgressesModel() {
    }

    /**
     * Reads status, date, the flag byte and picUrl in exactly the order they were written.
     */
    protected InvestmentProgressesModel(Parcel in) {
        this.status = in.readString();
        this.date = in.readString();
        this.statusFinished = in.readByte() != 0;
        this.picUrl = in.readString();
    }

    public static final Parcelable.Creator<InvestmentProgressesModel> CREATOR = new Parcelable.Creator<InvestmentProgressesModel>() {
        @Override
        public InvestmentProgressesModel createFromParcel(Parcel source) {
            return new InvestmentProgressesModel(source);
        }

        @Override
        public InvestmentProgressesModel[] newArray(int size) {
            return new InvestmentProgressesModel[size];
        }
    };
}
