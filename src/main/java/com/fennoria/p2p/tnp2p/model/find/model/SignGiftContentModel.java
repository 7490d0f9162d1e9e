/*
 * The nested public classes mirror the sign block's JSON (signRule holds one RuleConfig, signTask
 * a list of TaskConfig), and Gson fills them by field name. initFromCmsConfig is the way in from a
 * CmsConfig. The Parcelable side sends the whole tree as one JSON string, so a parcelled copy is a
 * fresh Gson parse of a fresh Gson dump rather than a field-by-field copy.
 */
package com.fennoria.p2p.tnp2p.model.find.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * The sign-in block's payload (the SIGN CmsConfig's data): the rule text and the tasks shown under the day strip.
 */
public class SignGiftContentModel implements Parcelable {
    public SignRule signRule;
    public SignTask signTask;

    public static class SignRule {
        public RuleConfig discoverSignRuleConfig;
    }

    public static class RuleConfig {
        public String title;
        public String desc;
    }

    public static class SignTask {
        public List<TaskConfig> discoverSignTaskConfig;
    }

    public static class TaskConfig {
        public String title;
        public String desc;
        public String link;
    }

    public SignGiftContentModel() {
    }

    /** The sign block's data parsed, or null without a sign block. */
    public static SignGiftContentModel initFromCmsConfig(CmsConfig config) {
        // A missing config and a config without data both give null, so callers must treat null as
        // "no sign block".
        if (config == null || config.data == null) {
            return null;
        }
        return new Gson().fromJson(config.data, SignGiftContentModel.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes as a single string, and createFromParcel reads exactly one string
        // back, which keeps the two sides in step.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SignGiftContentModel> CREATOR = new Creator<SignGiftContentModel>() {
        @Override
        public SignGiftContentModel createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), SignGiftContentModel.class);
        }

        @Override
        public SignGiftContentModel[] newArray(int size) {
            return new SignGiftContentModel[size];
        }
    };
}
