/*
 * Holds a token's expiry, session and gesture strings and two fingerprint flags, and makes them
 * Parcelable. writeToParcel and the Parcel constructor share one order: a long, two strings, then
 * the two flags as single bytes. CREATOR rebuilds instances through that constructor.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TokenModel implements Parcelable {
    /**
     * Stored and parcelled as a long, unlike the int expiresSeconds in SecurityTicketModel.
     */
    public long expiresSeconds;
    public String session;
    public String gesturePwd;
    /**
     * Fingerprint login is on (fingerPwd) / a fingerprint is registered for it (hasFingerPwd).
     */
    public boolean fingerPwd;
    public boolean hasFingerPwd;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.expiresSeconds);
        dest.writeString(this.session);
        dest.writeString(this.gesturePwd);
        // Each boolean becomes byte 1 or 0, and the constructor treats any nonzero byte as true.
        dest.writeByte(this.fingerPwd ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasFingerPwd ? (byte) 1 : (byte) 0);
    }

    public TokenModel() {
    }

    /**
     * Reads in the write order; moving a string read ahead of readLong would misread every value
     * after it.
     */
    protected TokenModel(Parcel in) {
        this.expiresSeconds = in.readLong();
        this.session = in.readString();
        this.gesturePwd = in.readString();
        this.fingerPwd = in.readByte() != 0;
        this.hasFingerPwd = in.readByte() != 0;
    }

    public static final Creator<TokenModel> CREATOR = new Creator<TokenModel>() {
        @Override
        public TokenModel createFromParcel(Parcel source) {
            return new TokenModel(source);
        }

        @Override
        public TokenModel[] newArray(int size) {
            return new TokenModel[size];
        }
    };
}
