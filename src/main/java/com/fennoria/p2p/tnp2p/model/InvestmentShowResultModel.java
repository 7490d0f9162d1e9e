/*
 * Holds the detail of one investment, including amounts, instalment progress, transfer eligibility
 * and contract links, and carries it across Parcel. The Parcel constructor reads fields in the
 * exact sequence writeToParcel writes them, beginning with the BaseStatusModel part through super.
 * Any added field needs matching write and read calls at the same position in both methods. Money
 * is mostly held as double, except settledInterest, which is a BigDecimal sent as a Serializable.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;

import java.math.BigDecimal;

public class InvestmentShowResultModel extends BaseStatusModel {

    /**
     * Leaves settledInterest at BigDecimal.ZERO and the other fields at Java defaults until they
     * are assigned.
     */
    public InvestmentShowResultModel() {
    }

    public String title;//产品名称

    public double investmentAmount;//@标的本金

    public double interestRate;//@标的年利率

    public double settledPrincipalAndInterest;//已结算本息

    public double expectedBenefit;//预期收益

    public String nextCollectionDay;

    /**
     * 债券转让中 转让价格
     */
    public double transferPrice;

    /**
     * 合同URL
     */
    public String contractUrl;
    public String htmlContractUrl;

    /**
     * 已结算期数
     */
    public int settledInstalments;

    /**
     * 总期数
     */
    public int totalNumberOfInstallments;

    /**
     * 是否可以债权转让
     */
    public boolean canTransfer;

    /**
     * 不能债权转让原因
     */
    public String canNotTransferReason;

    /**
     * 逾期天数描述
     */
    public String overdueDays;

    public long productId;//产品id

    /**
     * @计息日
     */
    public String interestAt;

    /**
     * @投资时间
     */
    public String investmentAt;

    /**
     * @到期时间
     */
    public String endAt;

    /**
     * 已回款利息
     */
    public BigDecimal settledInterest = BigDecimal.ZERO;

    public int days;//回款期限月份

    public String investmentToken;

    /**
     * 转让结束时间
     */
    public long transferExpiredAt;

    /**
     * 加息券id
     */
    public int interestCouponId;
    /**
     * 逾期转投服务费状况
     */
    public String overdueInvestment;
    /**
     * 合同条款地址
     */
    public String investmentAgreementUrl;
    /**
     * 合同条款名称
     */
    public String investmentAgreementName;
    /**
     * 转让规则地址
     */
    public String transferRuleUrl;

    /**
     * Type and position must match writeToParcel exactly. Reading productId with readInt instead
     * of readLong would consume only part of it and misread every field after it.
     */
    protected InvestmentShowResultModel(Parcel in) {
        super(in);
        title = in.readString();
        investmentAmount = in.readDouble();
        interestRate = in.readDouble();
        settledPrincipalAndInterest = in.readDouble();
        expectedBenefit = in.readDouble();
        nextCollectionDay = in.readString();
        transferPrice = in.readDouble();
        contractUrl = in.readString();
        htmlContractUrl = in.readString();
        settledInstalments = in.readInt();
        totalNumberOfInstallments = in.readInt();
        // Booleans travel as one byte: true is written as 1, and any nonzero byte reads back as
        // true.
        canTransfer = in.readByte() != 0;
        canNotTransferReason = in.readString();
        overdueDays = in.readString();
        productId = in.readLong();
        interestAt = in.readString();
        investmentAt = in.readString();
        endAt = in.readString();
        // The cast restores the BigDecimal that writeSerializable stored. This replaces the ZERO
        // default, and a null written on the other side comes back as null.
        settledInterest = (BigDecimal) in.readSerializable();
        days = in.readInt();
        investmentToken = in.readString();
        transferExpiredAt = in.readLong();
        interestCouponId = in.readInt();
        overdueInvestment = in.readString();
        investmentAgreementUrl = in.readString();
        investmentAgreementName = in.readString();
        transferRuleUrl = in.readString();
    }

    /**
     * Android rebuilds instances through createFromParcel; newArray allocates an array of nulls.
     */
    public static final Creator<InvestmentShowResultModel> CREATOR = new Creator<InvestmentShowResultModel>() {
        @Override
        public InvestmentShowResultModel createFromParcel(Parcel in) {
            return new InvestmentShowResultModel(in);
        }

        @Override
        public InvestmentShowResultModel[] newArray(int size) {
            return new InvestmentShowResultModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base-class data goes first so that super(in) in the Parcel constructor reads it back
        // before title.
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeDouble(investmentAmount);
        dest.writeDouble(interestRate);
        dest.writeDouble(settledPrincipalAndInterest);
        dest.writeDouble(expectedBenefit);
        dest.writeString(nextCollectionDay);
        dest.writeDouble(transferPrice);
        dest.writeString(contractUrl);
        dest.writeString(htmlContractUrl);
        dest.writeInt(settledInstalments);
        dest.writeInt(totalNumberOfInstallments);
        dest.writeByte((byte) (canTransfer ? 1 : 0));
        dest.writeString(canNotTransferReason);
        dest.writeString(overdueDays);
        dest.writeLong(productId);
        dest.writeString(interestAt);
        dest.writeString(investmentAt);
        dest.writeString(endAt);
        // Serializing the BigDecimal keeps its exact value. For example, 0.1 survives as 0.1,
        // whereas the double fields carry binary approximations.
        dest.writeSerializable(settledInterest);
        dest.writeInt(days);
        dest.writeString(investmentToken);
        dest.writeLong(transferExpiredAt);
        dest.writeInt(interestCouponId);
        dest.writeString(overdueInvestment);
        dest.writeString(investmentAgreementUrl);
        dest.writeString(investmentAgreementName);
        dest.writeString(transferRuleUrl);
    }
}
