/*
 * Holds a large set of app-wide configuration values from one response, extending BaseJsonModel:
 * rule lists made of title and content entries, group and forum settings, security notes for
 * several pages, share-button texts, invitation settings and many single description strings. The
 * class has no methods; callers read its public fields directly, and a field that is never set
 * keeps its Java default, which is null for every object field and false for QRCodeScanEnabled.
 */
package com.fennoria.p2p.tnp2p.model;

import com.fennoria.p2p.tnp2p.model.cms.Guess;

import java.util.List;

public class QuestionHtmlModel extends BaseJsonModel {
    /**
     * Each rule list holds QuestionHtmlDetailModel title and content pairs and stays null until
     * set.
     */
    public List<QuestionHtmlDetailModel> CouponUsageRule;
    public List<QuestionHtmlDetailModel> EarlyOutRule;//提前退出
    public List<QuestionHtmlDetailModel> ExperienceMoneyRule;//体验金须知
    public QQNumberModel SocialQQNumber;// qq群组
    public BBSConfigModel BBSConfig;//bbs club 论坛配置
    public PartnerModel Partner;//理财顾问配置
    /**
     * An array, whereas every other collection in this class is a List.
     */
    public Guess[] GuessActivity;   // 竞猜活动

    public String InvitationPageUrl;
    public String HomeTieredRateDescription;

    public String TieredCalculateDescription;
    public String TieredRateDescription;
    public String TradeVritualDescription;

    public SecurityInfoModel TradeSecurityInfo;//交易页
    public SecurityInfoModel RechargeSecurityInfo;//充值页
    public SecurityInfoModel WithdrawSecurityInfo;//提现页
    public SecurityInfoModel FundSecurityInfo;//基金页
    public SecurityInfoModel BindSecurityInfo;//绑卡页
    public String InvitationButtonTitle;//邀请按钮
    public String MyInvestmentBXBShareButtonTitle;//“最新投资视角”分享按钮提示文本
    public String MyInvestmentRCBShareButtonTitle;//“最新投资期盼”分享按钮提示文本
    public String MyInvestmentTieredShareButtonTitle;//步步为赢的分享按钮
    public MoreInviteConfigModel MoreInviteConfig;//更多邀请配置
    public String BuyFinishShareButtonTitle;//购买完成分享按钮提示语
    public String SameCardInOutDescription;//同卡进出说明
    public String BigWithdrawDescription;//大额取现说明
    public String MyInvestmentZhiDongTouShareButtonTitle;//直投分享配置
    public String MyInvestmentTXBShareButtonTitle;//退心宝分享配置
    public String MyInvestmentYDCShareButtonTitle;//友定存
    public String VoicePhoneText;//语音服务电话号码
    public String MyInvestmentNewUserShareButtonTitle;//新手专享的分享按钮提示文
    public NewProductShareModel NewProductShareButtonTitles;//新产品上线的分享
    public String ProductCountdownText;//产品详情购买倒计时文本说明
    public String NewUserRedeemRule;//新手兑换规则
    public String ReserveSuccessAnnouncement;//预约成功说明
    /**
     * Kept as a String, not a boolean, so any check has to compare text and cope with null.
     */
    public String CanShowDemand;//是否展示新增活期产品：“true”表示展示
    public MyInvestmentNewUserQuitActionModel MyInvestmentNewUserQuitAction;//新手专享退出按钮
    public String MyInvestmentRQBShareButtonTitle;//容期宝分享按钮提示文字
    public String RongQiBaoBuyFinishShareButtonTitle;//容期宝购买完成后分享提示
    public String IdentificationRule;//互联互通身份证规则
    public String QuickRegistButtonText;//引导快速投资按钮Text
    public String WithdrawPaymentDate;//投资提现回款日
    /**
     * A primitive boolean, so an unset value reads as false, never null.
     */
    public boolean QRCodeScanEnabled;//扫一扫开关
    public String FeedbackTopMessageContent;//意见反馈登陆后头部文案配置
    public String FeedbackTopMessageContentUnlogin;//意见反馈未登陆后头部文案配置
    public String NiuBiBaoOuterLink;
    public String NiuBiBaoRedeemRule;
    public String MaDouExchangeRule;// for 马兜兑换活动
    public String RemainingPrincipalDescription;
    public String TradeNiuBiBaoSuccessUrl;// for 牛币宝交易成功页面
    public String YouDingCunRedeemRule;// for  兑换规则
    public String TotalFrozenFundDescription;//资金冻结说明


    /**
     * A second instance of the type used by MoreInviteConfig, set independently of it.
     */
    public MoreInviteConfigModel AccountInviteConfig;

    public String AutomaticApplyInvestValue;
    public String AutomaticApplyCreditValue;
    public String AutomaticApplyReturnValue;

    public String AutomaticApplyExitWithArrivalAmount;//T+1接口中快速转出金额后的内容
    public String AutomaticApplyExitWithPortfolioValue;//T+1接口中组合内转出的内容
    public String AutomaticApplyExitWithServiceFee;//T+1接口中转出手续费的内容

    public InvitationUrlConfigModel InvitationUrlConfig;

    public String ModifyPhoneNumberDescription;
    public String WithdrawFeeDescription;
}
