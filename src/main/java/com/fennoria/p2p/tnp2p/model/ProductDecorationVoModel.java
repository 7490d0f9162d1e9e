/*
 * Carries decoration texts and image links for a product page, namely two descriptions, a floating
 * icon, a description icon and the invest button text, as five strings that travel through a
 * Parcel.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductDecorationVoModel implements Parcelable {
    public String desc;//第一部分描述
    public String floatIconUrl;//悬浮图
    public String investButtonText;//投资按钮
    public String descIconUrl;//第1部分描述图----------------
    public String activityDesc;//第二活动--------------


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.desc);
        dest.writeString(this.floatIconUrl);
        dest.writeString(this.investButtonText);
        dest.writeString(this.descIconUrl);
        dest.writeString(this.activityDesc);
    }

    public ProductDecorationVoModel() {
    }

    /**
     * Reads the five strings back in exactly the order writeToParcel writes them; a new field has
     * to take the same slot in both methods.
     */
    protected ProductDecorationVoModel(Parcel in) {
        this.desc = in.readString();
        this.floatIconUrl = in.readString();
        this.investButtonText = in.readString();
        this.descIconUrl = in.readString();
        this.activityDesc = in.readString();
    }

    /**
     * Android calls this to rebuild single instances and arrays when the Parcel is unpacked.
     */
    public static final Creator<ProductDecorationVoModel> CREATOR = new Creator<ProductDecorationVoModel>() {
        @Override
        public ProductDecorationVoModel createFromParcel(Parcel source) {
            return new ProductDecorationVoModel(source);
        }

        @Override
        public ProductDecorationVoModel[] newArray(int size) {
            return new ProductDecorationVoModel[size];
        }
    };
}
