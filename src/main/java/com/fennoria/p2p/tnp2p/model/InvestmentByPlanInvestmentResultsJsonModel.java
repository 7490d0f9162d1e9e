/*
 * Plan investment result that adds show, advance-quit and lock-term sub-results, a count and two
 * strings to BaseInvestmentResultsJsonModel, and passes through an Android Parcel. The base
 * portion is written and read first, then the subclass fields follow. The three nested objects
 * travel as Parcelables and are restored with their own class loaders.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InvestmentByPlanInvestmentResultsJsonModel extends BaseInvestmentResultsJsonModel implements Parcelable {

    public PlanInvestmentShowResultModel planInvestmentShowResult;
    public AdvanceQuitResultModel advanceQuitResult;
    public int countInvestments;
    public String planType;
    public String agileTurnDesc;
    public LockTermResult lockTermResult;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first so that super(in) in the Parcel constructor consumes exactly those
        // before this class reads its own.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.planInvestmentShowResult, flags);
        dest.writeParcelable(this.advanceQuitResult, flags);
        dest.writeInt(this.countInvestments);
        dest.writeString(this.planType);
        dest.writeString(this.agileTurnDesc);
        dest.writeParcelable(this.lockTermResult, flags);
    }

    /**
     * Reads in writeToParcel's order; readParcelable relies on the class name stored by
     * writeParcelable, so a null sub-result written there comes back as null.
     */
    protected InvestmentByPlanInvestmentResultsJsonModel(Parcel in) {
        super(in);
        this.planInvestmentShowResult = in.readParcelable(PlanInvestmentShowResultModel.class.getClassLoader());
        this.advanceQuitResult = in.readParcelable(AdvanceQuitResultModel.class.getClassLoader());
        this.countInvestments = in.readInt();
        this.planType = in.readString();
        this.agileTurnDesc = in.readString();
        this.lockTermResult = in.readParcelable(LockTermResult.class.getClassLoader());
    }

    /**
     * CREATOR is the field Android reflects on to rebuild instances of this type.
     */
    public static final Parcelable.Creator<InvestmentByPlanInvestmentResultsJsonModel> CREATOR = new Parcelable.Creator<InvestmentByPlanInvestmentResultsJsonModel>() {
        @Override
        public InvestmentByPlanInvestmentResultsJsonModel createFromParcel(Parcel source) {
            return new InvestmentByPlanInvestmentResultsJsonModel(source);
        }

        @Override
        public InvestmentByPlanInvestmentResultsJsonModel[] newArray(int size) {
            return new InvestmentByPlanInvestmentResultsJsonModel[size];
        }
    };
}
