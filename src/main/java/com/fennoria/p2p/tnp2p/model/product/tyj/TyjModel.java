/*
 * Describes a Tyj plan product on top of BaseProductModel and computes its expected earnings as a
 * display string. The plan type is stored privately and served as the secondary type;
 * setSencodaryType writes it, and getProspectiveEarnings reads it to look up the interest-day
 * count. writeToParcel and the Parcel constructor must keep the same field order after the
 * superclass part.
 */
package com.fennoria.p2p.tnp2p.model.product.tyj;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fennoria.p2p.tnp2p.model.BaseProductModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.InvestTypeUtil;

public class TyjModel extends BaseProductModel {
    public boolean canBuy;
    public boolean canReserve;
    public boolean canReserveNew;

    public String interestPattern;
    public String lockedTermDesc;

    private String planType;
    public String buttonDesc;

    public int tyjAmount;

    @Override
    public String getSecondaryType() {
        return planType;
    }

    @Override
    public void setSencodaryType(String sencodaryType) {
       this.planType = sencodaryType;
    }

    /**
     * Builds the earnings from tyjAmount and the inherited rate, period and term. A "month" period
     * divides amount times rate by 12, a "day" period divides by the interest days for this plan
     * type, and any other period leaves earnings at 0. Example: tyjAmount 1000, rate 0.12 and
     * period month give 1000*0.12/12 = 10.0 per period, and term 3 gives 30.0 before the final
     * formatting.
     */
    public String getProspectiveEarnings() {
        float days = InvestTypeUtil.getInterestDays("PLAN_REQUEST", this.planType);
        double earnings = 0;
        if (this.period.equals("month")) {
            earnings = this.tyjAmount * this.rate / 12.0;
        } else if (this.period.equals("day")) {
            earnings = this.tyjAmount * this.rate / days;
        }
            // The per-period amount is formatted and parsed back before the multiplication by
            // term, so the result uses the formatted figure rather than the raw double; an empty
            // formatted string keeps the raw value.
            String formatEarnings = AppFormatUtils.formatNumber(earnings);
            if (!TextUtils.isEmpty(formatEarnings)) {
                earnings = Double.valueOf(formatEarnings);
            }
            earnings = earnings * this.term;
        return AppFormatUtils.formatNumber(earnings);
    }

    public TyjModel() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Booleans travel as single bytes, 1 for true, and the constructor maps any nonzero byte
        // back to true.
        dest.writeByte(this.canBuy ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canReserve ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canReserveNew ? (byte) 1 : (byte) 0);
        dest.writeString(this.interestPattern);
        dest.writeString(this.lockedTermDesc);
        dest.writeString(this.planType);
        dest.writeString(this.buttonDesc);
        dest.writeInt(this.tyjAmount);
    }

    protected TyjModel(Parcel in) {
        // Must run first so BaseProductModel consumes its own share of the parcel before these
        // reads.
        super(in);
        this.canBuy = in.readByte() != 0;
        this.canReserve = in.readByte() != 0;
        this.canReserveNew = in.readByte() != 0;
        this.interestPattern = in.readString();
        this.lockedTermDesc = in.readString();
        this.planType = in.readString();
        this.buttonDesc = in.readString();
        this.tyjAmount = in.readInt();
    }

    public static final Parcelable.Creator<TyjModel> CREATOR = new Parcelable.Creator<TyjModel>() {
        @Override
        public TyjModel createFromParcel(Parcel source) {
            return new TyjModel(source);
        }

        @Override
        public TyjModel[] newArray(int size) {
            return new TyjModel[size];
        }
    };
}
