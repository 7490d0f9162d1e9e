/*
 * Holds one transfer record, made up of assignee, creditor, price, time and two contract links,
 * and carries it across Parcel with no base class involved. The Parcel constructor reads the six
 * fields in the same order writeToParcel writes them.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InvestmentTransferRecordModel implements Parcelable {

    public InvestmentTransferRecordModel() {
    }

    public String assignee;

    public String creditor;

    public double transferPrice;

    public String transferAt;

    public String contractUrl;

    public String htmlContractUrl;

    /**
     * Reads strings, then the price as a double, then strings again; swapping readDouble with
     * readString here would misalign every field after it.
     */
    protected InvestmentTransferRecordModel(Parcel in) {
        assignee = in.readString();
        creditor = in.readString();
        transferPrice = in.readDouble();
        transferAt = in.readString();
        contractUrl = in.readString();
        htmlContractUrl = in.readString();
    }

    public static final Creator<InvestmentTransferRecordModel> CREATOR = new Creator<InvestmentTransferRecordModel>() {
        @Override
        public InvestmentTransferRecordModel createFromParcel(Parcel in) {
            return new InvestmentTransferRecordModel(in);
        }

        @Override
        public InvestmentTransferRecordModel[] newArray(int size) {
            return new InvestmentTransferRecordModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(assignee);
        dest.writeString(creditor);
        dest.writeDouble(transferPrice);
        dest.writeString(transferAt);
        dest.writeString(contractUrl);
        dest.writeString(htmlContractUrl);
    }
}
