/*
 * Holds one due-date option as strings and maps option keys to their labels, and back, through the
 * KEY enum. Both lookups scan the four constants in order and return null when nothing matches, so
 * callers get null for unknown input. The parcel order key, value, remark, date is shared by the
 * reading constructor and writeToParcel.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One way to handle a plan at its due date: key (PRINCIPAL_REINVEST, INTEREST_REINVEST, KEEP, QUIT),
 * its label (value), a remark and the date it applies to.
 */
public class DueManageModel implements Parcelable {

    public String key;
    public String value;
    public String remark;
    public String date;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getRemark() {
        return remark;
    }

    public String getDate() {
        return date;
    }

    /**
     * The due-date ways and their labels.
     */
    public enum KEY {
        PRINCIPAL_REINVEST("本金复投"),
        INTEREST_REINVEST("本息复投"),
        KEEP("到期持有"),
        QUIT("到期退出");

        private final String value;

        KEY(String value) {
            this.value = value;
        }

        /**
         * Matches the constant's name exactly and case-sensitively: "KEEP" gives KEEP's label,
         * while "keep" or null gives null.
         */
        public static String getValueByKey(String key) {
            for (KEY item : values()) {
                if (item.name().equals(key)) {
                    return item.value;
                }
            }
            return null;
        }

        /**
         * Reverse of getValueByKey on the exact label; a null or unknown label gives null, and
         * since every constant's value is a non-null literal, the equals call cannot throw.
         */
        public static String getKeyByValue(String value) {
            for (KEY item : values()) {
                if (item.value.equals(value)) {
                    return item.name();
                }
            }
            return null;
        }
    }

    public DueManageModel() {
    }

    /**
     * Must read in writeToParcel's order, or the four strings land in the wrong fields.
     */
    protected DueManageModel(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
        this.remark = in.readString();
        this.date = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.value);
        dest.writeString(this.remark);
        dest.writeString(this.date);
    }

    public static final Creator<DueManageModel> CREATOR = new Creator<DueManageModel>() {
        @Override
        public DueManageModel createFromParcel(Parcel source) {
            return new DueManageModel(source);
        }

        @Override
        public DueManageModel[] newArray(int size) {
            return new DueManageModel[size];
        }
    };
}
