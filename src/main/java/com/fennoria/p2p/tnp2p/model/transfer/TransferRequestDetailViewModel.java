/*
 * Carries investment details for a transfer request: the name, investment id, agreement name and
 * link, and rule link. It implements Parcelable, and values come either from the five-argument
 * constructor or from a Parcel.
 */
package com.fennoria.p2p.tnp2p.model.transfer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 扩展
 */
public class TransferRequestDetailViewModel implements Parcelable {
    public String name;

    public String investmentAgreementName;
    public String investmentAgreementUrl;



    public long investmentId;

    public String transferRuleUrl;


    /**
     * The parameter order differs from the field order: agreement name, agreement URL, id, name,
     * then rule URL. Four parameters are Strings, so swapped arguments still compile and callers
     * must follow this order.
     */
    public TransferRequestDetailViewModel(String investmentAgreementName
            , String investmentAgreementUrl
            , long investmentId
            , String name
            , String transferRuleUrl) {

        this.investmentAgreementName = investmentAgreementName;
        this.investmentAgreementUrl = investmentAgreementUrl;

        this.investmentId = investmentId;
        this.name = name;
        this.transferRuleUrl = transferRuleUrl;
    }

    public TransferRequestDetailViewModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Writes the four strings first and the id last. The Parcel constructor reads in this same
        // order, which differs from the constructor's parameter order.
        dest.writeString(this.name);
        dest.writeString(this.investmentAgreementName);
        dest.writeString(this.investmentAgreementUrl);
        dest.writeString(this.transferRuleUrl);
        dest.writeLong(this.investmentId);

    }

    protected TransferRequestDetailViewModel(Parcel in) {

        this.name = in.readString();
        this.investmentAgreementName = in.readString();
        this.investmentAgreementUrl = in.readString();
        this.transferRuleUrl = in.readString();
        this.investmentId = in.readLong();
    }

    /**
     * Android looks up this static field by name when it rebuilds instances from a Parcel.
     */
    public static final Creator<TransferRequestDetailViewModel> CREATOR = new Creator<TransferRequestDetailViewModel>() {
        @Override
        public TransferRequestDetailViewModel createFromParcel(Parcel source) {
            return new TransferRequestDetailViewModel(source);
        }

        @Override
        public TransferRequestDetailViewModel[] newArray(int size) {
            return new TransferRequestDetailViewModel[size];
        }
    };
}
