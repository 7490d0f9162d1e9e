/*
 * Serves two roles. It is the parsed body of the open-account answer, and, being Parcelable, it is
 * also the intent extra for the result screen. The two strings travel in a fixed order, channel
 * name then account number, which writeToParcel and the Parcel constructor both keep.
 */
package com.fennoria.p2p.tnp2p.model.deposit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A newly opened e-bank account: the channel's name and the account number (the "RESULT" extra
 * of OpenEBankResultActivity).
 */
public class FintechChannelOpenAccountJson implements Parcelable {
    public String channelName;
    public String channelAccountNo;

    public FintechChannelOpenAccountJson() {
    }

    /**
     * Reads the two strings in write order; swapping them would put the account number in
     * channelName.
     */
    protected FintechChannelOpenAccountJson(Parcel in) {
        channelName = in.readString();
        channelAccountNo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelName);
        dest.writeString(channelAccountNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FintechChannelOpenAccountJson> CREATOR = new Creator<FintechChannelOpenAccountJson>() {
        @Override
        public FintechChannelOpenAccountJson createFromParcel(Parcel in) {
            return new FintechChannelOpenAccountJson(in);
        }

        @Override
        public FintechChannelOpenAccountJson[] newArray(int size) {
            return new FintechChannelOpenAccountJson[size];
        }
    };
}
