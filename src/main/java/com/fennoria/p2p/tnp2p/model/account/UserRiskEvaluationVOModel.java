/*
 * Holds a user's risk-evaluation result and investment limits, and parcels only the evaluation
 * flag and the need-evaluation text.
 */
package com.fennoria.p2p.tnp2p.model.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;

public class UserRiskEvaluationVOModel implements Parcelable {
    public boolean userRiskEvaluationTag;
    public String showNeedEvaluationContent;
    public String showUserInvestContent;
    public ArrayList<String> productTypes;

    public BigDecimal maxInvestAmount;
    public String riskGradeDesc;

    /**
     * Reads the flag as one byte, where nonzero means true, then reads the text, in the order
     * writeToParcel writes them. productTypes, maxInvestAmount, riskGradeDesc and
     * showUserInvestContent keep their Java defaults after unparcelling.
     */
    protected UserRiskEvaluationVOModel(Parcel in) {
        userRiskEvaluationTag = in.readByte() != 0;
        showNeedEvaluationContent = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as byte 1 for true and 0 for false.
        dest.writeByte((byte) (userRiskEvaluationTag ? 1 : 0));
        dest.writeString(showNeedEvaluationContent);
    }

    public static final Creator<UserRiskEvaluationVOModel> CREATOR = new Creator<UserRiskEvaluationVOModel>() {
        @Override
        public UserRiskEvaluationVOModel createFromParcel(Parcel in) {
            return new UserRiskEvaluationVOModel(in);
        }

        @Override
        public UserRiskEvaluationVOModel[] newArray(int size) {
            return new UserRiskEvaluationVOModel[size];
        }
    };
}
