/*
 * Interest coupon value object that can pass between Android components as a Parcel and be sorted.
 * Identity is the id alone: equals and the static equal both compare only id, while compareTo
 * orders by endDate as converted by DateUtils.parseDateToMillis. writeToParcel and the Parcel
 * constructor handle the same fourteen fields in one fixed sequence, and CREATOR rebuilds
 * instances from that stream.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.util.DateUtils;

import java.math.BigDecimal;

public class InterestCouponsModel implements Parcelable, Comparable<InterestCouponsModel> {

    /**
     * Defaults to ZERO only for objects built with the no-arg constructor; the Parcel constructor
     * overwrites it with whatever value was written.
     */
    public BigDecimal rate = BigDecimal.ZERO;
    public long id;
    public int interestDays;
    public String interestDurationType;
    public String interestDaysDesc;
    public String remark;
    public String useConditionDesc;
    public String startDate;
    public String endDate;
    public String investAmountConditionDesc;
    public String status;
    public BigDecimal minInvestAmount = BigDecimal.ZERO;
    public BigDecimal maxInvestAmount = BigDecimal.ZERO;
    public String statusNew;

    public InterestCouponsModel() {
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;

        // A coupon with id 7 equals any other InterestCouponsModel with id 7, whatever its rate,
        // dates or status.
        if (obj instanceof InterestCouponsModel) {
            return this.id == ((InterestCouponsModel) obj).id;
        } else {
            return false;
        }
    }

    /**
     * Orders by endDate parsed in the yyyy-MM-dd HH:mm:ss pattern. Equal dates return 0; a null
     * argument gives 0.
     */
    @Override
    public int compareTo(InterestCouponsModel o) {
        if (o == null) return 0;
        // Both endDates go through the same pattern, so the result depends only on the two values
        // DateUtils returns.
        long lhs = DateUtils.parseDateToMillis("yyyy-MM-dd HH:mm:ss", this.endDate);
        long rhs = DateUtils.parseDateToMillis("yyyy-MM-dd HH:mm:ss", o.endDate);
        // Long.compare avoids the overflow that casting lhs - rhs to int could cause; the smaller
        // value sorts first in ascending order.
        return Long.compare(lhs, rhs);
    }

    /**
     * Unlike equals, this returns false whenever either side is null, so equal(null, null) is
     * false as well.
     */
    public static boolean equal(InterestCouponsModel lhs, InterestCouponsModel rhs) {
        if (lhs != null && rhs != null) {
            return lhs.id == rhs.id;
        } else {
            return false;
        }
    }

    /**
     * Reads in writeToParcel's sequence, with id before rate even though rate is declared first; a
     * field moved in one method must move in the other, or every later value is read from the
     * wrong position.
     */
    protected InterestCouponsModel(Parcel in) {
        id = in.readLong();
        // The BigDecimal values travel through Java serialization, so this cast expects the object
        // written at this position to be a BigDecimal.
        rate = (BigDecimal) in.readSerializable();
        interestDays = in.readInt();
        interestDurationType = in.readString();
        interestDaysDesc = in.readString();
        remark = in.readString();
        useConditionDesc = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        investAmountConditionDesc = in.readString();
        status = in.readString();
        minInvestAmount = (BigDecimal) in.readSerializable();
        maxInvestAmount = (BigDecimal) in.readSerializable();
        statusNew = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances; newArray
     * only allocates an empty array of the requested size.
     */
    public static final Creator<InterestCouponsModel> CREATOR = new Creator<InterestCouponsModel>() {
        @Override
        public InterestCouponsModel createFromParcel(Parcel in) {
            return new InterestCouponsModel(in);
        }

        @Override
        public InterestCouponsModel[] newArray(int size) {
            return new InterestCouponsModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeSerializable(rate);
        dest.writeInt(interestDays);
        dest.writeString(interestDurationType);
        dest.writeString(interestDaysDesc);
        dest.writeString(remark);
        dest.writeString(useConditionDesc);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(investAmountConditionDesc);
        dest.writeString(status);
        dest.writeSerializable(minInvestAmount);
        dest.writeSerializable(maxInvestAmount);
        dest.writeString(statusNew);
    }
}
