/*
 * Carries the figures of one automatic-tool investment on top of the status fields of
 * BaseStatusModel: amounts, rate, dates, contract links and whether the user may quit. It is
 * Parcelable. The base class writes and reads its own part first, then this class handles its
 * fields in a fixed order that the Parcel constructor repeats.
 */
package com.fennoria.p2p.tnp2p.model.zhidongtou;

import android.os.Parcel;

import com.fennoria.p2p.tnp2p.model.BaseStatusModel;

public class AutoToolInvestmentShowResultModel extends BaseStatusModel{


    public long accountId;
    public double benefit;
    public String canNotQuitReason;
    public boolean canQuit;
    public String collectionCompleteAt;
    public double combinedAmount;
    public String contractUrl;
    public double debtAmount;
    public boolean hasIcon;
    public String htmlContractUrl;
    public long id;
    public double initAmount;
    public double interestRate;
    public int interestCouponId;
    public String investmentAt;
    public String investmentDesc;
    public double returnAmount;
    public double returnedAmount;
    public String title;
    public double waitingInvestAmount;

    public static final Creator<AutoToolInvestmentShowResultModel> CREATOR = new Creator<AutoToolInvestmentShowResultModel>() {
        @Override
        public AutoToolInvestmentShowResultModel createFromParcel(Parcel source) {
            return new AutoToolInvestmentShowResultModel(source);
        }

        @Override
        public AutoToolInvestmentShowResultModel[] newArray(int size) {
            return new AutoToolInvestmentShowResultModel[size];
        }
    };

    /**
     * This no-argument constructor leaves every field at its Java default, so amounts start at 0,
     * flags at false and strings at null.
     */
    public AutoToolInvestmentShowResultModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part must come first, because the Parcel constructor calls super(in)
        // before it reads any field here.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.accountId);
        dest.writeDouble(this.benefit);
        dest.writeString(this.canNotQuitReason);
        // A boolean is stored as a single byte, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        dest.writeByte(this.canQuit ? (byte) 1 : (byte) 0);
        dest.writeString(this.collectionCompleteAt);
        dest.writeDouble(this.combinedAmount);
        dest.writeString(this.contractUrl);
        dest.writeDouble(this.debtAmount);
        dest.writeByte(this.hasIcon ? (byte) 1 : (byte) 0);
        dest.writeString(this.htmlContractUrl);
        dest.writeLong(this.id);
        dest.writeDouble(this.initAmount);
        dest.writeDouble(this.interestRate);
        // Adding or moving a field means changing this sequence and the one in the Parcel
        // constructor together. A mismatch shifts every later read onto the wrong bytes, for
        // example reading a double where a string was written.
        dest.writeString(this.investmentAt);
        dest.writeString(this.investmentDesc);
        dest.writeDouble(this.returnAmount);
        dest.writeDouble(this.returnedAmount);
        dest.writeString(this.title);
        dest.writeDouble(this.waitingInvestAmount);
    }

    protected AutoToolInvestmentShowResultModel(Parcel in) {
        // Reads in exactly the order writeToParcel wrote, starting with the base class part.
        super(in);
        this.accountId = in.readLong();
        this.benefit = in.readDouble();
        this.canNotQuitReason = in.readString();
        this.canQuit = in.readByte() != 0;
        this.collectionCompleteAt = in.readString();
        this.combinedAmount = in.readDouble();
        this.contractUrl = in.readString();
        this.debtAmount = in.readDouble();
        this.hasIcon = in.readByte() != 0;
        this.htmlContractUrl = in.readString();
        this.id = in.readLong();
        this.initAmount = in.readDouble();
        this.interestRate = in.readDouble();
        this.investmentAt = in.readString();
        this.investmentDesc = in.readString();
        this.returnAmount = in.readDouble();
        this.returnedAmount = in.readDouble();
        this.title = in.readString();
        this.waitingInvestAmount = in.readDouble();
    }
}
