/*
 * Parcelable record of one transaction-history entry, one item of TransactionHistoryJsonModel's
 * result list. The Parcel constructor and writeToParcel handle the same eight fields in the same
 * order and types. A field added to one must go in at the same place in the other, or every later
 * field is read from the wrong bytes.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

//交易明细
public class TransactionHistoryModel implements Parcelable {
    public String fundType;
    public String fundTypeDesc;
    public String transactionAmount;
    /**
     * -1 stays until something sets the field; the Parcel constructor overwrites it with the
     * written value.
     */
    public double totalBalanceAmount = -1;
    public String createdAt;
    public String fundDirection;
    public String code;
    //转账时备注,仅供客户端使用
    public String remark;


    /**
     * fundDirection is a plain String, so compare it against these constants with equals.
     */
    public interface FundDirection {
        //资金流动方向, 收入
        String POSITIVE = "POSITIVE";
        //资金流动方向, 支出
        String NEGATIVE = "NEGATIVE";
        //资金流动方向, 无
        String STAY = "STAY";
    }

    public TransactionHistoryModel() {
    }

    protected TransactionHistoryModel(Parcel in) {
        fundType = in.readString();
        fundTypeDesc = in.readString();
        transactionAmount = in.readString();
        totalBalanceAmount = in.readDouble();
        createdAt = in.readString();
        fundDirection = in.readString();
        code = in.readString();
        remark = in.readString();
    }

    /**
     * Parcel uses this Creator to rebuild instances; newArray returns an array of nulls of the
     * given size.
     */
    public static final Creator<TransactionHistoryModel> CREATOR = new Creator<TransactionHistoryModel>() {
        @Override
        public TransactionHistoryModel createFromParcel(Parcel in) {
            return new TransactionHistoryModel(in);
        }

        @Override
        public TransactionHistoryModel[] newArray(int size) {
            return new TransactionHistoryModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the layout the Parcel constructor reads, including the client-only
     * remark.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fundType);
        dest.writeString(fundTypeDesc);
        dest.writeString(transactionAmount);
        dest.writeDouble(totalBalanceAmount);
        dest.writeString(createdAt);
        dest.writeString(fundDirection);
        dest.writeString(code);
        dest.writeString(remark);
    }
}
