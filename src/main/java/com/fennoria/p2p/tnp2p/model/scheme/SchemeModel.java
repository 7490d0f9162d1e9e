/*
 * Holds the settings for a navigation target: a screen id, an optional tab, login and tab-only
 * flags, and a URL. It implements Parcelable so an instance can travel through a Parcel, for
 * example inside an Intent or Bundle.
 */
package com.fennoria.p2p.tnp2p.model.scheme;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * smtc://web?[id:1/2/3&]?url=xxx
 * 1、web:使用webview打开url
 * 2、transfer：打开转让详情
 * 3、studyDetail:学习园地详情页面
 * 4、::其他动作
 *
 */
public class SchemeModel implements Parcelable {


    /**
     * 1、首页
     * 2、理财
     * 3、学习园地
     * 4、福利体验
     * 5、现金账户
     */
    public int id;//界面id
    public boolean isNeedLogin = false;


    /**
     * This field is neither written by writeToParcel nor read by the Parcel constructor, so it is
     * always false after a round trip through a Parcel.
     */
    public boolean isNeedDeposit;//不参与序列化
    public int tab = -1;//跳转到某个tab(0:我要理财  1：债权转让 )
    public boolean isOnlySelectTab = false;//当id=理财时,当已经位于理财这个tab时,在该参数为true的情况下,不刷新,不finish自己
    public String url;


    public SchemeModel() {
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them: id, isNeedLogin, tab,
     * isOnlySelectTab, url. Each boolean comes back from one byte, and any nonzero byte means
     * true.
     */
    protected SchemeModel(Parcel in) {
        id = in.readInt();
        isNeedLogin = in.readByte() != 0;
        tab = in.readInt();
        isOnlySelectTab = in.readByte() != 0;
        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // Booleans are stored as a single byte, 1 or 0, which matches the byte reads in the Parcel
        // constructor.
        dest.writeByte((byte) (isNeedLogin ? 1 : 0));
        dest.writeInt(tab);
        dest.writeByte((byte) (isOnlySelectTab ? 1 : 0));
        dest.writeString(url);
    }

    /**
     * Android looks up this static field by name when it rebuilds instances from a Parcel.
     */
    public static final Creator<SchemeModel> CREATOR = new Creator<SchemeModel>() {
        @Override
        public SchemeModel createFromParcel(Parcel in) {
            return new SchemeModel(in);
        }

        @Override
        public SchemeModel[] newArray(int size) {
            return new SchemeModel[size];
        }
    };
}
