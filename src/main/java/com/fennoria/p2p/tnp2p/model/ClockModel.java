/*
 * Stores a subscription reminder as a row of the ActiveAndroid table ClockModels and passes it
 * between components as a Parcelable. The @Column fields are persisted. clickPos has no column, so
 * it lives only in memory and in the parcel.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.Model;

@Table(name = "ClockModels")
public class ClockModel extends Model implements Parcelable {
    //订阅开启标志
    @Column
    public boolean isCancel;
    //产品id
    @Column
    public long planId;
    //订阅名字
    @Column
    public int name;
    //定时提醒id
    @Column
    public int requestId;
    //昵称
    @Column
    public String nickname;
    //订阅时的时刻时间
    @Column
    public long time;


    //ui 辅助字段,点击对应位置
    public int clickPos;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the Parcel constructor. Only the fields declared in this
        // class are written, and clickPos travels along with the persisted ones.
        dest.writeByte(this.isCancel ? (byte) 1 : (byte) 0);
        dest.writeLong(this.planId);
        dest.writeInt(this.name);
        dest.writeInt(this.requestId);
        dest.writeString(this.nickname);
        dest.writeLong(this.time);
        dest.writeInt(this.clickPos);
    }

    public ClockModel() {
    }

    protected ClockModel(Parcel in) {
        this.isCancel = in.readByte() != 0;
        this.planId = in.readLong();
        this.name = in.readInt();
        this.requestId = in.readInt();
        this.nickname = in.readString();
        this.time = in.readLong();
        this.clickPos = in.readInt();
    }

    public static final Creator<ClockModel> CREATOR = new Creator<ClockModel>() {
        @Override
        public ClockModel createFromParcel(Parcel source) {
            return new ClockModel(source);
        }

        @Override
        public ClockModel[] newArray(int size) {
            return new ClockModel[size];
        }
    };
}
