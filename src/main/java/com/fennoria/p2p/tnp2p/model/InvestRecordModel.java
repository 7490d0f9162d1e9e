/*
 * Investment record that extends BaseInvestmentRecordModel with ids, names and a lockedEndAt
 * string, and flattens itself into an Android Parcel. The base class writes its fields first and
 * reads them back through super(in), so this class's own fields always follow them in the stream.
 * CREATOR rebuilds records from that stream.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InvestRecordModel extends BaseInvestmentRecordModel {

    public long investmentId;
    public String investmentName;
    public long id;
    public String title;
    public long planId;
    public long productId;
    public String lockedEndAt;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This call must stay first, because the Parcel constructor calls super(in) before its own
        // reads, and the two layouts line up only in this order.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.investmentId);
        dest.writeString(this.investmentName);
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeLong(this.planId);
        dest.writeLong(this.productId);
        dest.writeString(this.lockedEndAt);
    }

    public InvestRecordModel() {
    }

    /**
     * Mirrors writeToParcel field by field: investmentId, investmentName, id, title, planId,
     * productId, lockedEndAt.
     */
    protected InvestRecordModel(Parcel in) {
        super(in);
        this.investmentId = in.readLong();
        this.investmentName = in.readString();
        this.id = in.readLong();
        this.title = in.readString();
        this.planId = in.readLong();
        this.productId = in.readLong();
        this.lockedEndAt = in.readString();
    }

    public static final Parcelable.Creator<InvestRecordModel> CREATOR = new Parcelable.Creator<InvestRecordModel>() {
        @Override
        public InvestRecordModel createFromParcel(Parcel source) {
            return new InvestRecordModel(source);
        }

        @Override
        public InvestRecordModel[] newArray(int size) {
            return new InvestRecordModel[size];
        }
    };
}
