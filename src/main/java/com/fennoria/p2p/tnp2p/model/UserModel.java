/*
 * Parcelable model of the logged-in user: identity fields, account and verification flags, the
 * login token, grade, partner and A/B test lists, and deposit account and risk-evaluation data.
 * The Parcel constructor and writeToParcel move every field in the same order. TokenModel,
 * UserGrade, UserExtendedInfoVo, AccountModel and UserRiskEvaluationVOModel are nested as
 * Parcelables, and the two lists go through writeList. isOpendDeposit checks newStatus against
 * statuses taken from DepositStatusDialog.
 */
package com.fennoria.p2p.tnp2p.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fennoria.p2p.tnp2p.model.account.UserRiskEvaluationVOModel;
import com.fennoria.p2p.tnp2p.util.deposit.DepositStatusDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息的model
 */
public class UserModel implements Parcelable {

    public long id;
    public String name;
    public String username;
    public String phone;
    public String status;
    public boolean authenticated;
    /** A user without identity papers has a bank-card change under review. */
    public boolean noIdentityUserHasAuditingChangeBankCardRecord;
    /** A user without identity papers still has a usable bank card. */
    public boolean noIdentityUserHasAvailableBankCard;
    public boolean mobileAuthenticated;
    public boolean hasDealPassword;
    public boolean hasPaymentPassword;
    /**
     * TokenModelManager sets gesturePwd and fingerPwd on this object directly before saving it.
     */
    public TokenModel token;
    public String inviteCode;
    public UserGrade newUserGrade;
    public String externalId;
    public ArrayList<PartnerUserModel> partnerUserVO;//渠道信息
    public UserExtendedInfoVo userExtendInfoVo;
    public String identityNumber;
    public String clientChannel;
    public double experienceFundAmount;
    public AccountModel accountVO;//存管账户信息
    public boolean existsInvest;//当前用户是否有过成功的投资记录
    public String newStatus;
    public List<ABtestVOsModel> aBtestVOs;
    public UserRiskEvaluationVOModel userRiskEvaluationVO;//风险评估相关信息
    public String identityType;
    public String birthday;


    public UserModel() {
    }

    protected UserModel(Parcel in) {
        id = in.readLong();
        name = in.readString();
        username = in.readString();
        phone = in.readString();
        status = in.readString();
        authenticated = in.readByte() != 0;
        noIdentityUserHasAuditingChangeBankCardRecord = in.readByte() != 0;
        noIdentityUserHasAvailableBankCard = in.readByte() != 0;
        mobileAuthenticated = in.readByte() != 0;
        hasDealPassword = in.readByte() != 0;
        hasPaymentPassword = in.readByte() != 0;
        // readParcelable gets the TokenModel class loader so the nested Creator can be found; a
        // null token written by writeParcelable comes back as null.
        token = in.readParcelable(TokenModel.class.getClassLoader());
        inviteCode = in.readString();
        newUserGrade = in.readParcelable(UserGrade.class.getClassLoader());
        externalId = in.readString();
        // A fresh list is filled by readList. A null list written by writeList comes back empty,
        // not null, because its length of -1 makes readList add nothing.
        partnerUserVO = new ArrayList<>();
        in.readList(partnerUserVO, PartnerUserModel.class.getClassLoader());
        userExtendInfoVo = in.readParcelable(UserExtendedInfoVo.class.getClassLoader());
        identityNumber = in.readString();
        clientChannel = in.readString();
        experienceFundAmount = in.readDouble();
        accountVO = in.readParcelable(AccountModel.class.getClassLoader());
        // Same result as != 0: any non-zero byte is true.
        existsInvest = in.readByte() == 0 ? false : true;
        newStatus = in.readString();
        aBtestVOs = new ArrayList<>();
        in.readList(aBtestVOs, ABtestVOsModel.class.getClassLoader());
        userRiskEvaluationVO = in.readParcelable(UserRiskEvaluationVOModel.class.getClassLoader());
        identityType = in.readString();
        birthday = in.readString();
    }

    public static final Creator<UserModel> CREATOR = new Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel in) {
            return new UserModel(in);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(username);
        dest.writeString(phone);
        dest.writeString(status);
        dest.writeByte((byte) (authenticated ? 1 : 0));
        dest.writeByte((byte) (noIdentityUserHasAuditingChangeBankCardRecord ? 1 : 0));
        dest.writeByte((byte) (noIdentityUserHasAvailableBankCard ? 1 : 0));
        dest.writeByte((byte) (mobileAuthenticated ? 1 : 0));
        dest.writeByte((byte) (hasDealPassword ? 1 : 0));
        dest.writeByte((byte) (hasPaymentPassword ? 1 : 0));
        // flags are passed through so nested objects are written in the same context.
        dest.writeParcelable(token, flags);
        dest.writeString(inviteCode);
        dest.writeParcelable(newUserGrade, flags);
        dest.writeString(externalId);
        // writeList writes each element with writeValue, so list items must be a type Parcel can
        // write, such as a Parcelable.
        dest.writeList(partnerUserVO);
        dest.writeParcelable(userExtendInfoVo, flags);
        dest.writeString(identityNumber);
        dest.writeString(clientChannel);
        dest.writeDouble(experienceFundAmount);
        dest.writeParcelable(accountVO, flags);
        dest.writeByte((byte) (existsInvest ? 1 : 0));
        dest.writeString(newStatus);
        dest.writeList(aBtestVOs);
        dest.writeParcelable(userRiskEvaluationVO, flags);
        dest.writeString(identityType);
        dest.writeString(birthday);
    }

    /**
     * Returns true when newStatus equals any of getDeletedStatus, getWaitingActivateStatus or
     * getNotOpenAccountStatus from DepositStatusDialog.DepositStatus. newStatus must not be null,
     * because equals is called on it.
     */
    public boolean isOpendDeposit(){
        return newStatus.equals(DepositStatusDialog.DepositStatus.getDeletedStatus())
               ||newStatus.equals(DepositStatusDialog.DepositStatus.getWaitingActivateStatus())
               || newStatus.equals(DepositStatusDialog.DepositStatus.getNotOpenAccountStatus());
    }
}
