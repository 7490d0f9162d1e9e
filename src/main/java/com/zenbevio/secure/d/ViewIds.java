/*
 * Integer view ids assigned to views built in code, so those views can be found by findViewById
 * and named in RelativeLayout rules. Ids are grouped by hundreds, each group serving one screen or
 * row.
 */
package com.zenbevio.secure.d;

public final class ViewIds {
    /**
     * The fields are static and non-final, so they are not compile-time constants and cannot
     * appear as switch case labels. Reassigning one while views exist breaks lookups for views
     * that already carry the old value.
     */
    public static int viewId100000 = 100000;
    public static int viewId100001 = 100001;
    public static int viewId100002 = 100002;
    /**
     * Each id must be positive to be a valid view id. It must also be unique within a view
     * hierarchy, because findViewById returns only one match and a duplicate could return the
     * wrong view.
     */
    public static int viewId100101 = 100101;
    public static int viewId100102 = 100102;
    public static int viewId100103 = 100103;
    public static int viewId100104 = 100104;
    public static int viewId100105 = 100105;
    public static int viewId100106 = 100106;
    public static int viewId100107 = 100107;
    public static int viewId100108 = 100108;
    public static int viewId100109 = 100109;
    public static int viewId100110 = 100110;
    public static int viewId100111 = 100111;
    public static int viewId100112 = 100112;
    public static int viewId100113 = 100113;
    public static int viewId100114 = 100114;
    public static int viewId100115 = 100115;
    public static int viewId100116 = 100116;
    public static int viewId100117 = 100117;
    public static int viewId100118 = 100118;
    public static int viewId100119 = 100119;
    public static int viewId100120 = 100120;
    public static int viewId100121 = 100121;
    public static int viewId100122 = 100122;
    public static int viewId100123 = 100123;
    public static int viewId100124 = 100124;
    public static int viewId100125 = 100125;
    public static int viewId100126 = 100126;
    public static int viewId100127 = 100127;
    public static int viewId100128 = 100128;
    public static int viewId100129 = 100129;
    public static int viewId100130 = 100130;
    public static int viewId100200 = 100200;
    public static int viewId100300 = 100300;
    public static int viewId100301 = 100301;
    public static int viewId100302 = 100302;
    public static int viewId100303 = 100303;
    public static int viewId100304 = 100304;
    public static int viewId100305 = 100305;
    public static int viewId100400 = 100400;
    public static int viewId100501 = 100501;
    public static int viewId100601 = 100601;
    public static int viewId100602 = 100602;
    public static int viewId100603 = 100603;
    public static int viewId100604 = 100604;
    public static int viewId100701 = 100701;
    public static int viewId100702 = 100702;
    /**
     * These three ids belong to BankCardItemView. The tail number's RIGHT_OF rule refers to
     * bankNameViewId, so changing this value also changes which sibling that rule names.
     */
    public static int bankNameViewId = 100800;
    public static int cardTailViewId = 100801;
    public static int maintenanceStateViewId = 100802;
    /**
     * This id continues the same hundred block as the bank card row but is not used by
     * BankCardItemView.
     */
    public static int viewId100803 = 100803;
    public static int viewId100900 = 100900;
    public static int viewId101000 = 101000;
    public static int viewId101001 = 101001;
    public static int viewId101002 = 101002;
    public static int viewId101003 = 101003;
    public static int viewId101004 = 101004;
    public static int viewId101100 = 101100;
    public static int viewId101101 = 101101;
    public static int viewId101102 = 101102;
    public static int viewId101103 = 101103;
    public static int viewId101200 = 101200;
    public static int viewId101201 = 101201;
    public static int viewId101202 = 101202;
    public static int viewId101203 = 101203;
    public static int viewId101204 = 101204;
    public static int viewId101205 = 101205;
    public static int viewId101300 = 101300;
    public static int viewId101400 = 101400;
    public static int viewId101401 = 101401;
    public static int viewId101402 = 101402;
    public static int viewId101403 = 101403;
    /**
     * LoadingView puts this id on its message TextView. Callers use it to find that view and set
     * the loading text, since the view starts empty.
     */
    public static int loadingMessageViewId = 101500;
    public static int viewId101600 = 101600;
    public static int viewId101601 = 101601;
    public static int viewId101602 = 101602;
    public static int viewId101603 = 101603;
    public static int viewId101604 = 101604;
    public static int viewId101605 = 101605;
    public static int viewId101606 = 101606;
    public static int viewId101607 = 101607;
    public static int viewId101700 = 101700;
    public static int viewId101701 = 101701;
    /**
     * Views of the pages, dialogs and rows built in code (d, res, resource layouts).
     */
    public static int agreementHint = 102000;
    /**
     * The named ids from 102000 to 102055 rise by one in alphabetical order of their field names.
     * To keep the block unique, a new id needs a value outside 102000 through 102055 or outside
     * the other blocks.
     */
    public static int agreementLink = 102001;
    public static int bankCardRow = 102002;
    public static int bankHelpIcon = 102003;
    public static int bankLimitText = 102004;
    public static int bankList = 102005;
    public static int bankListIcon = 102006;
    public static int bankNameText = 102007;
    public static int bankRow2 = 102008;
    public static int bankSelectList = 102009;
    public static int bankSupportLink = 102010;
    public static int bankTab = 102011;
    public static int bankTitle1 = 102012;
    public static int bankTitle2 = 102013;
    public static int cardList = 102014;
    public static int cardListButton = 102015;
    /**
     * Input fields in this block, such as the card number, CVV, ID number, name, phone and SMS
     * code edits, are found by these ids to read what the user typed.
     */
    public static int cardNumberEdit = 102016;
    public static int cardTab = 102017;
    public static int cardText = 102018;
    public static int cardTypeGroup = 102019;
    public static int contentLayout = 102020;
    public static int cvvEdit = 102021;
    public static int dismissArea = 102022;
    public static int dividerRow = 102023;
    public static int expiryText = 102024;
    public static int footerLayout = 102025;
    public static int goodsInfoText = 102026;
    public static int hintText = 102027;
    public static int idHelpIcon = 102028;
    public static int idNumberEdit = 102029;
    public static int idRow = 102030;
    public static int lockIndicator = 102031;
    /**
     * The month and year ids come in prev/next/text triples, one triple for each field of a date
     * selector.
     */
    public static int monthNext = 102032;
    public static int monthPrev = 102033;
    public static int monthText = 102034;
    public static int nameEdit = 102035;
    public static int nameHelpIcon = 102036;
    public static int patternAction = 102037;
    public static int patternTitle = 102038;
    public static int patternView = 102039;
    public static int payIntroIcon = 102040;
    public static int payIntroLink = 102041;
    public static int phoneEdit = 102042;
    public static int phoneRow = 102043;
    public static int phoneText = 102044;
    public static int sendButton = 102045;
    public static int sendSmsButton = 102046;
    public static int smsCodeInput = 102047;
    public static int smsEdit = 102048;
    public static int spacerRow = 102049;
    public static int submitButton = 102050;
    public static int tipRow = 102051;
    public static int webView = 102052;
    public static int yearNext = 102053;
    public static int yearPrev = 102054;
    /**
     * 102055 is the highest value in this class. A new id added above it cannot clash with any
     * existing one.
     */
    public static int yearText = 102055;
}
