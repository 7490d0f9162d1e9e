/*
 * Describes one cashing product's principal limits, rates and term, and derives interest, service
 * fee and payout for a purchase amount. writeToParcel and the Parcel constructor handle its ten
 * fields in the same fixed order.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fennoria.p2p.tnp2p.util.InvestTypeUtil;

import java.math.BigDecimal;

/**
 * 活期产品model
 */

public class CashingProductVOsModel implements Parcelable {

    public int cashingProductCommissionsRate;
    public int cashingProductId;
    public double cashingProductServeRate;

    public int confirmDays;

    public int maxPrincipal;

    public double maxPrincipalPercent;

    public int minPrincipal;

    public String period;

    public double rate;
    public int term;

    public CashingProductVOsModel() {
    }

    /* 计算用的一些函数 */
    /**
     * 出借利息额
     */
    public double getBorrowInterest(int buyMoney) {
        // buyMoney * rate is double arithmetic, so the int principal cannot overflow here. The
        // divisor comes from InvestTypeUtil with fixed arguments, not from period. Example: 10000
        // at rate 0.06 for term 30 with a divisor of 360 gives 50.
        return buyMoney * rate * term / InvestTypeUtil.getInterestDays("PLAN_REQUEST", "YDC");
    }

    /**
     * 出借服务费
     */
    public double getServeExpense(int buyMoney) {

        // A flat fee on principal that ignores term; for example, 10000 at a rate of 0.005 gives
        // 50.
        return buyMoney * cashingProductServeRate;
    }

    /**
     * 回款金额
     */
    public double getReturnAmount(int buyMoney) {

        // Adds principal and interest only and does not subtract the service fee, so 10000 with 50
        // interest returns 10050.
        return getBorrowInterest(buyMoney) + buyMoney;
    }

    /**
     * 活期出借服务费率
     */
    public String getCommonCashingProductServeRate() {

        // BigDecimal.valueOf goes through Double.toString, so 0.005 prints as "0.005" rather than
        // its long binary expansion.
        return BigDecimal.valueOf(cashingProductServeRate).toString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor below.
        dest.writeInt(this.cashingProductCommissionsRate);
        dest.writeInt(this.cashingProductId);
        dest.writeDouble(this.cashingProductServeRate);
        dest.writeInt(this.confirmDays);
        dest.writeInt(this.maxPrincipal);
        dest.writeDouble(this.maxPrincipalPercent);
        dest.writeInt(this.minPrincipal);
        dest.writeString(this.period);
        dest.writeDouble(this.rate);
        dest.writeInt(this.term);
    }

    protected CashingProductVOsModel(Parcel in) {
        this.cashingProductCommissionsRate = in.readInt();
        this.cashingProductId = in.readInt();
        this.cashingProductServeRate = in.readDouble();
        this.confirmDays = in.readInt();
        this.maxPrincipal = in.readInt();
        this.maxPrincipalPercent = in.readDouble();
        this.minPrincipal = in.readInt();
        this.period = in.readString();
        this.rate = in.readDouble();
        this.term = in.readInt();
    }

    public static final Parcelable.Creator<CashingProductVOsModel> CREATOR = new Parcelable.Creator<CashingProductVOsModel>() {
        @Override
        public CashingProductVOsModel createFromParcel(Parcel source) {
            return new CashingProductVOsModel(source);
        }

        @Override
        public CashingProductVOsModel[] newArray(int size) {
            return new CashingProductVOsModel[size];
        }
    };
}
