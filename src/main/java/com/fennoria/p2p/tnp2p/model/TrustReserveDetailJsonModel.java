/*
 * Carries a trust reservation. body holds the product's head figures, the user's contact and
 * identity data and, once reserved, the reserved amount, time and result text. Only
 * TrustReserveModel is Parcelable, so the body alone, not the wrapper, goes into an intent extra.
 * Its parcel layout is fixed by the order of writes in writeToParcel, and the Parcel constructor
 * reads them back in the same order.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * A trust reservation form (the product and the user's data) and, after reserving, its result;
 * handed to the result screen as the "model" extra.
 */
public class TrustReserveDetailJsonModel extends BaseJsonModel {
    public TrustReserveModel body;

    public static class TrustReserveModel implements Parcelable {
        public long investmentId;
        public String name;
        public String productName;
        public String rate;
        public String rateUnit;
        public String rateDesc;
        public String term;
        public String termUnit;
        public String termDesc;
        public BigDecimal minInvestAmount;
        public String minInvestAmountUnit;
        public String minInvestAmountDesc;
        public String mobileNo;
        public String identityNumber;
        public String platformExplain;
        public long reserveTime;
        public BigDecimal reserveAmount;
        public String reserveAmountUnit;
        public String reserveSuccessDesc;
        public String supplyInformation;
        public String supplyInformationDesc;

        public TrustReserveModel() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel wrote them: the id, the
         * sixteen-string array, the last string, the two amounts, then the time. Any change to one
         * side needs the same change to the other.
         */
        protected TrustReserveModel(Parcel in) {
            investmentId = in.readLong();
            // readStringArray fills this preallocated array and fails when the written length
            // differs, so its size must stay equal to the number of strings that writeToParcel
            // packs.
            String[] texts = new String[16];
            in.readStringArray(texts);
            name = texts[0];
            productName = texts[1];
            rate = texts[2];
            rateUnit = texts[3];
            rateDesc = texts[4];
            term = texts[5];
            termUnit = texts[6];
            termDesc = texts[7];
            minInvestAmountUnit = texts[8];
            minInvestAmountDesc = texts[9];
            mobileNo = texts[10];
            identityNumber = texts[11];
            platformExplain = texts[12];
            reserveAmountUnit = texts[13];
            reserveSuccessDesc = texts[14];
            supplyInformation = texts[15];
            supplyInformationDesc = in.readString();
            // Amounts travel as serialized BigDecimal objects, which keep their exact scale, and a
            // null amount comes back as null.
            minInvestAmount = (BigDecimal) in.readSerializable();
            reserveAmount = (BigDecimal) in.readSerializable();
            reserveTime = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(investmentId);
            // Each position in this array must match a texts[i] assignment in the Parcel
            // constructor; for example, rateUnit is written fourth and read from texts[3].
            dest.writeStringArray(new String[]{name, productName, rate, rateUnit, rateDesc, term, termUnit, termDesc,
                    minInvestAmountUnit, minInvestAmountDesc, mobileNo, identityNumber, platformExplain,
                    reserveAmountUnit, reserveSuccessDesc, supplyInformation});
            dest.writeString(supplyInformationDesc);
            dest.writeSerializable(minInvestAmount);
            dest.writeSerializable(reserveAmount);
            dest.writeLong(reserveTime);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TrustReserveModel> CREATOR = new Creator<TrustReserveModel>() {
            @Override
            public TrustReserveModel createFromParcel(Parcel in) {
                return new TrustReserveModel(in);
            }

            @Override
            public TrustReserveModel[] newArray(int size) {
                return new TrustReserveModel[size];
            }
        };
    }
}
