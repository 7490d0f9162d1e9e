/*
 * Wraps the card tied to an e-bank account in one field. The card bean is Parcelable, so it can
 * travel inside FintechAccountResultModel's own parcel. Its reading constructor and writeToParcel
 * must keep the same field order, or every later field shifts.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The bank card tied to an e-bank account (the card money comes in from and goes out to).
 */
public class ChannelBankCardModel {
    public ChannelBankCardBean channelBankCard;

    public static class ChannelBankCardBean implements Parcelable {
        public String bankName;
        public String bankCode;
        public String bankAccount;
        public String iconLight;
        public String mobileNo;
        /**
         * The limits are boxed Doubles that may be null; unboxing them without a check can throw.
         */
        public Double singleLimit;
        public Double dailyLimit;

        public ChannelBankCardBean() {
        }

        /**
         * Reads the five strings and then the two limits, in the same order writeToParcel writes
         * them.
         */
        protected ChannelBankCardBean(Parcel in) {
            bankName = in.readString();
            bankCode = in.readString();
            bankAccount = in.readString();
            iconLight = in.readString();
            mobileNo = in.readString();
            // readValue reads back the type tag that writeValue wrote, so a null limit returns as
            // null, which readDouble could not represent.
            singleLimit = (Double) in.readValue(Double.class.getClassLoader());
            dailyLimit = (Double) in.readValue(Double.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(bankName);
            dest.writeString(bankCode);
            dest.writeString(bankAccount);
            dest.writeString(iconLight);
            dest.writeString(mobileNo);
            dest.writeValue(singleLimit);
            dest.writeValue(dailyLimit);
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ChannelBankCardBean> CREATOR = new Creator<ChannelBankCardBean>() {
            @Override
            public ChannelBankCardBean createFromParcel(Parcel in) {
                return new ChannelBankCardBean(in);
            }

            @Override
            public ChannelBankCardBean[] newArray(int size) {
                return new ChannelBankCardBean[size];
            }
        };
    }
}
