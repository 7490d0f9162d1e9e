/*
 * Holds the settings for editing a quit date, including a list of excluded dates as long values,
 * and carries them across Parcel. writeToParcel and the Parcel constructor share one field order,
 * so a new field needs matching calls at the same position in both.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LockTermResult implements Parcelable {


    /**
     * Leaves the list null and the flags false until the fields are assigned.
     */
    public LockTermResult() {

    }

    /**
     * 不能作为锁定期起始日的日期
     */
    public ArrayList<Long> canNotQuitDateList;//时间戳集合

    /**
     * 是否可以修改锁定期
     */
    public boolean canEditQuitDate;

    /**
     * 不能修改原因
     */
    public String canNotEditQuitReason;

    /**
     * 可修改退出日的月数
     */
    public int canEditQuitMonth;

    /**
     * 是否显示修改起息日按钮
     */
    public boolean showEditQuitDateButton;

    /**
     * 修改起息日描述
     */
    public String editQuitDateDesc;

    /**
     * 修改起息日描述备注
     */
    public String editQuitDateDescRemark;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList tags each element with its value type, and readList decodes those tags using
        // the loader passed to it.
        dest.writeList(this.canNotQuitDateList);
        dest.writeByte(this.canEditQuitDate ? (byte) 1 : (byte) 0);
        dest.writeString(this.canNotEditQuitReason);
        dest.writeInt(this.canEditQuitMonth);
        dest.writeByte(showEditQuitDateButton ? (byte) 1 : (byte) 0);
        dest.writeString(this.editQuitDateDesc);
        dest.writeString(this.editQuitDateDescRemark);
    }

    protected LockTermResult(Parcel in) {
        // readList appends into an existing list rather than creating one, so the list is
        // allocated first; it is therefore never null after unparcelling.
        this.canNotQuitDateList = new ArrayList<Long>();
        in.readList(this.canNotQuitDateList, Long.class.getClassLoader());
        this.canEditQuitDate = in.readByte() != 0;
        this.canNotEditQuitReason = in.readString();
        this.canEditQuitMonth = in.readInt();
        this.showEditQuitDateButton = in.readByte() != 0;
        this.editQuitDateDesc = in.readString();
        this.editQuitDateDescRemark = in.readString();
    }

    public static final Creator<LockTermResult> CREATOR = new Creator<LockTermResult>() {
        @Override
        public LockTermResult createFromParcel(Parcel source) {
            return new LockTermResult(source);
        }

        @Override
        public LockTermResult[] newArray(int size) {
            return new LockTermResult[size];
        }
    };
}
