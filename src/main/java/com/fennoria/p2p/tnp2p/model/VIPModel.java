/*
 * Holds a VIP level card as a tree of public-field beans and flattens that tree into an Android
 * Parcel so it can be passed between components. The root VIPModel carries two branches, Enable
 * and Disable, of the same EnableBean shape. Each EnableBean owns one PrivilegeBean, ShoppingBean
 * and ShareBean, and the first two of those hold lists of item beans. Every class writes its
 * fields in writeToParcel and reads them back in its Parcel constructor in the same order, and
 * nested beans recurse into their own writeToParcel, so the byte layout follows the tree in field
 * order. Each static CREATOR is what the platform calls to rebuild an instance or to allocate a
 * typed array.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Every reference field is public, is not checked, and may be null; the int and boolean fields
 * start at their Java defaults of 0 and false.
 */
public class VIPModel implements Parcelable {

    /**
     * id : 0
     * Title :
     * CardDescription :
     * CardTitle :
     * Experience :
     * BackgroundImage :
     * CardImage :
     * Enable : {}
     * Disable : {}
     * UpLink :
     * GuardImage :
     * ShowHat :
     * ExperienceLink :
     * level :
     */

    public int id;
    public String Title;
    public String CardDescription;
    public String CardTitle;
    public String Experience;
    public String BackgroundImage;
    public String CardImage;
    /**
     * Enable and Disable share the EnableBean type, so both branches carry the same privilege,
     * shopping and share sections and are parceled by the same code.
     */
    public EnableBean Enable;
    public EnableBean Disable;
    public String UpLink;
    public String GuardImage;
    public String ShowHat;
    public String ExperienceLink;
    public String level;

    /**
     * Groups the three sections of one branch with a status string and two flags.
     */
    public static class EnableBean implements Parcelable {

        /**
         * status :
         * Privilege : {}
         * Shopping : {}
         * Share : {}
         * isLock :
         * isEnable :
         */

        public String status;
        public PrivilegeBean Privilege;
        public ShoppingBean Shopping;
        public ShareBean Share;
        public boolean isLock;
        public boolean isEnable;


        @Override
        public int describeContents() {
            // Zero means no file descriptors are embedded; every describeContents here returns 0,
            // and none of these beans holds a descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order defines the layout: status, then the three nested beans, then the
            // two flag bytes. The Parcel constructor below must read in the same order, or every
            // later field shifts and is misread.
            dest.writeString(this.status);
            // writeParcelable stores the bean's class name before its contents; a null bean is
            // written as a null name, which readParcelable turns back into null.
            dest.writeParcelable(this.Privilege, flags);
            dest.writeParcelable(this.Shopping, flags);
            dest.writeParcelable(this.Share, flags);
            // Each boolean goes out as one byte, 1 for true and 0 for false; for example, isLock
            // true and isEnable false write the bytes 1 then 0.
            dest.writeByte(this.isLock ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isEnable ? (byte) 1 : (byte) 0);
        }

        /**
         * Builds an empty bean by hand; every field keeps its Java default.
         */
        public EnableBean() {
        }

        /**
         * Mirror of writeToParcel; the only caller shown is CREATOR.
         */
        protected EnableBean(Parcel in) {
            this.status = in.readString();
            // The class loader given here resolves the class name that writeParcelable stored
            // ahead of each nested bean.
            this.Privilege = in.readParcelable(PrivilegeBean.class.getClassLoader());
            this.Shopping = in.readParcelable(ShoppingBean.class.getClassLoader());
            this.Share = in.readParcelable(ShareBean.class.getClassLoader());
            // Any non-zero byte reads as true, so the 1 and 0 bytes written above round-trip
            // exactly.
            this.isLock = in.readByte() != 0;
            this.isEnable = in.readByte() != 0;
        }

        /**
         * The platform finds this field by reflection under the name CREATOR, so it must stay
         * public, static and named CREATOR.
         */
        public static final Creator<EnableBean> CREATOR = new Creator<EnableBean>() {
            @Override
            public EnableBean createFromParcel(Parcel source) {
                return new EnableBean(source);
            }

            @Override
            public EnableBean[] newArray(int size) {
                return new EnableBean[size];
            }
        };

        /**
         * Shopping section: a title, a status string and a list of ShoppingsBean items.
         */
        public static class ShoppingBean implements Parcelable {

            /**
             * Title :
             * status :
             * Shoppings : [{}]
             */

            public String Title;
            public String status;
            public List<ShoppingsBean> Shoppings;


            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.Title);
                dest.writeString(this.status);
                // writeTypedList writes the element count and then each item's fields without
                // class names, so the reader must supply ShoppingsBean.CREATOR; a null list is
                // written as a count of -1.
                dest.writeTypedList(this.Shoppings);
            }

            public ShoppingBean() {
            }

            protected ShoppingBean(Parcel in) {
                this.Title = in.readString();
                this.status = in.readString();
                // createTypedArrayList builds a new ArrayList through that CREATOR and returns
                // null for a count of -1, so a null Shoppings stays null after the round trip and
                // an empty list stays empty.
                this.Shoppings = in.createTypedArrayList(ShoppingsBean.CREATOR);
            }

            public static final Creator<ShoppingBean> CREATOR = new Creator<ShoppingBean>() {
                @Override
                public ShoppingBean createFromParcel(Parcel source) {
                    return new ShoppingBean(source);
                }

                @Override
                public ShoppingBean[] newArray(int size) {
                    return new ShoppingBean[size];
                }
            };

            /**
             * One shopping entry made only of strings; its seven writes and seven reads run in the
             * same field order, Icon through ActionUrl.
             */
            public static class ShoppingsBean implements Parcelable {

                /**
                 * Icon :
                 * Title :
                 * Info :
                 * ButtonTitle :
                 * Link :
                 * status :
                 * ActionUrl :
                 */

                public String Icon;
                public String Title;
                public String Info;
                public String ButtonTitle;
                public String Link;
                public String status;
                public String ActionUrl;


                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.Icon);
                    dest.writeString(this.Title);
                    dest.writeString(this.Info);
                    dest.writeString(this.ButtonTitle);
                    dest.writeString(this.Link);
                    dest.writeString(this.status);
                    dest.writeString(this.ActionUrl);
                }

                public ShoppingsBean() {
                }

                protected ShoppingsBean(Parcel in) {
                    this.Icon = in.readString();
                    this.Title = in.readString();
                    this.Info = in.readString();
                    this.ButtonTitle = in.readString();
                    this.Link = in.readString();
                    this.status = in.readString();
                    this.ActionUrl = in.readString();
                }

                public static final Creator<ShoppingsBean> CREATOR = new Creator<ShoppingsBean>() {
                    @Override
                    public ShoppingsBean createFromParcel(Parcel source) {
                        return new ShoppingsBean(source);
                    }

                    @Override
                    public ShoppingsBean[] newArray(int size) {
                        return new ShoppingsBean[size];
                    }
                };
            }
        }

        /**
         * Share section of twelve strings; the last three, ShareButtonText, ShareSubTitle and
         * ShareIcon, come after ActionUrl in both the write and the read.
         */
        public static class ShareBean implements Parcelable {

            /**
             * Title :
             * TitleAddition :
             * TitleTail :
             * Icon :
             * Info :
             * ShareTitle :
             * ShareLink :
             * status :
             * ActionUrl :
             */

            public String Title;
            public String TitleAddition;
            public String TitleTail;
            public String Icon;
            public String Info;
            public String ShareTitle;
            public String ShareLink;
            public String status;
            public String ActionUrl;
            // 分享按钮文案
            public String ShareButtonText;
            // 分享Title
            public String ShareSubTitle;
            // 分享Icon
            public String ShareIcon;


            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.Title);
                dest.writeString(this.TitleAddition);
                dest.writeString(this.TitleTail);
                dest.writeString(this.Icon);
                dest.writeString(this.Info);
                dest.writeString(this.ShareTitle);
                dest.writeString(this.ShareLink);
                dest.writeString(this.status);
                dest.writeString(this.ActionUrl);
                // A new string field must be added here and in the constructor at the same
                // position; adding it to only one side misaligns every string after it.
                dest.writeString(this.ShareButtonText);
                dest.writeString(this.ShareSubTitle);
                dest.writeString(this.ShareIcon);
            }

            public ShareBean() {
            }

            protected ShareBean(Parcel in) {
                this.Title = in.readString();
                this.TitleAddition = in.readString();
                this.TitleTail = in.readString();
                this.Icon = in.readString();
                this.Info = in.readString();
                this.ShareTitle = in.readString();
                this.ShareLink = in.readString();
                this.status = in.readString();
                this.ActionUrl = in.readString();
                this.ShareButtonText = in.readString();
                this.ShareSubTitle = in.readString();
                this.ShareIcon = in.readString();
            }

            public static final Creator<ShareBean> CREATOR = new Creator<ShareBean>() {
                @Override
                public ShareBean createFromParcel(Parcel source) {
                    return new ShareBean(source);
                }

                @Override
                public ShareBean[] newArray(int size) {
                    return new ShareBean[size];
                }
            };
        }

        /**
         * Privilege section; unlike ShoppingBean, it parcels its item list with the untyped
         * writeList and readList pair.
         */
        public static class PrivilegeBean implements Parcelable {

            /**
             * Title :
             * status :
             * Privileges : [{}]
             */

            public String Title;
            public String status;
            public List<PrivilegesBean> Privileges;


            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.Title);
                dest.writeString(this.status);
                // writeList tags each element with a type and, for Parcelable items, a class name,
                // so it uses more bytes than writeTypedList; a null list is written as a count of
                // -1.
                dest.writeList(this.Privileges);
            }

            public PrivilegeBean() {
            }

            protected PrivilegeBean(Parcel in) {
                this.Title = in.readString();
                this.status = in.readString();
                // readList only appends to an existing list, so a new ArrayList is made first.
                // With a count of -1 nothing is appended, so a null Privileges comes back as an
                // empty list, not as null.
                this.Privileges = new ArrayList<PrivilegesBean>();
                // This loader resolves the PrivilegesBean class name that writeList stored for
                // each element.
                in.readList(this.Privileges, PrivilegesBean.class.getClassLoader());
            }

            public static final Creator<PrivilegeBean> CREATOR = new Creator<PrivilegeBean>() {
                @Override
                public PrivilegeBean createFromParcel(Parcel source) {
                    return new PrivilegeBean(source);
                }

                @Override
                public PrivilegeBean[] newArray(int size) {
                    return new PrivilegeBean[size];
                }
            };

            /**
             * One privilege entry of six strings, parceled in the order Title, Icon, Info, status,
             * Link, LockIcon.
             */
            public static class PrivilegesBean implements Parcelable {

                /**
                 * Title :
                 * Icon :
                 * Info :
                 * status :
                 * Link :
                 * LockIcon :
                 */

                public String Title;
                public String Icon;
                public String Info;
                public String status;
                public String Link;
                public String LockIcon;


                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.Title);
                    dest.writeString(this.Icon);
                    dest.writeString(this.Info);
                    dest.writeString(this.status);
                    dest.writeString(this.Link);
                    dest.writeString(this.LockIcon);
                }

                public PrivilegesBean() {
                }

                protected PrivilegesBean(Parcel in) {
                    this.Title = in.readString();
                    this.Icon = in.readString();
                    this.Info = in.readString();
                    this.status = in.readString();
                    this.Link = in.readString();
                    this.LockIcon = in.readString();
                }

                public static final Creator<PrivilegesBean> CREATOR = new Creator<PrivilegesBean>() {
                    @Override
                    public PrivilegesBean createFromParcel(Parcel source) {
                        return new PrivilegesBean(source);
                    }

                    @Override
                    public PrivilegesBean[] newArray(int size) {
                        return new PrivilegesBean[size];
                    }
                };
            }
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Root layout: id as an int first, then six strings, then the Enable and Disable beans,
        // then five more strings; the constructor at the bottom reads the same sequence.
        dest.writeInt(this.id);
        dest.writeString(this.Title);
        dest.writeString(this.CardDescription);
        dest.writeString(this.CardTitle);
        dest.writeString(this.Experience);
        dest.writeString(this.BackgroundImage);
        dest.writeString(this.CardImage);
        // Enable is written before Disable and read back in that order; swapping only one side of
        // the pair would silently exchange the two branches.
        dest.writeParcelable(this.Enable, flags);
        dest.writeParcelable(this.Disable, flags);
        dest.writeString(this.UpLink);
        dest.writeString(this.GuardImage);
        dest.writeString(this.ShowHat);
        dest.writeString(this.ExperienceLink);
        dest.writeString(this.level);
    }

    public VIPModel() {
    }
    /**
     * The public static CREATOR lets VIPModel be read back from a Parcel, for example from Intent
     * extras or a Bundle.
     */
    public static final Parcelable.Creator<VIPModel> CREATOR = new Parcelable.Creator<VIPModel>() {
        @Override
        public VIPModel createFromParcel(Parcel source) {
            return new VIPModel(source);
        }
        @Override
        public VIPModel[] newArray(int size) {
            return new VIPModel[size];
        }
    };

    protected VIPModel(Parcel in) {
        this.id = in.readInt();
        this.Title = in.readString();
        this.CardDescription = in.readString();
        this.CardTitle = in.readString();
        this.Experience = in.readString();
        this.BackgroundImage = in.readString();
        this.CardImage = in.readString();
        // Each branch is rebuilt through EnableBean.CREATOR, found from its stored class name; a
        // branch written as null reads back as null.
        this.Enable = in.readParcelable(EnableBean.class.getClassLoader());
        this.Disable = in.readParcelable(EnableBean.class.getClassLoader());
        this.UpLink = in.readString();
        this.GuardImage = in.readString();
        this.ShowHat = in.readString();
        this.ExperienceLink = in.readString();
        this.level = in.readString();
    }
}
