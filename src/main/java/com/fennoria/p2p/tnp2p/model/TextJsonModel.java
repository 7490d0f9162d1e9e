/*
 * Response model of display texts and configuration objects. Most fields are strings named after
 * the screen text they hold, and there are also feedback, large recharge, invite and early-exit
 * rule objects. A few fields start with a value, an empty string or "0", so they are not null
 * unless something assigns them null.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

public class TextJsonModel extends BaseJsonModel {

    public FeedbackConfig feedbackConfig;
    /**
     * 充值过程中的待处理金额展示文字
     */
    public String TotalFrozenFundDescription;
    /**
     * 提现时选择还款日期到账说明
     */
    public String WithdrawPaymentDate;
    /**
     * 提现获取待回款最低投资期限及其提示文案
     */
    public String withdrawConfirmTip;
    /**
     * 托管余额提示语
     */
    public String investmentRateDescription;
    /**
     * 余额激活提示语
     */
    public String RemainingPrincipalDescription;
    /**
     * 定期按天算息分段计息规则
     */
    public String TieredCalculateDescription;
    /**
     * 交易后预期收益,如果余额不足，则返回：1000*6.5%*4，实际收益以到帐为准。
     * 其中“1000*6.5%*4”部分标颜色红色（ff4636），“实际收益以到帐为准”标灰色。
     * 如果余额充足（提现到托管账户）其中“1000*6.5%*4”部分，则是总预期收益，0.3到期开始计息
     * 的投资项目：计算到期日 10000*7.4%*365/365*82=1677
     * 0.3到期开始计息的投资项目：计算到期日10000*7.3%*365/365*45=899.17
     * 每笔预期收益先去掉分，然后累加
     */
    public String expectedProfitAfterDeal = "";
    /**
     * Starts as an empty string, like the after-deal text above, so readers get "" rather than
     * null when nothing sets it.
     */
    public String expectedProfitBeforeDeal = "";
    /**
     * 修改银行预留手机号描述
     */
    public String ModifyPhoneNumberDescription;
    /**
     * 充值大额说明
     */
    public String LargeRechargeOperationDescription;
    /**
     * 预约提现（网络故障还款）
     */
    public String Redeem;

    /**
     * 定存提前退出规则
     */
    public List<QuestionHtmlDetailModel> EarlyOutRule;

    /**
     * 马兜提现规则链接页面地址
     */
    public String MaDouExchangeRule;

    public String ChangeCardAndVerify;


    /**
     * 用于大额充值动态加载显示的内容
     */
    public LargeRechargeFlow LargeRechargeFlow;
    public MoreInviteConfigModel AccountInviteConfig;
    /**
     * 幼定存退出规则
     */
    public String YouDingCunRedeemRule;
    /**
     * 网络割接提示内容语
     */
    public String NetworkCuts = "0";
}
