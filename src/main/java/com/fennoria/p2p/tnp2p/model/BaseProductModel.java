/*
 * Holds one product's display, pricing, risk and contract data and passes it between Android
 * components as a Parcelable. writeToParcel writes every field in a fixed sequence, and the
 * protected Parcel constructor reads them back in exactly that sequence. The two lists must be
 * edited together, because a field added to only one side shifts every later read. Booleans travel
 * as one byte and BigDecimal amounts as Serializable objects. The protected constructor lets
 * subclasses reuse the same decoding, while CREATOR always builds a plain BaseProductModel.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * 基本产品类
 */
public class BaseProductModel implements Parcelable {

    /**
     * Read and written only through getProductName and setProductName, and parcelled as the third
     * value after id and rate.
     */
    protected String name;

    public String type;

    public String getProductName() {
        return name;
    }

    public void setProductName(String name) {
        this.name = name;
    }

    /**
     * Returns null in this class, and the matching setter stores nothing, so a secondary type only
     * exists where a subclass overrides both.
     */
    public String getSecondaryType() {
        return null;
    }

    /**
     * Discards its argument, so getSecondaryType still returns null afterwards.
     */
    public void setSencodaryType(String secondaryType) {
        // 空实现
    }

    public String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long id;
    public double rate;
    public boolean canUseCoupon;
    public double minInvestAmount;
    public double couponUseRate;
    public String managementFundHintInfo;
    /**
     * These defaults apply only to the no-argument constructor. The Parcel constructor replaces
     * them with whatever was written, which is null for period if a null was parcelled.
     */
    public boolean onlyShowTitle = false;
    public String period = "day";
    public int term;
    public BigDecimal incrementAmount = BigDecimal.ZERO;
    public double maxInvestAmount;
    public String htmlContractUrl;
    public String htmlContractUrlPartner;
    public String investmentAgreementName;
    public String investmentAgreementNamePartner;
    /**
     * 是否强校验合同签署信息
     */
    public boolean contractSignMessageIdentify;
    /**
     * 合同提醒信息
     */
    public String contractMessageRemind;
    public String buyLimitDesc;
    public String riskPromise;
    public String riskPromiseUrl;

    /**
     * 排列位置
     */
    public int pos;

    /**
     * 剩余可投
     */
    public double remainAmount;

    public String groupTitle;

    public boolean canReserveNew;

    /**
     * 预约额度
     */
    public double reserveMaxAmount;

    /**
     * 已投人数
     */
    public String countOfInvested;

    /**
     * 是否有效
     */
    public boolean isLive;

    public String authorization;

    public String riskDesc;

    /**
     * 风险金额
     */
    public BigDecimal riskLimitAmount;

    /**
     * Unlike incrementAmount, riskLimitAmount and riskRemainAmount have no default and stay null
     * until assigned.
     */
    public BigDecimal riskRemainAmount;

    public String lockTermTitle;

    /**
     * 可投金额标题
     */
    public String investableAmountTitle;

    @Override
    public int describeContents() {
        // Zero means the parcelled content carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeDouble(this.rate);
        dest.writeString(this.name);
        dest.writeString(this.type);
        // Booleans are stored as byte 1 or 0 and decoded with != 0, so any nonzero byte reads back
        // as true.
        dest.writeByte(this.canUseCoupon ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.minInvestAmount);
        dest.writeDouble(this.couponUseRate);
        dest.writeString(this.managementFundHintInfo);
        dest.writeString(this.buyLimitDesc);
        dest.writeString(this.groupTitle);
        dest.writeByte(this.onlyShowTitle ? (byte) 1 : (byte) 0);
        dest.writeString(this.htmlContractUrl);
        dest.writeString(this.investmentAgreementName);
        dest.writeString(this.htmlContractUrlPartner);
        dest.writeString(this.riskPromise);
        dest.writeString(this.riskPromiseUrl);
        dest.writeString(this.investmentAgreementNamePartner);
        dest.writeString(this.description);
        dest.writeInt(this.pos);
        dest.writeDouble(this.remainAmount);
        dest.writeString(this.period);
        dest.writeInt(this.term);
        // BigDecimal is not a Parcel primitive, so it is written as a Serializable object and cast
        // back to BigDecimal on read.
        dest.writeSerializable(this.incrementAmount);
        dest.writeDouble(this.maxInvestAmount);
        dest.writeByte(this.canReserveNew ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.reserveMaxAmount);
        dest.writeString(this.countOfInvested);
        dest.writeByte(this.isLive ? (byte) 1 : (byte) 0);
        dest.writeString(this.authorization);
        dest.writeString(this.riskDesc);
        dest.writeSerializable(this.riskLimitAmount);
        dest.writeSerializable(this.riskRemainAmount);
        dest.writeByte(this.contractSignMessageIdentify ? (byte) 1 : (byte) 0);
        dest.writeString(this.contractMessageRemind);
        dest.writeString(this.lockTermTitle);
        dest.writeString(this.investableAmountTitle);
    }

    public BaseProductModel() {
    }

    /**
     * Protected so that a subclass Parcel constructor can call it first and then read its own
     * trailing values from the same parcel position.
     */
    protected BaseProductModel(Parcel in) {
        this.id = in.readLong();
        this.rate = in.readDouble();
        this.name = in.readString();
        this.type = in.readString();
        this.canUseCoupon = in.readByte() != 0;
        this.minInvestAmount = in.readDouble();
        this.couponUseRate = in.readDouble();
        this.managementFundHintInfo = in.readString();
        this.buyLimitDesc = in.readString();
        this.groupTitle = in.readString();
        this.onlyShowTitle = in.readByte() != 0;
        this.htmlContractUrl = in.readString();
        this.investmentAgreementName = in.readString();
        this.htmlContractUrlPartner = in.readString();
        this.riskPromise = in.readString();
        this.riskPromiseUrl = in.readString();
        this.investmentAgreementNamePartner = in.readString();
        this.description = in.readString();
        this.pos = in.readInt();
        this.remainAmount = in.readDouble();
        this.period = in.readString();
        this.term = in.readInt();
        this.incrementAmount = (BigDecimal) in.readSerializable();
        this.maxInvestAmount = in.readDouble();
        this.canReserveNew = in.readByte() != 0;
        this.reserveMaxAmount = in.readDouble();
        this.countOfInvested = in.readString();
        this.isLive = in.readByte() != 0;
        this.authorization = in.readString();
        this.riskDesc = in.readString();
        this.riskLimitAmount = (BigDecimal) in.readSerializable();
        this.riskRemainAmount = (BigDecimal) in.readSerializable();
        this.contractSignMessageIdentify = in.readByte() != 0;
        this.contractMessageRemind = in.readString();
        this.lockTermTitle = in.readString();
        this.investableAmountTitle = in.readString();
    }

    /**
     * Always creates the base class, so a subclass needs its own CREATOR to be rebuilt as that
     * subclass.
     */
    public static final Creator<BaseProductModel> CREATOR = new Creator<BaseProductModel>() {
        @Override
        public BaseProductModel createFromParcel(Parcel source) {
            return new BaseProductModel(source);
        }

        @Override
        public BaseProductModel[] newArray(int size) {
            return new BaseProductModel[size];
        }
    };
}
