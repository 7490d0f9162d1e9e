/*
 * Stand-in for the quick-pay SDK's pay server (com.zenbevio.secure). It is NOT the real service: a
 * small local HTTP server (JDK HttpServer on 127.0.0.1) that answers the SDK's requests in the SDK's
 * own protocol, so the SDK's pages can be run and tested on this machine.
 *
 *  - Request: POST <base>/paysdk/<name>, body {"pay_load": Base64(IV + AES/CBC/PKCS5 cipher text)},
 *    key = first 16 bytes of SHA-256(key seed); the seed is the SDK's test or production seed
 *    (see com.zenbevio.secure.c.PayRequestHelper / g.JsonEncryptor). The JSON inside carries the
 *    device fields, "transcode" and the request's own fields.
 *  - Answer: plain JSON with ret_code ("0000" success) and ret_msg.
 *
 * Requests: paysdk_init (user, bound cards, merchant bank list, session token; the merchant's order
 * comes in the expend data: user_id, oid_partner, no_order, money_order, name_goods, and card_no when
 * the order is for one card: the default agreement proposed is then only one signed for it), cardno_check
 * (bank of a card number, from a small BIN table), bankcard_sign_pay (pay; without verify_code it
 * sends an SMS code: "888888" for a bound card, "700300" for a new card, or "777777" with
 * add_pay_para when the card still needs holder name / id (0x40), CVV2 (0x04) or expiry (0x02);
 * with the right code it pays, binds a new card and answers the order), bankcard_remove,
 * verifycode_send, cardauthsign_init / cardauthsign (bind a card without paying), signspasswd_set /
 * signspasswd_verify (the gesture pattern). SMS codes are printed to stdout.
 *
 * Start it from a test with StandInPayServer.start() (returns the base URL, ending in "/"); point the
 * SDK at it with its own server setting: com.zenbevio.secure.g.UrlConfig.testBaseUrl = url and
 * PaymentConfig.testMode = true. Or from the command line:
 *   java -cp <classes:gson> com.zenbevio.backend.StandInPayServer [port]
 */
package com.zenbevio.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class StandInPayServer {

    /** The key seeds of the SDK (test and production). */
    private static final String[] KEY_SEEDS = {"TEST_KEY_PLACEHOLDER", "PRODUCTION_KEY_PLACEHOLDER"};
    private static final String OK = "0000";
    private static final long SMS_CODE_MILLIS = 5L * 60 * 1000;
    private static final String BANK_VERSION = "1";

    private static HttpServer server;
    private static StandInPayServer payServer;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    /**
     * Users, their bound cards and gesture patterns, the sessions and the sent codes live only in
     * this object, so all of them are lost when stop() drops it, unlike a real pay service, which
     * keeps a user's bound cards between runs.
     */
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    /** The SMS code last sent to each phone. */
    private final Map<String, String> sentCodes = new HashMap<>();
    private long nextId = 1;

    // ---- start / stop ----

    public static synchronized String start() {
        return start(0);
    }

    public static synchronized String start(int port) {
        if (server == null) {
            try {
                payServer = new StandInPayServer();
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                server.createContext("/", payServer::handle);
                server.start();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in pay server could not start", e);
            }
            log("listening on " + baseUrl());
        }
        return baseUrl();
    }

    public static synchronized String baseUrl() {
        return server == null ? null : "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The SMS code last sent to a phone (what the phone would show), for tests. */
    public static synchronized String smsCode(String phone) {
        return payServer == null ? null : payServer.sentCodes.get(phone);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            payServer = null;
        }
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(baseUrl());
    }

    private static void log(String line) {
        System.out.println("[stand-in pay server] " + line);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            JsonObject request = decrypt(body);
            JsonObject answer;
            if (request == null) {
                answer = error("999995", "报文无法解密");
            } else {
                String transcode = str(request, "transcode");
                synchronized (this) {
                    answer = call(transcode, request);
                }
                log(transcode + " -> " + str(answer, "ret_code") + " " + str(answer, "ret_msg"));
            }
            send(exchange, gson.toJson(answer));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, gson.toJson(error("999996", String.valueOf(e))));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The request inside {"pay_load": ...}, with whichever key seed opens it; null if none does.
     */
    private static JsonObject decrypt(String body) {
        byte[] payload;
        try {
            payload = Base64.getDecoder().decode(str(new JsonParser().parse(body).getAsJsonObject(), "pay_load"));
        } catch (RuntimeException e) {
            return null;
        }
        if (payload.length <= 16) {
            return null;
        }
        for (String seed : KEY_SEEDS) {
            try {
                byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8)), 16);
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(payload, 0, 16));
                byte[] plain = cipher.doFinal(payload, 16, payload.length - 16);
                return new JsonParser().parse(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (GeneralSecurityException | RuntimeException e) {
                // not this seed
            }
        }
        return null;
    }

    // ---- state ----

    private static final class User {
        final String userId;
        final String oidUserno;
        final List<Card> cards = new ArrayList<>();
        String pattern = "";
        String lastAgreement = "";

        User(String userId, String oidUserno) {
            this.userId = userId;
            this.oidUserno = oidUserno;
        }
    }

    private static final class Card {
        String agreementNo;
        String cardNo;
        String bankCode;
        String bankName;
        String cardType;
        String bindMob;
    }

    private static final class Session {
        User user;
        String partner = "";
        String noOrder = "";
        String moneyOrder = "";
        String nameGoods = "";
        String oidPaybill = "";
        /** sign card mode: the card to bind */
        Card signCard;
        String smsCode;
        String smsCardKey;
        long smsAt;
    }

    /** bankcode, bankname, cardtype, cardlength by the first 6 digits */
    private static final String[][] BINS = {
            {"622202", "ICBC", "工商银行", "0", "19"},
            {"622848", "ABC", "农业银行", "0", "19"},
            {"621700", "CCB", "建设银行", "0", "19"},
            {"436742", "CCB", "建设银行", "1", "16"},
            {"622588", "CMB", "招商银行", "0", "16"},
            {"439225", "CMB", "招商银行", "1", "16"},
            {"621661", "BOC", "中国银行", "0", "19"},
    };

    /** bankcode, bankname, cardtype, flags (1 holder name and id, 5 CVV2, 6 expiry) */
    private static final String[][] BANKS = {
            {"ICBC", "工商银行", "0", "0100000"},
            {"ABC", "农业银行", "0", "0100000"},
            {"CCB", "建设银行", "0", "0100000"},
            {"CCB", "建设银行", "1", "0100011"},
            {"CMB", "招商银行", "0", "0100000"},
            {"CMB", "招商银行", "1", "0100011"},
            {"BOC", "中国银行", "0", "0100000"},
    };

    private String newId(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", nextId++);
    }

    // ---- requests ----

    private JsonObject call(String transcode, JsonObject p) {
        switch (transcode) {
            case "paysdk_init":
                return init(p);
            case "cardauthsign_init":
                return signInit(p);
            default:
                break;
        }
        Session session = sessions.get(str(p, "token"));
        if (session == null) {
            return error("700101", "支付会话已失效，请重新支付");
        }
        switch (transcode) {
            case "cardno_check":
                return cardnoCheck(p);
            case "bankcard_sign_pay":
                return pay(session, p);
            case "bankcard_remove":
                return removeCard(session, p);
            case "verifycode_send":
                sendSms(session, "verify", session.user.cards.isEmpty() ? "" : session.user.cards.get(0).bindMob);
                return ok();
            case "cardauthsign":
                return sign(session, p);
            case "signspasswd_set":
                session.user.pattern = str(p, "signs");
                return ok();
            case "signspasswd_verify":
                return session.user.pattern.length() > 0 && session.user.pattern.equals(str(p, "signs")) ? ok()
                        : error("700401", "手势密码错误");
            default:
                return error("900001", "不支持的交易: " + transcode);
        }
    }

    private User user(String userId) {
        User user = users.get(userId);
        if (user == null) {
            user = new User(userId, newId("U"));
            users.put(userId, user);
        }
        return user;
    }

    private String newToken(Session session) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, session);
        return token;
    }

    private JsonObject init(JsonObject p) {
        String userId = str(p, "user_id");
        if (userId.isEmpty()) {
            return error("600102", "商户请求缺少用户信息");
        }
        Session session = new Session();
        session.user = user(userId);
        session.partner = str(p, "oid_partner");
        session.noOrder = str(p, "no_order");
        session.moneyOrder = str(p, "money_order");
        session.nameGoods = str(p, "name_goods");
        session.oidPaybill = newId("P");
        User user = session.user;

        JsonObject answer = ok();
        answer.addProperty("token", newToken(session));
        answer.addProperty("oid_paybill", session.oidPaybill);
        answer.addProperty("user_login", user.userId);
        answer.addProperty("oid_userno", user.oidUserno);
        answer.addProperty("name_user", "");
        answer.addProperty("flag_paypasswd", user.pattern.isEmpty() ? "0" : "1");
        answer.addProperty("oid_traderno", session.partner);
        answer.addProperty("name_trader", "演示商户");
        answer.addProperty("service_phone", "400-000-0000");
        // an order that names its card (card_no) is proposed only an agreement signed for that card
        String preCard = str(p, "card_no").isEmpty() ? user.lastAgreement : "";
        for (Card card : user.cards) {
            preCard = card.cardNo.equals(str(p, "card_no")) ? card.agreementNo : preCard;
        }
        answer.addProperty("pre_card_agreeno", preCard);
        JsonArray list = new JsonArray();
        for (Card card : user.cards) {
            list.add(cardJson(card, user));
        }
        answer.add("resultList", list);
        if (!user.cards.isEmpty()) {
            answer.add("firstcard_bind", cardJson(user.cards.get(0), user));
        }
        if (!BANK_VERSION.equals(str(p, "bank_version"))) {
            JsonObject bankList = new JsonObject();
            bankList.addProperty("bank_version", BANK_VERSION);
            JsonArray banks = new JsonArray();
            for (String[] b : BANKS) {
                JsonObject bank = new JsonObject();
                bank.addProperty("bankcode", b[0]);
                bank.addProperty("bankname", b[1]);
                bank.addProperty("cardtype", b[2]);
                bank.addProperty("flags", b[3]);
                banks.add(bank);
            }
            bankList.add("banks", banks);
            answer.add("bank_list", bankList);
        }
        return answer;
    }

    private static JsonObject cardJson(Card card, User user) {
        JsonObject json = new JsonObject();
        json.addProperty("agreementno", card.agreementNo);
        json.addProperty("bankcode", card.bankCode);
        json.addProperty("bankname", card.bankName);
        json.addProperty("bind_mob", card.bindMob);
        json.addProperty("cardno", card.cardNo.substring(0, 6) + "******" + card.cardNo.substring(card.cardNo.length() - 4));
        json.addProperty("cardtype", card.cardType);
        // "0" marks the card used last
        json.addProperty("recently_used", card.agreementNo.equals(user.lastAgreement) ? "0" : "1");
        json.addProperty("flag_vdate", "1".equals(card.cardType) ? "1" : "0");
        return json;
    }

    private static String[] bin(String cardNo) {
        // Only the seven prefixes in BINS are known here, so any other card number is refused as
        // unsupported, where a real pay service recognises the cards of many more banks.
        for (String[] b : BINS) {
            if (cardNo.startsWith(b[0])) {
                return b;
            }
        }
        return null;
    }

    private static JsonObject cardnoCheck(JsonObject p) {
        String[] b = bin(str(p, "cardno"));
        if (b == null) {
            return error("601501", "暂不支持该银行卡，请选择银行");
        }
        JsonObject answer = ok();
        answer.addProperty("bankcode", b[1]);
        answer.addProperty("bankname", b[2]);
        answer.addProperty("cardtype", b[3]);
        answer.addProperty("cardlength", b[4]);
        return answer;
    }

    private void sendSms(Session session, String cardKey, String phone) {
        // The code is random but goes to no phone: it is only kept in the session, stored in
        // sentCodes for smsCode() and logged, whereas a real service delivers it by SMS to the
        // card's registered number.
        session.smsCode = String.format("%06d", random.nextInt(1000000));
        session.smsCardKey = cardKey;
        session.smsAt = System.currentTimeMillis();
        sentCodes.put(phone, session.smsCode);
        log("SMS code " + session.smsCode + " sent to " + phone);
    }

    /**
     * Checks the code; null when right (and used up), else the error answer.
     */
    private static JsonObject takeSms(Session session, String cardKey, String code) {
        if (session.smsCode == null || !cardKey.equals(session.smsCardKey)) {
            return error("700301", "请先获取短信验证码");
        }
        if (System.currentTimeMillis() - session.smsAt > SMS_CODE_MILLIS) {
            session.smsCode = null;
            return error("700303", "短信验证码已过期，请重新获取");
        }
        if (!session.smsCode.equals(code)) {
            return error("700302", "短信验证码错误");
        }
        session.smsCode = null;
        return null;
    }

    /**
     * The fields a new card still lacks, as add_pay_para bits; 0 when complete.
     */
    private static int missing(String cardType, JsonObject p) {
        int mask = 0;
        if (str(p, "acctname").isEmpty() || str(p, "idno").isEmpty()) {
            mask |= 0x40;
        }
        if ("1".equals(cardType) && str(p, "cvv2").isEmpty()) {
            mask |= 0x04;
        }
        if ("1".equals(cardType) && str(p, "validate").isEmpty()) {
            mask |= 0x02;
        }
        return mask;
    }

    private JsonObject pay(Session session, JsonObject p) {
        User user = session.user;
        Card card;
        String agreement = str(p, "agreementno");
        if (!agreement.isEmpty()) {
            card = null;
            for (Card c : user.cards) {
                if (c.agreementNo.equals(agreement)) {
                    card = c;
                }
            }
            if (card == null) {
                return error("700201", "支付协议不存在，请重新选择银行卡");
            }
        } else {
            String[] b = bin(str(p, "cardno"));
            if (b == null) {
                return error("601501", "暂不支持该银行卡");
            }
            card = new Card();
            card.cardNo = str(p, "cardno");
            card.bankCode = b[1];
            card.bankName = b[2];
            card.cardType = b[3];
            card.bindMob = str(p, "bind_mob");
        }
        String cardKey = card.agreementNo != null ? card.agreementNo : card.cardNo;
        String code = str(p, "verify_code");
        if (code.isEmpty()) {
            if (card.agreementNo == null) {
                int mask = missing(card.cardType, p);
                if (mask != 0) {
                    if ("1".equals(str(p, "flag_addinfo"))) {
                        return error("700203", "银行卡信息不完整");
                    }
                    String bits = Integer.toBinaryString(0x80 | mask).substring(1);
                    JsonObject answer = error("777777", "请补充银行卡信息");
                    answer.addProperty("add_pay_para", bits);
                    return answer;
                }
                if (card.bindMob.length() != 11) {
                    return error("700204", "请输入银行预留手机号");
                }
            }
            sendSms(session, cardKey, card.bindMob);
            String masked = card.bindMob.length() == 11 ? card.bindMob.substring(0, 3) + "****" + card.bindMob.substring(7)
                    : card.bindMob;
            return card.agreementNo != null ? error("888888", "短信验证码已发送至" + masked)
                    : error("700300", "短信验证码已发送至" + masked);
        }
        JsonObject wrong = takeSms(session, cardKey, code);
        if (wrong != null) {
            return wrong;
        }
        if (card.agreementNo == null) {
            card.agreementNo = newId("A");
            user.cards.add(card);
        }
        user.lastAgreement = card.agreementNo;
        Date now = new Date();
        JsonObject answer = ok();
        answer.addProperty("ret_msg", "交易成功");
        answer.addProperty("oid_partner", session.partner);
        answer.addProperty("no_order", session.noOrder);
        answer.addProperty("money_order", session.moneyOrder);
        answer.addProperty("info_order", session.nameGoods);
        answer.addProperty("dt_order", new SimpleDateFormat("yyyyMMddHHmmss").format(now));
        answer.addProperty("settle_date", new SimpleDateFormat("yyyyMMdd").format(now));
        // Once the SMS code matches, the payment always succeeds: no money moves and no bank is
        // asked, as a real pay service would do before it answers SUCCESS.
        answer.addProperty("result_pay", "SUCCESS");
        answer.addProperty("oid_paybill", session.oidPaybill);
        answer.addProperty("agreementno", card.agreementNo);
        log("paid " + session.moneyOrder + " for order " + session.noOrder + " with card " + card.agreementNo);
        return answer;
    }

    private static JsonObject removeCard(Session session, JsonObject p) {
        String agreement = str(p, "agreementno");
        for (Card card : session.user.cards) {
            if (card.agreementNo.equals(agreement)) {
                session.user.cards.remove(card);
                return ok();
            }
        }
        return error("700201", "支付协议不存在");
    }

    private JsonObject signInit(JsonObject p) {
        String userId = str(p, "user_id");
        String cardNo = str(p, "card_no");
        if (userId.isEmpty() || cardNo.isEmpty()) {
            return error("600102", "商户请求缺少用户或银行卡信息");
        }
        String[] b = bin(cardNo);
        if (b == null) {
            return error("601501", "暂不支持该银行卡");
        }
        Session session = new Session();
        session.user = user(userId);
        session.partner = str(p, "oid_partner");
        Card card = new Card();
        card.cardNo = cardNo;
        card.bankCode = b[1];
        card.bankName = b[2];
        card.cardType = b[3];
        session.signCard = card;
        JsonObject answer = ok();
        answer.addProperty("token", newToken(session));
        answer.addProperty("oid_userno", session.user.oidUserno);
        answer.addProperty("name_trader", "演示商户");
        answer.addProperty("bank_para", "");
        answer.addProperty("bankcode", card.bankCode);
        answer.addProperty("bankname", card.bankName);
        answer.addProperty("cardtype", card.cardType);
        answer.addProperty("cardlength", b[4]);
        answer.addProperty("bankmemo", "");
        return answer;
    }

    private JsonObject sign(Session session, JsonObject p) {
        Card card = session.signCard;
        if (card == null) {
            return error("700102", "没有待签约的银行卡");
        }
        String code = str(p, "verify_code");
        if (code.isEmpty()) {
            String mob = str(p, "bind_mob");
            if (mob.length() != 11) {
                return error("700204", "请输入银行预留手机号");
            }
            if ("1".equals(card.cardType) && (str(p, "cvv2").length() != 3 || str(p, "validate").length() != 4)) {
                JsonObject answer = error("700205", "请输入信用卡有效期和安全码");
                answer.addProperty("binary_help", "0000011");
                return answer;
            }
            card.bindMob = mob;
            sendSms(session, "sign", mob);
            return error("888888", "短信验证码已发送");
        }
        JsonObject wrong = takeSms(session, "sign", code);
        if (wrong != null) {
            return wrong;
        }
        card.agreementNo = newId("A");
        session.user.cards.add(card);
        session.signCard = null;
        JsonObject answer = ok();
        answer.addProperty("ret_msg", "签约成功");
        answer.addProperty("oid_partner", session.partner);
        answer.addProperty("user_id", session.user.userId);
        answer.addProperty("result_sign", "SUCCESS");
        answer.addProperty("no_agree", card.agreementNo);
        log("signed card " + card.agreementNo + " for user " + session.user.userId);
        return answer;
    }

    // ---- JSON ----

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject ok() {
        return error(OK, "成功");
    }

    private static JsonObject error(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("ret_code", code);
        o.addProperty("ret_msg", msg);
        return o;
    }
}
