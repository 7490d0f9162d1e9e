/*
 * Parcelable record of one fund-flow entry with public fields; the amounts and time are strings,
 * and only the id is numeric.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the account's fund flow: what it was, the amount and the balance after it, its
 * flow number and time.
 */
public class AccountFlowModel implements Parcelable {
    public long accountFlowId;
    public String accountFlowDesc;
    public String transactionAmount;
    public String totalBalanceAmount;
    public String remark;
    public String code;
    public String createdAt;

    public AccountFlowModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field added to one must
     * be added to the other at the same place, or every later field is read shifted.
     */
    protected AccountFlowModel(Parcel in) {
        this.accountFlowId = in.readLong();
        this.accountFlowDesc = in.readString();
        this.transactionAmount = in.readString();
        this.totalBalanceAmount = in.readString();
        this.remark = in.readString();
        this.code = in.readString();
        this.createdAt = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.accountFlowId);
        dest.writeString(this.accountFlowDesc);
        dest.writeString(this.transactionAmount);
        dest.writeString(this.totalBalanceAmount);
        dest.writeString(this.remark);
        dest.writeString(this.code);
        dest.writeString(this.createdAt);
    }

    /**
     * Required by Parcelable: the system uses CREATOR to rebuild instances and arrays when the
     * model is passed in an Intent or Bundle.
     */
    public static final Creator<AccountFlowModel> CREATOR = new Creator<AccountFlowModel>() {
        @Override
        public AccountFlowModel createFromParcel(Parcel source) {
            return new AccountFlowModel(source);
        }

        @Override
        public AccountFlowModel[] newArray(int size) {
            return new AccountFlowModel[size];
        }
    };
}
