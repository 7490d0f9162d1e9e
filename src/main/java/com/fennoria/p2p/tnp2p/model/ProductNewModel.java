/*
 * Describes one product card: rates, name, type codes, text lines, remaining amount, countdown
 * time, progress and icon, plus marketplace fields for kind, channel, line, rate and term texts
 * and starting amount. It is Parcelable, so writeToParcel and the Parcel constructor carry all
 * thirty fields in one fixed order, and CREATOR rebuilds instances from that stream. The
 * no-argument constructor leaves r11 and r12 as empty strings and isShowCountdown as true, and
 * every other field at its Java default.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductNewModel implements Parcelable {
    public String buttonDesc;//按钮描述
    public long id;
    public String l2;
    public double minRate; // rate 低点数字加粗显示:p2p/p2plus
    public double maxRate;
    public String name;
    public String planType; // planType = p2p 显示一比一等额
    public String productType;
    /**
     * Starts as an empty string, not null; a Parcel round trip still returns whatever was written,
     * including null if a caller set it so.
     */
    public String r11 = "";// planType = p2p 

    public String r12 = "";  // planType = p2p && productType = new
    public String r2;

    public double remainAmount;
    public String tag; //技术支持热点项目 隐藏

    public String topDesc;
    public String topMidDesc;
    public long nextTime;
    public float progress;
    public String iconUrl;

    /**
     * True on construction; parceling keeps the current value as a 1 or 0 byte, and any nonzero
     * byte reads back as true.
     */
    public boolean isShowCountdown = true;

    // marketplace products (bank, trust, insurance, fund): the kind, the partner channel, rate and term texts,
    // and the starting amount
    public String type;
    public String channel;
    // the product's line (P2P, WMP, INSURANCE, TRUST, FUND) on the marketplace page
    public String subject;
    public String rateDesc;
    public String desc;
    /**
     * Plain ints default to 0, so an unset term cannot be told apart from a zero-length one.
     */
    public int minPeriod;
    public int maxPeriod;
    public String periodUnit;
    public String periodDesc;
    public String minAmount;
    public String minAmountSuffix;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.buttonDesc);
        dest.writeLong(this.id);
        dest.writeString(this.l2);
        dest.writeDouble(this.minRate);
        dest.writeDouble(this.maxRate);
        dest.writeString(this.name);
        dest.writeString(this.planType);
        dest.writeString(this.productType);
        dest.writeString(this.r11);
        dest.writeString(this.r12);
        dest.writeString(this.r2);
        dest.writeDouble(this.remainAmount);
        dest.writeString(this.tag);
        dest.writeString(this.topDesc);
        dest.writeString(this.topMidDesc);
        dest.writeLong(this.nextTime);
        // Written as a float to match readFloat in the Parcel constructor; changing the field's
        // type means changing both calls.
        dest.writeFloat(progress);
        dest.writeString(this.iconUrl);
        dest.writeByte(this.isShowCountdown ? (byte) 1 : (byte) 0);
        dest.writeString(this.type);
        dest.writeString(this.channel);
        dest.writeString(this.subject);
        dest.writeString(this.rateDesc);
        dest.writeString(this.desc);
        dest.writeInt(this.minPeriod);
        dest.writeInt(this.maxPeriod);
        dest.writeString(this.periodUnit);
        dest.writeString(this.periodDesc);
        dest.writeString(this.minAmount);
        dest.writeString(this.minAmountSuffix);
    }

    public ProductNewModel() {
    }

    /**
     * Each read mirrors a write in writeToParcel at the same position and with the same type; the
     * marketplace fields come after isShowCountdown on both sides, and any new field must take the
     * same slot in both methods, or every later read returns wrong data.
     */
    protected ProductNewModel(Parcel in) {
        this.buttonDesc = in.readString();
        this.id = in.readLong();
        this.l2 = in.readString();
        this.minRate = in.readDouble();
        this.maxRate = in.readDouble();
        this.name = in.readString();
        this.planType = in.readString();
        this.productType = in.readString();
        this.r11 = in.readString();
        this.r12 = in.readString();
        this.r2 = in.readString();
        this.remainAmount = in.readDouble();
        this.tag = in.readString();
        this.topDesc = in.readString();
        this.topMidDesc = in.readString();
        this.nextTime = in.readLong();
        this.progress = in.readFloat();
        this.iconUrl = in.readString();
        this.isShowCountdown = in.readByte() != 0;
        this.type = in.readString();
        this.channel = in.readString();
        this.subject = in.readString();
        this.rateDesc = in.readString();
        this.desc = in.readString();
        this.minPeriod = in.readInt();
        this.maxPeriod = in.readInt();
        this.periodUnit = in.readString();
        this.periodDesc = in.readString();
        this.minAmount = in.readString();
        this.minAmountSuffix = in.readString();
    }

    public static final Parcelable.Creator<ProductNewModel> CREATOR = new Parcelable.Creator<ProductNewModel>() {
        @Override
        public ProductNewModel createFromParcel(Parcel source) {
            return new ProductNewModel(source);
        }

        @Override
        public ProductNewModel[] newArray(int size) {
            return new ProductNewModel[size];
        }
    };
}
