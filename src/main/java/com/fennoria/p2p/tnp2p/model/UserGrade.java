/*
 * Parcelable member grade covering investment and recommendation, with names, icon URLs and a
 * super-member flag. It also provides lookups that turn each grade number into the id of a bundled
 * mipmap resource.
 */
package com.fennoria.p2p.tnp2p.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * 会员等级
 */
public class UserGrade implements Parcelable {
    public int memberGrade;//投资会员等级
    public int recommendGrade;//推荐会员等级
    public String memberName;
    public String recommendName;
    public Boolean isSuperMember;//true,1-->马豆或推荐超级会员
    public String memberGradeIconUrl;
    public String recommendGradeIconUrl;


    /**
     * 获取特定等级的投资会员图标
     */
    public int getMemberIC(@NonNull Context context) {
        // Builds the name from the grade, so grade 3 gives ic_vip_3; getIdentifier returns 0 when
        // the app has no mipmap of that name.
        return context.getResources().getIdentifier("ic_vip_" + memberGrade, "mipmap", context.getPackageName());
    }
    /**
     * 获取特定等级的推荐会员图标
     */
    public int getRecommendIC(@NonNull Context context) {
        // Same lookup with the ic_recommend_ prefix and recommendGrade.
        return context.getResources().getIdentifier("ic_recommend_" + recommendGrade, "mipmap", context.getPackageName());
    }

    public UserGrade() {
    }

    protected UserGrade(Parcel in) {
        memberGrade = in.readInt();
        recommendGrade = in.readInt();
        memberName = in.readString();
        recommendName = in.readString();
        memberGradeIconUrl = in.readString();
        recommendGradeIconUrl = in.readString();
        // A byte is always read here, so after a round trip isSuperMember is never null, and a
        // null value before parceling comes back as false.
        isSuperMember=in.readByte()!=0;
    }

    public static final Creator<UserGrade> CREATOR = new Creator<UserGrade>() {
        @Override
        public UserGrade createFromParcel(Parcel in) {
            return new UserGrade(in);
        }

        @Override
        public UserGrade[] newArray(int size) {
            return new UserGrade[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(memberGrade);
        dest.writeInt(recommendGrade);
        dest.writeString(memberName);
        dest.writeString(recommendName);
        dest.writeString(memberGradeIconUrl);
        dest.writeString(recommendGradeIconUrl);
        // A null isSuperMember is written as 0.
        dest.writeByte((byte) (Boolean.TRUE.equals(isSuperMember) ? 1 : 0));

    }
}
