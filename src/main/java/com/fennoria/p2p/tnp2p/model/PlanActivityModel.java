/*
 * Holds a plan's activity text as a prefix and a suffix around a list of activity tiers, and can
 * be passed through a Parcel.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

//有活动时data字段
public class PlanActivityModel implements Parcelable {


    public String activityPrefix;
    public List<PlanActivityDetailModel> planActivityDetails;
    public String activitySuffix;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Both strings are written before the list, even though the list is declared between them. The
     * reading constructor follows this same order, so change both together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.activityPrefix);
        dest.writeString(this.activitySuffix);
        dest.writeTypedList(this.planActivityDetails);
    }

    public PlanActivityModel() {
    }

    protected PlanActivityModel(Parcel in) {
        this.activityPrefix = in.readString();
        this.activitySuffix = in.readString();
        // Builds a new list through PlanActivityDetailModel.CREATOR, with one element for each
        // written item.
        this.planActivityDetails = in.createTypedArrayList(PlanActivityDetailModel.CREATOR);
    }

    public static final Parcelable.Creator<PlanActivityModel> CREATOR = new Parcelable.Creator<PlanActivityModel>() {
        @Override
        public PlanActivityModel createFromParcel(Parcel source) {
            return new PlanActivityModel(source);
        }

        @Override
        public PlanActivityModel[] newArray(int size) {
            return new PlanActivityModel[size];
        }
    };
}
