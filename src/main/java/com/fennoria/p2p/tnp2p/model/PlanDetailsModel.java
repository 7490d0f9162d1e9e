/*
 * Describes one plan option (rate, term, period, coupon rules and minimum amount) and answers
 * coupon questions about it. canUserInterestCoupon tells whether the option has any interest
 * coupons, and getJiaxiInfo picks the locked coupon from that same list. compareTo orders options
 * by term, longest first. Parcel support writes and reads the eleven fields in one fixed order,
 * sending the coupon list as a plain list and the BigDecimal as a Serializable.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fennoria.p2p.tnp2p.model.coupon.CouponStatus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/*
{
      "id": 1,
      "rate": 12.0,
      "termDesc": "1个月",
      "term": 1,
      "name": "这是另外一个委托出借",
      "period": 2
    }


	 */

public class PlanDetailsModel implements Parcelable, Comparable<PlanDetailsModel> {

    public long id;
    public double rate;
    public String termDesc;
    public int term;
    public String name;
    public String period;
    public boolean canUseCoupon;
    public boolean canReserve;
    public double couponUseRate;
    public List<InterestCouponsModel> interestCoupons;
    public BigDecimal minInvestAmount;


    public boolean canUserInterestCoupon() {
        if (interestCoupons != null && interestCoupons.size() > 0)
            return true;
        return false;
    }

    /**
     * Returns the first coupon whose statusNew equals the LOCKED status text, or null when none
     * matches. interestCoupons must be non-null here, which canUserInterestCoupon checks.
     */
    public InterestCouponsModel getJiaxiInfo() {
        InterestCouponsModel interestCouponsModel = null;
        for (InterestCouponsModel model : interestCoupons) {
            if (model.statusNew.equals(CouponStatus.LOCKED.getStatus())) {
                interestCouponsModel = model;
                break;
            }
        }
        return interestCouponsModel;
    }

    @Override
    public int compareTo(PlanDetailsModel another) {

        // Returns -1 when this term is longer, so a sort puts longer terms first: 12 against 6
        // gives -1, and every other case, equal terms included, gives 1.
        if (this.term > another.term)
            return -1;
        return 1;
    }

    public PlanDetailsModel() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeDouble(this.rate);
        dest.writeString(this.termDesc);
        dest.writeInt(this.term);
        dest.writeString(this.name);
        dest.writeString(this.period);
        dest.writeByte(this.canUseCoupon ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canReserve ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.couponUseRate);
        dest.writeList(this.interestCoupons);
        // BigDecimal is not Parcelable, so it travels as a Serializable; a null amount reads back
        // as null.
        dest.writeSerializable(this.minInvestAmount);
    }

    protected PlanDetailsModel(Parcel in) {
        this.id = in.readLong();
        this.rate = in.readDouble();
        this.termDesc = in.readString();
        this.term = in.readInt();
        this.name = in.readString();
        this.period = in.readString();
        this.canUseCoupon = in.readByte() != 0;
        this.canReserve = in.readByte() != 0;
        this.couponUseRate = in.readDouble();
        // A new list is filled here, so after a round trip interestCoupons is empty rather than
        // null, even when null was written.
        this.interestCoupons = new ArrayList<>();
        in.readList(this.interestCoupons, InterestCouponsModel.class.getClassLoader());
        this.minInvestAmount = (BigDecimal) in.readSerializable();
    }

    public static final Parcelable.Creator<PlanDetailsModel> CREATOR = new Parcelable.Creator<PlanDetailsModel>() {
        @Override
        public PlanDetailsModel createFromParcel(Parcel source) {
            return new PlanDetailsModel(source);
        }

        @Override
        public PlanDetailsModel[] newArray(int size) {
            return new PlanDetailsModel[size];
        }
    };
}
