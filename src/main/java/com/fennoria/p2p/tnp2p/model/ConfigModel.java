package com.fennoria.p2p.tnp2p.model;

import com.fennoria.p2p.tnp2p.util.download.UpdateModel;

public class ConfigModel  {
    /**
     * 提现手续费率
     */
    public double withdrawsHandlingFeeRate;

    /**
     * App提现免手续费次数
     */
    public int withdrawFeeAppFreeCount;

    /**
     * Starts at 365 if the response does not set it.
     */
    public int rateHikeSaverDay = 365;

    /**
     * 提现最小金额
     */
    public double withdrawsMinAmount;

    /**
     * 提现最大金额
     */
    public double withdrawsMaxAmount;

    /**
     * 是否强制升级 true强制,false不强制
     */
    public boolean needToUpgrade;

    /*
        Android APP 版本升级相关
     */
    //Android APP版本
    public String androidAppVersion;

    //Android APP版本升级提示描述
    public String androidAppVersionDesc;

    //Android APP版本升级提示标题
    public String androidAppVersionTitle;

    //Android APP下载地址
    public String androidAppDownloadUrl;

    /**
     * 是否显示退出时提示dialog
     */
    public boolean exitDailogShow;

    /**
     * 倒计时请求次数
     */
    public int queryCount;

    /**
     * 倒计时请求间隔
     */
    public int intervalSecond;

    /**
     * 后台时间
     */
    public String nowTime;

    /**
     * Not declared transient, so it is serialized with the rest of the config.
     */
    public long disTime;

    /**
     * 用户提现最小服务费
     */
    public double withdrawsMinHandlingFee;

    public boolean openTyb;

    public String tybExeScheme;

    public long tybPlanId;

    public double rechargeHandlingFeeRate;

    /**
     * 充值最小额度
     */
    public double rechargeMinAmount;

    public int rqbCalculationInterestDays;

    public int ylsCalculationInterestDays;

    /**
     * 出借产品计息天数
     */
    public int planCalculationInterestDays;

    /**
     * 房屋计息天数
     */
    public int houseCalculationInterestDays;

    /**
     * 梯度产品一期天数
     */
    public int daysOfPeriodOfTieredProduct;

    /**
     * 提现自动审核最大金额
     */
    public double withdrawsAutoExamineMaxAmount;

    /**
     * 提现到账延期天数
     */
    public int withdrawsDelayDays;

    /**
     * 红包使用最小金额
     */
    public double couponUseMinAmount;

    /**
     * 红包使用最大比例
     */
    public double couponUseMaxRate;

    /**
     * 用户使用马豆兑换红包的倍数
     */
    public int multipleOfMaDouExchangeCoupon = 0;

    /**
     * 邀请好友活动链接
     */
    public String urlOfInviteFriendActivity;

    /**
     * 是否使用热修复
     */
    public boolean isUseHotFix = true;

    /**
     * 是否使用自定义升级
     */
    public boolean isUseCustomUpdate = true;

    /**
     * Transient, so Java serialization skips it and it falls back to false after deserialization,
     * not true.
     */
    public transient boolean switchToDepositMode = true;

    public boolean turnOnHeguiVersionFlag = false;
    public boolean managementFundHintEnabled;
    /**
     * Whether the protocol box of the login screen starts checked.
     */
    public boolean checkProtocol;
    /** The deposit dialogs use the newer bank's look and texts. */
    public boolean switchToBXDepositMode;
    /** The customer service page. */
    public String userServiceUrl;

    public final UpdateModel getUpdateModel() {
        // Both empty strings are fixed arguments; only download url, upgrade flag and version
        // texts come from the config.
        return new UpdateModel(this.androidAppDownloadUrl, this.needToUpgrade, "",
                "", this.androidAppVersion, this.androidAppVersionDesc
                , this.androidAppVersionTitle);
    }
}
