/*
 * Holds one notification or message item and is Parcelable so it can pass between Android
 * components. writeToParcel and the Parcel constructor handle id, title, content, isRead, sendAt,
 * link and picUrl in that order. isRead is stored as a single byte, and any non-zero value reads
 * back as true.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AppNotifyModel implements Parcelable {

    public static final int NOTIFY_TYPE_QUATABEX = 0;
    public static final int NOTIFY_TYPE_SYSTEM = 1;

    public long id;
    public String title;
    public String content;
    public boolean isRead;
    public String sendAt;
    public String link;
    public String picUrl;
    public String type;//MESSAGE,NOTIFY
    public AppNotifyModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeByte(this.isRead ? (byte) 1 : (byte) 0);
        dest.writeString(this.sendAt);
        dest.writeString(this.link);
        dest.writeString(this.picUrl);
    }

    /**
     * Reads must mirror writeToParcel's order and types; reordering either side shifts every later
     * field.
     */
    protected AppNotifyModel(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.content = in.readString();
        this.isRead = in.readByte() != 0;
        this.sendAt = in.readString();
        this.link = in.readString();
        this.picUrl = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild items from a Parcel and to size arrays of them.
     */
    public static final Parcelable.Creator<AppNotifyModel> CREATOR = new Parcelable.Creator<AppNotifyModel>() {
        @Override
        public AppNotifyModel createFromParcel(Parcel source) {
            return new AppNotifyModel(source);
        }

        @Override
        public AppNotifyModel[] newArray(int size) {
            return new AppNotifyModel[size];
        }
    };
}
