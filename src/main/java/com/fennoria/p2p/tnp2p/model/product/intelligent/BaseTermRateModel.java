/*
 * Holds one rate for one term, makes it parcelable, and exposes the pair as integer chart
 * coordinates through the IChartModel getX and getY overrides. Only rate and term are written to
 * the parcel.
 */
package com.fennoria.p2p.tnp2p.model.product.intelligent;

import android.os.Parcel;
import android.os.Parcelable;

import com.fennoria.p2p.tnp2p.model.base.IChartModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

public class BaseTermRateModel extends IChartModel implements Parcelable {
    public double rate;
    public int term;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.rate);
        dest.writeInt(this.term);
    }

    public BaseTermRateModel() {
    }

    protected BaseTermRateModel(Parcel in) {
        this.rate = in.readDouble();
        this.term = in.readInt();
    }

    public static final Creator<BaseTermRateModel> CREATOR = new Creator<BaseTermRateModel>() {
        @Override
        public BaseTermRateModel createFromParcel(Parcel source) {
            return new BaseTermRateModel(source);
        }

        @Override
        public BaseTermRateModel[] newArray(int size) {
            return new BaseTermRateModel[size];
        }
    };

    @Override
    public int getX() {
        // 每个term只占一个坐标
        return 1 * term;
    }

    @Override
    public int getY() {
        // Scales rate by 10000 via AppFormatUtils.multiply and truncates the result with the int
        // cast; for example, 0.0825 × 10000 = 825, so a fractional rate becomes an integer y
        // value.
        return (int) AppFormatUtils.multiply(rate, 10000d);
    }
}
