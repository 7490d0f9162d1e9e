/*
 * Holds the result of showing one automatic-tool investment: its id, the summary record, the
 * user's investment items, the per-investment details and the rate configuration list. It is
 * Parcelable so it can be passed between Android components. writeToParcel and the Parcel
 * constructor must handle the fields in the same order: id, summary, then the three lists.
 */
package com.fennoria.p2p.tnp2p.model.zhidongtou;

import android.os.Parcel;
import android.os.Parcelable;

import com.fennoria.p2p.tnp2p.model.InvestmentByPlanInvestmentResultsModel;
import com.fennoria.p2p.tnp2p.model.InvestmentProgressesModel;
import com.fennoria.p2p.tnp2p.model.product.intelligent.BaseTermRateModel;

import java.util.ArrayList;
import java.util.List;

public class AutoToolInvestmentShowResultJsonModel implements Parcelable {

    public long autoToolsId;

    public AutoToolInvestmentShowResultModel autoToolInvestmentShowResult;

    /**
     * 用户的投资项信息
     */
    public List<InvestmentProgressesModel> investmentProgresses;

    /**
     * 投资明细　集合
     */
    public ArrayList<InvestmentByPlanInvestmentResultsModel> investmentByAutoToolResults;

    /**
     * 利率配置集合
     */
    public List<BaseTermRateModel> autoToolsRateConfigResults;

    /**
     * The platform uses this to rebuild instances from a parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<AutoToolInvestmentShowResultJsonModel> CREATOR = new Creator<AutoToolInvestmentShowResultJsonModel>() {
        @Override
        public AutoToolInvestmentShowResultJsonModel createFromParcel(Parcel source) {
            return new AutoToolInvestmentShowResultJsonModel(source);
        }

        @Override
        public AutoToolInvestmentShowResultJsonModel[] newArray(int size) {
            return new AutoToolInvestmentShowResultJsonModel[size];
        }
    };

    public AutoToolInvestmentShowResultJsonModel() {


    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.autoToolsId);
        // The summary is written with its own type tag, so reading it back needs a class loader
        // that can find AutoToolInvestmentShowResultModel.
        dest.writeParcelable(this.autoToolInvestmentShowResult, flags);
        // A null list is written as length -1 and comes back from createTypedArrayList as null,
        // not as an empty list.
        dest.writeTypedList(this.investmentProgresses);
        dest.writeTypedList(this.investmentByAutoToolResults);
        dest.writeTypedList(this.autoToolsRateConfigResults);
    }

    protected AutoToolInvestmentShowResultJsonModel(Parcel in) {
        this.autoToolsId = in.readLong();
        this.autoToolInvestmentShowResult = in.readParcelable(AutoToolInvestmentShowResultModel.class.getClassLoader());
        // Each list is rebuilt with its element type's CREATOR, which must match the type written
        // for that list.
        this.investmentProgresses = in.createTypedArrayList(InvestmentProgressesModel.CREATOR);
        this.investmentByAutoToolResults = in.createTypedArrayList(InvestmentByPlanInvestmentResultsModel.CREATOR);
        this.autoToolsRateConfigResults = in.createTypedArrayList(BaseTermRateModel.CREATOR);
    }
}
