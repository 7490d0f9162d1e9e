/*
 * Holds one policy row and passes it between screens as a Parcelable. The reading constructor and
 * writeToParcel use the same order: the id first, then the six strings.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One insurance policy of the user (the "my policies" list); handed to the detail and e-policy
 * screens as the "MODEL" extra.
 */
public class InsuranceInvestmentItemJson implements Parcelable {
    public long id;
    public String productName;
    /**
     * Starts as "" only for objects built by the no-argument constructor; a parcel that carried
     * null brings back null.
     */
    public String status = "";
    public String statusCn;
    public String insurantName;
    public String insurancePeriod;
    public String coverage;

    public InsuranceInvestmentItemJson() {
    }

    /**
     * Reading in any other order would shift every string into the wrong field.
     */
    protected InsuranceInvestmentItemJson(Parcel in) {
        id = in.readLong();
        productName = in.readString();
        status = in.readString();
        statusCn = in.readString();
        insurantName = in.readString();
        insurancePeriod = in.readString();
        coverage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id goes first as a long; the strings follow in field order.
        dest.writeLong(id);
        dest.writeString(productName);
        dest.writeString(status);
        dest.writeString(statusCn);
        dest.writeString(insurantName);
        dest.writeString(insurancePeriod);
        dest.writeString(coverage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InsuranceInvestmentItemJson> CREATOR = new Creator<InsuranceInvestmentItemJson>() {
        @Override
        public InsuranceInvestmentItemJson createFromParcel(Parcel in) {
            return new InsuranceInvestmentItemJson(in);
        }

        @Override
        public InsuranceInvestmentItemJson[] newArray(int size) {
            return new InsuranceInvestmentItemJson[size];
        }
    };
}
