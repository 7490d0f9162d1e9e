/*
 * Holds platform type, openid and nickname strings and makes them Parcelable. writeToParcel writes
 * them in that order, and the Parcel constructor reads them back in the same order. CREATOR builds
 * instances through that constructor.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 第三方登录返回的数据对象
 */

public class ThirdPartyLoginDataModel implements Parcelable {
    public String platformType; //平台类型
    public String openid;
    public String nickName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.platformType);
        dest.writeString(this.openid);
        dest.writeString(this.nickName);
    }

    public ThirdPartyLoginDataModel() {
    }

    /**
     * All three values are strings, so a mismatched order would swap values silently rather than
     * fail. Null strings survive, because writeString and readString both carry null.
     */
    protected ThirdPartyLoginDataModel(Parcel in) {
        this.platformType = in.readString();
        this.openid = in.readString();
        this.nickName = in.readString();
    }

    public static final Creator<ThirdPartyLoginDataModel> CREATOR = new Creator<ThirdPartyLoginDataModel>() {
        @Override
        public ThirdPartyLoginDataModel createFromParcel(Parcel source) {
            return new ThirdPartyLoginDataModel(source);
        }

        @Override
        public ThirdPartyLoginDataModel[] newArray(int size) {
            return new ThirdPartyLoginDataModel[size];
        }
    };
}
