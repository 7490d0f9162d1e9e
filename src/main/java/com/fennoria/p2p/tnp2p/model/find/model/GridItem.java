/*
 * A grid entry that is both parsed and Parcelable, so it can go into an intent or bundle. Its four
 * strings travel in the order type, title, image link, link, which writeToParcel and the Parcel
 * constructor share.
 */
package com.fennoria.p2p.tnp2p.model.find.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the discover page's operation grid: type "1" is the sign-in entry, others open their link.
 */
public class GridItem implements Parcelable {
    public String type;
    public String title;
    public String imageUrl;
    public String link;

    public GridItem() {
    }

    /**
     * Reads the strings in write order; type stays a string, so the sign-in check compares text,
     * not a number.
     */
    protected GridItem(Parcel in) {
        type = in.readString();
        title = in.readString();
        imageUrl = in.readString();
        link = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(imageUrl);
        dest.writeString(link);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GridItem> CREATOR = new Creator<GridItem>() {
        @Override
        public GridItem createFromParcel(Parcel in) {
            return new GridItem(in);
        }

        @Override
        public GridItem[] newArray(int size) {
            return new GridItem[size];
        }
    };
}
