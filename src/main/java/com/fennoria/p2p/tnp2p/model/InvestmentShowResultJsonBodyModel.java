/*
 * Wraps an InvestmentShowResultJsonModel in body and makes the wrapper Parcelable by writing and
 * reading body alone.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InvestmentShowResultJsonBodyModel extends BaseJsonModel implements Parcelable {

    public InvestmentShowResultJsonModel body;

    /**
     * Leaves body null for callers that assign it directly.
     */
    public InvestmentShowResultJsonBodyModel() {
    }

    protected InvestmentShowResultJsonBodyModel(Parcel in) {
        // Passes the payload class's loader so that readParcelable can resolve the class name that
        // writeParcelable recorded.
        body = in.readParcelable(InvestmentShowResultJsonModel.class.getClassLoader());
    }

    public static final Creator<InvestmentShowResultJsonBodyModel> CREATOR = new Creator<InvestmentShowResultJsonBodyModel>() {
        @Override
        public InvestmentShowResultJsonBodyModel createFromParcel(Parcel in) {
            return new InvestmentShowResultJsonBodyModel(in);
        }

        @Override
        public InvestmentShowResultJsonBodyModel[] newArray(int size) {
            return new InvestmentShowResultJsonBodyModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(body, flags);
    }
}
