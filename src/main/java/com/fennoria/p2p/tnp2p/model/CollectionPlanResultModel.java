/*
 * Holds one instalment of a collection plan, with its remaining principal, status, due date and
 * amounts, and passes it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the seven fields in the same order: an int, a double, three strings, then two
 * doubles. Adding or reordering a field therefore means changing both. The no-argument constructor
 * leaves the numbers at zero and the strings null.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CollectionPlanResultModel implements Parcelable {

    /**
     * 分期数
     */
    public int numberOfInstalments;

    /**
     * 剩余本金
     */
    public double remainingPrincipal;

    /**
     * 计划状态
     */
    public String status;

    /**
     * 计划状态中文
     */
    public String statusCn;

    /**
     * 收款截止日
     */
    public String collectionEndAt;

    /**
     * 收款本金
     */
    public double principal;

    /**
     * 收款利息
     */
    public double interest;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are read back by position only, so any change of type or order here must be
        // mirrored in the Parcel constructor.
        dest.writeInt(this.numberOfInstalments);
        dest.writeDouble(this.remainingPrincipal);
        dest.writeString(this.status);
        dest.writeString(this.statusCn);
        dest.writeString(this.collectionEndAt);
        dest.writeDouble(this.principal);
        dest.writeDouble(this.interest);
    }

    public CollectionPlanResultModel() {
    }

    protected CollectionPlanResultModel(Parcel in) {
        this.numberOfInstalments = in.readInt();
        this.remainingPrincipal = in.readDouble();
        this.status = in.readString();
        this.statusCn = in.readString();
        this.collectionEndAt = in.readString();
        this.principal = in.readDouble();
        this.interest = in.readDouble();
    }

    public static final Creator<CollectionPlanResultModel> CREATOR = new Creator<CollectionPlanResultModel>() {
        @Override
        public CollectionPlanResultModel createFromParcel(Parcel source) {
            return new CollectionPlanResultModel(source);
        }

        @Override
        public CollectionPlanResultModel[] newArray(int size) {
            return new CollectionPlanResultModel[size];
        }
    };
}
