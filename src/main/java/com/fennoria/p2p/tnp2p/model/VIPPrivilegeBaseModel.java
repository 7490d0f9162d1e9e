/*
 * Holds a group title and type, an onlyShowTitle flag, enable and lock flags, and slots for one
 * share, shopping or privilege item bean taken from the VIPModel tree. It is Parcelable: it writes
 * the strings and flags first, then the three item beans, and its Parcel constructor reads them
 * back in that same order, so the two lists must change together.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VIPPrivilegeBaseModel implements Parcelable {
    /**
     * groupTitle :
     * onlyShowTitle : false
     * groupType :
     */
    public String groupTitle;
    /**
     * The explicit false equals the Java default; the Parcel constructor overwrites it.
     */
    public boolean onlyShowTitle = false;
    public String groupType;
    // 是否激活
    public boolean isEnable;
    // 是否锁上
    public boolean isLock;

    /**
     * Three item slots, each written with writeParcelable, so any slot left null round-trips as
     * null.
     */
    public VIPModel.EnableBean.ShareBean shareBean;
    public VIPModel.EnableBean.ShoppingBean.ShoppingsBean shoppingBean;
    public VIPModel.EnableBean.PrivilegeBean.PrivilegesBean privilegeBean;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupTitle);
        // Each boolean becomes a single byte, 1 or 0, and is read back as true when non-zero.
        dest.writeByte(this.onlyShowTitle ? (byte) 1 : (byte) 0);
        dest.writeString(this.groupType);
        dest.writeByte(this.isEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLock ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.shareBean, flags);
        dest.writeParcelable(this.shoppingBean, flags);
        dest.writeParcelable(this.privilegeBean, flags);
    }

    public VIPPrivilegeBaseModel() {
    }

    protected VIPPrivilegeBaseModel(Parcel in) {
        this.groupTitle = in.readString();
        this.onlyShowTitle = in.readByte() != 0;
        this.groupType = in.readString();
        this.isEnable = in.readByte() != 0;
        this.isLock = in.readByte() != 0;
        // Each loader resolves the class name stored for its slot; the three reads follow the
        // share, shopping, privilege write order.
        this.shareBean = in.readParcelable(VIPModel.EnableBean.ShareBean.class.getClassLoader());
        this.shoppingBean = in.readParcelable(VIPModel.EnableBean.ShoppingBean.ShoppingsBean.class.getClassLoader());
        this.privilegeBean = in.readParcelable(VIPModel.EnableBean.PrivilegeBean.PrivilegesBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<VIPPrivilegeBaseModel> CREATOR = new Parcelable.Creator<VIPPrivilegeBaseModel>() {
        @Override
        public VIPPrivilegeBaseModel createFromParcel(Parcel source) {
            return new VIPPrivilegeBaseModel(source);
        }

        @Override
        public VIPPrivilegeBaseModel[] newArray(int size) {
            return new VIPPrivilegeBaseModel[size];
        }
    };
}
