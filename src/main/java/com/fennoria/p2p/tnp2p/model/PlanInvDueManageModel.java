/*
 * Carries one due-management record: several ids, a due-manage type, a new plan name, a coupon-use
 * flag and the coupon result object. It is Parcelable, and its write and read steps mirror each
 * other field by field, so any added field needs a matching step on both sides in the same
 * position.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PlanInvDueManageModel implements Parcelable {

    public long newPlanId;
    public long id;
    public String dueManageType;
    public long planInvId;
    public String newPlanName;
    //1 再投资用户选择再投资的时候app端会把加息券的实体model（使用中的）传进来；
    //2 追加投资跳转后会把加息券实体model置空
    // 3 如果用户期初拥有加息券，默认会给用户设置一个使用中的加息券。
    public boolean isUsedInterestCoupon;
    public InterestCouponsModel interestCouponResult;//我的加息券使用结果


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All seven fields go into the parcel. The Parcel constructor reads them back in the
        // same order.
        dest.writeLong(this.newPlanId);
        dest.writeLong(this.id);
        dest.writeString(this.dueManageType);
        dest.writeLong(this.planInvId);
        dest.writeString(this.newPlanName);
        // The boolean travels as one byte, 1 for true, and reads back as true for any nonzero
        // byte.
        dest.writeByte(this.isUsedInterestCoupon ? (byte) 1 : (byte) 0);
        // writeValue records a type tag before the coupon, so a null interestCouponResult survives
        // the round trip and reads back as null; readValue needs the coupon's class loader to
        // rebuild it.
        dest.writeValue(this.interestCouponResult);
    }

    public PlanInvDueManageModel() {
    }

    protected PlanInvDueManageModel(Parcel in) {
        this.newPlanId = in.readLong();
        this.id = in.readLong();
        this.dueManageType = in.readString();
        this.planInvId = in.readLong();
        this.newPlanName = in.readString();
        this.isUsedInterestCoupon = in.readByte() != 0;
        this.interestCouponResult = (InterestCouponsModel) in.readValue(InterestCouponsModel.class.getClassLoader());
    }

    public static final Creator<PlanInvDueManageModel> CREATOR = new Creator<PlanInvDueManageModel>() {
        @Override
        public PlanInvDueManageModel createFromParcel(Parcel source) {
            return new PlanInvDueManageModel(source);
        }

        @Override
        public PlanInvDueManageModel[] newArray(int size) {
            return new PlanInvDueManageModel[size];
        }
    };
}
