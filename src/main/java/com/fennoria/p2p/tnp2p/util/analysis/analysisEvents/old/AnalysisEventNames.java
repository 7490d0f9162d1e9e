/*
 * Builds analytics event names and property maps from fixed strings. Event names are EVENT_PREFIX
 * plus a fixed suffix, and the guide and investment-list names also take parts from the caller.
 * Every property map goes through props, which pairs keys with values and turns each value into
 * its String.valueOf text. Several methods return equal strings or equal maps under different
 * names, so a caller using either name records the same event or the same property keys.
 */
package com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old;

import java.util.HashMap;

/**
 * Event names and event properties of the older screens, sent through
 * com.pelvania.analysislibrary.EventTracker. Every name starts with {@link #EVENT_PREFIX}; every
 * property map carries String values ("null" for a missing one).
 */
public class AnalysisEventNames {

    /**
     * Concatenated into every event name, so changing it renames all events at once; for example,
     * "tn_" plus "login_click" gives "tn_login_click".
     */
    public static final String EVENT_PREFIX = "tn_";

    /**
     * This method and getEventPrefix return the same constant.
     */
    public static String eventPrefix() {
        return EVENT_PREFIX;
    }

    public static String getEventPrefix() {
        return EVENT_PREFIX;
    }

    /**
     * The source name a share popup reports for an investment detail page.
     */
    public static String shareSource() {
        return "investment_detail";
    }

    /**
     * Unlike the event names below, these share-source strings carry no EVENT_PREFIX.
     */
    public static String shareSourceName() {
        return "cash_investment_detail";
    }

    public static String sharePopupSource() {
        return "investment_detail_popup";
    }

    public static String investmentDetailShareSource() {
        return "yuexitong_investment_detail";
    }

    /**
     * The event name of a tap on an investment list item, with %s for the list's filter status.
     */
    public static String investmentItemClickFormat() {
        // Meant for String.format: formatting with "done" gives
        // "tn_my_investment_item_click_done".
        return EVENT_PREFIX + "my_investment_item_click_%s";
    }

    /**
     * A guide step's tap, e.g. "tn_guide_NOT_OPEN_ACCOUNT_home_click_去开户".
     */
    public static String clickEvent(String status, String page, String buttonText) {
        // Parts are joined with underscores as given, without escaping, so a null part appears as
        // "null" and a button text with spaces or non-Latin letters goes into the name unchanged.
        return EVENT_PREFIX + "guide_" + status + "_" + page + "_click_" + buttonText;
    }

    /**
     * A guide step's showing, e.g. "tn_guide_NOT_OPEN_ACCOUNT_home_show".
     */
    public static String pageEvent(String status, String page) {
        // Shares clickEvent's "tn_guide_<status>_<page>" stem, so a step's show name and tap name
        // differ only in their ending.
        return EVENT_PREFIX + "guide_" + status + "_" + page + "_show";
    }

    /**
     * Reads keyValues as key, value pairs: i steps by two and stops while a full pair remains, so
     * a trailing key without a value is dropped.
     */
    private static HashMap<String, String> props(Object... keyValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // String.valueOf turns null into "null" and booleans into "true" or "false", and a
            // repeated key keeps its last value; for example, props("title", null, "amount", 5)
            // gives {title="null", amount="5"}.
            map.put(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
        }
        // A new HashMap is built on every call, so a caller may add entries without affecting
        // other callers; key order is not kept.
        return map;
    }

    public static HashMap<String, String> titleProperties(String title) {
        // A single-pair map: titleProperties("Home") gives {title="Home"}.
        return props("title", title);
    }

    public static HashMap<String, String> reinvestConfirmProperties(String productName, String reinvestType) {
        return props("product_name", productName, "reinvest_type", reinvestType);
    }

    public static HashMap<String, String> titleAmountProperties(String title, Object amount) {
        // amount is an Object, so a number of any type becomes its toString text; for example,
        // 1000.5 gives "1000.5".
        return props("title", title, "amount", amount);
    }

    public static HashMap<String, String> planNameProperties(String planName) {
        // Only plan_name here; the amount and operable variants below add one more pair alongside
        // the same key.
        return props("plan_name", planName);
    }

    public static HashMap<String, String> planAmountProperties(String planName, Object amount) {
        return props("plan_name", planName, "amount", amount);
    }

    public static HashMap<String, String> planOperableProperties(String planName, boolean operable) {
        // The boolean flag is stored as "true" or "false".
        return props("plan_name", planName, "operable", operable);
    }

    public static HashMap<String, String> doneWayProperties(String planName, boolean operable) {
        // Builds the same keys as planOperableProperties, so both report plan_name and operable.
        return props("plan_name", planName, "operable", operable);
    }

    public static HashMap<String, String> productNameProperties(String productName) {
        // This method, productProps, productNameParams and productParams all give a one-entry map
        // under product_name.
        return props("product_name", productName);
    }

    public static HashMap<String, String> productProps(String productName) {
        return props("product_name", productName);
    }

    public static HashMap<String, String> productNameParams(String productName) {
        return props("product_name", productName);
    }

    public static HashMap<String, String> productParams(String productName) {
        return props("product_name", productName);
    }

    public static HashMap<String, String> interestProperties(String planName, Object amount) {
        // Builds the same keys as planAmountProperties: plan_name and amount.
        return props("plan_name", planName, "amount", amount);
    }

    public static HashMap<String, String> buildEventProperties(String planTitle) {
        // The key here is plan_title, not the plan_name used by the plan maps above.
        return props("plan_title", planTitle);
    }

    public static HashMap<String, String> buildShareProperties(String pageName, boolean isClick, String shareName) {
        // is_click is stored as text: ("home", true, "wechat") gives page_name="home",
        // is_click="true", share_name="wechat".
        return props("page_name", pageName, "is_click", isClick, "share_name", shareName);
    }

    public static HashMap<String, String> investmentItemProps(String productName, Object amount, String status) {
        // Three pairs; a null status appears as "null" rather than being left out.
        return props("product_name", productName, "amount", amount, "status", status);
    }

    public static HashMap<String, String> reinvestProps(String productName, boolean reinvest) {
        return props("product_name", productName, "reinvest", reinvest);
    }

    public static HashMap<String, String> productClickProperties(String productName, Area area) {
        // The area value is whatever String.valueOf returns for it, or "null" when it is absent.
        return props("product_name", productName, "area", area);
    }

    public static HashMap<String, String> sortProperties(String arrow) {
        // The sort direction text is stored under sort exactly as given.
        return props("sort", arrow);
    }

    public static HashMap<String, String> typeProperties(String typeName) {
        return props("type", typeName);
    }

    public static HashMap<String, String> taskEventProperties(String taskName, String taskStatus) {
        return props("task_name", taskName, "task_status", taskStatus);
    }

    public static HashMap<String, String> linkParams(String linkUrl) {
        // Returns the same single link_url entry as getBannerClickProperties.
        return props("link_url", linkUrl);
    }

    public static HashMap<String, String> getBannerClickProperties(String linkUrl) {
        // With a null url, both this method and linkParams give {link_url="null"}.
        return props("link_url", linkUrl);
    }

    public static HashMap<String, String> getScreenDensityProperties(String densityDpi) {
        // densityDpi arrives as text, so the caller decides its format.
        return props("density_dpi", densityDpi);
    }

    public static HashMap<String, String> errorMessage(String message) {
        // errorMessage and failReason build one-pair maps under error_message and fail_reason; a
        // null text appears as "null".
        return props("error_message", message);
    }

    public static HashMap<String, String> failReason(String reason) {
        return props("fail_reason", reason);
    }

    public static HashMap<String, String> pushSwitchState(boolean on) {
        // pushSwitchState and switchValue differ only in their key: push_switch versus switch.
        return props("push_switch", on);
    }

    public static HashMap<String, String> switchValue(boolean on) {
        return props("switch", on);
    }

    public static HashMap<String, String> tabProperties(String tabTitle) {
        // tab holds the tab's title exactly as given.
        return props("tab", tabTitle);
    }

    public static HashMap<String, String> productDetailClickParams(String productName, String productType, Object productId, String item) {
        // Four pairs; productId is an Object, so numeric ids and text ids both become text.
        return props("product_name", productName, "product_type", productType, "product_id", productId, "item", item);
    }

    public static HashMap<String, String> buyClickParams(String productName, String productType, Object productId) {
        // The same pairs as productDetailClickParams, minus item.
        return props("product_name", productName, "product_type", productType, "product_id", productId);
    }

    public static String ANNOUNCEMENT_PAGE() {
        // These upper-case names are methods like the rest, returning, for example,
        // "tn_announcement_page".
        return EVENT_PREFIX + "announcement_page";
    }

    public static String APP_QUIT_BANNER_PAGE() {
        return EVENT_PREFIX + "app_quit_banner_page";
    }

    public static String COLLECTION_CALENDAR_INVESTMENT_API() {
        return EVENT_PREFIX + "collection_calendar_investment_api";
    }

    public static String PDF_PREVIEW_PAGE() {
        return EVENT_PREFIX + "pdf_preview_page";
    }

    public static String PRODUCT_DETAIL_STATIC_PAGE() {
        return EVENT_PREFIX + "product_detail_static_page";
    }

    public static String TOPIC_WEALTH_HELP_PAGE() {
        return EVENT_PREFIX + "topic_wealth_help_page";
    }

    public static String bbsPageOpen() {
        // Page and detail names end in _page, _detail or _open instead of _click; this one gives
        // "tn_bbs_page_open".
        return EVENT_PREFIX + "bbs_page_open";
    }

    public static String borrowerInfoEvent() {
        return EVENT_PREFIX + "borrower_info";
    }

    public static String buyClick() {
        // Returns "tn_buy_click", the same string as buyClickEvent, so both names record one
        // event.
        return EVENT_PREFIX + "buy_click";
    }

    public static String buyClickEvent() {
        return EVENT_PREFIX + "buy_click";
    }

    public static String carLoanDetailEvent() {
        // carLoanDetailEvent, cashingDetailEvent and enterpriseLoanDetailEvent all follow the same
        // <kind>_detail pattern.
        return EVENT_PREFIX + "car_loan_detail";
    }

    public static String cashingDetailEvent() {
        return EVENT_PREFIX + "cashing_detail";
    }

    public static String changeLoginPwdClick() {
        return EVENT_PREFIX + "change_login_pwd_click";
    }

    public static String clickContractEvent() {
        return EVENT_PREFIX + "click_contract";
    }

    public static String clickCouponExpired() {
        // The four coupon-tab names differ only in their last word: expired, rules, unused or
        // used.
        return EVENT_PREFIX + "click_coupon_expired";
    }

    public static String clickCouponRules() {
        return EVENT_PREFIX + "click_coupon_rules";
    }

    public static String clickCouponUnused() {
        return EVENT_PREFIX + "click_coupon_unused";
    }

    public static String clickCouponUsed() {
        return EVENT_PREFIX + "click_coupon_used";
    }

    public static String clickDoneWayEvent() {
        return EVENT_PREFIX + "click_done_way";
    }

    public static String clickDoneWayHelpEvent() {
        // clickDoneWayEvent and clickDoneWayHelpEvent differ only by the _help suffix;
        // dueWayClickEvent is a separate name.
        return EVENT_PREFIX + "click_done_way_help";
    }

    public static String clickFrozenFund() {
        return EVENT_PREFIX + "click_frozen_fund";
    }

    public static String clickInterestDetailEvent() {
        return EVENT_PREFIX + "click_interest_detail";
    }

    public static String clickKeepProjectEvent() {
        return EVENT_PREFIX + "click_keep_project";
    }

    public static String clickNiubibaoPrincipleEvent() {
        return EVENT_PREFIX + "click_niubibao_principle";
    }

    public static String clickPlanDetailsEvent() {
        return EVENT_PREFIX + "click_plan_details";
    }

    public static String clickRemainingPrincipal() {
        return EVENT_PREFIX + "click_remaining_principal";
    }

    public static String clickReturnMoneyEvent() {
        return EVENT_PREFIX + "click_return_money";
    }

    public static String collectionPlanEvent() {
        return EVENT_PREFIX + "collection_plan";
    }

    public static String contractClick() {
        // contractClick and contractClickEvent both return "tn_contract_click"; contractEvent and
        // contractView are separate names.
        return EVENT_PREFIX + "contract_click";
    }

    public static String contractClickEvent() {
        return EVENT_PREFIX + "contract_click";
    }

    public static String contractEvent() {
        return EVENT_PREFIX + "contract";
    }

    public static String contractView() {
        return EVENT_PREFIX + "contract_view";
    }

    public static String couponUseNow() {
        // couponUseNow, interestCouponUseNow and licaijinUseNowClick are three separate names.
        return EVENT_PREFIX + "coupon_use_now";
    }

    public static String dealPwdClick() {
        return EVENT_PREFIX + "deal_pwd_click";
    }

    public static String dueWayClickEvent() {
        return EVENT_PREFIX + "due_way_click";
    }

    public static String earlyExitClickEvent() {
        return EVENT_PREFIX + "early_exit_click";
    }

    public static String enterpriseLoanDetailEvent() {
        return EVENT_PREFIX + "enterprise_loan_detail";
    }

    public static String exitHelpClickEvent() {
        return EVENT_PREFIX + "exit_help_click";
    }

    public static String feedbackEvent() {
        return EVENT_PREFIX + "feedback";
    }

    public static String forgetPasswordClick() {
        // forgetPasswordClick and forgetPasswordSendSms are two separate names.
        return EVENT_PREFIX + "forget_password_click";
    }

    public static String forgetPasswordSendSms() {
        return EVENT_PREFIX + "forget_password_send_sms";
    }

    public static String fullRebateOverdueTabClick() {
        // The three full-rebate tab names share one stem and end in overdue, unused or used.
        return EVENT_PREFIX + "full_rebate_overdue_tab_click";
    }

    public static String fullRebateUnusedTabClick() {
        return EVENT_PREFIX + "full_rebate_unused_tab_click";
    }

    public static String fullRebateUsedTabClick() {
        return EVENT_PREFIX + "full_rebate_used_tab_click";
    }

    public static String gesturePwdSwitchClick() {
        return EVENT_PREFIX + "gesture_pwd_switch_click";
    }

    public static String getBannerClickEventName() {
        // Like the other names, the get-prefixed ones return plain prefixed strings, for example
        // "tn_banner_click".
        return EVENT_PREFIX + "banner_click";
    }

    public static String getRechargeResultEvent() {
        return EVENT_PREFIX + "recharge_result";
    }

    public static String getScreenDensityEventName() {
        return EVENT_PREFIX + "screen_density";
    }

    public static String homeFloatViewClick() {
        return EVENT_PREFIX + "home_float_view_click";
    }

    public static String interestCouponDetail() {
        // interestCouponDetail, interestCouponEvent and interestTicket give three separate names.
        return EVENT_PREFIX + "interest_coupon_detail";
    }

    public static String interestCouponEvent() {
        return EVENT_PREFIX + "interest_coupon";
    }

    public static String interestCouponUseNow() {
        return EVENT_PREFIX + "interest_coupon_use_now";
    }

    public static String interestDetail() {
        // interestDetail gives "tn_interest_detail", while interestDetailClickEvent adds "_click";
        // they are distinct events.
        return EVENT_PREFIX + "interest_detail";
    }

    public static String interestDetailClickEvent() {
        return EVENT_PREFIX + "interest_detail_click";
    }

    public static String interestTicket() {
        return EVENT_PREFIX + "interest_ticket";
    }

    public static String investRecordClick() {
        return EVENT_PREFIX + "invest_record_click";
    }

    public static String investmentDetailStatusClick() {
        return EVENT_PREFIX + "investment_detail_status_click";
    }

    public static String investmentStatusEvent() {
        return EVENT_PREFIX + "investment_status";
    }

    public static String keepProject() {
        // keepProject and keepProjectClickEvent are distinct names, and clickKeepProjectEvent
        // gives a third, "tn_click_keep_project".
        return EVENT_PREFIX + "keep_project";
    }

    public static String keepProjectClickEvent() {
        return EVENT_PREFIX + "keep_project_click";
    }

    public static String licaijinCouponDetailClick() {
        return EVENT_PREFIX + "licaijin_coupon_detail_click";
    }

    public static String licaijinUseNowClick() {
        return EVENT_PREFIX + "licaijin_use_now_click";
    }

    public static String loginClick() {
        // The login names end in click, finish or show, each a separate event.
        return EVENT_PREFIX + "login_click";
    }

    public static String loginFinish() {
        return EVENT_PREFIX + "login_finish";
    }

    public static String loginShow() {
        return EVENT_PREFIX + "login_show";
    }

    public static String logoutClick() {
        // logoutClick and logoutPrompt are separate names.
        return EVENT_PREFIX + "logout_click";
    }

    public static String logoutPrompt() {
        return EVENT_PREFIX + "logout_prompt";
    }

    public static String messageDelete() {
        return EVENT_PREFIX + "message_delete";
    }

    public static String microCreditDefaultSort() {
        // The micro-credit sort names end in default, rate or term; the type selection has a name
        // of its own.
        return EVENT_PREFIX + "micro_credit_default_sort";
    }

    public static String microCreditRateSort() {
        return EVENT_PREFIX + "micro_credit_rate_sort";
    }

    public static String microCreditTermSort() {
        return EVENT_PREFIX + "micro_credit_term_sort";
    }

    public static String microCreditTypeSelect() {
        return EVENT_PREFIX + "micro_credit_type_select";
    }

    public static String moreAboutUsClick() {
        // The more_* names share one stem for each menu entry; for example, moreSettingClick gives
        // "tn_more_setting_click".
        return EVENT_PREFIX + "more_about_us_click";
    }

    public static String moreBbsClick() {
        return EVENT_PREFIX + "more_bbs_click";
    }

    public static String moreFeedbackClick() {
        return EVENT_PREFIX + "more_feedback_click";
    }

    public static String moreHelpCenterClick() {
        return EVENT_PREFIX + "more_help_center_click";
    }

    public static String moreInviteFriendClick() {
        return EVENT_PREFIX + "more_invite_friend_click";
    }

    public static String moreLoginClick() {
        return EVENT_PREFIX + "more_login_click";
    }

    public static String moreMessageCenterClick() {
        return EVENT_PREFIX + "more_message_center_click";
    }

    public static String moreRewardClick() {
        return EVENT_PREFIX + "more_reward_click";
    }

    public static String moreSettingClick() {
        return EVENT_PREFIX + "more_setting_click";
    }

    public static String moreUserCenterClick() {
        return EVENT_PREFIX + "more_user_center_click";
    }

    public static String moreUserServicesClick() {
        return EVENT_PREFIX + "more_user_services_click";
    }

    public static String moreWechatClick() {
        return EVENT_PREFIX + "more_wechat_click";
    }

    public static String moreWechatNewsClick() {
        return EVENT_PREFIX + "more_wechat_news_click";
    }

    public static String niubiPrinciple() {
        return EVENT_PREFIX + "niubi_principle";
    }

    public static String operateImageClick() {
        return EVENT_PREFIX + "operate_image_click";
    }

    public static String operateImageNewUserClick() {
        return EVENT_PREFIX + "operate_image_new_user_click";
    }

    public static String planDetailClickEvent() {
        return EVENT_PREFIX + "plan_detail_click";
    }

    public static String planDetails() {
        // planDetails gives "tn_plan_details", which is distinct from clickPlanDetailsEvent and
        // planDetailClickEvent.
        return EVENT_PREFIX + "plan_details";
    }

    public static String planPaybackClick() {
        return EVENT_PREFIX + "plan_payback_click";
    }

    public static String planSummaryEvent() {
        return EVENT_PREFIX + "plan_summary";
    }

    public static String productClick() {
        // productClick, productDetailClickEvent and productDetailEvent are three distinct names.
        return EVENT_PREFIX + "product_click";
    }

    public static String productDetailClickEvent() {
        return EVENT_PREFIX + "product_detail_click";
    }

    public static String productDetailEvent() {
        return EVENT_PREFIX + "product_detail";
    }

    public static String productInfoEvent() {
        return EVENT_PREFIX + "product_info";
    }

    public static String productIntroductionClick() {
        return EVENT_PREFIX + "product_introduction_click";
    }

    public static String progressClickEvent() {
        return EVENT_PREFIX + "progress_click";
    }

    public static String projectInfo() {
        return EVENT_PREFIX + "project_info";
    }

    public static String pushSwitchClick() {
        return EVENT_PREFIX + "push_switch_click";
    }

    public static String pwdSettingExit() {
        return EVENT_PREFIX + "pwd_setting_exit";
    }

    public static String pwdSettingNextClick() {
        return EVENT_PREFIX + "pwd_setting_next_click";
    }

    public static String quitMechanismEvent() {
        return EVENT_PREFIX + "quit_mechanism";
    }

    public static String quitRequestEvent() {
        return EVENT_PREFIX + "quit_request";
    }

    public static String registerFailure() {
        // registerFailure and registerSuccess are separate names rather than one name with a
        // result property.
        return EVENT_PREFIX + "register_failure";
    }

    public static String registerSuccess() {
        return EVENT_PREFIX + "register_success";
    }

    public static String reinvestClick() {
        // reinvestClick and reinvestConfirmEvent are separate names; reinvestProps and
        // reinvestConfirmProperties build differently keyed maps.
        return EVENT_PREFIX + "reinvest_click";
    }

    public static String reinvestConfirmEvent() {
        return EVENT_PREFIX + "reinvest_confirm";
    }

    public static String returnDetailsEvent() {
        return EVENT_PREFIX + "return_details";
    }

    public static String returnMoneyDetailEvent() {
        return EVENT_PREFIX + "return_money_detail";
    }

    public static String returnMoneyDetails() {
        // returnMoneyDetails and returnMoneyDetailsEvent both return "tn_return_money_details";
        // returnMoneyDetailEvent differs by the missing s.
        return EVENT_PREFIX + "return_money_details";
    }

    public static String returnMoneyDetailsEvent() {
        return EVENT_PREFIX + "return_money_details";
    }

    public static String returnMoneyPlan() {
        return EVENT_PREFIX + "return_money_plan";
    }

    public static String returnPlanEvent() {
        return EVENT_PREFIX + "return_plan";
    }

    public static String returnProjectDetails() {
        return EVENT_PREFIX + "return_project_details";
    }

    public static String rewardExchange() {
        return EVENT_PREFIX + "reward_exchange";
    }

    public static String smsPageFinish() {
        // smsPageFinish and smsVerifyFail are separate events; voiceVerifyClick near the end is
        // another verification name.
        return EVENT_PREFIX + "sms_page_finish";
    }

    public static String smsVerifyFail() {
        return EVENT_PREFIX + "sms_verify_fail";
    }

    public static String startPageClick() {
        return EVENT_PREFIX + "start_page_click";
    }

    public static String submitChangePassword() {
        return EVENT_PREFIX + "submit_change_password";
    }

    public static String tabSelectedEvent() {
        return EVENT_PREFIX + "tab_selected";
    }

    public static String taskEventName() {
        // Gives "tn_task"; taskEventProperties builds maps with the task_name and task_status
        // keys.
        return EVENT_PREFIX + "task";
    }

    public static String thirdPartyLoginFinishEvent() {
        // The two third-party login names end in finish or resume.
        return EVENT_PREFIX + "third_party_login_finish";
    }

    public static String thirdPartyLoginResumeEvent() {
        return EVENT_PREFIX + "third_party_login_resume";
    }

    public static String topicAboutPage() {
        // The topic page names end in about, event or user; TOPIC_WEALTH_HELP_PAGE above uses the
        // upper-case style.
        return EVENT_PREFIX + "topic_about_page";
    }

    public static String topicEventPage() {
        return EVENT_PREFIX + "topic_event_page";
    }

    public static String topicUserPage() {
        return EVENT_PREFIX + "topic_user_page";
    }

    public static String transferApplyEvent() {
        // transferApplyEvent and transferRecordEvent give "tn_transfer_apply" and
        // "tn_transfer_record".
        return EVENT_PREFIX + "transfer_apply";
    }

    public static String transferDefaultSort() {
        // The transfer sort names end in default, price, rate or term, one more ending than the
        // micro-credit set.
        return EVENT_PREFIX + "transfer_default_sort";
    }

    public static String transferPriceSort() {
        return EVENT_PREFIX + "transfer_price_sort";
    }

    public static String transferRateSort() {
        return EVENT_PREFIX + "transfer_rate_sort";
    }

    public static String transferRecordEvent() {
        return EVENT_PREFIX + "transfer_record";
    }

    public static String transferTermSort() {
        return EVENT_PREFIX + "transfer_term_sort";
    }

    public static String userCenterLeftAdClick() {
        // The left and right ad names differ only in the side.
        return EVENT_PREFIX + "user_center_left_ad_click";
    }

    public static String userCenterRightAdClick() {
        return EVENT_PREFIX + "user_center_right_ad_click";
    }

    public static String versionCheckClick() {
        return EVENT_PREFIX + "version_check_click";
    }

    public static String voiceVerifyClick() {
        // Like every name here, built fresh on each call from EVENT_PREFIX, giving
        // "tn_voice_verify_click".
        return EVENT_PREFIX + "voice_verify_click";
    }
}
