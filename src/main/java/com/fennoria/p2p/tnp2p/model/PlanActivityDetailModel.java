/*
 * Describes one activity tier of a plan: its type, the rate or amount it grants, and an investment
 * range that bounds it. The class is Parcelable. writeToParcel and the Parcel constructor move the
 * five fields in the same order, so an instance survives passing between Android components.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PlanActivityDetailModel implements Parcelable {


    public int activityType;          //1:加息活动；2：管理费减免活动；
    public double managementFundRate;  //减免的百分比；
    /**
     * -1 marks an unset bound on objects built with the no-argument constructor. The Parcel
     * constructor overwrites both bounds with whatever was written, so -1 survives a round trip
     * only if it was sent.
     */
    public double minInvestAmount = -1 ; //最低金额；
    public double maxInvestAmount = -1; //最高金额；
    public double managementFundAmount; //减免的钱数，或者加息的百分比；

    public PlanActivityDetailModel() {
    }

    protected PlanActivityDetailModel(Parcel in) {
        this.activityType = in.readInt();
        this.managementFundRate = in.readDouble();
        this.minInvestAmount = in.readDouble();
        this.maxInvestAmount = in.readDouble();
        this.managementFundAmount = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order (one int, then four doubles) must match the reading constructor exactly, or values
     * shift into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.activityType);
        dest.writeDouble(this.managementFundRate);
        dest.writeDouble(this.minInvestAmount);
        dest.writeDouble(this.maxInvestAmount);
        dest.writeDouble(this.managementFundAmount);
    }

    public static final Parcelable.Creator<PlanActivityDetailModel> CREATOR = new Parcelable.Creator<PlanActivityDetailModel>() {
        @Override
        public PlanActivityDetailModel createFromParcel(Parcel source) {
            return new PlanActivityDetailModel(source);
        }

        @Override
        public PlanActivityDetailModel[] newArray(int size) {
            return new PlanActivityDetailModel[size];
        }
    };
}
