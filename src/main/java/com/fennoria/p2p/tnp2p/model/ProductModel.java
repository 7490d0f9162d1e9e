/*
 * Holds a plan product for both lists and detail pages, extends BaseProductModel, and passes
 * between screens as a Parcelable. Parcelling always runs the base class first, then this class's
 * fields in one fixed order, then the rate detail list, and the reading constructor follows the
 * same order. Fields left out of the parcel come back null after the trip.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A plan product (list entry and detail): rates, the secondary type (YDC, NB, TIERED, ...),
 * countdown and reserve state, texts and links of the detail page.
 */
public class ProductModel extends BaseProductModel {

    public String secondaryType;
    public String planType;
    public String title;
    public String iconUrl;
    public String channel;
    public String desc;
    /**
     * Primitive doubles default to 0.0 and can never be null, unlike the boxed rates of the bank
     * models.
     */
    public double minRate;
    public double maxRate;
    public String rateDesc;
    public String rateDescription;
    public String rateDescriptionRemark;
    public double coinForNB;
    public String unitForNB;
    public boolean isShare;
    public boolean canReserve;
    public long nextTime;
    public String reserveTip;
    public String reserveRemark;
    public String reserveContractName;
    public String couponPromptContent;
    public String buyRecordUrl;
    public String commonProblemUrl;
    public String projectIntroductionUrl;
    public CountdownModel countdownTimerResponse;
    public ProductDecorationVoModel productDecorationVo;
    public SafetyGuaranteeContentModel safetyGuaranteeContent;
    public List<CustomConfigList> customConfigList;
    public List<InvestPeriodDescModel> investPeriodDescList;
    public List<PlanDescModel> planDescList;
    public ArrayList<PlanRateDetailModel> planRateDetailVos;
    /**
     * Reserved limits per reserve day: entries "reserveDate" and "reserveMaxAmount".
     */
    public List<Map<String, String>> reserveLimits;
    public String investableAmountDesc;

    @Override
    public String getSecondaryType() {
        return secondaryType;
    }

    /**
     * Overrides the base setter under its existing name, setSencodaryType; renaming it here alone
     * would break the override.
     */
    @Override
    public void setSencodaryType(String secondaryType) {
        this.secondaryType = secondaryType;
    }

    public ProductModel() {
    }

    /**
     * Parcels the base fields, then the list fields of this class; the detail-only objects are
     * not parcelled.
     */
    protected ProductModel(Parcel in) {
        // The base class reads its own fields first, matching super.writeToParcel at the start of
        // writeToParcel; changing either order shifts every field after it.
        super(in);
        this.secondaryType = in.readString();
        this.planType = in.readString();
        this.title = in.readString();
        this.iconUrl = in.readString();
        this.channel = in.readString();
        this.desc = in.readString();
        this.minRate = in.readDouble();
        this.maxRate = in.readDouble();
        this.rateDesc = in.readString();
        this.rateDescription = in.readString();
        this.rateDescriptionRemark = in.readString();
        this.coinForNB = in.readDouble();
        this.unitForNB = in.readString();
        // Booleans travel as one byte each, 1 for true and 0 for false; any nonzero byte reads
        // back as true.
        this.isShare = in.readByte() != 0;
        this.canReserve = in.readByte() != 0;
        this.nextTime = in.readLong();
        this.reserveTip = in.readString();
        this.reserveRemark = in.readString();
        this.reserveContractName = in.readString();
        this.couponPromptContent = in.readString();
        // A null list is written as a null marker and read back as null; entries are rebuilt
        // through PlanRateDetailModel.CREATOR.
        this.planRateDetailVos = in.createTypedArrayList(PlanRateDetailModel.CREATOR);
    }

    /**
     * Fields not written here (the three URLs, countdownTimerResponse, productDecorationVo,
     * safetyGuaranteeContent, customConfigList, investPeriodDescList, planDescList, reserveLimits
     * and investableAmountDesc) are null in any copy made from the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.secondaryType);
        dest.writeString(this.planType);
        dest.writeString(this.title);
        dest.writeString(this.iconUrl);
        dest.writeString(this.channel);
        dest.writeString(this.desc);
        dest.writeDouble(this.minRate);
        dest.writeDouble(this.maxRate);
        dest.writeString(this.rateDesc);
        dest.writeString(this.rateDescription);
        dest.writeString(this.rateDescriptionRemark);
        dest.writeDouble(this.coinForNB);
        dest.writeString(this.unitForNB);
        dest.writeByte(this.isShare ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canReserve ? (byte) 1 : (byte) 0);
        dest.writeLong(this.nextTime);
        dest.writeString(this.reserveTip);
        dest.writeString(this.reserveRemark);
        dest.writeString(this.reserveContractName);
        dest.writeString(this.couponPromptContent);
        dest.writeTypedList(this.planRateDetailVos);
    }

    /**
     * Builds each copy through the parcel constructor; newArray only allocates an empty array.
     */
    public static final Creator<ProductModel> CREATOR = new Creator<ProductModel>() {
        @Override
        public ProductModel createFromParcel(Parcel source) {
            return new ProductModel(source);
        }

        @Override
        public ProductModel[] newArray(int size) {
            return new ProductModel[size];
        }
    };
}
