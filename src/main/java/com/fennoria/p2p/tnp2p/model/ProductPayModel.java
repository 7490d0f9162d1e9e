/*
 * Collects the inputs of a product payment (product id and type codes, amount, deal password,
 * chosen coupons and expected-yield texts) together with names shown on the success screen, and
 * carries them between screens as a Parcel.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductPayModel implements Parcelable {
    public long productId;
    public String planType;
    public String productType;
    public double amount;
    public String dealPassword;

    public String coupons;  //无可用年化加息券传参数coupons:{} 取消选择 coupons:null

    public String productName;//显示交易成功产品名称
    public String productNameRQB;//显示交易成功产品名称 petty现金宝、currency容期宝、capital银企宝
    public String expectyields; //年化利率+年化加息券利率合计，无可用年化加息券，默认不传，格式为千分位的double类型数字
    public String nbExpectyields; //预期双币券利率，无可用双币券，默认不传，格式为千分位的double类型数字


    public String couponExpectyields;  //双币券抵扣金额


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes planType after expectyields rather than in declaration order; the Parcel constructor
     * reads it at that same slot, and only this match between the two methods matters.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.productId);
        dest.writeString(this.productType);
        dest.writeDouble(this.amount);
        dest.writeString(this.dealPassword);
        dest.writeString(this.coupons);
        dest.writeString(this.productName);
        dest.writeString(this.productNameRQB);
        dest.writeString(this.expectyields);
        dest.writeString(this.planType);
        dest.writeString(this.nbExpectyields);
        dest.writeString(this.couponExpectyields);
    }

    public ProductPayModel() {
    }

    /**
     * Reads the eleven fields in the sequence writeToParcel uses; productId is the only long and
     * amount the only double, so moving a string before or after either one breaks every later
     * read.
     */
    protected ProductPayModel(Parcel in) {
        this.productId = in.readLong();
        this.productType = in.readString();
        this.amount = in.readDouble();
        this.dealPassword = in.readString();
        this.coupons = in.readString();
        this.productName = in.readString();
        this.productNameRQB = in.readString();
        this.expectyields = in.readString();
        this.planType = in.readString();
        this.nbExpectyields = in.readString();
        this.couponExpectyields = in.readString();
    }

    public static final Creator<ProductPayModel> CREATOR = new Creator<ProductPayModel>() {
        @Override
        public ProductPayModel createFromParcel(Parcel source) {
            return new ProductPayModel(source);
        }

        @Override
        public ProductPayModel[] newArray(int size) {
            return new ProductPayModel[size];
        }
    };
}
