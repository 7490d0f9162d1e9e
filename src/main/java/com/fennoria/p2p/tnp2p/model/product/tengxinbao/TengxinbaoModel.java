/*
 * Holds one Tengxinbao loan product, adding loan, term, repayment-plan and link fields to
 * BaseProductModel. It is Parcelable so it can travel between Android components. writeToParcel
 * appends its fields after the superclass fields, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same order. Only part of the public fields take part in that
 * round trip.
 */
package com.fennoria.p2p.tnp2p.model.product.tengxinbao;

import android.os.Parcel;
import android.os.Parcelable;

import com.fennoria.p2p.tnp2p.model.BaseProductModel;
import com.fennoria.p2p.tnp2p.model.PlanDescModel;
import com.fennoria.p2p.tnp2p.model.SafetyGuaranteeContentModel;
import com.fennoria.p2p.tnp2p.model.transfer.RepaymentPlanVOsEntity;

import java.util.List;

/**
 * 腾信宝类
 */

public class TengxinbaoModel extends BaseProductModel {

    public int defaultBuyAmount;
    public int investedAmount;

    public int loanId;

    public String loanRequestStatus;

    /**
     * Kept private and returned by getSecondaryType; within this class only the Parcel constructor
     * assigns it.
     */
    private String productType;
    public String rateDescription;
    public String termDesc;

    public int totalInvestAmount;
    public String availableCouponDesc;
    public String transferDesc;

    public String usageOfLoan;
    public String housePeriod;

    public int houseTerm;

    public long loanDate;

    public int lastPeriodDays;

    public String interestDateDesc;
    public String settleDateDesc;

    public List<RepaymentPlanVOsEntity> repaymentPlans;
    public String planDetailUrl;
    public String buyRecordUrl;
    public String buyRecordUrl520;
    public String loaneeInfoUrl;
    public String commonProblemUrl;
    public String projectIntroductionUrl;
    public String rateDescriptionRemark;
    public boolean productCanBuy;
    public String buttonDesc;
    public String productShowStatus;
    public SafetyGuaranteeContentModel safetyGuaranteeContent;
    public List<PlanDescModel> loanRequestDescList;

    @Override
    public String getSecondaryType() {
        return productType;
    }

    @Override
    public void setProductName(String productName) {
        super.setProductName(productName);
    }

    public TengxinbaoModel() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is a contract with the Parcel constructor: each write must match a read of
     * the same type at the same position, or every later field is misread. The superclass writes
     * first because the constructor calls super(in) first. rateDescriptionRemark, buyRecordUrl520,
     * loaneeInfoUrl, commonProblemUrl, projectIntroductionUrl, productCanBuy, buttonDesc,
     * productShowStatus, safetyGuaranteeContent and loanRequestDescList are not written, so a copy
     * rebuilt from a parcel has them null or false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.defaultBuyAmount);
        dest.writeInt(this.investedAmount);
        dest.writeInt(this.loanId);
        dest.writeString(this.loanRequestStatus);
        dest.writeString(this.productType);
        dest.writeString(this.termDesc);
        dest.writeInt(this.totalInvestAmount);
        dest.writeString(this.availableCouponDesc);
        dest.writeString(this.transferDesc);
        dest.writeString(this.usageOfLoan);
        dest.writeString(this.housePeriod);
        dest.writeInt(this.houseTerm);
        dest.writeLong(this.loanDate);
        dest.writeInt(this.lastPeriodDays);
        dest.writeString(this.interestDateDesc);
        dest.writeString(this.settleDateDesc);
        // writeTypedList writes a marker for a null list and createTypedArrayList then returns
        // null, so an absent plan list comes back as null; each element is flattened through its
        // own writeToParcel.
        dest.writeTypedList(this.repaymentPlans);
        dest.writeString(this.planDetailUrl);
        dest.writeString(this.buyRecordUrl);
        // rateDescription goes last even though it is declared earlier, and the constructor reads
        // it last as well.
        dest.writeString(this.rateDescription);
    }

    /**
     * Mirrors writeToParcel field by field; super(in) must consume exactly what BaseProductModel
     * wrote before these reads start.
     */
    protected TengxinbaoModel(Parcel in) {
        super(in);
        this.defaultBuyAmount = in.readInt();
        this.investedAmount = in.readInt();
        this.loanId = in.readInt();
        this.loanRequestStatus = in.readString();
        this.productType = in.readString();
        this.termDesc = in.readString();
        this.totalInvestAmount = in.readInt();
        this.availableCouponDesc = in.readString();
        this.transferDesc = in.readString();
        this.usageOfLoan = in.readString();
        this.housePeriod = in.readString();
        this.houseTerm = in.readInt();
        this.loanDate = in.readLong();
        this.lastPeriodDays = in.readInt();
        this.interestDateDesc = in.readString();
        this.settleDateDesc = in.readString();
        // RepaymentPlanVOsEntity.CREATOR rebuilds each element of the list written by
        // writeTypedList.
        this.repaymentPlans = in.createTypedArrayList(RepaymentPlanVOsEntity.CREATOR);
        this.planDetailUrl = in.readString();
        this.buyRecordUrl = in.readString();
        this.rateDescription = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Parcelable.Creator<TengxinbaoModel> CREATOR = new Parcelable.Creator<TengxinbaoModel>() {
        @Override
        public TengxinbaoModel createFromParcel(Parcel source) {
            return new TengxinbaoModel(source);
        }

        @Override
        public TengxinbaoModel[] newArray(int size) {
            return new TengxinbaoModel[size];
        }
    };
}
