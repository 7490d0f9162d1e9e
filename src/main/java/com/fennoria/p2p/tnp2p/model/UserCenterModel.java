/*
 * Parcelable snapshot of a user's account figures: money amounts as double or BigDecimal, counts,
 * dates as long, and settings and links as strings and flags. Apart from parceling it has no
 * logic. The Parcel constructor and writeToParcel must list the same fields in the same order with
 * the same types, and that order differs from the order of the declarations. CREATOR rebuilds
 * instances through the Parcel constructor.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class UserCenterModel implements Parcelable {
    public double totalFund;//账户总额
    public double availableFund;//可用金额
    public double benefit;//累计收益
    public double dailyIncome;//每日收益
    public double remainingPrincipal;//待收本金
    public long investmentCount;//投资笔数
    public int bankCount;
    public long inviteCount;
    public double unUsedCouponAmount;
    public Long holdingInvestmentCount;
    public Long collectionCount4Month;//近4个月回款
    public Long couponCount;
    public double redPackageAvailableFund;
    public double couponAmountByInvite;
    public int maDouCount;//有效码豆
    /**
     * interestDate and returnDate are primitive longs, so they are 0 until set and are parceled
     * with writeLong.
     */
    public long interestDate;//计息日期
    public long returnDate;//本金返还日期
    /**
     * The BigDecimal fields go through writeSerializable and readSerializable, so a null value
     * comes back as null.
     */
    public BigDecimal poolAvailableFund;//聚盈宝可用金额
    public BigDecimal totalFrozenFund;//冻结资金
    public BigDecimal fundAvailableFund; //基金可用余额
    public double experienceFundAmount;//体验金账户余额
    /**
     * Declared before agilePrincipal but parceled after autoTransferSwitch; follow writeToParcel's
     * order, not the order of these declarations.
     */
    public String autoTransferProtocolUrl;
    public BigDecimal agilePrincipal;//天添盈(gilePrincipal 零钱包续存） 待收本金
    public boolean autoTransferSwitch;//是否开启天添盈续存，true:开启，false:关闭
    public String reminder;//天添盈委托投资书页面，提示点击范围
    public String agileTempUrl;//天添盈委托投资书页面，协议书
    public String protocolName;//天添盈委托投资书页面，协议书
    public String riskReminderUrl;//天添盈风险提示书，链接url
    public String riskName;//天添盈风险提示书
    public String agileName;//天添盈产品协议
    public Boolean agileSwitch;//天添盈产品协议

    public UserCenterModel() {
    }

    /**
     * Order must match writeToParcel field for field; the boxed Long fields
     * holdingInvestmentCount, collectionCount4Month and couponCount go through writeValue, so a
     * null value round-trips as null.
     */
    protected UserCenterModel(Parcel in) {
        totalFund = in.readDouble();
        availableFund = in.readDouble();
        benefit = in.readDouble();
        dailyIncome = in.readDouble();
        remainingPrincipal = in.readDouble();
        investmentCount = in.readLong();
        bankCount = in.readInt();
        inviteCount = in.readLong();
        unUsedCouponAmount = in.readDouble();
        holdingInvestmentCount = (Long) in.readValue(Long.class.getClassLoader());
        collectionCount4Month = (Long) in.readValue(Long.class.getClassLoader());
        couponCount = (Long) in.readValue(Long.class.getClassLoader());
        redPackageAvailableFund = in.readDouble();
        couponAmountByInvite = in.readDouble();
        maDouCount = in.readInt();
        interestDate = in.readLong();
        returnDate = in.readLong();
        // readSerializable returns Serializable, so the cast must match the BigDecimal written at
        // the same position.
        poolAvailableFund = (BigDecimal) in.readSerializable();
        totalFrozenFund = (BigDecimal) in.readSerializable();
        fundAvailableFund = (BigDecimal) in.readSerializable();
        experienceFundAmount = in.readDouble();
        agilePrincipal = (BigDecimal) in.readSerializable();
        // Any non-zero byte reads as true; writeToParcel writes 1 or 0.
        autoTransferSwitch = in.readByte() != 0;
        autoTransferProtocolUrl = in.readString();
        reminder = in.readString();
        agileTempUrl = in.readString();
        protocolName = in.readString();
        riskReminderUrl = in.readString();
        riskName = in.readString();
        agileName = in.readString();
        // A null agileSwitch round-trips as null.
        agileSwitch = (Boolean) in.readValue(Boolean.class.getClassLoader());

    }

    /**
     * Creator that Parcel uses to rebuild instances; newArray returns an array of nulls of the
     * given size.
     */
    public static final Creator<UserCenterModel> CREATOR = new Creator<UserCenterModel>() {
        @Override
        public UserCenterModel createFromParcel(Parcel in) {
            return new UserCenterModel(in);
        }

        @Override
        public UserCenterModel[] newArray(int size) {
            return new UserCenterModel[size];
        }
    };

    /**
     * 0 means no field needs special handling such as a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the layout the Parcel constructor reads. A new field must be written
        // and read at the same position, for example a new double after agileSwitch needs a
        // readDouble after the agileSwitch read.
        dest.writeDouble(totalFund);
        dest.writeDouble(availableFund);
        dest.writeDouble(benefit);
        dest.writeDouble(dailyIncome);
        dest.writeDouble(remainingPrincipal);
        dest.writeLong(investmentCount);
        dest.writeInt(bankCount);
        dest.writeLong(inviteCount);
        dest.writeDouble(unUsedCouponAmount);
        dest.writeValue(holdingInvestmentCount);
        dest.writeValue(collectionCount4Month);
        dest.writeValue(couponCount);
        dest.writeDouble(redPackageAvailableFund);
        dest.writeDouble(couponAmountByInvite);
        dest.writeInt(maDouCount);
        dest.writeLong(interestDate);
        dest.writeLong(returnDate);
        dest.writeSerializable(poolAvailableFund);
        dest.writeSerializable(totalFrozenFund);
        dest.writeSerializable(fundAvailableFund);
        dest.writeDouble(experienceFundAmount);
        dest.writeSerializable(agilePrincipal);
        // Byte 1 for true and 0 for false, read back by the != 0 test.
        dest.writeByte((byte) (autoTransferSwitch ? 1 : 0));
        dest.writeString(autoTransferProtocolUrl);
        dest.writeString(reminder);
        dest.writeString(agileTempUrl);
        dest.writeString(protocolName);
        dest.writeString(riskReminderUrl);
        dest.writeString(riskName);
        dest.writeString(agileName);
        // agileSwitch may be null, for example when the JSON lacked it.
        dest.writeValue(agileSwitch);

    }
}
