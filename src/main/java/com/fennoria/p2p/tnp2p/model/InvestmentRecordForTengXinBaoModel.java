/*
 * Investment record under BaseStatusModel that carries amounts as doubles, instalment and overdue
 * counts, and date strings, and flattens itself into an Android Parcel. The base class writes and
 * reads its part first. This class then appends its own fields in an order that differs from the
 * declaration order, and the reader must copy that order.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InvestmentRecordForTengXinBaoModel extends BaseStatusModel {

    public long id;
    public long productId;
    public String title;
    public double investmentAmount;
    public double settledPrincipalAndInterest;
    public double loanAmount;
    public double totalInvestmentAmount;
    public String nextCollectionDay;
    public int numberOfInstalments;
    public int settledInstalments;
    public int overdueDays;
    public String investmentAt;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base status fields lead the stream, matching super(in) at the start of the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeDouble(this.investmentAmount);
        dest.writeDouble(this.settledPrincipalAndInterest);
        dest.writeDouble(this.loanAmount);
        dest.writeDouble(this.totalInvestmentAmount);
        dest.writeString(this.nextCollectionDay);
        // settledInstalments is written before numberOfInstalments, the reverse of their
        // declaration; both are ints, so a mismatch with the reader would swap the values without
        // any error.
        dest.writeInt(this.settledInstalments);
        dest.writeInt(this.numberOfInstalments);
        dest.writeInt(this.overdueDays);
        dest.writeString(this.investmentAt);
        // productId is written last although it is declared second, and the constructor reads it
        // last too.
        dest.writeLong(this.productId);
    }

    public InvestmentRecordForTengXinBaoModel() {
    }

    /**
     * The read order is id, title, four doubles, nextCollectionDay, three ints, investmentAt, then
     * productId; any change here needs the same change in writeToParcel.
     */
    protected InvestmentRecordForTengXinBaoModel(Parcel in) {
        super(in);
        this.id = in.readLong();
        this.title = in.readString();
        this.investmentAmount = in.readDouble();
        this.settledPrincipalAndInterest = in.readDouble();
        this.loanAmount = in.readDouble();
        this.totalInvestmentAmount = in.readDouble();
        this.nextCollectionDay = in.readString();
        this.settledInstalments = in.readInt();
        this.numberOfInstalments = in.readInt();
        this.overdueDays = in.readInt();
        this.investmentAt = in.readString();
        this.productId = in.readLong();
    }

    public static final Parcelable.Creator<InvestmentRecordForTengXinBaoModel> CREATOR = new Parcelable.Creator<InvestmentRecordForTengXinBaoModel>() {
        @Override
        public InvestmentRecordForTengXinBaoModel createFromParcel(Parcel source) {
            return new InvestmentRecordForTengXinBaoModel(source);
        }

        @Override
        public InvestmentRecordForTengXinBaoModel[] newArray(int size) {
            return new InvestmentRecordForTengXinBaoModel[size];
        }
    };
}
