/*
 * Groups investment results: per-investment results, progress entries, a PlanInvDueManageModel and
 * strategy fields, and is Parcelable. The two lists are written as typed lists and come back as
 * ArrayLists built with each element type's CREATOR. The nested model uses writeParcelable and is
 * read with its class loader, and canUpdate takes one byte.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BaseInvestmentResultsJsonModel implements Parcelable {

    public ArrayList<InvestmentByPlanInvestmentResultsModel> investmentByPlanInvestmentResults;
    public List<InvestmentProgressesModel> investmentProgresses;
    public PlanInvDueManageModel planInvDueManageVo;
    public boolean canUpdate;  // 是否可以调整策略
    public String dueHoldOperationDesc; // 赎回策略描述
    public boolean isBuyNewUserInvestOnce;

    public BaseInvestmentResultsJsonModel() {
    }

    /**
     * Order must match writeToParcel: the two lists first, then the nested model, the flag byte
     * and the description string.
     */
    protected BaseInvestmentResultsJsonModel(Parcel in) {
        this.investmentByPlanInvestmentResults = in.createTypedArrayList(InvestmentByPlanInvestmentResultsModel.CREATOR);
        this.investmentProgresses = in.createTypedArrayList(InvestmentProgressesModel.CREATOR);
        this.planInvDueManageVo = in.readParcelable(PlanInvDueManageModel.class.getClassLoader());
        this.canUpdate = in.readByte() != 0;
        this.dueHoldOperationDesc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.investmentByPlanInvestmentResults);
        dest.writeTypedList(this.investmentProgresses);
        dest.writeParcelable(this.planInvDueManageVo, flags);
        dest.writeByte((byte) (this.canUpdate ? 1 : 0));
        dest.writeString(this.dueHoldOperationDesc);
    }

}
