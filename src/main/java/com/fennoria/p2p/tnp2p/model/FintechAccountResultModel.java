/*
 * Holds one account as read from an answer and carries it between screens as a Parcelable. Its
 * card is a nested ChannelBankCardBean written inside the same parcel, so a change to either
 * class's field order breaks reading the other.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One e-bank account of the user at a partner bank (channel): its balance and profit. Handed to
 * EBankInvestmentActivity as the "MODEL" extra.
 */
public class FintechAccountResultModel implements Parcelable {
    public String channel;
    public String channelName;
    public String channelAccountNo;
    public Double amount;
    public Double profit;
    public ChannelBankCardModel.ChannelBankCardBean channelBankCard;

    public FintechAccountResultModel() {
    }

    protected FintechAccountResultModel(Parcel in) {
        channel = in.readString();
        channelName = in.readString();
        channelAccountNo = in.readString();
        // readValue keeps a null amount or profit as null rather than turning it into 0.
        amount = (Double) in.readValue(Double.class.getClassLoader());
        profit = (Double) in.readValue(Double.class.getClassLoader());
        // The bean's own class loader is passed so the nested Parcelable class can be found; a
        // null card written by writeParcelable comes back as null.
        channelBankCard = in.readParcelable(ChannelBankCardModel.ChannelBankCardBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeString(channelName);
        dest.writeString(channelAccountNo);
        dest.writeValue(amount);
        dest.writeValue(profit);
        // The flags are passed on to the card unchanged.
        dest.writeParcelable(channelBankCard, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FintechAccountResultModel> CREATOR = new Creator<FintechAccountResultModel>() {
        @Override
        public FintechAccountResultModel createFromParcel(Parcel in) {
            return new FintechAccountResultModel(in);
        }

        @Override
        public FintechAccountResultModel[] newArray(int size) {
            return new FintechAccountResultModel[size];
        }
    };
}
