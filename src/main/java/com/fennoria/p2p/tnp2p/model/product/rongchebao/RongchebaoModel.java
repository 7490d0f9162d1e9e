/*
 * Extends BaseProductModel with a product's applied and default buy amounts, loan purpose,
 * locked-term text and next collection date, and makes it parcelable. The private productType
 * field, declared below the constructor, backs the overridden secondary-type getter and setter and
 * is written last in the parcel.
 */
package com.fennoria.p2p.tnp2p.model.product.rongchebao;

import android.os.Parcel;
import android.os.Parcelable;

import com.fennoria.p2p.tnp2p.model.BaseProductModel;

public class RongchebaoModel extends BaseProductModel {

    public int appliedAmount;
    /**
     * 默认金额
     */
    public int defaultBuyAmount;
    /**
     * 融车用途
     */
    public String loanPurpose;
    /**
     * 锁定期描述
     */
    public String lockedTermDesc;
    /**
     * 下次还款日
     */
    public String nextCollectionDate;

    public RongchebaoModel() {
    }

    private String productType;

    @Override
    public String getSecondaryType() {
        return productType;
    }

    @Override
    public void setSencodaryType(String productSecondaryType) {
        this.productType = productSecondaryType;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // super.writeToParcel must run first because the Parcel constructor calls super(in) before
        // anything else. The two ints and then the four strings must keep this order on both
        // sides.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.appliedAmount);
        dest.writeInt(this.defaultBuyAmount);
        dest.writeString(this.loanPurpose);
        dest.writeString(this.lockedTermDesc);
        dest.writeString(this.nextCollectionDate);
        dest.writeString(this.productType);
    }

    protected RongchebaoModel(Parcel in) {
        super(in);
        this.appliedAmount = in.readInt();
        this.defaultBuyAmount = in.readInt();
        this.loanPurpose = in.readString();
        this.lockedTermDesc = in.readString();
        this.nextCollectionDate = in.readString();
        this.productType = in.readString();
    }

    public static final Parcelable.Creator<RongchebaoModel> CREATOR = new Parcelable.Creator<RongchebaoModel>() {
        @Override
        public RongchebaoModel createFromParcel(Parcel source) {
            return new RongchebaoModel(source);
        }

        @Override
        public RongchebaoModel[] newArray(int size) {
            return new RongchebaoModel[size];
        }
    };
}
