/*
 * Holds the values of an investment request result and passes them through Parcel. The Parcel
 * constructor and writeToParcel share one fixed field order, beginning with the BaseStatusModel
 * part via super, so the two methods must change together.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;

public class InvestmentRequestShowResultModel extends BaseStatusModel {


    /**
     * Leaves every field at its Java default, such as 0 for interestCouponId and null for strings,
     * for callers that fill the fields directly.
     */
    public InvestmentRequestShowResultModel() {
    }

    public String title;

    public double investmentAmount;

    public double interestRate;

    public double expectedBenefit;

    public String investmentAt;

    public long productId;

    public String interestAt;
    //@到期时间
    public String endAt;

    public int days;//回款期限月份

    public String investmentToken;

    public int interestCouponId;//加息券id

    /**
     * Must consume exactly the bytes writeToParcel produced. Reading days with readLong instead of
     * readInt, for example, would misalign investmentToken and interestCouponId.
     */
    protected InvestmentRequestShowResultModel(Parcel in) {
        super(in);
        title = in.readString();
        investmentAmount = in.readDouble();
        interestRate = in.readDouble();
        expectedBenefit = in.readDouble();
        investmentAt = in.readString();
        productId = in.readLong();
        interestAt = in.readString();
        endAt = in.readString();
        days = in.readInt();
        investmentToken = in.readString();
        interestCouponId = in.readInt();
    }

    public static final Creator<InvestmentRequestShowResultModel> CREATOR = new Creator<InvestmentRequestShowResultModel>() {
        @Override
        public InvestmentRequestShowResultModel createFromParcel(Parcel in) {
            return new InvestmentRequestShowResultModel(in);
        }

        @Override
        public InvestmentRequestShowResultModel[] newArray(int size) {
            return new InvestmentRequestShowResultModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base-class data is written first to match super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeDouble(investmentAmount);
        dest.writeDouble(interestRate);
        dest.writeDouble(expectedBenefit);
        dest.writeString(investmentAt);
        dest.writeLong(productId);
        dest.writeString(interestAt);
        dest.writeString(endAt);
        dest.writeInt(days);
        dest.writeString(investmentToken);
        dest.writeInt(interestCouponId);
    }
}
