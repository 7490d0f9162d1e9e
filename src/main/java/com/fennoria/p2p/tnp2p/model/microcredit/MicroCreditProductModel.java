/*
 * Holds one micro-credit product's amounts, rate, term, labels and tags, and lets it be passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor form a
 * pair: the constructor reads the fields back in exactly the order they were written, and CREATOR
 * hands the parcel to that constructor.
 */
package com.fennoria.p2p.tnp2p.model.microcredit;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MicroCreditProductModel implements Parcelable {
    public long id;
    /**
     * 已投金额
     */
    public double investedAmount;
    /**
     * 利率数值
     */
    public double rate;
    /**
     * 利率描述
     */
    public String rateDescription;
    /**
     * 剩余可投
     */
    public double remainAmount;
    /**
     * 日期
     */
    public int term;
    /**
     * 期限
     */
    public String termDescription;
    /**
     * 产品名称
     */
    public String title;
    /**
     * 总额
     */
    public double totalInvestAmount;
    public String type;
    /**
     * 产品标签
     */
    public List<String> tags;
    public String productType;

    /**
     * Defaults to "day" for objects built with the no-argument constructor; the Parcel constructor
     * replaces it with whatever was written, including null.
     */
    public String period = "day";

    public MicroCreditProductModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is not declaration order, since productType comes right after rate. The
        // Parcel constructor must mirror this order exactly, or every later value is read from the
        // wrong position, for example a double read where a string was written.
        dest.writeLong(this.id);
        dest.writeDouble(this.investedAmount);
        dest.writeDouble(this.rate);
        dest.writeString(this.productType);
        dest.writeString(this.rateDescription);
        dest.writeDouble(this.remainAmount);
        dest.writeInt(this.term);
        dest.writeString(this.termDescription);
        dest.writeString(this.title);
        dest.writeDouble(this.totalInvestAmount);
        dest.writeString(this.type);
        dest.writeStringList(this.tags);
        dest.writeString(this.period);
    }

    protected MicroCreditProductModel(Parcel in) {
        this.id = in.readLong();
        this.investedAmount = in.readDouble();
        this.rate = in.readDouble();
        this.productType = in.readString();
        this.rateDescription = in.readString();
        this.remainAmount = in.readDouble();
        this.term = in.readInt();
        this.termDescription = in.readString();
        this.title = in.readString();
        this.totalInvestAmount = in.readDouble();
        this.type = in.readString();
        this.tags = in.createStringArrayList();
        this.period = in.readString();
    }

    public static final Creator<MicroCreditProductModel> CREATOR = new Creator<MicroCreditProductModel>() {
        @Override
        public MicroCreditProductModel createFromParcel(Parcel source) {
            return new MicroCreditProductModel(source);
        }

        @Override
        public MicroCreditProductModel[] newArray(int size) {
            return new MicroCreditProductModel[size];
        }
    };
}
