/*
 * Holds the user's asset figures in private fields that only the getters expose. There are no
 * setters, so values come only from parsing or from a parcel. Most amounts are BigDecimal, so a
 * missing one stays null. writeToParcel and the Parcel constructor move the thirteen fields in one
 * fixed order, which both must keep.
 */
package com.fennoria.p2p.tnp2p.model.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * The user's assets over all accounts: totals, what is invested where (p2p, bank, trust, fund),
 * the earnings and the number of cards and bank accounts. Missing amounts are null. The account tab
 * hands it to the account details screen as its "fintchUser" extra.
 */
public class UserInfoModel implements Parcelable {
    private BigDecimal totalFund;
    private BigDecimal availableFund;
    private BigDecimal totalInvestmentAmount;
    private BigDecimal totalBenefit;
    private BigDecimal remainingPrincipal;
    private BigDecimal benefit;
    private BigDecimal bankInvestAmount;
    private BigDecimal bankBenefit;
    /**
     * Unlike the other amounts this is a primitive double, so it cannot be null and reads 0.0 when
     * nothing sets it.
     */
    private double bankAvailableAmount;
    private BigDecimal trustInvestAmount;
    private BigDecimal fundHoldingFund;
    /**
     * The counts are boxed Integers, so an absent count stays null rather than 0. Unboxing a null
     * count into an int throws NullPointerException.
     */
    private Integer bankCardCount;
    private Integer bankAccountCount;

    public BigDecimal getTotalFund() {
        return totalFund;
    }

    public BigDecimal getAvailableFund() {
        return availableFund;
    }

    public BigDecimal getTotalInvestmentAmount() {
        return totalInvestmentAmount;
    }

    public BigDecimal getTotalBenefit() {
        return totalBenefit;
    }

    public BigDecimal getRemainingPrincipal() {
        return remainingPrincipal;
    }

    public BigDecimal getBenefit() {
        return benefit;
    }

    public BigDecimal getBankInvestAmount() {
        return bankInvestAmount;
    }

    public BigDecimal getBankBenefit() {
        return bankBenefit;
    }

    public double getBankAvailableAmount() {
        return bankAvailableAmount;
    }

    public BigDecimal getTrustInvestAmount() {
        return trustInvestAmount;
    }

    public BigDecimal getFundHoldingFund() {
        return fundHoldingFund;
    }

    public Integer getBankCardCount() {
        return bankCardCount;
    }

    public Integer getBankAccountCount() {
        return bankAccountCount;
    }

    public UserInfoModel() {
    }

    /**
     * Reads in the same order that writeToParcel writes: eight BigDecimals, the double, two more
     * BigDecimals, then the two counts. Reading one field out of place shifts every later field.
     */
    protected UserInfoModel(Parcel in) {
        totalFund = (BigDecimal) in.readSerializable();
        availableFund = (BigDecimal) in.readSerializable();
        totalInvestmentAmount = (BigDecimal) in.readSerializable();
        totalBenefit = (BigDecimal) in.readSerializable();
        remainingPrincipal = (BigDecimal) in.readSerializable();
        benefit = (BigDecimal) in.readSerializable();
        bankInvestAmount = (BigDecimal) in.readSerializable();
        bankBenefit = (BigDecimal) in.readSerializable();
        bankAvailableAmount = in.readDouble();
        trustInvestAmount = (BigDecimal) in.readSerializable();
        fundHoldingFund = (BigDecimal) in.readSerializable();
        // readValue restores the boxed Integer, or null, to match writeValue on the write side.
        bankCardCount = (Integer) in.readValue(Integer.class.getClassLoader());
        bankAccountCount = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeSerializable also accepts null, so an absent amount comes back as null after the
        // round trip.
        dest.writeSerializable(totalFund);
        dest.writeSerializable(availableFund);
        dest.writeSerializable(totalInvestmentAmount);
        dest.writeSerializable(totalBenefit);
        dest.writeSerializable(remainingPrincipal);
        dest.writeSerializable(benefit);
        dest.writeSerializable(bankInvestAmount);
        dest.writeSerializable(bankBenefit);
        // The one primitive amount sits ninth in the stream, between bankBenefit and
        // trustInvestAmount.
        dest.writeDouble(bankAvailableAmount);
        dest.writeSerializable(trustInvestAmount);
        dest.writeSerializable(fundHoldingFund);
        dest.writeValue(bankCardCount);
        dest.writeValue(bankAccountCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfoModel> CREATOR = new Creator<UserInfoModel>() {
        @Override
        public UserInfoModel createFromParcel(Parcel in) {
            return new UserInfoModel(in);
        }

        @Override
        public UserInfoModel[] newArray(int size) {
            return new UserInfoModel[size];
        }
    };
}
