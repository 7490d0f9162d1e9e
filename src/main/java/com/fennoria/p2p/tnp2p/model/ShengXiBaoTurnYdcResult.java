/*
 * Extends PlanDetailsModel with purchase, reservation, coupon and amount fields for one plan and
 * makes it Parcelable. writeToParcel and the protected Parcel constructor handle 29 primitive and
 * string fields in one shared order, writing the five booleans as single bytes. CREATOR rebuilds
 * instances through that constructor. A field that must survive parceling needs a write and a read
 * at the same position in both methods.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ShengXiBaoTurnYdcResult extends PlanDetailsModel implements Parcelable {

    public boolean isChecked;//是否选中
    public String availableManagementFundDesc;
    public boolean canBuy;
    public boolean canReserve;
    public boolean canReserveNew;
    public boolean canUseCoupon;
    public int coinForNB;
    public String countOfInvested;
    public double couponUseRate;
    public int defaultBuyAmount;
    public int id;
    public int incrementAmount;
    public String interestPattern;
    public int investedAmount;
    public String investmentAgreementName;
    public String lockedTermDesc;
    public String managementFundHintInfo;
    public int maxInvestAmount;
    public int minInvestAmount;
    public String name;
    public String period;
    public double rate;
    public double reInvestIncreaseInterestRate;
    public double remainAmount;
    public int reserveMaxAmount;
    public int term;
    public String termDesc;
    public int totalInvestAmount;
    public String unitForNB;
    /**
     * planActivity, interestCoupons and productDecorationVo are neither written by writeToParcel
     * nor read by the Parcel constructor, so they come out null in an unparcelled copy.
     */
    public PlanActivityBean planActivity;

    /**
     * Element type is the InterestCouponsBean class nested in PlanActivityBean.
     */
    public List<PlanActivityBean.InterestCouponsBean> interestCoupons;

    /**
     * Type is the ProductDecorationVoBean class nested in PlanActivityBean, reached through that
     * outer name.
     */
    public PlanActivityBean.ProductDecorationVoBean productDecorationVo;


    /**
     * This is the only constructor declared, so the class has no no-argument constructor. It
     * implicitly runs PlanDetailsModel's no-argument constructor and reads no parent values from
     * the Parcel.
     */
    protected ShengXiBaoTurnYdcResult(Parcel in) {
        // Each boolean arrives as one byte, and any nonzero byte means true, matching the 1 or 0
        // written below. Types and order must match the writes exactly; for example, the third
        // readInt is id, after coinForNB and defaultBuyAmount.
        this.isChecked = in.readByte() != 0;
        this.availableManagementFundDesc = in.readString();
        this.canBuy = in.readByte() != 0;
        this.canReserve = in.readByte() != 0;
        this.canReserveNew = in.readByte() != 0;
        this.canUseCoupon = in.readByte() != 0;
        this.coinForNB = in.readInt();
        this.countOfInvested = in.readString();
        this.couponUseRate = in.readDouble();
        this.defaultBuyAmount = in.readInt();
        this.id = in.readInt();
        this.incrementAmount = in.readInt();
        this.interestPattern = in.readString();
        this.investedAmount = in.readInt();
        this.investmentAgreementName = in.readString();
        this.lockedTermDesc = in.readString();
        this.managementFundHintInfo = in.readString();
        this.maxInvestAmount = in.readInt();
        this.minInvestAmount = in.readInt();
        this.name = in.readString();
        this.period = in.readString();
        // These three doubles come in a row: rate, reInvestIncreaseInterestRate, then
        // remainAmount. Swapping them would not fail, but it would mix up the values.
        this.rate = in.readDouble();
        this.reInvestIncreaseInterestRate = in.readDouble();
        this.remainAmount = in.readDouble();
        this.reserveMaxAmount = in.readInt();
        this.term = in.readInt();
        this.termDesc = in.readString();
        this.totalInvestAmount = in.readInt();
        this.unitForNB = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the sequence the constructor reads: 29 values in all, with booleans as bytes
        // among ints, doubles and strings. No super call is made here.
        dest.writeByte((byte) (this.isChecked ? 1 : 0));
        dest.writeString(this.availableManagementFundDesc);
        dest.writeByte((byte) (this.canBuy ? 1 : 0));
        dest.writeByte((byte) (this.canReserve ? 1 : 0));
        dest.writeByte((byte) (this.canReserveNew ? 1 : 0));
        dest.writeByte((byte) (this.canUseCoupon ? 1 : 0));
        dest.writeInt(this.coinForNB);
        dest.writeString(this.countOfInvested);
        dest.writeDouble(this.couponUseRate);
        dest.writeInt(this.defaultBuyAmount);
        dest.writeInt(this.id);
        dest.writeInt(this.incrementAmount);
        dest.writeString(this.interestPattern);
        dest.writeInt(this.investedAmount);
        dest.writeString(this.investmentAgreementName);
        dest.writeString(this.lockedTermDesc);
        dest.writeString(this.managementFundHintInfo);
        dest.writeInt(this.maxInvestAmount);
        dest.writeInt(this.minInvestAmount);
        dest.writeString(this.name);
        dest.writeString(this.period);
        dest.writeDouble(this.rate);
        dest.writeDouble(this.reInvestIncreaseInterestRate);
        dest.writeDouble(this.remainAmount);
        dest.writeInt(this.reserveMaxAmount);
        dest.writeInt(this.term);
        dest.writeString(this.termDesc);
        dest.writeInt(this.totalInvestAmount);
        dest.writeString(this.unitForNB);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel uses this to create instances through the protected constructor and to allocate typed
     * arrays.
     */
    public static final Creator<ShengXiBaoTurnYdcResult> CREATOR = new Creator<ShengXiBaoTurnYdcResult>() {
        @Override
        public ShengXiBaoTurnYdcResult createFromParcel(Parcel source) {
            return new ShengXiBaoTurnYdcResult(source);
        }

        @Override
        public ShengXiBaoTurnYdcResult[] newArray(int size) {
            return new ShengXiBaoTurnYdcResult[size];
        }
    };



   /**
    * Container for the nested activity, decoration and coupon holder types. It is static, so it
    * needs no outer instance, and like its nested types it does not implement Parcelable.
    */
   public static class PlanActivityBean {

        public String activityPrefix;

        public String activitySuffix;

        /**
         * List of PlanActivityDetailsBean entries; it stays null until assigned.
         */
        public List<PlanActivityDetailsBean> planActivityDetails;


       /**
        * Decoration texts and icon URL strings; the outer productDecorationVo field refers to this
        * type.
        */
       public static class ProductDecorationVoBean {

           public String desc;

           public String floatIconUrl;

           public String activityDesc;

           public String descIconUrl;

           public String investButtonText;
       }

        /**
         * Element type of planActivityDetails: investment bounds, an activity type, and a
         * management fund amount and rate, all stored as ints.
         */
        public static class PlanActivityDetailsBean {

            public int maxInvestAmount;

            public int activityType;

            public int minInvestAmount;

            public int managementFundAmount;

            public int managementFundRate;
        }

        /**
         * Element type of the outer interestCoupons list. Its dates and statuses are strings, rate
         * is a double, and the amount bounds, interestDays and id are ints.
         */
        public static class InterestCouponsBean {

            public double rate;

            public int maxInvestAmount;

            public String remark;

            public String interestDaysDesc;

            public String status;

            public String endDate;

            public String interestDurationType;

            public int minInvestAmount;

            public String useConditionDesc;

            public int interestDays;

            public int id;

            public String startDate;

            public String investAmountConditionDesc;

            public String statusNew;
        }
    }
}
