/*
 * Carries one investment record and moves it between Android components through Parcel. The
 * protected Parcel constructor reads fields in exactly the sequence writeToParcel writes them,
 * starting with the BaseStatusModel part through super. Adding a field therefore means inserting
 * its write and its read at matching positions in both methods. Booleans travel as single bytes, 1
 * for true and 0 for false. getCanNotClickReason lazily replaces a null or empty reason with a
 * fixed fallback message.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.text.TextUtils;

public class InvestmentRecordResult extends BaseStatusModel {

    public LockTermResult lockTermResult;

    public long id;

    public double amount;//投资金额

    public String planType;//收益计划

    public double benefit;//收益

    public String endedAt;//结束时间

    public String endedAtDesc;//结束时间格式化

    public String productName;//产品名称
    public String productType;//产品类型
    public String activityType;//活动类型
    public String activityRemark;//活动类型备注

    public String dueManageType;//到期方式
    public String dueManageTypeCn;//到期方式中文

    public boolean isLastTiered;//是否最后一档

    public String startAt;//起息日期，开始日期

    public String contractUrl;//产品合同地址

    /**
     * 是否使用加息券
     */
    public boolean isUseInterestCoupon;


    /**
     * 是否正在处理提现状态
     */
    public boolean cashing;
    public String cashingDesc;

    /**
     * 是否能点击
     */
    public boolean canClick = true;
    /**
     * Null until it is assigned or read from a parcel; read it through getCanNotClickReason, which
     * fills in the fallback.
     */
    private String canNotClickReason;

    public InvestmentRecordResult() {
    }

    /**
     * Returns the stored reason, but first overwrites a null or empty one with a fixed message.
     * The substitution is kept in the field, so a later writeToParcel sends that message rather
     * than null.
     */
    public String getCanNotClickReason() {
        if (TextUtils.isEmpty(canNotClickReason)) {
            canNotClickReason = "银行存管系统处理中，请稍后查看";
        }
        return canNotClickReason;
    }

    /**
     * Read order must mirror writeToParcel field for field, or every later value shifts. canClick
     * is taken from the parcel here, replacing its default of true.
     */
    protected InvestmentRecordResult(Parcel in) {
        super(in);
        id = in.readLong();
        amount = in.readDouble();
        planType = in.readString();
        benefit = in.readDouble();
        endedAt = in.readString();
        endedAtDesc = in.readString();
        productName = in.readString();
        productType = in.readString();
        activityType = in.readString();
        activityRemark = in.readString();
        dueManageType = in.readString();
        dueManageTypeCn = in.readString();
        isLastTiered = in.readByte() != 0;
        startAt = in.readString();
        contractUrl = in.readString();
        isUseInterestCoupon = in.readByte() != 0;
        cashingDesc = in.readString();
        cashing = in.readByte() != 0;
        canClick = in.readByte() != 0;
        canNotClickReason = in.readString();
        // agileTurnDesc is read last because writeToParcel writes it last, even though the field
        // is declared after the methods.
        agileTurnDesc= in.readString ();
    }

    /**
     * Lets Android rebuild instances from a Parcel; newArray only allocates an array of nulls.
     */
    public static final Creator<InvestmentRecordResult> CREATOR = new Creator<InvestmentRecordResult>() {
        @Override
        public InvestmentRecordResult createFromParcel(Parcel in) {
            return new InvestmentRecordResult(in);
        }

        @Override
        public InvestmentRecordResult[] newArray(int size) {
            return new InvestmentRecordResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base-class fields go first so that super(in) in the Parcel constructor finds them at the
        // start.
        super.writeToParcel(dest, flags);
        dest.writeLong(id);
        dest.writeDouble(amount);
        dest.writeString(planType);
        dest.writeDouble(benefit);
        dest.writeString(endedAt);
        dest.writeString(endedAtDesc);
        dest.writeString(productName);
        dest.writeString(productType);
        dest.writeString(activityType);
        dest.writeString(activityRemark);
        dest.writeString(dueManageType);
        dest.writeString(dueManageTypeCn);
        // Example: an isLastTiered of true writes byte 1, and the reader turns any nonzero byte
        // back into true.
        dest.writeByte((byte) (isLastTiered ? 1 : 0));
        dest.writeString(startAt);
        dest.writeString(contractUrl);
        dest.writeByte((byte) (isUseInterestCoupon ? 1 : 0));
        dest.writeString(cashingDesc);
        dest.writeByte((byte) (cashing ? 1 : 0));
        dest.writeByte((byte) (canClick ? 1 : 0));
        dest.writeString(canNotClickReason);
        dest.writeString(agileTurnDesc);
    }
    public String agileTurnDesc ;
}
