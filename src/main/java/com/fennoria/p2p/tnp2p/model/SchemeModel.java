/*
 * Holds screen-routing settings: two screen names, a tab index defaulting to -1, an id and a
 * login-required flag.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SchemeModel implements Parcelable {

    public String firstIntentName;    //二跳的界面名称
    public String nextIntentName;     //默认的下一个界面
    public int tab = -1;
    public int id;

    public boolean isNeedLogin = false;

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
