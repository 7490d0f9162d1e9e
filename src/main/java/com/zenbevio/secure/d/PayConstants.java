package com.zenbevio.secure.d;

/**
 * Texts of the SDK's pages and dialogs.
 */
public final class PayConstants {

    public static final String LOADING_MESSAGE = "正在加载...";
    public static final String PAYING_MESSAGE = "正在支付...";
    public static final String PROMPT_TITLE = "提示";
    public static final String CANCEL_TEXT = "取消";
    public static final String CONFIRM_TEXT = "确定";

    // cards
    public static final String DEBIT_CARD_NAME = "储蓄卡";
    public static final String CREDIT_CARD_NAME = "信用卡";
    /** bank name, card type, last 4 digits */
    public static final String CARD_INFO_FORMAT = "%1$s %2$s (尾号%3$s)";
    public static final String CARD_LIST_TITLE = "我的银行卡";
    public static final String CARD_QUERY_FAILED = "银行卡信息查询失败，请核对卡号";
    public static final String REMOVE_CARD_CONFIRM = "确定解除绑定这张银行卡吗？";
    public static final String REMOVE_CARD_BUTTON = "解除绑定";
    public static final String REMOVE_CARD_MESSAGE = "正在解除绑定...";
    public static final String BANK_LIST_TITLE = "支持银行";
    public static final String AGREEMENT_TITLE = "支付服务协议";

    // add-card page
    public static final String amountUnit = "元";
    public static final String bankHint = "请选择银行";
    /** product name */
    public static final String bankSupportFormat = "查看%s支持的银行";
    public static final String agreementText = "同意《支付服务协议》";
    public static final String agreementTextAlt = "同意《银行卡绑定协议》";
    public static final String agreementHintMode0 = "点击确认支付即表示您";
    public static final String agreementHintMode1 = "绑定银行卡即表示您";
    public static final String agreementHintDefault = "继续操作即表示您";
    /** customer service phone */
    public static final String helpDialogFormat = "持卡人信息须与银行预留信息一致，如有疑问请联系客服：%s";
    public static final String helpDialogButton = "知道了";
    public static final String invalidNameMsg = "请输入正确的持卡人姓名";
    public static final String invalidCvvMsg = "请输入卡背面3位安全码";
    public static final String invalidCardNoMsg = "请输入正确的银行卡号";
    public static final String invalidIdNumberMsg = "请输入正确的身份证号码";
    public static final String invalidPhoneMsg = "请输入正确的手机号码";

    // expiry date: month, 4-digit year
    public static final String EXPIRY_FORMAT = "%1$s月/%2$s年";
    public static final String EXPIRY_TITLE = "选择有效期";
    public static final String MONTH_FORMAT = "%02d";

    // pay and SMS dialogs
    public static final String PAY_BUTTON_TEXT = "确认支付";
    public static final String SMS_DIALOG_TITLE = "短信验证";
    public static final String SMS_CONFIRM_TEXT = "确认";
    /** masked phone number */
    public static final String SMS_PHONE_FORMAT = "验证码将发送至手机 %s";
    public static final String SMS_SENT_FORMAT = "验证码已发送至手机 %s";
    public static final String SMS_CODE_EMPTY_TIP = "请输入短信验证码";
    /** seconds left */
    public static final String COUNTDOWN_FORMAT = "%d秒";
    public static final String RESEND_TEXT = "重新获取";
    public static final String AUTH_CONFIRM_MESSAGE = "为保障资金安全，请先验证身份并设置手势密码";
    public static final String AUTH_CONFIRM_TEXT = "去验证";

    // gesture pattern
    public static final String SET_PATTERN_TITLE = "设置手势密码";
    public static final String SET_PATTERN_TIP = "请绘制手势密码，至少连接4个点";
    public static final String CONFIRM_PATTERN_TIP = "请再次绘制手势密码";
    public static final String VERIFY_PATTERN_TIP = "请绘制手势密码";
    public static final String PATTERN_TOO_SHORT = "至少连接4个点，请重新绘制";
    public static final String PATTERN_MISMATCH = "两次绘制的手势密码不一致，请重新设置";
    public static final String SET_PATTERN_MESSAGE = "正在设置手势密码...";
    public static final String SET_PATTERN_SUCCESS = "手势密码设置成功";
    public static final String VERIFY_PATTERN_MESSAGE = "正在验证手势密码...";

    private PayConstants() {
    }
}
