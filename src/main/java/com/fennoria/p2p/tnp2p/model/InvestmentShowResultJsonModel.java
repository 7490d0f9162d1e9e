/*
 * Bundles an investment detail with its collection plans, transfer records and progress entries,
 * and makes the bundle Parcelable. The detail is written together with its class name through
 * writeParcelable. The three lists are written as typed lists and rebuilt with each element type's
 * CREATOR, in the same order on both sides.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class InvestmentShowResultJsonModel implements Parcelable {

    public InvestmentShowResultModel investmentShowResult;

    /**
     * 回款计划
     */
    public ArrayList<CollectionPlanResultModel> collectionPlanResults;

    /**
     * 债券认购转让记录
     */
    public List<InvestmentTransferRecordModel> transferRecords;
    /**
     * 投资流水
     */
    public List<InvestmentProgressesModel> investmentProgresses;

    public InvestmentShowResultJsonModel() {
    }

    protected InvestmentShowResultJsonModel(Parcel in) {
        investmentShowResult = in.readParcelable(InvestmentShowResultModel.class.getClassLoader());
        // createTypedArrayList relies on the element CREATOR rather than on stored class names, so
        // each list must be read with the same element type it was written with.
        collectionPlanResults = in.createTypedArrayList(CollectionPlanResultModel.CREATOR);
        transferRecords = in.createTypedArrayList(InvestmentTransferRecordModel.CREATOR);
        investmentProgresses = in.createTypedArrayList(InvestmentProgressesModel.CREATOR);
    }

    public static final Creator<InvestmentShowResultJsonModel> CREATOR = new Creator<InvestmentShowResultJsonModel>() {
        @Override
        public InvestmentShowResultJsonModel createFromParcel(Parcel in) {
            return new InvestmentShowResultJsonModel(in);
        }

        @Override
        public InvestmentShowResultJsonModel[] newArray(int size) {
            return new InvestmentShowResultJsonModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here, the detail and then collection plans, transfer records and progress
        // entries, is the order in which the Parcel constructor reads them.
        dest.writeParcelable(investmentShowResult, flags);
        dest.writeTypedList(collectionPlanResults);
        dest.writeTypedList(transferRecords);
        dest.writeTypedList(investmentProgresses);
    }
}
