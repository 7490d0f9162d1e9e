/*
 * Bundles one AutoToolModel detail with its list of term-rate entries and makes the pair
 * parcelable.
 */
package com.fennoria.p2p.tnp2p.model.product.intelligent;

import android.os.Parcel;
import android.os.Parcelable;

import com.fennoria.p2p.tnp2p.model.product.AutoToolModel;

import java.util.List;

public class AutoToolJsonModel implements Parcelable {
    public AutoToolModel autoToolDetail;
    public List<BaseTermRateModel> autoToolsRateConfigResults;

    public AutoToolJsonModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records the object's class name, which readParcelable resolves with
        // AutoToolModel's class loader. The list is written typed, without per-item class names,
        // so it can only be rebuilt through BaseTermRateModel.CREATOR, which yields plain
        // BaseTermRateModel items.
        dest.writeParcelable(this.autoToolDetail, 0);
        dest.writeTypedList(this.autoToolsRateConfigResults);
    }

    protected AutoToolJsonModel(Parcel in) {
        this.autoToolDetail = in.readParcelable(AutoToolModel.class.getClassLoader());
        this.autoToolsRateConfigResults = in.createTypedArrayList(BaseTermRateModel.CREATOR);
    }

    public static final Creator<AutoToolJsonModel> CREATOR = new Creator<AutoToolJsonModel>() {
        @Override
        public AutoToolJsonModel createFromParcel(Parcel source) {
            return new AutoToolJsonModel(source);
        }

        @Override
        public AutoToolJsonModel[] newArray(int size) {
            return new AutoToolJsonModel[size];
        }
    };
}
