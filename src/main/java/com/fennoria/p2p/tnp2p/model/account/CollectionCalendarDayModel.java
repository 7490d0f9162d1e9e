/*
 * Holds one calendar day's collection details and parcels them. collectionAmount is written behind
 * a presence byte, so a null Double comes back as null after the round trip.
 */
package com.fennoria.p2p.tnp2p.model.account;

import android.os.Parcel;
import android.os.Parcelable;

public class CollectionCalendarDayModel implements Parcelable {
    public long day;
    public String hintText;
    public String status;
    /**
     * Boxed so it can be null, meaning the day has no amount; the parcel code keeps null apart
     * from any real value.
     */
    public Double collectionAmount;
    public int collectionCount;

    public CollectionCalendarDayModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.day);
        dest.writeString(this.hintText);
        dest.writeString(this.status);
        // A marker byte of 0 means null and nothing follows; 1 means a double follows, so 250.0 is
        // written as byte 1 and then 250.0.
        if (this.collectionAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.collectionAmount);
        }
        dest.writeInt(this.collectionCount);
    }

    protected CollectionCalendarDayModel(Parcel in) {
        this.day = in.readLong();
        this.hintText = in.readString();
        this.status = in.readString();
        // The marker byte must be read before the double, mirroring writeToParcel; otherwise
        // collectionCount is read from the wrong position.
        if (in.readByte() == 0) {
            this.collectionAmount = null;
        } else {
            this.collectionAmount = in.readDouble();
        }
        this.collectionCount = in.readInt();
    }

    public static final Parcelable.Creator<CollectionCalendarDayModel> CREATOR = new Parcelable.Creator<CollectionCalendarDayModel>() {
        @Override
        public CollectionCalendarDayModel createFromParcel(Parcel source) {
            return new CollectionCalendarDayModel(source);
        }

        @Override
        public CollectionCalendarDayModel[] newArray(int size) {
            return new CollectionCalendarDayModel[size];
        }
    };
}
