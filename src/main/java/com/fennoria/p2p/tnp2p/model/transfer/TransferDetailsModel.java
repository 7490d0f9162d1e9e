/*
 * Extends the base product model with transfer fields: expiry, lock-term text, status, transfer
 * price, repayment rule text, and several link and description fields. The secondary type is kept
 * in the private productType field and is reached through the overridden getter and setter.
 * Parceling writes the parent's fields first and then a subset of this class's own fields.
 */
package com.fennoria.p2p.tnp2p.model.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.fennoria.p2p.tnp2p.model.BaseProductModel;
import com.fennoria.p2p.tnp2p.model.PlanDescModel;
import com.fennoria.p2p.tnp2p.model.SafetyGuaranteeContentModel;

import java.util.List;

public class TransferDetailsModel extends BaseProductModel {

    public long expiredDate;

    public String lockedTermDesc;

    /**
     * Backs getSecondaryType and setSencodaryType, and is included when the object is parceled.
     */
    private String productType;

    public String status;

    public String statusCn;

    public double transferPrice;



    public String planDetailUrl;

    /**转让还款规则
     */
    public String rateDescription;
    public String rateDescriptionRemark;
    public String commonProblemUrl;
    public String projectIntroductionUrl;
    public String loaneeInfoUrl;
    public SafetyGuaranteeContentModel safetyGuaranteeContent;
    public List<PlanDescModel> transferRequestDescList;



    public TransferDetailsModel() {
    }

    @Override
    public String getSecondaryType() {
        return productType;
    }

    @Override
    public void setSencodaryType(String proudctType) {
        productType = proudctType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first, so the Parcel constructor must call super(in) before it
        // reads. The remaining write order must match the reads below.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.expiredDate);
        dest.writeString(this.lockedTermDesc);
        dest.writeString(this.productType);
        dest.writeString(this.status);
        dest.writeString(this.statusCn);
        dest.writeDouble(this.transferPrice);
        dest.writeString(this.planDetailUrl);
        // This is the last field written. rateDescriptionRemark, the three URL fields,
        // safetyGuaranteeContent and transferRequestDescList are not parceled, so they are null
        // after a round trip.
        dest.writeString(this.rateDescription);
    }

    protected TransferDetailsModel(Parcel in) {
        // Must run first so that it consumes the parent's fields in the order the parent wrote
        // them.
        super(in);
        this.expiredDate = in.readLong();
        this.lockedTermDesc = in.readString();
        this.productType = in.readString();
        this.status = in.readString();
        this.statusCn = in.readString();
        this.transferPrice = in.readDouble();
        this.planDetailUrl = in.readString();
        this.rateDescription = in.readString();
    }

    /**
     * Android looks up this static field by name when it rebuilds instances from a Parcel.
     */
    public static final Parcelable.Creator<TransferDetailsModel> CREATOR = new Parcelable.Creator<TransferDetailsModel>() {
        @Override
        public TransferDetailsModel createFromParcel(Parcel source) {
            return new TransferDetailsModel(source);
        }

        @Override
        public TransferDetailsModel[] newArray(int size) {
            return new TransferDetailsModel[size];
        }
    };
}
