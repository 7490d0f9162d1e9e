package com.zenbevio.secure.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bank the SDK supports for one card type (cardType "0" debit, "1" credit), from the bank list of
 * the SDK init answer or from a card number query.
 */
public class BankItem implements Parcelable {

    public String bankCode = "";
    public String bankName = "";
    public String cardType = "";

    public BankItem() {
    }

    protected BankItem(Parcel in) {
        bankCode = in.readString();
        bankName = in.readString();
        cardType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankCode);
        dest.writeString(bankName);
        dest.writeString(cardType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BankItem> CREATOR = new Creator<BankItem>() {
        @Override
        public BankItem createFromParcel(Parcel in) {
            return new BankItem(in);
        }

        @Override
        public BankItem[] newArray(int size) {
            return new BankItem[size];
        }
    };
}
