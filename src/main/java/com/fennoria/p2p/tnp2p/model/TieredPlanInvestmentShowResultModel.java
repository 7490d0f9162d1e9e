/*
 * Holds a tiered plan investment's amounts, dates, links and plan identity, and makes them
 * Parcelable on top of BaseStatusModel. writeToParcel writes the parent's values first and then
 * this class's fields, and the Parcel constructor reads them in the same order; CREATOR calls that
 * constructor. balanceAmount goes last through writeSerializable, since Parcel has no dedicated
 * BigDecimal method, and is read back with a cast.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class TieredPlanInvestmentShowResultModel extends BaseStatusModel implements Parcelable {

    public double amount;
    public double benefit;
    public String contractUrl;
    public int currentPeriod;
    public double expectedBenefit;
    public String htmlContractUrl;
    public String investmentAt;
    public String investmentToken;
    public String lockedEndAt;
    public String nextEndDate;
    public long planId;
    public String planName;
    public String startDate;
    /**
     * Declared before interestCouponId and balanceAmountTitle, but it is parcelled after them as
     * the final value.
     */
    public BigDecimal balanceAmount;//预期投资
    public int interestCouponId;//红包ID
    public String balanceAmountTitle;//预期投资标题


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent values must come before these, because super(in) in the constructor consumes them
        // first.
        super.writeToParcel(dest, flags);
        dest.writeDouble(this.amount);
        dest.writeDouble(this.benefit);
        dest.writeString(this.contractUrl);
        dest.writeInt(this.currentPeriod);
        dest.writeDouble(this.expectedBenefit);
        dest.writeString(this.htmlContractUrl);
        dest.writeString(this.investmentAt);
        dest.writeString(this.investmentToken);
        dest.writeString(this.lockedEndAt);
        dest.writeString(this.nextEndDate);
        dest.writeLong(this.planId);
        dest.writeString(this.planName);
        dest.writeString(this.startDate);
        dest.writeInt(this.interestCouponId);
        dest.writeString(this.balanceAmountTitle);
        // The BigDecimal is serialized as the last entry, so readSerializable must stay last in
        // the constructor to match.
        dest.writeSerializable(this.balanceAmount);
    }

    public TieredPlanInvestmentShowResultModel() {
    }

    protected TieredPlanInvestmentShowResultModel(Parcel in) {
        // Lets BaseStatusModel read its own values before this class reads any of its fields.
        super(in);
        this.amount = in.readDouble();
        this.benefit = in.readDouble();
        this.contractUrl = in.readString();
        this.currentPeriod = in.readInt();
        this.expectedBenefit = in.readDouble();
        this.htmlContractUrl = in.readString();
        this.investmentAt = in.readString();
        this.investmentToken = in.readString();
        this.lockedEndAt = in.readString();
        this.nextEndDate = in.readString();
        this.planId = in.readLong();
        this.planName = in.readString();
        this.startDate = in.readString();
        this.interestCouponId = in.readInt();
        this.balanceAmountTitle = in.readString();
        // The cast is needed because readSerializable returns a Serializable; this read must line
        // up with the final write.
        this.balanceAmount = (BigDecimal) in.readSerializable();
    }

    /**
     * Parcel uses this to build instances through the protected constructor and to allocate typed
     * arrays.
     */
    public static final Creator<TieredPlanInvestmentShowResultModel> CREATOR = new Creator<TieredPlanInvestmentShowResultModel>() {
        @Override
        public TieredPlanInvestmentShowResultModel createFromParcel(Parcel source) {
            return new TieredPlanInvestmentShowResultModel(source);
        }

        @Override
        public TieredPlanInvestmentShowResultModel[] newArray(int size) {
            return new TieredPlanInvestmentShowResultModel[size];
        }
    };
}
