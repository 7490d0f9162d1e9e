/*
 * Holds one repayment instalment: its interest, instalment number, principal, remaining principal,
 * end time text and status. It implements Parcelable so the instalment can be written to and
 * rebuilt from a Parcel.
 */
package com.fennoria.p2p.tnp2p.model.transfer;

import android.os.Parcel;
import android.os.Parcelable;

public class RepaymentPlanVOsEntity implements Parcelable {

    /**
     * interest : 0
     * numberOfInstalments : 0
     * principal : 0
     * remainingPrincipal : 0
     * repaymentEndAt : string
     * status : string
     * statusCn : string
     */

    public double interest;
    public int numberOfInstalments;
    public double principal;
    public double remainingPrincipal;
    public String repaymentEndAt;
    public String status;
    public String statusCn;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the Parcel layout. The Parcel constructor must read a double, an
        // int, two doubles and three strings in exactly this sequence, or values land in the wrong
        // fields.
        dest.writeDouble(this.interest);
        dest.writeInt(this.numberOfInstalments);
        dest.writeDouble(this.principal);
        dest.writeDouble(this.remainingPrincipal);
        dest.writeString(this.repaymentEndAt);
        dest.writeString(this.status);
        dest.writeString(this.statusCn);
    }

    public RepaymentPlanVOsEntity() {
    }

    /**
     * Reads each field in the same order writeToParcel wrote it.
     */
    protected RepaymentPlanVOsEntity(Parcel in) {
        this.interest = in.readDouble();
        this.numberOfInstalments = in.readInt();
        this.principal = in.readDouble();
        this.remainingPrincipal = in.readDouble();
        this.repaymentEndAt = in.readString();
        this.status = in.readString();
        this.statusCn = in.readString();
    }

    /**
     * Android looks up this static field by name when it rebuilds instances from a Parcel.
     */
    public static final Creator<RepaymentPlanVOsEntity> CREATOR = new Creator<RepaymentPlanVOsEntity>() {
        @Override
        public RepaymentPlanVOsEntity createFromParcel(Parcel source) {
            return new RepaymentPlanVOsEntity(source);
        }

        @Override
        public RepaymentPlanVOsEntity[] newArray(int size) {
            return new RepaymentPlanVOsEntity[size];
        }
    };
}
