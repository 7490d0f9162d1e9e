/*
 * Parcelable holder of the account's fund figures as doubles, with public fields.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's custodial account: available funds and available bonus funds.
 */
public class AccountModel implements Parcelable {
    public double availableFund;
    public double bonusAvailableFund;
    public long interestDate;

    public AccountModel() {
    }

    /**
     * Reads the two fund values in the order writeToParcel writes them, so the two methods must
     * stay in step.
     */
    protected AccountModel(Parcel in) {
        this.availableFund = in.readDouble();
        this.bonusAvailableFund = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.availableFund);
        dest.writeDouble(this.bonusAvailableFund);
    }

    /**
     * CREATOR rebuilds the model when it is passed in an Intent or Bundle.
     */
    public static final Creator<AccountModel> CREATOR = new Creator<AccountModel>() {
        @Override
        public AccountModel createFromParcel(Parcel source) {
            return new AccountModel(source);
        }

        @Override
        public AccountModel[] newArray(int size) {
            return new AccountModel[size];
        }
    };
}
