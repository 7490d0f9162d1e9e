/*
 * Enterprise loan product that is filled from JSON and passed between Android components as a
 * Parcelable. The title is private and reached through the product-name accessors of the base
 * class. Parcelling writes the base fields first, then this class's fields in a fixed order, and
 * the Parcel constructor reads them back in that same order. BigDecimal amounts start at zero, so
 * a fresh object never holds null in them.
 */
package com.fennoria.p2p.tnp2p.model.enterprise;

import android.os.Parcel;
import android.os.Parcelable;

import com.fennoria.p2p.tnp2p.model.BaseProductModel;

import java.math.BigDecimal;

public class EnterpriseModel extends BaseProductModel {
    public String code;
    private String title;
    /**
     * Zero defaults hold only until JSON or a Parcel overwrites them; a null written into a Parcel
     * reads back as null.
     */
    public BigDecimal appliedAmount = BigDecimal.ZERO;//项目预期借款金额
    public BigDecimal interestRate = BigDecimal.ZERO;//项目借款利率
    public int numberOfInstalments;//期限
    public long createdAt;//上架时间
    public String status;//标的状态
    public BigDecimal currentInvestAmount = BigDecimal.ZERO;//已筹资金
    public BigDecimal step = BigDecimal.ZERO;//递进金额
    public String paymentMethod;//还款方式
    public String guaranteeType;//保障过程
    public String loanPurpose;//借款用途
    public long loanId;//标的id
    public long shelvedAt;//标的上架时间
    public long soldOutAt;
    public long investRequestCount;
    public boolean isStudentLoan;//是否是校园贷
    public int validDays;//有效期
    public BigDecimal remainInvestAmount = BigDecimal.ZERO;//剩余可投金额
    public BigDecimal progress = BigDecimal.ZERO;//进度条
    public String nextCollectionDay;//预计下一个还款日
    public String startAt;
    public String endedAt;
    public int days;
    public BigDecimal increaseInterest = BigDecimal.ZERO;//加息
    public long remainingTime;//倒计时总时间
    public String typeName;//标的类型,1：校园贷，2：政采贷，3体验金无
    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<EnterpriseModel> CREATOR = new Parcelable.Creator<EnterpriseModel>() {
        @Override
        public EnterpriseModel createFromParcel(Parcel source) {
            return new EnterpriseModel(source);
        }

        @Override
        public EnterpriseModel[] newArray(int size) {
            return new EnterpriseModel[size];
        }
    };

    /**
     * String values compared against status; they go on-sale, sold out, interest started, then
     * expired.
     */
    public interface Status {
        //待上架
        String UNSHELVED = "UNSHELVED";
        //在售状态
        String AVAILABLE = "AVAILABLE";
        //售罄 等待开息
        String OVER = "OVER";
        //开息 起息
        String DONE = "DONE";
        //到期 已完成
        String EXPIRED = "EXPIRED";
    }

    /**
     * Empty constructor so JSON mapping and callers can build an instance and then set its fields.
     */
    public EnterpriseModel() {

    }

    /**
     * Reads must mirror writeToParcel in type and order; adding a field to one side only would
     * shift every value read after it.
     */
    protected EnterpriseModel(Parcel in) {
        super(in);
        this.code = in.readString();
        this.title = in.readString();
        // readSerializable returns Object, hence the cast to BigDecimal for each amount.
        this.appliedAmount = (BigDecimal) in.readSerializable();
        this.interestRate = (BigDecimal) in.readSerializable();
        this.numberOfInstalments = in.readInt();
        this.createdAt = in.readLong();
        this.status = in.readString();
        this.currentInvestAmount = (BigDecimal) in.readSerializable();
        this.step = (BigDecimal) in.readSerializable();
        this.paymentMethod = in.readString();
        this.guaranteeType = in.readString();
        this.loanPurpose = in.readString();
        this.loanId = in.readLong();
        this.shelvedAt = in.readLong();
        this.soldOutAt = in.readLong();
        this.investRequestCount = in.readLong();
        // The boolean travels as one byte, where any value other than zero reads as true.
        this.isStudentLoan = in.readByte() != 0;
        this.validDays = in.readInt();
        this.remainInvestAmount = (BigDecimal) in.readSerializable();
        this.progress = (BigDecimal) in.readSerializable();
        this.nextCollectionDay = in.readString();
        this.startAt = in.readString();
        this.endedAt = in.readString();
        this.days = in.readInt();
        this.increaseInterest = (BigDecimal) in.readSerializable();
        this.remainingTime = in.readLong();
        this.typeName = in.readString();
    }

    /**
     * Product name and title are one value: setting either one changes what the other returns.
     */
    @Override
    public String getProductName() {
        return title;
    }

    @Override
    public void setProductName(String productName) {
        this.title = productName;
    }


    /**
     * Zero: no file descriptors are among the written values.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Base fields go first so the Parcel constructor, which calls super(in) first, reads them back
     * at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.code);
        dest.writeString(this.title);
        dest.writeSerializable(this.appliedAmount);
        dest.writeSerializable(this.interestRate);
        dest.writeInt(this.numberOfInstalments);
        dest.writeLong(this.createdAt);
        dest.writeString(this.status);
        dest.writeSerializable(this.currentInvestAmount);
        dest.writeSerializable(this.step);
        dest.writeString(this.paymentMethod);
        dest.writeString(this.guaranteeType);
        dest.writeString(this.loanPurpose);
        dest.writeLong(this.loanId);
        dest.writeLong(this.shelvedAt);
        dest.writeLong(this.soldOutAt);
        dest.writeLong(this.investRequestCount);
        // Writes 1 for true and 0 for false, matching the byte read back in the constructor.
        dest.writeByte(isStudentLoan ? (byte) 1 : (byte) 0);
        dest.writeInt(this.validDays);
        dest.writeSerializable(this.remainInvestAmount);
        dest.writeSerializable(this.progress);
        dest.writeString(this.nextCollectionDay);
        dest.writeString(this.startAt);
        dest.writeString(this.endedAt);
        dest.writeInt(this.days);
        dest.writeSerializable(this.increaseInterest);
        dest.writeLong(this.remainingTime);
        dest.writeString(this.typeName);
    }


}
