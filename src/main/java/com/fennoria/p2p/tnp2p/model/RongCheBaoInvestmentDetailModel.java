/*
 * Holds one investment's detail values and flattens them into an Android Parcel so the object can
 * pass between components. writeToParcel and the Parcel constructor must first handle the parent's
 * values, then this class's fields in the same order and with the same types. CREATOR rebuilds
 * instances through that constructor.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RongCheBaoInvestmentDetailModel extends BaseStatusModel {

    public String title; // 标题

    public double amount; //投资金额

    public double expectInterest; //预期总收益

    public double interestAmount; // 实际已收益的利息

    public String nextCollectionAt; // 下期收款日

    public int settledInstalments; //已收款期数

    public int numberOfInstalments; // 总期数

    public int remainingDaysToEndedAt;

    public int interestCouponId; //红包ID

    public String contractUrl;

    public String htmlContractUrl;

    public String investmentAt; //投资日期

    public long productId; // 产品ID

    public String investmentToken;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent values go first to match super(in) in the Parcel constructor; without it the
        // reads below would start at the wrong place in the stream.
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeDouble(this.amount);
        dest.writeDouble(this.expectInterest);
        dest.writeDouble(this.interestAmount);
        dest.writeString(this.nextCollectionAt);
        dest.writeInt(this.settledInstalments);
        dest.writeInt(this.numberOfInstalments);
        dest.writeInt(this.remainingDaysToEndedAt);
        dest.writeInt(this.interestCouponId);
        // investmentAt is written here, after interestCouponId and before the two contract links,
        // rather than in declaration order; the constructor reads it at the same point, so any
        // reordering must change both methods together.
        dest.writeString(this.investmentAt);
        dest.writeString(this.contractUrl);
        dest.writeString(this.htmlContractUrl);
        dest.writeLong(this.productId);
        dest.writeString(this.investmentToken);
    }

    public RongCheBaoInvestmentDetailModel() {
    }

    /**
     * Reads values back by position, so each read must match the type and place of its write; for
     * example, the fourth int read belongs to interestCouponId.
     */
    protected RongCheBaoInvestmentDetailModel(Parcel in) {
        super(in);
        this.title = in.readString();
        this.amount = in.readDouble();
        this.expectInterest = in.readDouble();
        this.interestAmount = in.readDouble();
        this.nextCollectionAt = in.readString();
        this.settledInstalments = in.readInt();
        this.numberOfInstalments = in.readInt();
        this.remainingDaysToEndedAt = in.readInt();
        this.interestCouponId = in.readInt();
        this.investmentAt = in.readString();
        this.contractUrl = in.readString();
        this.htmlContractUrl = in.readString();
        this.productId = in.readLong();
        this.investmentToken = in.readString();
    }

    /**
     * Parcel uses this to create instances and typed arrays; createFromParcel delegates to the
     * protected constructor.
     */
    public static final Parcelable.Creator<RongCheBaoInvestmentDetailModel> CREATOR = new Parcelable.Creator<RongCheBaoInvestmentDetailModel>() {
        @Override
        public RongCheBaoInvestmentDetailModel createFromParcel(Parcel source) {
            return new RongCheBaoInvestmentDetailModel(source);
        }

        @Override
        public RongCheBaoInvestmentDetailModel[] newArray(int size) {
            return new RongCheBaoInvestmentDetailModel[size];
        }
    };
}
