/*
 * Transfer terms parsed from the investment detail and made Parcelable so they can travel in an
 * intent or bundle. The rate and all amounts are boxed Doubles, so a missing bound stays null
 * instead of reading 0. writeToParcel and the Parcel constructor move the seven fields in one
 * fixed order: the rate, the two agreement strings, then the four amounts.
 */
package com.fennoria.p2p.tnp2p.model.deposit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The transfer terms of an e-bank investment: rate, amount bounds and step, the agreement.
 */
public class FintechTransferModel implements Parcelable {
    public Double transferRate;
    public String transferAgreementDesc;
    public String transferAgreementUrl;
    public Double minTransferAmount;
    public Double maxTransferAmount;
    public Double increasingAmount;
    public Double minBalanceAfterTransfer;

    public FintechTransferModel() {
    }

    /**
     * Each Double comes back through readValue, which restores null as written. Each readValue
     * call must meet a writeValue call at the same position, because writeValue puts a type tag
     * before the number.
     */
    protected FintechTransferModel(Parcel in) {
        transferRate = (Double) in.readValue(Double.class.getClassLoader());
        transferAgreementDesc = in.readString();
        transferAgreementUrl = in.readString();
        minTransferAmount = (Double) in.readValue(Double.class.getClassLoader());
        maxTransferAmount = (Double) in.readValue(Double.class.getClassLoader());
        increasingAmount = (Double) in.readValue(Double.class.getClassLoader());
        minBalanceAfterTransfer = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(transferRate);
        dest.writeString(transferAgreementDesc);
        dest.writeString(transferAgreementUrl);
        // The bounds and step go in min, max, increasing, minimum-balance order, and the
        // constructor reads them back in the same order.
        dest.writeValue(minTransferAmount);
        dest.writeValue(maxTransferAmount);
        dest.writeValue(increasingAmount);
        dest.writeValue(minBalanceAfterTransfer);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FintechTransferModel> CREATOR = new Creator<FintechTransferModel>() {
        @Override
        public FintechTransferModel createFromParcel(Parcel in) {
            return new FintechTransferModel(in);
        }

        @Override
        public FintechTransferModel[] newArray(int size) {
            return new FintechTransferModel[size];
        }
    };
}
