package com.zenbevio.secure.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bank card of the user: a bound card from the SDK init answer (resultList, firstcard_bind) or a
 * new card typed in on the add-card page. Field names follow the pay server's fields.
 */
public class BankCard implements Parcelable {

    public String agreementNo = "";
    public String bankCode = "";
    public String bankName = "";
    public String bindMob = "";
    public String cardNo = "";
    public String cardType = "";
    public String recentlyUsed = "";
    public String flagVdate = "";
    public String acctName = "";
    public String idNo = "";
    public String validate = "";
    public String cvv2 = "";

    public BankCard() {
    }

    protected BankCard(Parcel in) {
        agreementNo = in.readString();
        bankCode = in.readString();
        bankName = in.readString();
        bindMob = in.readString();
        cardNo = in.readString();
        cardType = in.readString();
        recentlyUsed = in.readString();
        flagVdate = in.readString();
        acctName = in.readString();
        idNo = in.readString();
        validate = in.readString();
        cvv2 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(agreementNo);
        dest.writeString(bankCode);
        dest.writeString(bankName);
        dest.writeString(bindMob);
        dest.writeString(cardNo);
        dest.writeString(cardType);
        dest.writeString(recentlyUsed);
        dest.writeString(flagVdate);
        dest.writeString(acctName);
        dest.writeString(idNo);
        dest.writeString(validate);
        dest.writeString(cvv2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BankCard> CREATOR = new Creator<BankCard>() {
        @Override
        public BankCard createFromParcel(Parcel in) {
            return new BankCard(in);
        }

        @Override
        public BankCard[] newArray(int size) {
            return new BankCard[size];
        }
    };
}
