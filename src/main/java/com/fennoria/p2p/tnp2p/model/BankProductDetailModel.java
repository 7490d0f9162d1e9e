/*
 * Holds a bank deposit product's detail page as nested plain classes read from one answer. Only
 * LinkInfo and RuleInfos implement Parcelable, so a rule tab and its links can be passed between
 * screens. RuleInfos parcels its links through LinkInfo.CREATOR, so the two parcel formats must
 * change together.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A bank deposit product's detail page: rate and term, term timeline, rules (one tab each),
 * descriptions, buy flow, questions and the buy button's text.
 */
public class BankProductDetailModel {
    public BaseInfo baseInfo;
    public TermInfo termInfo;
    public ArrayList<RuleInfos> ruleInfos;
    public ArrayList<ProductDescInfos> productDescInfos;
    public ProcessInfo processInfo;
    public ArrayList<LinkInfo> questionUrls;
    public String buttonDesc;

    public static class BaseInfo {
        public String name;
        public String rateDesc;
        public String termDesc;
        public ArrayList<String> tagList;
        /**
         * Boxed rates may be null; unboxing them without a check can throw.
         */
        public Double minRate;
        public Double maxRate;
        /** 1: a fixed term shown as preTerm + minTerm + termUnit. */
        public Integer termType;
        public String preTerm;
        public Integer minTerm;
        public Integer maxTerm;
        public String termUnit;
    }

    public static class TermInfo {
        public String desc;
        public ArrayList<TermItem> termList;
    }

    public static class TermItem {
        public String desc;
        public String date;
    }

    public static class ProductDescInfos {
        public String desc;
        public String content;
    }

    public static class ProcessInfo {
        public String desc;
        public ArrayList<LinkInfo> links;
    }

    /** A titled link (question, rule document, buy-flow step). */
    public static class LinkInfo implements Parcelable {
        public String desc;
        public String link;

        public LinkInfo() {
        }

        /**
         * Reads desc and then link, the order writeToParcel writes them; swapping either side puts
         * each string into the other field.
         */
        protected LinkInfo(Parcel in) {
            desc = in.readString();
            link = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(desc);
            dest.writeString(link);
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Rebuilds a LinkInfo from a parcel; newArray only allocates an empty array of the given
         * size.
         */
        public static final Creator<LinkInfo> CREATOR = new Creator<LinkInfo>() {
            @Override
            public LinkInfo createFromParcel(Parcel in) {
                return new LinkInfo(in);
            }

            @Override
            public LinkInfo[] newArray(int size) {
                return new LinkInfo[size];
            }
        };
    }

    /** One rule tab: its title, text and links (handed to BankProductDetailRuleFragment). */
    public static class RuleInfos implements Parcelable {
        public String desc;
        public String content;
        public ArrayList<LinkInfo> links;

        public RuleInfos() {
        }

        /**
         * Mirrors writeToParcel: desc, content, then the links read with LinkInfo.CREATOR. A null
         * links list is written as a null marker and comes back null, not empty.
         */
        protected RuleInfos(Parcel in) {
            desc = in.readString();
            content = in.readString();
            links = in.createTypedArrayList(LinkInfo.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(desc);
            dest.writeString(content);
            // writeTypedList writes each LinkInfo through its own writeToParcel without a class
            // name, so the reader must name LinkInfo.CREATOR.
            dest.writeTypedList(links);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets a RuleInfos travel inside a Bundle, for example as a fragment argument.
         */
        public static final Creator<RuleInfos> CREATOR = new Creator<RuleInfos>() {
            @Override
            public RuleInfos createFromParcel(Parcel in) {
                return new RuleInfos(in);
            }

            @Override
            public RuleInfos[] newArray(int size) {
                return new RuleInfos[size];
            }
        };
    }
}
