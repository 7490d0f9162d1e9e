/*
 * Extends BaseStatusModel with three double amounts and chains its Parcel handling. writeToParcel
 * lets the parent write first, then appends amount, expectInterest and interestAmount. The Parcel
 * constructor reads them back after super(in), so the parent's fields must come first in both.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;

public class BaseInvestmentRecordModel extends BaseStatusModel {

    public double amount;           // 投资金额
    public double expectInterest;     // 预期收益
    public double interestAmount;   // 已收利息

    public BaseInvestmentRecordModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(this.amount);
        dest.writeDouble(this.expectInterest);
        dest.writeDouble(this.interestAmount);
    }

    protected BaseInvestmentRecordModel(Parcel in) {
        super(in);
        this.amount = in.readDouble();
        this.expectInterest = in.readDouble();
        this.interestAmount = in.readDouble();
    }


}
