package com.zenbevio.secure.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result the SDK hands back to the merchant: the JSON text of the answer (ret_code, ret_msg and
 * the order fields). toString() gives that text.
 */
public class PayResult implements Parcelable {

    private final String result;

    public PayResult(String result) {
        this.result = result;
    }

    protected PayResult(Parcel in) {
        result = in.readString();
    }

    public String getRetMsg() {
        try {
            return new JSONObject(result).optString("ret_msg", "");
        } catch (JSONException e) {
            return "";
        }
    }

    @Override
    public String toString() {
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayResult> CREATOR = new Creator<PayResult>() {
        @Override
        public PayResult createFromParcel(Parcel in) {
            return new PayResult(in);
        }

        @Override
        public PayResult[] newArray(int size) {
            return new PayResult[size];
        }
    };
}
