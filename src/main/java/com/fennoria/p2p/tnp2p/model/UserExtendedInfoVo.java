/*
 * Parcelable holder for one head image URL. The Parcel constructor and writeToParcel carry only
 * that string, and a null written with writeString is read back as null.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserExtendedInfoVo implements Parcelable {
    public String headImageUrl;

    public UserExtendedInfoVo() {
    }

    protected UserExtendedInfoVo(Parcel in) {
        headImageUrl = in.readString();
    }

    public static final Creator<UserExtendedInfoVo> CREATOR = new Creator<UserExtendedInfoVo>() {
        @Override
        public UserExtendedInfoVo createFromParcel(Parcel in) {
            return new UserExtendedInfoVo(in);
        }

        @Override
        public UserExtendedInfoVo[] newArray(int size) {
            return new UserExtendedInfoVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(headImageUrl);
    }
}
