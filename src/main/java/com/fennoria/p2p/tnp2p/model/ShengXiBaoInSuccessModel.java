/*
 * Holds four long date values and an amount string from a successful investment and makes them
 * Parcelable. writeToParcel and the Parcel constructor move the four longs and then the string in
 * one fixed order. CREATOR rebuilds objects through that constructor, and the no-argument
 * constructor leaves every field at its default value.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 投资成功
 */
public class ShengXiBaoInSuccessModel implements Parcelable {


    public long frozenDate; //冻结日期

    public long interestDate; //计息日期

    public long returnDate; //回款日期

    public long showDate;

    public String inMoney; //在投金额

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeLong(this.frozenDate);
        dest.writeLong(this.interestDate);
        dest.writeLong(this.returnDate);
        dest.writeLong(this.showDate);
        dest.writeString(this.inMoney);

    }

    public ShengXiBaoInSuccessModel() {
    }

    /**
     * Reads by position. Swapping two readLong calls would not fail; it would silently swap the
     * dates, because all four values are longs.
     */
    protected ShengXiBaoInSuccessModel(Parcel in) {
        this.frozenDate = in.readLong();
        this.interestDate = in.readLong();
        this.returnDate = in.readLong();
        this.showDate = in.readLong();
        this.inMoney = in.readString();

    }

    public static final Creator<ShengXiBaoInSuccessModel> CREATOR = new Creator<ShengXiBaoInSuccessModel>() {
        @Override
        public ShengXiBaoInSuccessModel createFromParcel(Parcel source) {
            return new ShengXiBaoInSuccessModel(source);
        }

        @Override
        public ShengXiBaoInSuccessModel[] newArray(int size) {
            return new ShengXiBaoInSuccessModel[size];
        }
    };
}
