/*
 * Describes one cashing product and its repayment, and derives a total amount, a duration label, a
 * status color and an epoch time for the repayment date. It moves between Android components as a
 * Parcelable. The parcel holds the BaseStatusModel part first, then this class's fields in one
 * fixed order that writeToParcel and the Parcel constructor share.
 */
package com.fennoria.p2p.tnp2p.model.account;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fennoria.p2p.tnp2p.model.BaseStatusModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class CashingProductModel extends BaseStatusModel {

    public long productId;
    public String title;
    public String repaymentDate;//还款日期
    public double inProcess;
    public double amount;//应还本金
    public double interest;//总利息
    public double defautInterest;

    /**
     * Sum of principal, interest and defautInterest; for example, 1000 + 50 + 2.5 gives 1052.5.
     */
    public double getTotal() {
        return amount + interest + defautInterest;
    }

    /**
     * Joins the int term and termDesc as text, so term 12 with termDesc "M" gives "12M".
     */
    public String getDuration() {
        return term + termDesc;
    }

    public String untilRepaymentDays;
    public String contractUrl;
    public String failReason;
    public String appliedAmount;
    public int term;
    public String termDesc;

    public long loanId;

    @Override
    public int getStatusTextColor() {

        // Starts from the base class color and overrides it only for status UNCOLLECTING, which
        // shows as #0099ff; every other status keeps the inherited color.
        int statusTextColor = super.getStatusTextColor();
        switch (status) {
            case "UNCOLLECTING":
                statusTextColor = Color.parseColor("#0099ff");
                break;
        }

        return statusTextColor;
    }

    /**
     * Parses repaymentDate as yyyy-MM-dd into epoch milliseconds. An empty or null date, or one
     * that fails to parse, yields 0, so callers should treat 0 as no date.
     */
    public long getRepaymentDateLongStyle() {
        long result = 0;
        if (!TextUtils.isEmpty(repaymentDate)) {
            SimpleDateFormat dateFormat = AppFormatUtils.createChineseDateFormat("yyyy-MM-dd");
            try {
                result = dateFormat.parse(repaymentDate).getTime();
            } catch (ParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return result;
    }

    public CashingProductModel() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its fields first, which matches super(in) in the Parcel
        // constructor. The fields that follow must stay in this exact order, which is not their
        // declaration order: defautInterest comes after contractUrl.
        super.writeToParcel(dest, flags);
        dest.writeLong((this.productId));
        dest.writeString(this.title);
        dest.writeString(this.repaymentDate);
        dest.writeDouble(this.inProcess);
        dest.writeDouble(this.amount);
        dest.writeDouble(this.interest);
        dest.writeString(this.untilRepaymentDays);
        dest.writeString(this.contractUrl);
        dest.writeDouble(this.defautInterest);
        dest.writeString(this.failReason);
        dest.writeString(this.appliedAmount);
        dest.writeInt(this.term);
        dest.writeString(this.termDesc);
        dest.writeLong(this.loanId);
    }

    /**
     * Reads fields in the same order that writeToParcel writes them. Any change to one list must
     * be mirrored in the other, or later values are read from the wrong positions.
     */
    protected CashingProductModel(Parcel in) {
        super(in);
        this.productId = in.readLong();
        this.title = in.readString();
        this.repaymentDate = in.readString();
        this.inProcess = in.readDouble();
        this.amount = in.readDouble();
        this.interest = in.readDouble();
        this.untilRepaymentDays = in.readString();
        this.contractUrl = in.readString();
        this.defautInterest = in.readDouble();
        this.failReason = in.readString();
        this.appliedAmount = in.readString();
        this.term = in.readInt();
        this.termDesc = in.readString();
        this.loanId = in.readLong();
    }

    public static final Parcelable.Creator<CashingProductModel> CREATOR = new Parcelable.Creator<CashingProductModel>() {
        @Override
        public CashingProductModel createFromParcel(Parcel source) {
            return new CashingProductModel(source);
        }

        @Override
        public CashingProductModel[] newArray(int size) {
            return new CashingProductModel[size];
        }
    };
}
