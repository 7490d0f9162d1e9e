/*
 * Holds one plan investment's details for display and carries them between Android components as a
 * Parcel. It extends BaseStatusModel, whose parcel data is written and read first, then adds
 * amounts, dates, contract links, coupon and cashing options, a balance and an early-quit flag.
 * The Parcel constructor and writeToParcel must visit the fields in the same order and with
 * matching types, because a Parcel stores values by position only. CREATOR is what Android uses to
 * rebuild instances and arrays from that stream.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PlanInvestmentShowResultModel extends BaseStatusModel implements Parcelable {
    public String planName;
    public double amount;
    public double benefit;
    public double expectedBenefit;
    public String investmentAt;
    public String investmentToken;
    public String lockedEndAt;
    public long planId;
    public String remainingDaysUntilLockedAt;
    public String contractUrl;
    public String htmlContractUrl;

    public String activityRemark;
    public String activityType;
    public int interestCouponId;
    public String nbNum;
    public String nbDesc;

    public String cashingContract;
    public String cashingContractDesc;
    public String cashingDesc;
    public String cashingIcon;
    public boolean cashing = false;
    public int lockDays;
    public String quitDesc;
    public ArrayList<CashingProductVOsModel> cashingProductVOs;
    public String balanceAmountTitle;
    /**
     * Kept as BigDecimal, not double, and it crosses the Parcel through Java serialization rather
     * than a numeric write.
     */
    public BigDecimal balanceAmount;
    public String totalInvestDays;
    public boolean canCancelAdvanceQuit;

    public PlanInvestmentShowResultModel() {
    }


    /**
     * Reads fields in exactly the order writeToParcel wrote them, after super(in) has taken the
     * base-class part; adding, removing or moving a field on only one side shifts every later read
     * and yields wrong values or an exception.
     */
    protected PlanInvestmentShowResultModel(Parcel in) {
        super(in);
        planName = in.readString();
        amount = in.readDouble();
        benefit = in.readDouble();
        expectedBenefit = in.readDouble();
        investmentAt = in.readString();
        investmentToken = in.readString();
        lockedEndAt = in.readString();
        planId = in.readLong();
        remainingDaysUntilLockedAt = in.readString();
        contractUrl = in.readString();
        htmlContractUrl = in.readString();
        activityRemark = in.readString();
        activityType = in.readString();
        interestCouponId = in.readInt();
        nbNum = in.readString();
        nbDesc = in.readString();
        cashingContract = in.readString();
        cashingContractDesc = in.readString();
        cashingDesc = in.readString();
        cashingIcon = in.readString();
        // Booleans travel as one byte: any nonzero value reads as true, matching the 1 or 0
        // written in writeToParcel.
        cashing = in.readByte() != 0;
        lockDays = in.readInt();
        quitDesc = in.readString();
        // Rebuilds the list with CashingProductVOsModel.CREATOR; writeTypedList marks a null list,
        // so null comes back as null rather than as an empty list.
        cashingProductVOs = in.createTypedArrayList(CashingProductVOsModel.CREATOR);
        balanceAmountTitle = in.readString();
        // The cast relies on writeSerializable having stored a BigDecimal at this slot; a null
        // balanceAmount comes back as null.
        balanceAmount = (BigDecimal) in.readSerializable();
        totalInvestDays = in.readString();
        canCancelAdvanceQuit = in.readByte() != 0;
    }

    public static final Creator<PlanInvestmentShowResultModel> CREATOR = new Creator<PlanInvestmentShowResultModel>() {
        @Override
        public PlanInvestmentShowResultModel createFromParcel(Parcel in) {
            return new PlanInvestmentShowResultModel(in);
        }

        @Override
        public PlanInvestmentShowResultModel[] newArray(int size) {
            return new PlanInvestmentShowResultModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because none of the parceled fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes first so that super(in) in the Parcel constructor finds its data
        // at the start.
        super.writeToParcel(dest, flags);
        dest.writeString(planName);
        dest.writeDouble(amount);
        dest.writeDouble(benefit);
        dest.writeDouble(expectedBenefit);
        dest.writeString(investmentAt);
        dest.writeString(investmentToken);
        dest.writeString(lockedEndAt);
        dest.writeLong(planId);
        dest.writeString(remainingDaysUntilLockedAt);
        dest.writeString(contractUrl);
        dest.writeString(htmlContractUrl);
        dest.writeString(activityRemark);
        dest.writeString(activityType);
        dest.writeInt(interestCouponId);
        dest.writeString(nbNum);
        dest.writeString(nbDesc);
        dest.writeString(cashingContract);
        dest.writeString(cashingContractDesc);
        dest.writeString(cashingDesc);
        dest.writeString(cashingIcon);
        dest.writeByte((byte) (cashing ? 1 : 0));
        dest.writeInt(lockDays);
        dest.writeString(quitDesc);
        dest.writeTypedList(cashingProductVOs);
        dest.writeString(balanceAmountTitle);
        dest.writeSerializable(balanceAmount);
        dest.writeString(totalInvestDays);
        dest.writeByte((byte) (canCancelAdvanceQuit ? 1 : 0));
    }
}
