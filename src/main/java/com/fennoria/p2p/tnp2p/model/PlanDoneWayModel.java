/*
 * Holds three description texts, a list of DueManageModel entries and a list of PlanDetailsModel
 * options. It passes them all through a Parcel, with the write and read sequences mirroring each
 * other step by step.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PlanDoneWayModel implements Parcelable {

    public String canNotUpdateDesc;
    public List<DueManageModel> dueManageVoList;
    public String dueQuitDesc;
    public String reInvestDeductCouponDesc;//   再投资成功使用后提醒
    public ArrayList<PlanDetailsModel> planDetails;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.canNotUpdateDesc);
        dest.writeTypedList(this.dueManageVoList);
        dest.writeString(this.dueQuitDesc);
        dest.writeString(this.reInvestDeductCouponDesc);
        dest.writeTypedList(this.planDetails);
        // The coupon text is written a second time at the end. The constructor's matching final
        // read keeps the two sequences aligned, so removing only one side would shift every later
        // read.
        dest.writeString(this.reInvestDeductCouponDesc);
    }

    public PlanDoneWayModel() {
    }

    protected PlanDoneWayModel(Parcel in) {
        this.canNotUpdateDesc = in.readString();
        this.dueManageVoList = in.createTypedArrayList(DueManageModel.CREATOR);
        this.dueQuitDesc = in.readString();
        this.reInvestDeductCouponDesc = in.readString();
        // Keeps element order and rebuilds each element through PlanDetailsModel.CREATOR.
        this.planDetails = in.createTypedArrayList(PlanDetailsModel.CREATOR);
        this.reInvestDeductCouponDesc = in.readString();
    }

    public static final Creator<PlanDoneWayModel> CREATOR = new Creator<PlanDoneWayModel>() {
        @Override
        public PlanDoneWayModel createFromParcel(Parcel source) {
            return new PlanDoneWayModel(source);
        }

        @Override
        public PlanDoneWayModel[] newArray(int size) {
            return new PlanDoneWayModel[size];
        }
    };
}
