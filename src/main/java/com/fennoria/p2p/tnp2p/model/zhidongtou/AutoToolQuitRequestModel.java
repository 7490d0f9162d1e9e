/*
 * Describes a request to quit an automatic-tool investment: the asset id and name, the amounts and
 * service fee, and a note shown while the request is in progress. It is Parcelable. collectAmount
 * is written first and the other fields follow, and the Parcel constructor reads them in that same
 * order.
 */
package com.fennoria.p2p.tnp2p.model.zhidongtou;

import android.os.Parcel;
import android.os.Parcelable;

public class AutoToolQuitRequestModel implements Parcelable {

    /**
     * 服务费
     */
    public double serviceFee;
    /**
     * 金额　
     */
    public double totalAmount;
    /**
     * 资产编号
     */
    public long investmentId;
    /**
     * 资产名称
     */
    public String investmentName;
    /**
     * 申请中的说明
     */
    public String quitDesc;
    /**
     * The only field without a doc comment, yet it is the first value in the parcel.
     */
    public double collectAmount;
    public static final Creator<AutoToolQuitRequestModel> CREATOR = new Creator<AutoToolQuitRequestModel>() {
        @Override
        public AutoToolQuitRequestModel createFromParcel(Parcel source) {
            return new AutoToolQuitRequestModel(source);
        }

        @Override
        public AutoToolQuitRequestModel[] newArray(int size) {
            return new AutoToolQuitRequestModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order differs from the declaration order, so when a field is added, follow
        // this list and the Parcel constructor rather than the field layout.
        dest.writeDouble(this.collectAmount);
        dest.writeLong(this.investmentId);
        dest.writeString(this.investmentName);
        dest.writeString(this.quitDesc);
        dest.writeDouble(this.serviceFee);
        dest.writeDouble(this.totalAmount);
    }

    public AutoToolQuitRequestModel() {

    }

    protected AutoToolQuitRequestModel(Parcel in) {
        this.collectAmount = in.readDouble();
        this.investmentId = in.readLong();
        this.investmentName = in.readString();
        this.quitDesc = in.readString();
        this.serviceFee = in.readDouble();
        this.totalAmount = in.readDouble();
    }
}
