/*
 * One investment line inside a plan result: id, title, principal and rate as doubles, instalment
 * counts and several descriptive strings. It is a flat Parcelable with no base class, so
 * writeToParcel and the Parcel constructor alone define the stream layout, and CREATOR rebuilds
 * instances from it.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InvestmentByPlanInvestmentResultsModel implements Parcelable {

    public long id;
    public String title;
    public double principal;
    public double interestRate;
    public int settledInstalments;
    public int numberOfInstalments;
    public String productType;
    public String holdingStatusCn;
    public String recordType;
    public String contractUrl;
    public String rateDescription;

    public InvestmentByPlanInvestmentResultsModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the layout: a long id, a String title, two doubles, two ints, then
        // five strings; the constructor below reads the same sequence.
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeDouble(this.principal);
        dest.writeDouble(this.interestRate);
        dest.writeInt(this.settledInstalments);
        dest.writeInt(this.numberOfInstalments);
        dest.writeString(this.productType);
        dest.writeString(this.holdingStatusCn);
        dest.writeString(this.recordType);
        dest.writeString(this.contractUrl);
        dest.writeString(this.rateDescription);
    }

    /**
     * Must match writeToParcel exactly; swapping settledInstalments and numberOfInstalments in
     * only one place would silently exchange the two counts, since both are ints and no error is
     * raised.
     */
    protected InvestmentByPlanInvestmentResultsModel(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.principal = in.readDouble();
        this.interestRate = in.readDouble();
        this.settledInstalments = in.readInt();
        this.numberOfInstalments = in.readInt();
        this.productType = in.readString();
        this.holdingStatusCn = in.readString();
        this.recordType = in.readString();
        this.contractUrl = in.readString();
        this.rateDescription = in.readString();
    }

    /**
     * The tiered result model passes this CREATOR to createTypedArrayList to rebuild lists of
     * these entries.
     */
    public static final Parcelable.Creator<InvestmentByPlanInvestmentResultsModel> CREATOR = new Parcelable.Creator<InvestmentByPlanInvestmentResultsModel>() {
        @Override
        public InvestmentByPlanInvestmentResultsModel createFromParcel(Parcel source) {
            return new InvestmentByPlanInvestmentResultsModel(source);
        }

        @Override
        public InvestmentByPlanInvestmentResultsModel[] newArray(int size) {
            return new InvestmentByPlanInvestmentResultsModel[size];
        }
    };
}
