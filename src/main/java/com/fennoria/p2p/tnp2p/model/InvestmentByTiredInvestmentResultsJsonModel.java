/*
 * Tiered plan investment result that adds a show-result object, a count and a list of tiered
 * collection plan results to BaseInvestmentResultsJsonModel, and round-trips through an Android
 * Parcel. Unlike the plan variant, it writes and reads the inherited fields itself rather than
 * through the base class's Parcel methods. Those inherited fields sit between this class's own
 * fields in the stream.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InvestmentByTiredInvestmentResultsJsonModel extends BaseInvestmentResultsJsonModel implements Parcelable {

    public long countInvestments;
    public TieredPlanInvestmentShowResultModel tieredPlanInvestmentShowResult;
    public List<TieredCollectionPlanResultModel> tieredCollectionPlanResults;

    // Reads in the same order as writeToParcel writes
    protected InvestmentByTiredInvestmentResultsJsonModel(Parcel in) {
        // The inherited fields are filled here directly after the implicit no-arg super() call;
        // the first two reads are this class's own fields, the next five are inherited, and the
        // last is its own again.
        this.tieredPlanInvestmentShowResult = in.readParcelable(TieredPlanInvestmentShowResultModel.class.getClassLoader());
        this.countInvestments = in.readLong();
        // createTypedArrayList uses the element CREATOR to rebuild each entry, and a list written
        // as null comes back as null.
        this.investmentByPlanInvestmentResults = in.createTypedArrayList(InvestmentByPlanInvestmentResultsModel.CREATOR);
        this.investmentProgresses = in.createTypedArrayList(InvestmentProgressesModel.CREATOR);
        this.planInvDueManageVo = in.readParcelable(TieredPlanInvestmentShowResultModel.class.getClassLoader());
        // canUpdate was stored as one byte, 1 or 0, and any nonzero byte reads back as true.
        this.canUpdate = in.readByte() != 0;
        this.dueHoldOperationDesc = in.readString();
        this.tieredCollectionPlanResults = in.createTypedArrayList(TieredCollectionPlanResultModel.CREATOR);
    }

    public static final Parcelable.Creator<InvestmentByTiredInvestmentResultsJsonModel> CREATOR = new Parcelable.Creator<InvestmentByTiredInvestmentResultsJsonModel>() {
        @Override
        public InvestmentByTiredInvestmentResultsJsonModel createFromParcel(Parcel source) {
            return new InvestmentByTiredInvestmentResultsJsonModel(source);
        }

        @Override
        public InvestmentByTiredInvestmentResultsJsonModel[] newArray(int size) {
            return new InvestmentByTiredInvestmentResultsJsonModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes without calling super.writeToParcel, so this method alone sets the layout the
        // constructor above reads.
        dest.writeParcelable(this.tieredPlanInvestmentShowResult, flags);
        dest.writeLong(this.countInvestments);
        dest.writeTypedList(this.investmentByPlanInvestmentResults);
        dest.writeTypedList(this.investmentProgresses);
        dest.writeParcelable(this.planInvDueManageVo, flags);
        dest.writeByte(this.canUpdate ? (byte) 1 : (byte) 0);
        dest.writeString(this.dueHoldOperationDesc);
        dest.writeTypedList(this.tieredCollectionPlanResults);
    }

}
