/*
 * A parsed investment row that is also Parcelable, so a single row can go into an intent extra.
 * Its five fields travel in one fixed order: the id, three strings, then the amount. writeToParcel
 * and the Parcel constructor share this order.
 */
package com.fennoria.p2p.tnp2p.model.deposit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One investment in an e-bank product (the "MODEL" extra of EBankInvestmentDetailActivity).
 * status: HOLDING, TRANSFERING, REDEEMED, BUY_FAIL ...
 */
public class FintechEbankInvestmentItemJson implements Parcelable {
    public Long id;
    public String productName;
    public String status;
    public String statusDesc;
    public Double amount;

    public FintechEbankInvestmentItemJson() {
    }

    /**
     * readValue with the boxed type's class loader gives back a Long or a Double, or null when
     * writeValue wrote null, so a missing id or amount stays missing.
     */
    protected FintechEbankInvestmentItemJson(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        productName = in.readString();
        status = in.readString();
        statusDesc = in.readString();
        amount = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses writeValue rather than writeLong because id is a boxed Long that may be null.
        dest.writeValue(id);
        dest.writeString(productName);
        dest.writeString(status);
        dest.writeString(statusDesc);
        dest.writeValue(amount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FintechEbankInvestmentItemJson> CREATOR = new Creator<FintechEbankInvestmentItemJson>() {
        @Override
        public FintechEbankInvestmentItemJson createFromParcel(Parcel in) {
            return new FintechEbankInvestmentItemJson(in);
        }

        @Override
        public FintechEbankInvestmentItemJson[] newArray(int size) {
            return new FintechEbankInvestmentItemJson[size];
        }
    };
}
