/*
 * Extends BaseProductModel with buy-amount, rate-range and description fields for an auto tool
 * product, and parcels them after the base class's own state. The private productType field backs
 * the overridden secondary-type getter and setter.
 */
package com.fennoria.p2p.tnp2p.model.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.fennoria.p2p.tnp2p.model.BaseProductModel;

public class AutoToolModel extends BaseProductModel {
    public int defaultBuyAmount;
    public double maxRate;
    public double minRate;
    public String termDesc;
    public String productDesc;
    private String productType;

    /**
     * Returns the productType field, which is set through setSencodaryType and parcelled along
     * with the other fields.
     */
    @Override
    public String getSecondaryType() {
        return productType;
    }

    @Override
    public void setSencodaryType(String productSecondaryType) {
        productType = productSecondaryType;
    }

    public AutoToolModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base state must be written first because the Parcel constructor calls super(in) before
        // reading these fields; productType sits between minRate and termDesc in both methods.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.defaultBuyAmount);
        dest.writeDouble(this.maxRate);
        dest.writeDouble(this.minRate);
        dest.writeString(this.productType);
        dest.writeString(this.termDesc);
        dest.writeString(this.productDesc);
    }

    protected AutoToolModel(Parcel in) {
        super(in);
        this.defaultBuyAmount = in.readInt();
        this.maxRate = in.readDouble();
        this.minRate = in.readDouble();
        this.productType = in.readString();
        this.termDesc = in.readString();
        this.productDesc = in.readString();
    }

    public static final Parcelable.Creator<AutoToolModel> CREATOR = new Parcelable.Creator<AutoToolModel>() {
        @Override
        public AutoToolModel createFromParcel(Parcel source) {
            return new AutoToolModel(source);
        }

        @Override
        public AutoToolModel[] newArray(int size) {
            return new AutoToolModel[size];
        }
    };
}
