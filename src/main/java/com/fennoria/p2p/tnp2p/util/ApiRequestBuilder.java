/*
 * Builds the form parameter maps and addresses for the app's backend calls. Each call builder
 * starts from newParams, which creates a sorted TreeMap holding the service name, the fixed
 * version and, when the logged-in user has a token session, that session; the builder then adds
 * the call's own fields and hands the map back to the caller. Paged calls go through pageParams,
 * and the bank and fintech calls through bankParams, which drops null values. buildSignature and
 * sign pass a sorted "k=v&..." string or a link to SecuritySignatureUtil. The session is read from
 * UserModelManager each time a map is built, so every map reflects the login state at the moment
 * it was built.
 */
package com.fennoria.p2p.tnp2p.util;

import android.text.TextUtils;

import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.webview.SecuritySignatureUtil;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

/**
 * Addresses of the backend and the form params of each backend call.
 * <p>
 * Every call goes as a form POST to {@code <router>/<service>/<version>}: each params builder
 * puts "service", "version" (and "session" when a user is logged in) beside the call's own fields.
 * Static and CMS json lives under the "backstreet" address. Both addresses come from the app's
 * server setting (AppConstants).
 */
public class ApiRequestBuilder {

    /**
     * Sent as the "version" field of every map newParams builds, so changing it changes every
     * router call at once; maps built without newParams, such as the device size query, never
     * carry it.
     */
    private static final String VERSION = "1.0";

    /**
     * Names of the calls that the home tab merges into one request.
     */
    private static final String HOME_MERGE_APIS = "product.index.new.list,product.countdown.timer.get,platform.open.data,operateconfig.json,new.user.bonuses";

    /**
     * Names of the calls that getPlanMergeListParams asks merge.api.call to run together, comma
     * separated with no spaces, in the same form as HOME_MERGE_APIS.
     */
    private static final String PLAN_MERGE_APIS = "product.plan.list,can.buy.new.user.invest,product.countdown.timer.get";

    /**
     * Created lazily by getInstance; the class holds no other state, so any behaviour difference
     * between calls comes only from the session read at build time.
     */
    private static ApiRequestBuilder instance;

    /**
     * synchronized so two threads calling at once cannot both see null and each create an
     * instance; after the first call every caller gets the same object.
     */
    public static synchronized ApiRequestBuilder getInstance() {
        if (instance == null) {
            instance = new ApiRequestBuilder();
        }
        return instance;
    }

    /**
     * The router: service and version are appended to it by the request.
     */
    public static String getP2pRouterUrl(String path) {
        // Plain concatenation with no separator added: a path of "/x" gives <server>/p2p/router/x,
        // and an empty path leaves the address ending in "/p2p/router". The server part is read
        // from AppConstants on each call, so a changed server setting shows up in the next address
        // built.
        return AppConstants.getServerUrl() + "/p2p/router" + path;
    }

    /**
     * Static and CMS json, uploads.
     */
    public static String getBackstreetUrl(String path) {
        // getBackstreetUrl("/text.json") gives <server>/backstreet/api/text.json; as with the
        // router, the path must bring its own leading slash.
        return AppConstants.getServerUrl() + "/backstreet/api" + path;
    }

    /**
     * H5 pages of the site.
     */
    public static String getH5Url(String path) {
        // No prefix beyond the server address: getH5Url("/livechat.html") gives
        // <server>/livechat.html.
        return AppConstants.getServerUrl() + path;
    }

    /**
     * The texts and rules json (QuestionHtmlModel / TextJsonModel).
     */
    public String getTextJsonUrl() {
        // A fixed static address rather than a router call, so the request carries no service,
        // version or session fields.
        return getBackstreetUrl("/text.json");
    }

    /**
     * A static H5 page of the site (topic pages, product model docs).
     */
    public String getStaticPageUrl(String path) {
        // Passes straight to getH5Url, so the path is appended to the server address exactly as
        // given.
        return getH5Url(path);
    }

    /**
     * The site's live chat page (customer service), opened from the pay error popup.
     */
    public String getLiveChatUrl() {
        return getH5Url("/livechat.html");
    }

    /**
     * The short-link service: the encoded long URL is appended; it answers {"status":0,"tinyurl":...}.
     */
    public String getShortUrlPrefix() {
        // The prefix already ends in "?url=", so the caller must append the long URL URL-encoded;
        // an unencoded "&" in it would be read as the start of a separate query field.
        return getBackstreetUrl("/shorturl?url=");
    }

    private TreeMap<String, String> newParams(String service) {
        // A TreeMap keeps keys in natural String order, which is the order buildSignature joins
        // them in; a put on an existing key replaces its value, which bindCardRequestParams and
        // apiPayWithCodeParams use to swap the service.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("service", service);
        params.put("version", VERSION);
        // The session is looked up now, at build time: a map built before login and sent after it
        // carries no session.
        String session = getSession();
        // TextUtils.isEmpty covers both null and a zero-length session, so a guest's map has no
        // session key at all rather than an empty one.
        if (!TextUtils.isEmpty(session)) {
            params.put("session", session);
        }
        return params;
    }

    /**
     * Signature over the sorted params ("k=v&k=v..."), as pushes and links carry it.
     */
    public String buildSignature(TreeMap<String, String> params) {
        // Joins entries in the map's sorted key order. Example: {service=user.logout, session=abc,
        // version=1.0} becomes "service=user.logout&session=abc&version=1.0". Keys and values are
        // joined as they are, without URL-encoding.
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The '&' goes before every entry except the first, so there is no leading or trailing
            // separator; an empty map yields an empty string to sign.
            if (content.length() > 0) {
                content.append('&');
            }
            // A null value is written as nothing after '=', so a "type" key holding null
            // contributes "type=" to the signed text instead of failing.
            content.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        // Only the text to be signed is fixed here; the signing itself is left to
        // SecuritySignatureUtil.
        return SecuritySignatureUtil.getInstance().sign(content.toString());
    }

    /**
     * Signature of a deep link / QR link: over the link without its sign parameter.
     */
    public String sign(String url) {
        // Nothing is sorted or rebuilt: the link is signed exactly as given, so the order and
        // encoding of its parameters change the result.
        return SecuritySignatureUtil.getInstance().sign(url);
    }

    private String getSession() {
        // Reads the currently stored user on every call; no session is cached in this class.
        UserModel user = UserModelManager.getInstance().getUser();
        // Null-safe on both the user and its token: with either missing it returns null, which
        // newParams treats as no session.
        return user != null && user.token != null ? user.token.session : null;
    }

    private TreeMap<String, String> pageParams(String service, int page) {
        // Every paged list call shares this start; the page is sent in decimal with no range
        // check, so page 0 or a negative page is passed on as given.
        TreeMap<String, String> params = newParams(service);
        // Example: pageParams("user.notify.list", 2) yields page=2, service=user.notify.list and
        // version=1.0, plus session when logged in.
        params.put("page", String.valueOf(page));
        return params;
    }

    // ---- marketplace: bank deposit products, insurance, trust, funds (part9) ----

    /** Partner H5 login (bank / fund): the page to open (action), the product id (or null) and the channel. */
    public TreeMap<String, String> withAction(String action, String productId, String channel) {
        TreeMap<String, String> params = newParams("fintech.union.login");
        params.put("action", action);
        // productId is only added when non-null, so the key is absent rather than holding null;
        // channel, by contrast, is always present.
        if (productId != null) {
            params.put("productId", productId);
        }
        // A null channel is replaced by an empty string here, so the map never holds null under
        // "channel".
        params.put("channel", channel == null ? "" : channel);
        return params;
    }

    /** The fund areas of a channel (FundActivity; -> FundJsonModel). */
    public TreeMap<String, String> withType(String channel) {
        TreeMap<String, String> params = newParams("fund.product.list");
        // channel is stored as given; unlike withAction, a null stays a null value in the map.
        params.put("channel", channel);
        return params;
    }

    /** One page of insurance products of a type ("" = all; -> InsuranceListJsonBodyModel). */
    public TreeMap<String, String> insuranceList(String type, int page) {
        // Starts from pageParams, so the insurance list carries page beside the type filter.
        TreeMap<String, String> params = pageParams("insurance.product.list", page);
        params.put("type", type);
        return params;
    }

    /** The user's insurance policies (-> InsuranceInvestmentListJsonBodyModel). */
    public TreeMap<String, String> insuranceInvestmentList() {
        return newParams("insurance.investment.list");
    }

    /** The detail of one policy (-> InsuranceInvestmentDetailJsonBodyModel). */
    public TreeMap<String, String> withId(String id) {
        // Whatever the generic method name, the map always carries the insurance.investment.detail
        // service with the policy id.
        TreeMap<String, String> params = newParams("insurance.investment.detail");
        params.put("id", id);
        return params;
    }

    /** Sends the electronic policy to an e-mail address. */
    public TreeMap<String, String> insuranceEmailParams(String id, String email) {
        TreeMap<String, String> params = newParams("insurance.policy.email.send");
        // Both id and email are sent as given; nothing here checks the address format.
        params.put("id", id);
        params.put("email", email);
        return params;
    }

    // ---- trust products and reservations (trust) ----

    /** One page of trust products of a status (AVAILABLE / DONE; -> TrustListJsonModel). */
    public TreeMap<String, String> trustListParams(String type, int page) {
        // type picks the status list and page comes from pageParams, so each tab of trust products
        // pages on its own.
        TreeMap<String, String> params = pageParams("trust.product.list", page);
        params.put("type", type);
        return params;
    }

    /** A trust product's detail (-> TrustProductDetailJsonModel). */
    public TreeMap<String, String> getTrustProductDetailParams(String productId) {
        TreeMap<String, String> params = newParams("trust.product.detail");
        params.put("productId", productId);
        return params;
    }

    /** The reservation form of a trust product with the user's data (-> TrustReserveDetailJsonModel). */
    public TreeMap<String, String> withProductId(long productId) {
        // The long id is turned into decimal text, e.g. 1024L becomes "1024".
        TreeMap<String, String> params = newParams("trust.product.reserve.info");
        params.put("productId", String.valueOf(productId));
        return params;
    }

    /** Reserves a trust product: amount, time and the address the contract is mailed to (-> TrustReserveDetailJsonModel). */
    public TreeMap<String, String> withReserve(long productId, String amount, String reserveTime, String contractMailAddress) {
        TreeMap<String, String> params = newParams("trust.product.reserve");
        // productId is converted from long, while amount and reserveTime pass through as strings
        // in whatever format the caller produced.
        params.put("productId", String.valueOf(productId));
        params.put("amount", amount);
        params.put("reserveTime", reserveTime);
        params.put("contractMailAddress", contractMailAddress);
        return params;
    }

    /** One trust reservation with its documents (-> TrustInvestmentDetailJsonModel). */
    public TreeMap<String, String> trustInvestmentDetail(String investmentId) {
        TreeMap<String, String> params = newParams("trust.investment.detail");
        params.put("investmentId", investmentId);
        return params;
    }

    /** The upload address of a trust reservation's document (type CONTACT / PAYMENT); the fields ride in its query. */
    public String trustUploadFile(String type, long investmentId) {
        // Built as an address, not a params map: type and investmentId are concatenated into the
        // query without encoding, e.g. "CONTACT" and 15 give
        // .../trust-product/upload-file?type=CONTACT&investmentId=15, with no service, version or
        // session attached.
        return getBackstreetUrl("/trust-product/upload-file") + "?type=" + type + "&investmentId=" + investmentId;
    }

    // ---- bank deposit products and e-bank accounts (bank) ----

    /** Params of a bank service: the service, then name/value pairs (a null value is left out). */
    private TreeMap<String, String> bankParams(String service, Object... keyValues) {
        // Pairs are read two at a time from the varargs: keyValues[0] is a name, keyValues[1] its
        // value, and so on; names and values go through String.valueOf, so an Integer 2 becomes
        // "2" and a Double 50.5 becomes "50.5".
        TreeMap<String, String> params = newParams(service);
        // The i + 1 < length bound stops at the last complete pair, so with an odd count the
        // trailing name is ignored instead of reading past the array.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // A null value skips its whole pair, since String.valueOf would otherwise send the
            // text "null"; e.g. ("productId", "7", "channel", null) yields only productId=7.
            if (keyValues[i + 1] != null) {
                params.put(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
            }
        }
        return params;
    }

    /** The bank deposit list: one merged answer of bank.product.list and bank.deposits.cms.config for a sort, term, bank and page. */
    public TreeMap<String, String> bankDepositParams(String rateOrder, String term, String bank, int page) {
        // Two calls answered as one through apiNames; any of rateOrder, term or bank left null is
        // dropped by bankParams, while page, a boxed int, is always sent.
        return bankParams("bank.deposits.merge", "apiNames", "bank.product.list,bank.deposits.cms.config",
                "rateOrder", rateOrder, "term", term, "bank", bank, "page", page);
    }

    public TreeMap<String, String> bankProductDetail(String productId, String channel) {
        // A null channel is left out, so the detail can be asked for with the product id alone.
        return bankParams("bank.product.detail", "productId", productId, "channel", channel);
    }

    public TreeMap<String, String> bankPayDetailParams(Object productId) {
        // productId is typed Object so a Long, String or other id can be passed; it is sent as its
        // String.valueOf text, or omitted when null.
        return bankParams("bank.product.pay.detail", "productId", productId);
    }

    /** The SMS code of a partner bank for an operation (PURCHASE / WITHDRAW) of an amount. */
    public TreeMap<String, String> smsCodeParams(String channel, String type, String amount) {
        // Three-argument overload; the one-argument smsCodeParams further down builds the older
        // sms.code.send map instead, so the argument count picks the service.
        return bankParams("fintech.channel.sms.code.send", "channel", channel, "type", type, "amount", amount);
    }

    public TreeMap<String, String> buyParams(Object productId, String amount, String verifyCode) {
        // Any of productId, amount or verifyCode that is null is omitted rather than sent empty.
        return bankParams("bank.product.buy", "productId", productId, "amount", amount, "verifyCode", verifyCode);
    }

    public TreeMap<String, String> sendOpenAccountPinParams(String channel, Object cardId) {
        // cardId is an Object like the other bank ids, sent as its String.valueOf text.
        return bankParams("fintech.open.account.sms.code.send", "channel", channel, "cardId", cardId);
    }

    public TreeMap<String, String> openAccountParams(String verifyCode, Object cardId, String channel) {
        return bankParams("fintech.channel.open.account", "verifyCode", verifyCode, "cardId", cardId, "channel", channel);
    }

    public TreeMap<String, String> openAccountUserInfoParams(String channel) {
        return bankParams("fintech.open.account.user.info.get", "channel", channel);
    }

    public TreeMap<String, String> getProfessionParams() {
        // With no pairs, bankParams returns exactly what newParams would for this service.
        return bankParams("fintech.profession.list");
    }

    public TreeMap<String, String> getConfirmParams(String professionCode) {
        return bankParams("fintech.user.profession.confirm", "professionCode", professionCode);
    }

    public TreeMap<String, String> bankCardLimit(String channel, String cardNo) {
        // The card number is sent in full as given; any masking or validation happens elsewhere.
        return bankParams("fintech.bank.card.limit", "channel", channel, "cardNo", cardNo);
    }

    public TreeMap<String, String> bindCard(String cardNo, String mobileNo, String verifyCode) {
        return bankParams("fintech.bank.card.bind", "cardNo", cardNo, "mobileNo", mobileNo, "verifyCode", verifyCode);
    }

    public TreeMap<String, String> accountDetail(String channel) {
        return bankParams("fintech.account.detail", "channel", channel);
    }

    public TreeMap<String, String> bankCardList(String channel) {
        return bankParams("fintech.channel.bank.card.list", "channel", channel);
    }

    /** The SMS code for changing an e-bank account's card to the card cardId. */
    public TreeMap<String, String> sendSmsCode(String channel, String cardId) {
        return bankParams("fintech.change.card.sms.code.send", "channel", channel, "cardId", cardId);
    }

    public TreeMap<String, String> verifyPin(String channel, String verifyCode, String cardId) {
        // Posts the change of card with the SMS code, the channel and the target card id; null
        // fields are dropped by bankParams.
        return bankParams("fintech.change.card", "channel", channel, "verifyCode", verifyCode, "cardId", cardId);
    }

    public TreeMap<String, String> channelBankCardParams(String channel) {
        return bankParams("fintech.channel.bank.card.get", "channel", channel);
    }

    public TreeMap<String, String> getWithdrawDetail(String channel) {
        return bankParams("fintech.withdraw.detail", "channel", channel);
    }

    /** Takes an amount out of the e-bank account to its card. */
    public TreeMap<String, String> withdraw(String channel, String amount, String verifyCode) {
        // Three-argument overload for taking money out of the e-bank account; the two-argument
        // withdraw further down redeems an investment with a different service.
        return bankParams("fintech.withdraw", "channel", channel, "amount", amount, "verifyCode", verifyCode);
    }

    public TreeMap<String, String> getFintechAccountParams() {
        return bankParams("fintech.account.amount.summary");
    }

    public TreeMap<String, String> bankAccountListParams() {
        // No own fields: the list covers every e-bank account of the logged-in user, identified
        // only by the session.
        return bankParams("fintech.bank.account.list");
    }

    public TreeMap<String, String> ebankInvestmentListParams(String channel, String status) {
        return bankParams("fintech.ebank.investment.list", "channel", channel, "status", status);
    }

    public TreeMap<String, String> getDetailRequest(Object investmentId) {
        // investmentId is an Object, so a numeric id is sent in its decimal text and a null one
        // leaves the map with only the common fields.
        return bankParams("fintech.ebank.investment.detail", "investmentId", investmentId);
    }

    public TreeMap<String, String> cancelTransfer(Object transferId) {
        return bankParams("fintech.ebank.transfer.cancel", "transferId", transferId);
    }

    public TreeMap<String, String> buildInvestmentIdParams(Object investmentId) {
        return bankParams("fintech.ebank.interest.record.list", "investmentId", investmentId);
    }

    public TreeMap<String, String> transferParams(Object investmentId, double amount) {
        // amount is a double boxed into the varargs and sent through String.valueOf, so 100 goes
        // out as "100.0" and 0.1 as "0.1".
        return bankParams("fintech.ebank.transfer.apply", "investmentId", investmentId, "amount", amount);
    }

    public TreeMap<String, String> withdrawTrial(String investmentId) {
        return bankParams("fintech.ebank.withdraw.trial", "investmentId", investmentId);
    }

    /** Redeems an e-bank investment before its term (after the trial). */
    public TreeMap<String, String> withdraw(String investmentId, String verifyCode) {
        // Two-argument overload of withdraw; same method name as the account withdrawal above but
        // posts fintech.ebank.withdraw with the investment and code.
        return bankParams("fintech.ebank.withdraw", "investmentId", investmentId, "verifyCode", verifyCode);
    }

    /** The marketplace product page (merge: cms.config, product.area.list, has.fintech.trust.product.tag). */
    public TreeMap<String, String> productPageBody() {
        // merge.api.call with apiNames asks for the listed calls together; the three names are
        // comma separated with no spaces.
        return bankParams("merge.api.call", "apiNames", "cms.config,product.area.list,has.fintech.trust.product.tag");
    }

    /** The user agrees to the trust product terms (asked once before the trust products). */
    public TreeMap<String, String> agreeTrustBody() {
        return bankParams("fintech.trust.product.tag.agree");
    }

    /** The marketplace home (merge: index.area.list, new.user.guide, cms.config, bbs.config) for this device. */
    public TreeMap<String, String> withDeviceInfo(String deviceInfo) {
        // Same merge service as productPageBody with a different apiNames list; a null deviceInfo
        // is dropped, leaving only the merge fields.
        return bankParams("merge.api.call", "apiNames", "index.area.list,new.user.guide,cms.config,bbs.config", "deviceInfo", deviceInfo);
    }

    /** Moves an amount from the account's bank card into the e-bank account. */
    public TreeMap<String, String> rechargeParams(String channel, String amount) {
        return bankParams("fintech.recharge", "channel", channel, "amount", amount);
    }

    public TreeMap<String, String> accountFlowParams(String channel, int page, String date) {
        // page is an int boxed by the varargs, so it is always sent, even as "0"; channel and date
        // are omitted when null.
        return bankParams("fintech.account.flow.list", "channel", channel, "page", page, "date", date);
    }

    // ---- start, session, user ----

    public TreeMap<String, String> buildStartPageParams() {
        TreeMap<String, String> params = newParams("start.page.get");
        // platform is fixed to "android"; bannerParams sends the same field.
        params.put("platform", "android");
        return params;
    }

    public TreeMap<String, String> buildConfigParams() {
        return newParams("config.parameters.get");
    }

    public TreeMap<String, String> buildTokenRefreshParams() {
        return newParams("token.refresh");
    }

    public TreeMap<String, String> buildUserInfoParams() {
        return newParams("user.info.get");
    }

    public TreeMap<String, String> buildUserCenterInfoParams() {
        // Same service as getUserCenterUrl and userCenterParams, so all three return equal maps.
        return newParams("user.center.info.get");
    }

    public TreeMap<String, String> userParams() {
        return newParams("user.center.fintech.user.info.get");
    }

    public TreeMap<String, String> asyncUserParams() {
        // Same service and fields as userParams, so both names return equal maps.
        return newParams("user.center.fintech.user.info.get");
    }

    public TreeMap<String, String> noReadParams() {
        return newParams("user.unread.count.get");
    }

    public TreeMap<String, String> enterpriseParams() {
        return newParams("product.enterprise.list");
    }

    public TreeMap<String, String> crashLogParams(String crashLog) {
        // The whole log travels as a single form field; no length limit or trimming is applied
        // here.
        TreeMap<String, String> params = newParams("app.crash.log.upload");
        params.put("crashLog", crashLog);
        return params;
    }

    public TreeMap<String, String> sendSmsCodeParams(String phone, String type) {
        // Delegates to getSmsCodeParams, so both names build the same sms.code.send map with phone
        // and type.
        return getSmsCodeParams(phone, type);
    }

    public TreeMap<String, String> voiceCodeParams(String phone, Boolean register) {
        TreeMap<String, String> params = newParams("voice.code.send");
        params.put("phone", phone);
        // register is a nullable Boolean: true and false go out as "true" and "false", while null
        // stores a null value under "type", which buildSignature would write as "type=".
        params.put("type", register == null ? null : String.valueOf(register));
        return params;
    }

    public TreeMap<String, String> verifySmsCodeParams(String phone, String code) {
        // Same two fields as checkSmsCodeParams; only the service differs,
        // register.sms.code.verify here against password.sms.code.verify there.
        TreeMap<String, String> params = newParams("register.sms.code.verify");
        params.put("phone", phone);
        params.put("code", code);
        return params;
    }

    public TreeMap<String, String> checkSmsCodeParams(String phone, String code) {
        TreeMap<String, String> params = newParams("password.sms.code.verify");
        params.put("phone", phone);
        params.put("code", code);
        return params;
    }

    public TreeMap<String, String> buildInviteCodeParams(String inviteCode, String ticket) {
        TreeMap<String, String> params = newParams("invite.code.check");
        params.put("inviteCode", inviteCode);
        params.put("ticket", ticket);
        return params;
    }

    public TreeMap<String, String> buildRegisterParams(String ticket, String password, String inviteCode, String inviterId,
                                                       String thirdPartyType, String nickName) {
        // All six fields are put even when null, so each missing one is present as a key with a
        // null value, unlike bankParams, which drops nulls.
        TreeMap<String, String> params = newParams("user.register");
        params.put("ticket", ticket);
        params.put("password", password);
        params.put("inviteCode", inviteCode);
        params.put("inviterId", inviterId);
        params.put("thirdPartyType", thirdPartyType);
        params.put("nickName", nickName);
        return params;
    }

    public TreeMap<String, String> resetPasswordParams(String ticket, String password) {
        // The ticket is passed on as given; this map carries no phone or code of its own.
        TreeMap<String, String> params = newParams("user.password.reset");
        params.put("ticket", ticket);
        params.put("password", password);
        return params;
    }

    /**
     * Form fields beside the avatar file of the multipart upload, signed like the other calls.
     */
    public TreeMap<String, String> buildUploadSignParams(File file, String externalId) {
        TreeMap<String, String> params = newParams("account.avatar.upload");
        params.put("externalId", externalId);
        // Only the file's name part is sent, not its path, and the file itself is not read here.
        params.put("fileName", file.getName());
        // The sign is computed before it is put, so it covers service, version, session (if any),
        // externalId and fileName but not itself; a field put after this line would fall outside
        // the signature.
        params.put("sign", buildSignature(params));
        return params;
    }

    public TreeMap<String, String> buildHeadImageUrlParams(String headImageUrl) {
        // headImageUrl is the address of the image, sent as given.
        TreeMap<String, String> params = newParams("user.head.image.update");
        params.put("headImageUrl", headImageUrl);
        return params;
    }

    /**
     * Query of the quit-dialog json: the screen size picks the image.
     */
    public TreeMap<String, String> buildDeviceSizeParams() {
        // Uses the display metrics of the system Resources, not those of any Activity, so it can
        // run without a Context.
        android.util.DisplayMetrics metrics = android.content.res.Resources.getSystem().getDisplayMetrics();
        // A bare TreeMap rather than newParams: the map holds only width and height, e.g.
        // width=1080 and height=1920, with no service, version or session.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("width", String.valueOf(metrics.widthPixels));
        params.put("height", String.valueOf(metrics.heightPixels));
        return params;
    }

    public TreeMap<String, String> buildPlanDetailParams(long productId) {
        // Passes 0L, which the two-argument form treats as no reserved day, so no reserveDate is
        // sent.
        return buildPlanDetailParams(productId, 0L);
    }

    /**
     * @param reserveDate the reserved buying day (millis), 0 for none
     */
    public TreeMap<String, String> buildPlanDetailParams(long productId, long reserveDate) {
        TreeMap<String, String> params = newParams("product.plan.detail");
        params.put("productId", String.valueOf(productId));
        // Only a non-zero day is sent; any other value, negative included, is passed on in
        // decimal.
        if (reserveDate != 0L) {
            params.put("reserveDate", String.valueOf(reserveDate));
        }
        return params;
    }

    // ShengXiBaoTransferInActivity: the account's available funds
    public TreeMap<String, String> account() {
        return newParams("user.account.get");
    }

    // ShengXiBaoTransferInActivity: moves an amount into ShengXiBao, with the pay password
    public TreeMap<String, String> shengXiBaoTransferIn(String amount, String password) {
        TreeMap<String, String> params = newParams("user.agile.invest");
        // amount and password are both sent as given strings beside the common fields.
        params.put("amount", amount);
        params.put("password", password);
        return params;
    }

    /**
     * Moves ShengXiBao holdings (their ids) into a fixed plan.
     */
    public TreeMap<String, String> buildAgileTurnApplyParams(String ids, long planId) {
        TreeMap<String, String> params = newParams("agile.turn.apply");
        params.put("ids", ids);
        // ids is a single string the caller has already joined; planId is converted from long.
        params.put("planId", String.valueOf(planId));
        return params;
    }

    public TreeMap<String, String> getSecurityTicketParams() {
        return newParams("user.security.ticket.get");
    }

    public TreeMap<String, String> getSmsCodeParams(String phone, String type) {
        TreeMap<String, String> params = newParams("sms.code.send");
        params.put("phone", phone);
        // phone and type are put even when null, leaving null values in the map.
        params.put("type", type);
        return params;
    }

    public TreeMap<String, String> getVoiceCodeParams(String phone, String type) {
        // Same service and fields as soundVerifyParams and sendVoiceVerifyCode.
        TreeMap<String, String> params = newParams("voice.code.send");
        params.put("phone", phone);
        params.put("type", type);
        return params;
    }

    public TreeMap<String, String> getSmsLoginParams(String phone, String code) {
        // The SMS login sends phone and code only; the password login below uses user.login
        // instead.
        TreeMap<String, String> params = newParams("user.sms.login");
        params.put("phone", phone);
        params.put("code", code);
        return params;
    }

    public TreeMap<String, String> getLoginParams(String phone, String password, String openId, String platformType, String nickName) {
        TreeMap<String, String> params = newParams("user.login");
        // All five fields go in even when null, so a password login with no third-party account
        // still carries openId, platformType and nickName keys holding null.
        params.put("phone", phone);
        params.put("password", password);
        params.put("openId", openId);
        params.put("platformType", platformType);
        params.put("nickName", nickName);
        return params;
    }

    public TreeMap<String, String> buildTicketLoginParams(String ticket) {
        TreeMap<String, String> params = newParams("user.ticket.login");
        params.put("ticket", ticket);
        return params;
    }

    public TreeMap<String, String> getLogoutUrl() {
        // Returns a params map for user.logout, not an address, to be sent like every other call.
        return newParams("user.logout");
    }

    public TreeMap<String, String> getUserCenterUrl() {
        // Same map as buildUserCenterInfoParams and userCenterParams.
        return newParams("user.center.info.get");
    }

    public TreeMap<String, String> userCenterParams() {
        return newParams("user.center.info.get");
    }

    public TreeMap<String, String> getPushUrl(String status) {
        TreeMap<String, String> params = newParams("user.push.status.set");
        // status is passed as the caller's string; no values are checked here.
        params.put("status", status);
        return params;
    }

    public TreeMap<String, String> buildPushTokenRefreshParams(String userId, String channelId) {
        // Four builders share push.token.refresh: this one sends userId and channelId, the other
        // three a fixed pushChannel tag with pushToken.
        TreeMap<String, String> params = newParams("push.token.refresh");
        params.put("userId", userId);
        params.put("channelId", channelId);
        return params;
    }

    public TreeMap<String, String> buildGetuiTokenRefreshParams(String clientId) {
        TreeMap<String, String> params = newParams("push.token.refresh");
        // The fixed tag names the push service this token came from; the three tag builders differ
        // only in this value.
        params.put("pushChannel", "GETUI");
        params.put("pushToken", clientId);
        return params;
    }

    public TreeMap<String, String> buildJiguangTokenRefreshParams(String registrationId) {
        TreeMap<String, String> params = newParams("push.token.refresh");
        params.put("pushChannel", "JPUSH");
        params.put("pushToken", registrationId);
        return params;
    }

    public TreeMap<String, String> buildXiaomiTokenRefreshParams(String registrationId) {
        TreeMap<String, String> params = newParams("push.token.refresh");
        params.put("pushChannel", "XIAOMI");
        params.put("pushToken", registrationId);
        return params;
    }

    public TreeMap<String, String> buildPushReceiveReplyParams(String pushChannel, String pushToken, String batchNo) {
        // Unlike the refresh builders, pushChannel here comes from the caller, together with the
        // token and the batch number being acknowledged.
        TreeMap<String, String> params = newParams("push.receive.reply");
        params.put("pushChannel", pushChannel);
        params.put("pushToken", pushToken);
        params.put("batchNo", batchNo);
        return params;
    }

    public TreeMap<String, String> pushChannelParams(String userId, String channelId) {
        // Delegates to buildPushTokenRefreshParams, so both names build the same map.
        return buildPushTokenRefreshParams(userId, channelId);
    }

    public TreeMap<String, String> getRealNameParams(String realName, String identityNumber) {
        TreeMap<String, String> params = newParams("user.real.name.verify");
        params.put("realName", realName);
        // The identity number is sent as given, with no format check here.
        params.put("identityNumber", identityNumber);
        return params;
    }

    public TreeMap<String, String> supplementaryInfo(String birthday, String sex) {
        TreeMap<String, String> params = newParams("user.supplementary.info");
        // birthday and sex are sent as given strings.
        params.put("birthday", birthday);
        params.put("sex", sex);
        return params;
    }

    public TreeMap<String, String> thirdPartyRelate(String unionId, String platformType, String nickname) {
        TreeMap<String, String> params = newParams("user.third.party.relate");
        // The key here is "nickname", while the login and register maps use "nickName"; the two
        // spellings are different form fields.
        params.put("unionId", unionId);
        params.put("platformType", platformType);
        params.put("nickname", nickname);
        return params;
    }

    public TreeMap<String, String> thirdPartyRemove(String password, String platformType) {
        TreeMap<String, String> params = newParams("user.third.party.remove");
        params.put("password", password);
        params.put("platformType", platformType);
        return params;
    }

    // ---- passwords and verification ----

    public TreeMap<String, String> changePassword(String oldPassword, String newPassword) {
        TreeMap<String, String> params = newParams("user.password.change");
        // Both passwords are sent as given strings; nothing here compares or checks them.
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        return params;
    }

    public TreeMap<String, String> changeDealPassword(String oldPassword, String newPassword, String confirmPassword) {
        TreeMap<String, String> params = newParams("user.deal.password.change");
        params.put("oldPassword", oldPassword);
        // newPassword and confirmPassword are both sent; nothing here checks that they match.
        params.put("newPassword", newPassword);
        params.put("confirmPassword", confirmPassword);
        return params;
    }

    public TreeMap<String, String> createDealPassword(String password) {
        TreeMap<String, String> params = newParams("user.deal.password.create");
        params.put("password", password);
        return params;
    }

    public TreeMap<String, String> resetDealPassword(String ticket, String password, String confirmPassword) {
        TreeMap<String, String> params = newParams("user.deal.password.reset");
        params.put("ticket", ticket);
        // The ticket goes with both passwords; as in changeDealPassword, their equality is not
        // checked here.
        params.put("password", password);
        params.put("confirmPassword", confirmPassword);
        return params;
    }

    public TreeMap<String, String> buildPaymentPasswordCreateParams(String password) {
        TreeMap<String, String> params = newParams("user.payment.password.create");
        params.put("password", password);
        return params;
    }

    public TreeMap<String, String> paymentPasswordParams(String password) {
        // Delegates to buildPaymentPasswordCreateParams, so both names build the same map.
        return buildPaymentPasswordCreateParams(password);
    }

    public TreeMap<String, String> sendVerifyCode(String verifyType) {
        TreeMap<String, String> params = newParams("sms.code.send");
        // Only the type is sent, with no phone field, unlike getSmsCodeParams.
        params.put("type", verifyType);
        return params;
    }

    public TreeMap<String, String> sendVoiceVerifyCode(String phone, String verifyType) {
        TreeMap<String, String> params = newParams("voice.code.send");
        // Same service and fields as getVoiceCodeParams and soundVerifyParams.
        params.put("phone", phone);
        params.put("type", verifyType);
        return params;
    }

    public TreeMap<String, String> verifyDealPasswordCode(String code) {
        TreeMap<String, String> params = newParams("user.deal.password.code.verify");
        params.put("code", code);
        return params;
    }

    public TreeMap<String, String> verifyRegisterCode(String code) {
        TreeMap<String, String> params = newParams("user.register.code.verify");
        params.put("code", code);
        return params;
    }

    // ---- bank gateway (the answers carry a form for the bank's H5) ----

    public TreeMap<String, String> buildParams(String service) {
        // buildParams, buildMethodParams and buildRawApiParams are identical: each returns the
        // common fields for a service chosen by the caller.
        return newParams(service);
    }

    public TreeMap<String, String> buildMethodParams(String service) {
        return newParams(service);
    }

    public TreeMap<String, String> buildRawApiParams(String service) {
        return newParams(service);
    }

    public TreeMap<String, String> buildChangeCardActivateParams(String cardNo) {
        TreeMap<String, String> params = newParams("change.bank.card.activate");
        params.put("cardNo", cardNo);
        return params;
    }

    public TreeMap<String, String> buildTwoElementActivateParams(String cardNo) {
        TreeMap<String, String> params = newParams("deposit.account.two.element.activate");
        params.put("cardNo", cardNo);
        return params;
    }

    public TreeMap<String, String> buildChangeCardParams(String cardNo) {
        TreeMap<String, String> params = newParams("check.face.identification.and.change.old.card");
        params.put("cardNo", cardNo);
        return params;
    }

    public TreeMap<String, String> buildBindBankCardActivateParams(String cardNo) {
        TreeMap<String, String> params = newParams("bind.bank.card.activate");
        params.put("cardNo", cardNo);
        return params;
    }

    public TreeMap<String, String> getBankCardParams(String service, String cardNo, String mobileNo) {
        // service comes from the caller, so one builder serves any card call that takes cardNo and
        // mobileNo.
        TreeMap<String, String> params = newParams(service);
        params.put("cardNo", cardNo);
        params.put("mobileNo", mobileNo);
        return params;
    }

    public TreeMap<String, String> getBankCardLimitParams(String cardNo) {
        // Only cardNo beside the common fields; the fintech bankCardLimit above posts a different
        // service with a channel.
        TreeMap<String, String> params = newParams("bank.card.limit.get");
        params.put("cardNo", cardNo);
        return params;
    }

    // ---- old-generation withdrawal (activity/WithdrawActivity -> VerifyPhoneWithdrawActivity) and card lists ----

    public TreeMap<String, String> bankCardParams() {
        return newParams("user.withdraw.bankcard.list");
    }

    public TreeMap<String, String> getBankCardsUrl() {
        return newParams("user.recharge.bankcard.list");
    }

    /** Applies for a withdrawal (answered with the security ticket the SMS step confirms). */
    public TreeMap<String, String> withdrawParams(long cardId, String amount, String password) {
        TreeMap<String, String> params = newParams("user.withdraw.apply");
        // The card id is sent under the key bankCardId and converted from long.
        params.put("bankCardId", String.valueOf(cardId));
        params.put("amount", amount);
        params.put("password", password);
        return params;
    }

    /** The banks cards can be bound from (ChooseBankActivity; -> BankJsonBodyModel). */
    public TreeMap<String, String> getRechargeBanks() {
        return newParams("user.recharge.bank.list");
    }

    /** The banks money can be withdrawn to (-> WithdrawBankResultJsonBodyModel). */
    public TreeMap<String, String> getWithdrawBanks() {
        return newParams("user.withdraw.bank.list");
    }

    /** Binds a card with its reserved phone (ObligatePhoneActivity; "1" when that is the account's phone). */
    public TreeMap<String, String> buildBindParams(String bankCode, String cardNo, String phone, String isDefaultPhone) {
        TreeMap<String, String> params = newParams("user.bankcard.bind");
        params.put("bankCode", bankCode);
        params.put("cardNo", cardNo);
        // The phone argument goes out under the key mobileNo, and isDefaultPhone as the caller's
        // string.
        params.put("mobileNo", phone);
        params.put("isDefaultPhone", isDefaultPhone);
        return params;
    }

    /** Deletes (unbinds) the bound card, confirmed with the password (BankUserBindDetailActivity). */
    public TreeMap<String, String> getDeleteCardUrl(int cardId, String password) {
        TreeMap<String, String> params = newParams("unbind.bank.card");
        params.put("bankCardId", String.valueOf(cardId));
        params.put("password", password);
        return params;
    }

    /** The bank of a card number, and whether it can be bound (BindBankCardActivity; -> BankCardCheckBodyModel). */
    public TreeMap<String, String> checkBankCardParams(String cardNo) {
        TreeMap<String, String> params = newParams("bank.card.check");
        params.put("cardNo", cardNo);
        return params;
    }

    /** Whether the quick-pay channel already holds the card (-> YeeRechargeCheckJsonBodyModel). */
    public TreeMap<String, String> yeeRechargeCheckParams(String cardNo) {
        TreeMap<String, String> params = newParams("user.recharge.card.check");
        params.put("cardNo", cardNo);
        return params;
    }

    /** Asks the quick-pay channel to bind the card (-> BindCardResultJsonBodyModel with the request's number). */
    public TreeMap<String, String> bindCardRequestParams(String bankCode, String cardNo, String phone, String isDefaultPhone) {
        // Starts from buildBindParams' map, so the request carries the same bankCode, cardNo,
        // mobileNo and isDefaultPhone fields.
        TreeMap<String, String> params = buildBindParams(bankCode, cardNo, phone, isDefaultPhone);
        // A TreeMap put on an existing key replaces it, so this swaps user.bankcard.bind for
        // user.bankcard.bind.request while keeping the other fields.
        params.put("service", "user.bankcard.bind.request");
        return params;
    }

    /** The result of a binding request (-> BindCardResultJsonBodyModel). */
    public TreeMap<String, String> bindResultQueryParams(String bankName, String requestNo) {
        TreeMap<String, String> params = newParams("user.bankcard.bind.query");
        params.put("bankName", bankName);
        params.put("requestNo", requestNo);
        return params;
    }

    public TreeMap<String, String> bindStatusParams(int pendingType) {
        TreeMap<String, String> params = newParams("user.bankcard.bind.status");
        // pendingType is sent as decimal text, e.g. 1 becomes "1".
        params.put("pendingType", String.valueOf(pendingType));
        return params;
    }

    public TreeMap<String, String> investStatusParams() {
        return newParams("user.invest.status.get");
    }

    public TreeMap<String, String> smsCodeParams(String type) {
        // One-argument overload of smsCodeParams: sms.code.send with only a type, while the
        // three-argument form posts the fintech channel code.
        TreeMap<String, String> params = newParams("sms.code.send");
        params.put("type", type);
        return params;
    }

    public TreeMap<String, String> soundVerifyParams(String phone, String type) {
        TreeMap<String, String> params = newParams("voice.code.send");
        params.put("phone", phone);
        params.put("type", type);
        return params;
    }

    /** Confirms the withdrawal of the ticket with the SMS code. */
    public TreeMap<String, String> verifyCodeParams(String code, String ticket) {
        TreeMap<String, String> params = newParams("user.withdraw.confirm");
        // The code goes out under the key smsCode, not "code" as in the other verification maps.
        params.put("smsCode", code);
        params.put("ticket", ticket);
        return params;
    }

    // ---- old-generation recharge (activity/RechargeActivity): quick-pay channel, API channel with an SMS code ----

    public TreeMap<String, String> rechargeInfoParams() {
        return newParams("user.recharge.info.get");
    }

    public TreeMap<String, String> newCardRechargeParams(double amount, String bankCode, String cardNo, long productId) {
        TreeMap<String, String> params = newParams("user.recharge.newcard");
        // amount is a double sent through String.valueOf, so 100 goes out as "100.0" and 10000000
        // as "1.0E7".
        params.put("amount", String.valueOf(amount));
        params.put("bankCode", bankCode);
        params.put("cardNo", cardNo);
        params.put("productId", String.valueOf(productId));
        return params;
    }

    public TreeMap<String, String> bindCardRechargeParams(double amount, int bindId, long productId) {
        TreeMap<String, String> params = newParams("user.recharge.bindcard");
        params.put("amount", String.valueOf(amount));
        // bindId is an int and productId a long, both sent as decimal text.
        params.put("bindId", String.valueOf(bindId));
        params.put("productId", String.valueOf(productId));
        return params;
    }

    /** The quick-pay SDK's pay result, handed on as it came. */
    public TreeMap<String, String> rechargeNotifyParams(String data) {
        TreeMap<String, String> params = newParams("user.recharge.notify");
        // The result text is sent whole as one field, without parsing.
        params.put("data", data);
        return params;
    }

    /** Starts an API-channel recharge (the bank sends an SMS code; -> ApiPayRequestJsonBodyModel with the order). */
    public TreeMap<String, String> apiPayRequestParams(boolean newCard, String cardNo, String mobileNo, String bankCode,
                                                       long bindId, String accountName, String idcardNo, double amount) {
        TreeMap<String, String> params = newParams("user.recharge.api.request");
        // newCard goes out as "true" or "false"; bindId is always sent, even for a new card, in
        // the decimal of whatever the caller passes, e.g. 0 becomes "0".
        params.put("newCard", String.valueOf(newCard));
        params.put("cardNo", cardNo);
        params.put("mobileNo", mobileNo);
        params.put("bankCode", bankCode);
        params.put("bindId", String.valueOf(bindId));
        params.put("accountName", accountName);
        params.put("idcardNo", idcardNo);
        // Same String.valueOf(double) conversion as newCardRechargeParams, so whole amounts carry
        // a trailing ".0".
        params.put("amount", String.valueOf(amount));
        return params;
    }

    public TreeMap<String, String> apiPayConfirmParams(String orderNo, String verifyCode) {
        TreeMap<String, String> params = newParams("user.recharge.api.confirm");
        params.put("orderNo", orderNo);
        params.put("verifyCode", verifyCode);
        return params;
    }

    public TreeMap<String, String> apiPayWithCodeParams(String orderNo, String verifyCode, String token) {
        // Reuses the orderNo and verifyCode of the confirm map.
        TreeMap<String, String> params = apiPayConfirmParams(orderNo, verifyCode);
        // Overwrites the service taken from apiPayConfirmParams, then adds the token, so the
        // result differs from the confirm map in service and token only.
        params.put("service", "user.recharge.api.code");
        params.put("token", token);
        return params;
    }

    public TreeMap<String, String> apiPayResultParams(String orderNo) {
        TreeMap<String, String> params = newParams("user.recharge.api.result");
        params.put("orderNo", orderNo);
        return params;
    }

    // ---- money in and out (recharge, withdrawal; the bank's H5 page carries them out) ----

    public TreeMap<String, String> getDefaultBankCardParams() {
        return newParams("deposit.default.bank.card.get");
    }

    public TreeMap<String, String> getRechargeParams(String amount, String callbackPageType) {
        TreeMap<String, String> params = newParams("deposit.recharge");
        params.put("amount", amount);
        // callbackPageType is passed as the caller's string beside the amount.
        params.put("callbackPageType", callbackPageType);
        return params;
    }

    public TreeMap<String, String> getWithdrawParams(String amount) {
        TreeMap<String, String> params = newParams("deposit.withdraw");
        params.put("amount", amount);
        return params;
    }

    public TreeMap<String, String> getBankLimitParams() {
        return newParams("deposit.mobile.recharge.banks");
    }

    public TreeMap<String, String> getMobileRechargeParams(String amount, String callbackPageType, String bankCode) {
        // Same amount and callbackPageType as getRechargeParams, plus the chosen bankCode, on the
        // mobile recharge service.
        TreeMap<String, String> params = newParams("deposit.mobile.recharge");
        params.put("amount", amount);
        params.put("callbackPageType", callbackPageType);
        params.put("bankCode", bankCode);
        return params;
    }

    public TreeMap<String, String> rechargeRecordParams(int page) {
        // Recharge and withdrawal records differ only in service; both page through pageParams.
        return pageParams("deposit.recharge.record.list", page);
    }

    public TreeMap<String, String> withdrawRecordParams(int page) {
        return pageParams("deposit.withdraw.record.list", page);
    }

    /** The withdrawal tip ({"DepositWithdrawTip": ...}), static json. */
    public String getDepositWithdrawTipUrl() {
        // Static json at the backstreet address, fetched without router fields.
        return getBackstreetUrl("/depositWithdrawTip.json");
    }

    // ---- home, products ----

    public TreeMap<String, String> getProductListParams(String density) {
        TreeMap<String, String> params = newParams("merge.api.call");
        // The five names of HOME_MERGE_APIS go in one field; density is sent as given.
        params.put("apiNames", HOME_MERGE_APIS);
        params.put("density", density);
        return params;
    }

    public TreeMap<String, String> getPlanMergeListParams() {
        TreeMap<String, String> params = newParams("merge.api.call");
        // Same merge service as the home request but with PLAN_MERGE_APIS and no density.
        params.put("apiNames", PLAN_MERGE_APIS);
        return params;
    }

    public TreeMap<String, String> buildBonusQueryParams() {
        return newParams("channel.bonus.query");
    }

    public TreeMap<String, String> microCreditProductParams() {
        return newParams("product.micro.credit.scope.get");
    }

    public TreeMap<String, String> buildMicroCreditListParams(int page, String sfield, String sorder) {
        // sfield and sorder pass through as given beside the page.
        TreeMap<String, String> params = pageParams("product.micro.credit.list", page);
        params.put("sfield", sfield);
        params.put("sorder", sorder);
        return params;
    }

    public TreeMap<String, String> buildMicroCreditDetailParams(long productId) {
        TreeMap<String, String> params = newParams("product.micro.credit.detail");
        // Micro-credit, car-loan and auto-tools details differ only in service; each sends the
        // product id as decimal text.
        params.put("productId", String.valueOf(productId));
        return params;
    }

    public TreeMap<String, String> buildCarLoanDetailParams(long productId) {
        TreeMap<String, String> params = newParams("product.car.loan.detail");
        params.put("productId", String.valueOf(productId));
        return params;
    }

    public TreeMap<String, String> buildAutoToolsDetailParams(long productId) {
        TreeMap<String, String> params = newParams("product.auto.tools.detail");
        params.put("productId", String.valueOf(productId));
        return params;
    }

    public TreeMap<String, String> buildProductReserveParams(long productId, String productType, String reserve) {
        TreeMap<String, String> params = newParams("product.detail.operation.get");
        // productType and reserve are sent as the caller's strings.
        params.put("productId", String.valueOf(productId));
        params.put("productType", productType);
        params.put("reserve", reserve);
        return params;
    }

    public TreeMap<String, String> getInvestParams(long productId, String productType, String amount, String password, String coupons) {
        TreeMap<String, String> params = newParams("product.invest");
        // coupons is one string the caller has joined; password and amount are also sent as given.
        params.put("productId", String.valueOf(productId));
        params.put("productType", productType);
        params.put("amount", amount);
        params.put("password", password);
        params.put("coupons", coupons);
        return params;
    }

    public TreeMap<String, String> commonParams() {
        // Also one of the names in PLAN_MERGE_APIS; this builder asks for it alone.
        return newParams("can.buy.new.user.invest");
    }

    /**
     * Detail of one transfer product.
     */
    public TreeMap<String, String> buildTransferDetailParams(long productId) {
        TreeMap<String, String> params = newParams("product.transfer.detail");
        params.put("productId", String.valueOf(productId));
        return params;
    }

    public TreeMap<String, String> transferListParams(int page, String type, String arrow) {
        // type and arrow pass through as given beside the page.
        TreeMap<String, String> params = pageParams("product.transfer.list", page);
        params.put("type", type);
        params.put("arrow", arrow);
        return params;
    }

    /** One page of the user's plan reservations with the given status (MyReserveFragment). */
    public TreeMap<String, String> getPlanReservationParams(String status, int page) {
        TreeMap<String, String> params = pageParams("plan.reservation.list", page);
        // status is the caller's string; page comes from pageParams.
        params.put("status", status);
        return params;
    }

    /** Cancels the plan reservation, confirmed with the password (MyReserveDetailActivity; -> BaseJsonModel). */
    public TreeMap<String, String> cancelReservationParams(long reservationId, String password) {
        TreeMap<String, String> params = newParams("plan.reservation.cancel");
        // reservationId is converted from long, and the password is sent with it.
        params.put("reservationId", String.valueOf(reservationId));
        params.put("password", password);
        return params;
    }

    public TreeMap<String, String> planInvestorsParams(long planId, int page) {
        // The four investor lists differ only in service; each sends planId and page.
        TreeMap<String, String> params = pageParams("product.plan.investors", page);
        params.put("planId", String.valueOf(planId));
        return params;
    }

    public TreeMap<String, String> enterpriseInvestorsParams(long planId, int page) {
        TreeMap<String, String> params = pageParams("product.enterprise.investors", page);
        params.put("planId", String.valueOf(planId));
        return params;
    }

    public TreeMap<String, String> loanInvestorsParams(long planId, int page) {
        TreeMap<String, String> params = pageParams("product.loan.investors", page);
        params.put("planId", String.valueOf(planId));
        return params;
    }

    public TreeMap<String, String> autoToolsInvestorsParams(long planId, int page) {
        TreeMap<String, String> params = pageParams("product.auto.tools.investors", page);
        params.put("planId", String.valueOf(planId));
        return params;
    }

    // ---- holdings ----

    public TreeMap<String, String> getInvestmentRecordParams(String status, int page, String productType) {
        TreeMap<String, String> params = pageParams("user.investment.list", page);
        // status and productType are both put even when null.
        params.put("status", status);
        params.put("productType", productType);
        return params;
    }

    public TreeMap<String, String> buildInvestmentShowParams(long investmentId) {
        // One of three investment detail services; the others are user.investment.request.show and
        // user.investment.detail.
        TreeMap<String, String> params = newParams("user.investment.show");
        params.put("investmentId", String.valueOf(investmentId));
        return params;
    }

    public TreeMap<String, String> investmentDetailParams(long investmentId) {
        // One-argument overload of investmentDetailParams: user.investment.request.show, while the
        // two-argument form below posts user.investment.detail with planInvestmentId as well.
        TreeMap<String, String> params = newParams("user.investment.request.show");
        params.put("investmentId", String.valueOf(investmentId));
        return params;
    }

    /** Details of a held TIERED/YDC/CCC investment (KeepInvestmentDetailsActivity; -> KeepInvestmentJsonBodyModel). */
    public TreeMap<String, String> investmentDetailParams(long investmentId, long planInvestmentId) {
        TreeMap<String, String> params = newParams("user.investment.detail");
        // Both ids are always sent, so a planInvestmentId of 0 goes out as "0".
        params.put("investmentId", String.valueOf(investmentId));
        params.put("planInvestmentId", String.valueOf(planInvestmentId));
        return params;
    }

    /** Details of a held investment of the other product types, by record type (KeepInvestmentDetailsActivity; -> KeepInvestmentJsonBodyModel). */
    public TreeMap<String, String> recordDetailParams(String recordType, long investmentId, long planInvestmentId) {
        TreeMap<String, String> params = newParams("user.investment.record.detail");
        // recordType picks the kind of record; both ids are sent as decimal text even when 0.
        params.put("recordType", recordType);
        params.put("investmentId", String.valueOf(investmentId));
        params.put("planInvestmentId", String.valueOf(planInvestmentId));
        return params;
    }

    public TreeMap<String, String> buildTieredPlanInvestmentShowParams(int page, long planInvestmentId) {
        // Tiered, plan, agile, biapp and auto-tools holdings share this shape: a page and
        // planInvestmentId on their own service.
        TreeMap<String, String> params = pageParams("user.tiered.plan.investment.show", page);
        params.put("planInvestmentId", String.valueOf(planInvestmentId));
        return params;
    }

    public TreeMap<String, String> buildPlanInvestmentShowParams(int page, long planInvestmentId) {
        TreeMap<String, String> params = pageParams("user.plan.investment.show", page);
        params.put("planInvestmentId", String.valueOf(planInvestmentId));
        return params;
    }

    public TreeMap<String, String> buildAgilePlanInvestmentShowParams(int page, long planInvestmentId) {
        TreeMap<String, String> params = pageParams("user.agile.plan.investment.show", page);
        params.put("planInvestmentId", String.valueOf(planInvestmentId));
        return params;
    }

    public TreeMap<String, String> planInvestmentDetail(int page, long planInvestmentId) {
        // Builds the same map as buildPlanInvestmentShowParams.
        TreeMap<String, String> params = pageParams("user.plan.investment.show", page);
        params.put("planInvestmentId", String.valueOf(planInvestmentId));
        return params;
    }

    public TreeMap<String, String> tieredInvestmentDetail(int page, long planInvestmentId) {
        // Delegates to buildTieredPlanInvestmentShowParams, so both names build the same map.
        return buildTieredPlanInvestmentShowParams(page, planInvestmentId);
    }

    public TreeMap<String, String> getPlanParams(int page, long planInvestmentId) {
        // Delegates to planInvestmentDetail, which in turn matches buildPlanInvestmentShowParams.
        return planInvestmentDetail(page, planInvestmentId);
    }

    public TreeMap<String, String> getBiappParams(int page, long planInvestmentId) {
        TreeMap<String, String> params = pageParams("user.biapp.investment.show", page);
        params.put("planInvestmentId", String.valueOf(planInvestmentId));
        return params;
    }

    public TreeMap<String, String> getAutoToolParams(int page, long planInvestmentId) {
        TreeMap<String, String> params = pageParams("user.auto.tools.investment.show", page);
        params.put("planInvestmentId", String.valueOf(planInvestmentId));
        return params;
    }

    public TreeMap<String, String> buildDueManageTypeProductParams(long planId) {
        TreeMap<String, String> params = newParams("user.due.manage.type.product");
        params.put("planId", String.valueOf(planId));
        return params;
    }

    public TreeMap<String, String> buildToDueManageParams(long planId, long amount, String reinvestType, long couponId, String password) {
        TreeMap<String, String> params = newParams("user.due.manage.apply");
        // amount is a long, so it is sent without decimals, e.g. 5000 becomes "5000".
        params.put("planId", String.valueOf(planId));
        params.put("amount", String.valueOf(amount));
        params.put("reinvestType", reinvestType);
        // couponId is always sent, so having no coupon still puts a value in, e.g. 0 becomes "0".
        params.put("couponId", String.valueOf(couponId));
        params.put("password", password);
        return params;
    }

    /** The handling chosen at maturity in the popups of DoneHandleWayActivity (-> PlanInvDueManageJsonBodyModel). */
    public TreeMap<String, String> buildPlanDueManageUpdateParams(long planInvestmentId, String dueManageType, long newPlanId) {
        TreeMap<String, String> params = newParams("user.plan.investment.due.manage.update");
        params.put("planInvestmentId", String.valueOf(planInvestmentId));
        params.put("dueManageType", dueManageType);
        // newPlanId is always sent, even when the chosen handling does not move to a new plan.
        params.put("newPlanId", String.valueOf(newPlanId));
        return params;
    }

    public TreeMap<String, String> buildDueManageMergeParams(long planInvestmentId, int page, String dueManageType, int reinvest) {
        TreeMap<String, String> params = pageParams("user.due.manage.merge", page);
        params.put("planInvestmentId", String.valueOf(planInvestmentId));
        params.put("dueManageType", dueManageType);
        // reinvest is an int sent as decimal text beside the page and handling type.
        params.put("reinvest", String.valueOf(reinvest));
        return params;
    }

    public TreeMap<String, String> getCancelParams(long planInvestmentId) {
        TreeMap<String, String> params = newParams("user.plan.investment.cancel");
        params.put("planInvestmentId", String.valueOf(planInvestmentId));
        return params;
    }

    public TreeMap<String, String> delayParams(long planInvestmentId, long endDate) {
        TreeMap<String, String> params = newParams("user.plan.investment.delay");
        params.put("planInvestmentId", String.valueOf(planInvestmentId));
        // endDate is a long sent as decimal text.
        params.put("endDate", String.valueOf(endDate));
        return params;
    }

    /** Quits the plan investment early, confirmed with the password (EarlyExitActivity; -> PlanDoneWayJsonBodyModel). */
    public TreeMap<String, String> buildAdvanceQuitBody(String password, long planInvestmentId) {
        TreeMap<String, String> params = newParams("user.plan.investment.advance.quit");
        // planInvestmentId is converted from long; the password goes beside it.
        params.put("planInvestmentId", String.valueOf(planInvestmentId));
        params.put("password", password);
        return params;
    }

    public TreeMap<String, String> getTransferDetail(long investmentId) {
        // The transfer detail and its submit share investmentId; the submit adds the password.
        TreeMap<String, String> params = newParams("user.transfer.request.detail");
        params.put("investmentId", String.valueOf(investmentId));
        return params;
    }

    public TreeMap<String, String> submitTransferPassword(long investmentId, String password) {
        TreeMap<String, String> params = newParams("user.transfer.request.submit");
        params.put("investmentId", String.valueOf(investmentId));
        params.put("password", password);
        return params;
    }

    // ---- cash-out against holdings, repayment, payment calendar (cash) ----

    /** One page of the account's cash-outs of one status (MyCashingFragment; -> CashingProductJsonBodyModel). */
    public TreeMap<String, String> buildCashingListParams(String type, int page) {
        TreeMap<String, String> params = pageParams("user.cashing.list", page);
        // The argument named type is sent under the key status.
        params.put("status", type);
        return params;
    }

    /** A cash-out of the amount against a holding on its cashing product (CashApplyEnsureActivity). */
    public TreeMap<String, String> buildCashingApplyParams(long planInvestmentId, int cashingProductId, int amount) {
        TreeMap<String, String> params = newParams("user.cashing.apply");
        params.put("planInvestmentId", String.valueOf(planInvestmentId));
        params.put("cashingProductId", String.valueOf(cashingProductId));
        // amount is an int, so only whole numbers can be sent, e.g. 3000 becomes "3000".
        params.put("amount", String.valueOf(amount));
        return params;
    }

    /** Repays a cash-out from the balance (RePaymentActivity). */
    public TreeMap<String, String> buildCashingRepayParams(long loanId) {
        TreeMap<String, String> params = newParams("user.cashing.repay");
        // loanId is converted from long; no amount is sent.
        params.put("loanId", String.valueOf(loanId));
        return params;
    }

    /** The investments paid back on one calendar day (PaymentCalendarIntradayActivity; -> CollectionCalendarInvestmentDaysJsonBodyModel). */
    public TreeMap<String, String> investmentDaysParams(String day) {
        TreeMap<String, String> params = newParams("user.collection.calendar.investment.days");
        // day is passed as the caller's string, with no date format check here.
        params.put("day", day);
        return params;
    }

    // ---- holdings and records (part7) ----

    /** The redeem queue of a plan investment (RedeemQueueActivity; -> RedeemQueueJsonModel). */
    public TreeMap<String, String> redeemQueue(long planInvestmentId) {
        TreeMap<String, String> params = newParams("user.plan.investment.redeem.queue");
        // planInvestmentId is converted from long.
        params.put("planInvestmentId", String.valueOf(planInvestmentId));
        return params;
    }

    /** An experience-fund (TYB) plan investment, shown as a plan investment (TiyanjinInvestmentDetailFragment). */
    public TreeMap<String, String> buildTybInvestmentShowParams(long planInvestmentId) {
        // Passes page 0 to planInvestmentDetail, so the map is user.plan.investment.show with
        // page=0 and the given planInvestmentId.
        return planInvestmentDetail(0, planInvestmentId);
    }

    /** The breakdown of one account flow (UserTransactionHistoryDetailsNewActivity; -> AccountFlowDetailListJsonBodyModel). */
    public TreeMap<String, String> getAccountFlowDetailList(long accountFlowId) {
        TreeMap<String, String> params = newParams("user.account.flow.detail.list");
        // accountFlowId is converted from long.
        params.put("accountFlowId", String.valueOf(accountFlowId));
        return params;
    }

    // ---- holdings, second round: history, auto-invest exit, car-loan holdings ----

    /** A page of the fund flows; fundType "" is all (UserTransactionHistoryFragment; -> TransactionHistoryJsonBodyModel). */
    public TreeMap<String, String> buildTransactionHistoryParams(String fundType, int page) {
        TreeMap<String, String> params = pageParams("user.fund.flow.list", page);
        // fundType is put as given; the page comes from pageParams.
        params.put("fundType", fundType);
        return params;
    }

    /** A page of the deals of one auto-invest holding (DealRecordActivity; -> DealRecordJsonBodyModel). */
    public TreeMap<String, String> buildDealRecordBody(long planId, int page) {
        TreeMap<String, String> params = pageParams("user.auto.tools.transaction.list", page);
        // The planId argument is sent under the key investmentId.
        params.put("investmentId", String.valueOf(planId));
        return params;
    }

    public TreeMap<String, String> getQuitInfoParams(long investmentId) {
        TreeMap<String, String> params = newParams("user.auto.tools.quit.info");
        params.put("investmentId", String.valueOf(investmentId));
        return params;
    }

    public TreeMap<String, String> getQuitSubmitParams(long investmentId, String password) {
        // The quit info and quit submit share investmentId; the submit adds the password.
        TreeMap<String, String> params = newParams("user.auto.tools.quit.submit");
        params.put("investmentId", String.valueOf(investmentId));
        params.put("password", password);
        return params;
    }

    public TreeMap<String, String> getCarLoanInvestmentParams(int page) {
        return pageParams("user.car.loan.investment.list", page);
    }

    // The list and detail requests of the My*InvestFragment lists and the auto-invest holding's details.
    public TreeMap<String, String> buildInvestmentListParams(int page) {
        // The four holding lists below differ only in service; each is just pageParams.
        return pageParams("user.loan.investment.list", page);
    }

    public TreeMap<String, String> buildTransferRequestListParams(int page) {
        return pageParams("user.transfer.request.list", page);
    }

    public TreeMap<String, String> buildPlanInvestmentListParams(int page) {
        return pageParams("user.plan.investment.list", page);
    }

    public TreeMap<String, String> buildNewUserInvestmentListParams(int page) {
        return pageParams("user.new.user.investment.list", page);
    }

    public TreeMap<String, String> buildAutoToolInvestmentShowParams(long investmentId) {
        // investmentId is converted from long.
        TreeMap<String, String> params = newParams("user.auto.tools.investment.detail");
        params.put("investmentId", String.valueOf(investmentId));
        return params;
    }

    public TreeMap<String, String> buildCarLoanInvestmentDetail(long investmentId) {
        TreeMap<String, String> params = newParams("user.car.loan.investment.show");
        params.put("investmentId", String.valueOf(investmentId));
        return params;
    }

    public TreeMap<String, String> planPayback(long productId) {
        // productId is converted from long.
        TreeMap<String, String> params = newParams("product.plan.payback");
        params.put("productId", String.valueOf(productId));
        return params;
    }

    public TreeMap<String, String> planPaybackParams(long productId) {
        // Delegates to planPayback, so both names build the same map.
        return planPayback(productId);
    }

    /**
     * The amount of ShengXiBao holdings that can still be moved out today (body: remainingAmount, desc).
     */
    public TreeMap<String, String> fetchRemainingAmount() {
        // No own fields: the answer depends only on the logged-in user's session.
        return newParams("user.agile.quit.remaining");
    }

    /**
     * Moves the chosen ShengXiBao holdings (their ids, comma separated) out.
     */
    public TreeMap<String, String> transferOut(String ids) {
        TreeMap<String, String> params = newParams("user.agile.quit.apply");
        // ids is the caller's joined string, passed as one field.
        params.put("ids", ids);
        return params;
    }

    /**
     * The ShengXiBao summary: principal, yesterday's and all income, rate, the plan to transfer into.
     */
    public TreeMap<String, String> shengXiBaoInfoParams() {
        return newParams("user.agile.info");
    }

    /**
     * The ShengXiBao income of each day (body.data: date, income).
     */
    public TreeMap<String, String> fundIncomeHistory() {
        return newParams("user.agile.income.history");
    }

    public TreeMap<String, String> shengXiBaoListParams(String quitKey) {
        TreeMap<String, String> params = newParams("user.agile.investment.list");
        // quitKey is passed as the caller's string.
        params.put("quitKey", quitKey);
        return params;
    }

    // ---- rewards, messages ----

    public TreeMap<String, String> couponParams(String status) {
        TreeMap<String, String> params = newParams("user.coupon.list");
        // Base of both buildCouponParams overloads, which add page, scene and, in the
        // four-argument form, pageSize to this map.
        params.put("status", status);
        return params;
    }

    // ---- coupon tabs (fragment/coupon/*): one page of one status, the scene they are shown in ----

    // ChooseCouponActivity: one page of the given size
    public TreeMap<String, String> buildCouponParams(String status, int page, int pageSize, String scene) {
        // Builds on the three-argument overload, so the map holds status, page, scene and
        // pageSize; the order of the puts does not matter since the TreeMap sorts the keys.
        TreeMap<String, String> params = buildCouponParams(status, page, scene);
        params.put("pageSize", String.valueOf(pageSize));
        return params;
    }

    // ChooseSubjectActivity: one page of a product's subjects
    public TreeMap<String, String> subjectListParams(long productId, int page) {
        TreeMap<String, String> params = pageParams("product.subject.list", page);
        params.put("productId", String.valueOf(productId));
        return params;
    }

    public TreeMap<String, String> buildCouponParams(String status, int page, String scene) {
        // Starts from couponParams' user.coupon.list map and adds page itself, giving the same
        // page field that pageParams would.
        TreeMap<String, String> params = couponParams(status);
        params.put("page", String.valueOf(page));
        params.put("scene", scene);
        return params;
    }

    public TreeMap<String, String> buildInterestCouponParams(String status, int page, String scene) {
        // Same status, page and scene fields as buildCouponParams, on the interest coupon service.
        TreeMap<String, String> params = pageParams("user.interest.coupon.list", page);
        params.put("status", status);
        params.put("scene", scene);
        return params;
    }

    public TreeMap<String, String> buildCouponListParams(String status, int page) {
        // Despite the coupon name, the service sent is user.management.fund.list, with status and
        // page.
        TreeMap<String, String> params = pageParams("user.management.fund.list", page);
        params.put("status", status);
        return params;
    }

    public TreeMap<String, String> buildFullRebateCouponListParams(String status, int page) {
        // Same shape as buildCouponListParams on the full rebate coupon service.
        TreeMap<String, String> params = pageParams("user.full.rebate.coupon.list", page);
        params.put("status", status);
        return params;
    }

    public TreeMap<String, String> getHongBaoList(int page) {
        // No type here; the overload below adds one on the same service.
        return pageParams("user.hongbao.list", page);
    }

    public TreeMap<String, String> getHongBaoList(String type, int page) {
        TreeMap<String, String> params = pageParams("user.hongbao.list", page);
        params.put("type", type);
        return params;
    }

    public TreeMap<String, String> getGiveMaDouParams(String maDouCode) {
        TreeMap<String, String> params = newParams("user.madou.give");
        // The code is sent as given under maDouCode.
        params.put("maDouCode", maDouCode);
        return params;
    }

    public TreeMap<String, String> buildMaDouTransactionListParams(int page) {
        return pageParams("user.madou.transaction.list", page);
    }

    public TreeMap<String, String> buildMaDouExchangeListParams(int page) {
        return pageParams("user.madou.exchange.list", page);
    }

    public TreeMap<String, String> maDouExchangeTypesParams() {
        return newParams("user.madou.exchange.types");
    }

    public TreeMap<String, String> maDouExchangeParams(String type, String quantity) {
        TreeMap<String, String> params = newParams("user.madou.exchange");
        // type and quantity are both strings, passed on as given.
        params.put("type", type);
        params.put("quantity", quantity);
        return params;
    }

    public TreeMap<String, String> buildSignInfoParams() {
        return newParams("user.sign.info.get");
    }

    public TreeMap<String, String> buildSignInParams() {
        return newParams("user.sign.in");
    }

    public TreeMap<String, String> discoveryConfigParams() {
        return newParams("discovery.config.get");
    }

    public TreeMap<String, String> memberGradeParams() {
        return newParams("user.member.grade.get");
    }

    public TreeMap<String, String> buildTaskListParams() {
        return newParams("user.task.list");
    }

    public TreeMap<String, String> buildTaskBonusParams(long taskId) {
        TreeMap<String, String> params = newParams("user.task.bonus.get");
        // taskId is converted from long.
        params.put("taskId", String.valueOf(taskId));
        return params;
    }

    public TreeMap<String, String> getExchangeParams(String code) {
        TreeMap<String, String> params = newParams("user.reward.exchange");
        // The exchange code is sent as given.
        params.put("code", code);
        return params;
    }

    public TreeMap<String, String> getExchangeListParams(int page) {
        return pageParams("user.reward.list", page);
    }

    public TreeMap<String, String> invitationSummaryParams() {
        return newParams("user.invitation.summary");
    }

    /** One page of the invited friends (InviteFriendsListActivity; -> FriendsJsonBodyModel). */
    public TreeMap<String, String> getPageParams(int page) {
        // A generic name, but always the user.invitation.list service.
        return pageParams("user.invitation.list", page);
    }

    public TreeMap<String, String> performanceParams() {
        return newParams("user.invitation.performance");
    }

    public TreeMap<String, String> bannerParams() {
        TreeMap<String, String> params = newParams("invitation.banner.get");
        // platform is fixed to "android", as in buildStartPageParams.
        params.put("platform", "android");
        return params;
    }

    public TreeMap<String, String> getNotifyListParams(int page) {
        return pageParams("user.notify.list", page);
    }

    public TreeMap<String, String> getMarkReadParams(long... ids) {
        TreeMap<String, String> params = newParams("user.notify.read");
        // Joins the ids with commas and no spaces, e.g. (3, 7) becomes "3,7".
        StringBuilder builder = new StringBuilder();
        for (long id : ids) {
            // The comma goes before every id except the first, so there is no leading or trailing
            // separator.
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(id);
        }
        // With no ids passed, "ids" is still put, holding an empty string.
        params.put("ids", builder.toString());
        return params;
    }

    public TreeMap<String, String> getDeleteNotifiesParams(String ids) {
        TreeMap<String, String> params = newParams("user.notify.delete");
        // ids is sent as the caller joined it; getMarkReadParams instead joins numeric ids itself.
        params.put("ids", ids);
        return params;
    }

    /** The customer-service call-back: open times, FAQ and whether a call is booked (-> UserServicePhoneJsonModel). */
    public TreeMap<String, String> reserveInfoParams() {
        return newParams("customer.service.reserve.info");
    }

    /** Books a call-back from customer service between two hours of the day. */
    public TreeMap<String, String> reserveParams(String startTime, String endTime) {
        TreeMap<String, String> params = newParams("customer.service.reserve.save");
        // startTime and endTime are the caller's strings; their format and order are not checked
        // here.
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        return params;
    }
}
