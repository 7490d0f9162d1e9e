/*
 * State of one radio-style navigation button: which column it stands for, its arrow direction,
 * whether it is checked and which right-hand drawable it shows. The checked flag and drawable id
 * are exposed through @Bindable getters, and their setters notify BaseObservable listeners so
 * bound views refresh. As a Parcelable it writes its five fields in a fixed order that the Parcel
 * constructor reads back.
 */
package com.fennoria.p2p.tnp2p.model.productlist;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.os.Parcel;
import android.os.Parcelable;

public class RadioButtonModel extends BaseObservable implements Parcelable {

    /**
     * Arrow state, one of NORMAL, DESC or ASC; a new button starts at NORMAL.
     */
    public String mCurArrow = NORMAL;

    /**
     * 指示导航类型；价格/收益/期限/类型
     */
    public String mType;
    public boolean isSelectedChildType = false;
    private boolean isChecked;
    private int drawableRightResId;


    /**
     * Allowed values for mType.
     */
    public static final String TYPE_RATE = "rate";
    public static final String TYPE_TERM = "term";
    public static final String TYPE_PRICE = "price";
    public static final String TYPE_TYPE = "type";

    public static final String NORMAL = "NORMAL";
    public static final String DESC = "DESC";
    public static final String ASC = "ASC";

    public RadioButtonModel() {
        super();
    }

    /**
     * Reads fields in the order writeToParcel writes them; there is no super(in) because nothing
     * of BaseObservable is written, so registered listeners are not carried over.
     */
    protected RadioButtonModel(Parcel in) {
        this.mCurArrow = in.readString();
        this.mType = in.readString();
        this.isSelectedChildType = in.readByte() != 0;
        this.isChecked = in.readByte() != 0;
        this.drawableRightResId = in.readInt();
    }

    @Bindable
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The field is set before the notification, so observers that re-read isChecked see the new
     * value; setDrawableRightResId follows the same order.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
        notifyPropertyChanged(13);
    }

    @Bindable
    public int getDrawableRightResId() {
        return drawableRightResId;
    }

    public void setDrawableRightResId(int drawableRightResId) {
        this.drawableRightResId = drawableRightResId;
        notifyPropertyChanged(18);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes mCurArrow, mType, the two flags as bytes (1 for true) and the resource id; any change
     * to this order needs the same change in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mCurArrow);
        dest.writeString(this.mType);
        dest.writeByte(this.isSelectedChildType ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.drawableRightResId);
    }

    public static final Parcelable.Creator<RadioButtonModel> CREATOR = new Parcelable.Creator<RadioButtonModel>() {
        @Override
        public RadioButtonModel createFromParcel(Parcel source) {
            return new RadioButtonModel(source);
        }

        @Override
        public RadioButtonModel[] newArray(int size) {
            return new RadioButtonModel[size];
        }
    };
}
