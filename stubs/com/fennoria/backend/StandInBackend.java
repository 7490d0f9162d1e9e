/*
 * Stand-in backend for the TN P2P app. It is NOT the real service: a small local HTTP server (JDK
 * HttpServer on 127.0.0.1) that answers the calls the app makes, in the app's wire protocol, so the
 * app can be run and tested on this machine.
 *
 *  - Router: form POST to /p2p/router/<service>/<version>; answer {code, msg, sign, body}, success
 *    code "0000", "1014" when the session is missing or expired. A merge call ("merge.api.call")
 *    answers body.mergeApiResults[] = {apiName, apiResult}.
 *  - Backstreet: /backstreet/api/<file> for the static/CMS json (startpage.json, board.json,
 *    operateConfig.json, text.json, share.json, ...).
 *  - /operate/<name>.png, /insurance/<name>.png: the pictures the operations content (the home's, the marketplace's
 *    entries) and the insurance list name, plain one-colour PNGs, at the size their config declares.
 *  - Uploaded pictures (the avatar, a trust document): at the address their upload answered.
 *  - Anything else: a plain HTML page (the app's H5 links).
 *
 * The answers come from a little in-memory state: accounts and their passwords, SMS codes (issued
 * per request and printed to stdout), sessions, balances, the products of products.json (beside
 * this file), investments, cards, coupons, messages. One account is there from the start and is
 * printed at start.
 *
 * Start it from a test with StandInBackend.start() (returns the base URL; point the app at it with
 * System.setProperty("tnp2p.server.url", url)), or from the command line:
 *   java -cp <classes:gson> com.fennoria.backend.StandInBackend [port]
 */
package com.fennoria.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class StandInBackend {

    static final String OK = "0000";
    static final String SESSION_EXPIRED = "1014";
    static final long TOKEN_SECONDS = 7L * 24 * 3600;
    static final long SMS_CODE_MILLIS = 5L * 60 * 1000;

    /** The services of each part of the app; each answers null for a service that isn't its own. */
    static final PartServices[] PARTS = {new AccountServices(), new ProductServices(), new MoneyServices(),
            new HoldingServices(), new RewardServices(), new JinfuServices(), new MessageServices(),
            new BankServices(), new TrustServices(), new DiscoverServices(), new CashServices(), new ReinvestServices()};

    static HttpServer server;
    static StandInBackend backend;

    final Gson gson = new Gson();
    final Random random = new Random();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, SmsCode> smsCodes = new HashMap<>();
    final Map<String, String> tickets = new HashMap<>();
    final Map<String, Map<String, String>> gatewayOps = new HashMap<>();
    final List<JsonObject> products = new ArrayList<>();
    /** Uploaded pictures by the path of the address their upload answered, in the format its ending names. */
    final Map<String, byte[]> uploadedPictures = new HashMap<>();
    long nextId = 1;

    // ---- start / stop ----

    /**
     * Starts the server on a free port of 127.0.0.1 (once) and returns its base URL.
     */
    public static synchronized String start() {
        return start(0);
    }

    public static synchronized String start(int port) {
        if (server == null) {
            try {
                backend = new StandInBackend();
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                server.createContext("/", backend::handle);
                server.start();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in backend could not start", e);
            }
            log("listening on " + baseUrl());
            for (Account account : backend.accounts.values()) {
                log("account " + account.phone + " / password " + account.password);
            }
        }
        return baseUrl();
    }

    public static synchronized String baseUrl() {
        return server == null ? null : "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            backend = null;
        }
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(baseUrl());
    }

    static void log(String line) {
        System.out.println("[stand-in backend] " + line);
    }

    StandInBackend() {
        loadProducts();
        Account demo = newAccount("13800000000", "abc123456");
        demo.name = "演示用户";
        demo.identityNumber = "110101199001011234";
        demo.balance = 50000;
        demo.dealPassword = "123456";
        demo.depositOpened = true;
        demo.cards.add(card("6222020200001234", "ICBC", "工商银行", demo.phone));
        demo.coupons.add(coupon(20, "满1000元可用", "UNUSE"));
        demo.coupons.add(coupon(50, "满5000元可用", "UNUSE"));
        demo.messages.add(message("欢迎使用", "您的账户已开通, 祝您投资愉快。", "NOTIFY"));
        demo.messages.add(message("优惠券到账", "两张投资优惠券已发放到您的账户。", "NOTIFY"));
    }

    // ---- HTTP ----

    void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            int files = 0;
            Map<String, byte[]> fileParts = new HashMap<>();
            if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                byte[] body = readAll(exchange.getRequestBody());
                if (type != null && type.startsWith("multipart/")) {
                    files = parseMultipart(new String(body, StandardCharsets.ISO_8859_1), params, fileParts);
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), params);
                }
            }
            byte[] uploaded;
            synchronized (this) {
                uploaded = uploadedPictures.get(path);
            }
            if (uploaded != null) {
                send(exchange, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", uploaded);
            } else if (path.startsWith("/p2p/router/") && files > 0) {
                JsonElement file;
                synchronized (this) {
                    file = upload(path.substring("/p2p/router".length()), params, fileParts);
                }
                send(exchange, 200, "application/json;charset=UTF-8", gson.toJson(file));
            } else if (path.startsWith("/p2p/router/")) {
                String[] parts = path.substring("/p2p/router/".length()).split("/");
                String service = params.containsKey("service") ? params.get("service") : parts[0];
                JsonObject answer;
                synchronized (this) {
                    answer = call(service, params);
                }
                log(service + " " + params + " -> " + answer.get("code").getAsString());
                send(exchange, 200, "application/json;charset=UTF-8", gson.toJson(answer));
            } else if (path.startsWith("/backstreet/api/")) {
                JsonElement file;
                synchronized (this) {
                    file = files > 0 ? upload(path.substring("/backstreet/api".length()), params, fileParts)
                            : backstreet(path.substring("/backstreet/api".length()), params);
                }
                if (file == null) {
                    send(exchange, 404, "application/json;charset=UTF-8", "{}");
                } else {
                    send(exchange, 200, "application/json;charset=UTF-8", gson.toJson(file));
                }
            } else if (path.equals("/bank/gateway")) {
                String result;
                synchronized (this) {
                    result = applyGateway(params);
                }
                send(exchange, 200, "text/html;charset=UTF-8",
                        "<html><head><meta charset=\"utf-8\"><title>银行存管</title></head><body><p>" + result
                                + "</p><p>(bank page of the stand-in backend)</p></body></html>");
            } else if (path.equals("/board.json")) {
                // the notice bar's notice (the main screen's dialog reads the backstreet board.json)
                send(exchange, 200, "application/json;charset=UTF-8", gson.toJson(obj("Id", 2, "Text",
                        "本环境为本机演示环境。", "LinkUrl", "", "DisplayButton", 0)));
            } else if (path.equals("/topic/unread-bridge.html")) {
                send(exchange, 200, "text/html;charset=UTF-8", MessageServices.bridgePage());
            } else if ((path.startsWith("/operate/") || path.startsWith("/insurance/")) && path.endsWith(".png")) {
                // the pictures of the operations content (the home's, ProductServices.homeOperations, and the
                // marketplace's entries) and of the insurance list (its banner and its rows)
                send(exchange, 200, "image/png", picture(path));
            } else if (path.startsWith("/download/")) {
                send(exchange, 200, "application/vnd.android.package-archive", MessageServices.apk(path));
            } else {
                send(exchange, 200, "text/html;charset=UTF-8",
                        "<html><head><meta charset=\"utf-8\"><title>TN P2P</title></head><body><p>" + path
                                + "</p><p>(page of the stand-in backend)</p></body></html>");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain;charset=UTF-8", String.valueOf(e));
        }
    }

    static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    /**
     * Keeps the text parts of a multipart form in params and its file parts' bytes in fileParts (by part name); returns
     * how many file parts it has. The body is read as ISO-8859-1 (one char a byte); parts end at the form's boundary.
     */
    static int parseMultipart(String body, Map<String, String> params, Map<String, byte[]> fileParts) {
        int files = 0;
        String boundary = body.substring(0, Math.max(0, body.indexOf("\r\n")));
        for (String part : body.split(java.util.regex.Pattern.quote("\r\n" + boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            if (part.substring(0, headerEnd).contains("filename=")) {
                files++;
                params.put(name + ".length", String.valueOf(part.length() - headerEnd - 4));
                fileParts.put(name, part.substring(headerEnd + 4).getBytes(StandardCharsets.ISO_8859_1));
            } else {
                String value = part.substring(headerEnd + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return files;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * A plain placeholder picture (one solid colour, no art), as a PNG: at the Width x Height that operateConfig's entry
     * of that address declares (the home's top banner 750x200), else 240x300.
     */
    static byte[] picture(String path) throws IOException {
        int width = 240;
        int height = 300;
        for (Map.Entry<String, JsonElement> entry : operateConfig().entrySet()) {
            JsonObject declared = entry.getValue().isJsonObject() ? entry.getValue().getAsJsonObject() : new JsonObject();
            if (declared.has("ImageUrl") && declared.get("ImageUrl").getAsString().endsWith(path) && declared.has("Width")) {
                width = declared.get("Width").getAsInt();
                height = declared.get("Height").getAsInt();
            }
        }
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0xE8553B);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- envelope ----

    static JsonObject ok(JsonElement body) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", OK);
        answer.addProperty("msg", "");
        answer.addProperty("sign", "");
        answer.add("body", body == null ? new JsonObject() : body);
        return answer;
    }

    static JsonObject error(String code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.addProperty("sign", "");
        return answer;
    }

    /** A phone number as answers show it: the first three and the last four digits. */
    static String maskedPhone(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            String k = (String) keyValues[i];
            if (v == null) {
                continue;
            }
            if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else {
                o.addProperty(k, String.valueOf(v));
            }
        }
        return o;
    }

    // ---- router ----

    JsonObject call(String service, Map<String, String> p) {
        Account me = sessionAccount(p.get("session"));
        switch (service) {
            // start and home
            case "config.parameters.get":
                return ok(obj("config", config()));
            case "start.page.get":
                return ok(startPage());
            case "merge.api.call":
                return ok(merge(p, me));
            case "channel.bonus.query":
                return ok(new JsonObject());
            case "product.enterprise.list":
                return PARTS[1].call(this, service, p, me);
            case "app.crash.log.upload":
            case "push.token.refresh":
            case "push.receive.reply":
                return ok(null);
            case "product.plan.payback":
                return planPayback(p);
            case "product.plan.investors":
            case "product.enterprise.investors":
            case "product.loan.investors":
            case "product.auto.tools.investors":
                return ok(investors(p));
            case "user.register.code.verify":
                return verifyAnyCode(p);
            case "product.micro.credit.scope.get":
            case "product.micro.credit.list":
                return ok(microCreditList(p));
            case "product.micro.credit.detail":
            case "product.car.loan.detail":
                return PARTS[1].call(this, service, p, me);
            case "product.auto.tools.detail":
                return PARTS[1].call(this, service, p, me);
            case "product.transfer.list":
                return PARTS[3].call(this, service, p, me);
            case "product.detail.operation.get":
                return ok(obj("Images", new JsonArray()));
            case "can.buy.new.user.invest":
                return ok(canBuyNewUser(me));
            case "product.plan.detail":
            case "product.transfer.detail":
                return PARTS[1].call(this, service, p, me);

            // sign up, log in
            case "sms.code.send":
            case "voice.code.send":
                return sendSmsCode(p, me);
            case "register.sms.code.verify":
                return verifyRegisterCode(p);
            case "password.sms.code.verify":
                return verifyPasswordCode(p);
            case "invite.code.check":
                return checkInviteCode(p);
            case "user.register":
                return register(p);
            case "user.unread.count.get": // a logged-out start asks too: no account, nothing unread
                return ok(unread(me == null ? new Account() : me));
            case "user.center.info.get": // the settings screen asks logged out too: nothing stored for nobody
            case "user.push.status.set":
                if (p.get("session") == null) {
                    return ok(null);
                }
                break; // a session sent that is not known any more has expired
            case "user.login":
                return login(p);
            case "user.sms.login":
                return smsLogin(p);
            case "user.ticket.login":
                return ticketLogin(p);
            case "user.password.reset":
                return resetPassword(p);
            case "fund.product.list":
            case "insurance.product.list":
                return PARTS[5].call(this, service, p, me); // public lists: answered without a session
            default:
                break;
        }
        // everything below needs a logged-in user
        if (me == null) {
            return error(SESSION_EXPIRED, "登录已过期, 请重新登录");
        }
        switch (service) {
            case "token.refresh":
                return ok(tokenUser(me, p.get("session")));
            case "user.info.get":
                return ok(obj("user", user(me, p.get("session"))));
            case "user.center.fintech.user.info.get": // the user, and the assets over all accounts
                JsonObject assets = BankServices.userInfo(this, me, userCenter(me));
                assets.add("user", user(me, p.get("session")));
                for (String none : new String[] {"trustInvestAmount", "fundHoldingFund"}) {
                    assets.addProperty(none, 0);
                }
                return ok(assets);
            case "user.logout":
                sessions.remove(p.get("session"));
                return ok(null);
            case "user.center.info.get":
                return ok(obj("userInfo", userCenter(me)));
            case "user.push.status.set":
                me.pushOn = !"OFF".equals(p.get("status"));
                return ok(null);
            case "user.password.change":
                return changePassword(me, p);
            case "user.deal.password.create":
            case "user.payment.password.create":
                return createDealPassword(me, p);
            case "user.deal.password.change":
                return changeDealPassword(me, p);
            case "user.coupon.list":
                return ok(coupons(me, p.get("status"), p));
            case "user.hongbao.list":
                return ok(obj("totalAmount", 0, "availableAmount", 0, "totalCount", 0, "redPackageList", new JsonArray()));
            case "user.reward.exchange":
                return exchange(me, p);
            case "user.reward.list":
                return ok(rewards(me));
            case "user.invitation.summary":
                return ok(invitationSummary(me));
            case "user.notify.list":
                return ok(messages(me));
            case "user.notify.read":
                return readMessages(me, p.get("ids"));
            case "user.notify.delete":
                return deleteMessages(me, p.get("ids"));
            case "user.investment.list":
                return ok(investments(me, p.get("status")));
            case "product.invest":
                return invest(me, p);
            case "user.bankcard.query":
                return ok(MoneyServices.cardQuery(this, me));
            case "user.real.name.verify":
                return verifyRealName(me, p);
            case "user.supplementary.info":
                me.birthday = p.get("birthday");
                return ok(null);
            case "user.madou.give":
                return ok(null);
            case "user.security.ticket.get":
                return ok(obj("securityTicket", securityTicket(me.phone)));
            case "user.invitation.performance":
                return ok(obj("performanceInfo", obj("investAmount", 0, "rewardAmount", 0, "inviteCount", 0)));
            case "user.deal.password.code.verify":
                return takeSmsCode(me.phone, p.get("code")) ? ok(obj("securityTicket", securityTicket(me.phone)))
                        : error("P2P", "验证码错误或已过期");
            case "user.deal.password.reset":
                return resetDealPassword(me, p);
            case "user.investment.show":
                return PARTS[3].call(this, service, p, me);
            case "user.investment.request.show":
                return investmentRequestShow(me, p);
            case "user.plan.investment.show":
            case "user.agile.plan.investment.show":
            case "user.biapp.investment.show":
                return planInvestmentShow(me, p);
            case "user.tiered.plan.investment.show":
                return tieredInvestmentShow(me, p);
            case "user.auto.tools.investment.show":
                return ok(obj("investmentByAutoToolResults", new JsonArray(), "countInvestment", 0));
            case "user.due.manage.type.product":
                return ok(dueManageWays(me, p));
            case "user.due.manage.apply":
                return applyDueManage(me, p);
            case "user.due.manage.merge":
                return ok(obj("mergeApiResults", new JsonArray()));
            case "user.plan.investment.cancel":
            case "user.plan.investment.delay":
                return findInvestment(me, p.get("planInvestmentId")) == null ? error("investment.not.found", "投资记录不存在")
                        : ok(null);
            case "user.transfer.request.detail":
                return transferDetail(me, p);
            case "user.transfer.request.submit":
                return PARTS[3].call(this, service, p, me);
            case "user.agile.investment.list":
                return ok(agileList(me));
            case "bank.card.limit.get":
                return ok(cardLimit(p.get("cardNo")));
            case "deposit.account.activate":
            case "deposit.account.two.element.activate":
            case "deposit.account.change.password":
            case "bind.bank.card":
            case "bind.bank.card.activate":
            case "change.bank.card.activate":
            case "change.bank.card.when.use.new.card":
            case "check.face.identification.and.change.old.card":
            case "check.face.identification.when.change.new.card":
                return ok(gatewayRequest(me, service, p));
            default:
                for (PartServices part : PARTS) {
                    JsonObject answer = part.call(this, service, p, me);
                    if (answer != null) {
                        return answer;
                    }
                }
                return error("service.not.found", "未知的服务: " + service);
        }
    }

    // ---- state ----

    static final class Account {
        long id;
        String phone;
        String password;
        String dealPassword;
        String name;
        String identityNumber;
        String inviteCode;
        double balance;
        boolean pushOn = true;
        boolean depositOpened;
        /** The bank's status of an opened custodial account that is not plainly open (e.g. WAITING_ACTIVATE), else null. */
        String depositStatus;
        boolean identityUploaded;
        String birthday;
        String inviterCode;
        final List<JsonObject> investments = new ArrayList<>();
        final List<JsonObject> cards = new ArrayList<>();
        final List<JsonObject> coupons = new ArrayList<>();
        final List<JsonObject> messages = new ArrayList<>();
        final List<JsonObject> rewards = new ArrayList<>();
    }

    static final class SmsCode {
        final String code;
        final long issuedAt;

        SmsCode(String code, long issuedAt) {
            this.code = code;
            this.issuedAt = issuedAt;
        }
    }

    Account newAccount(String phone, String password) {
        Account account = new Account();
        account.id = nextId++;
        account.phone = phone;
        account.password = password;
        account.inviteCode = "TN" + (100000 + account.id);
        accounts.put(phone, account);
        return account;
    }

    Account sessionAccount(String session) {
        String phone = session == null ? null : sessions.get(session);
        return phone == null ? null : accounts.get(phone);
    }

    String newSession(Account account) {
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, account.phone);
        return session;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The server's clock as the app reads it: China time (GMT+8). */
    static String nowInChina() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    JsonObject card(String cardNo, String bankCode, String bankName, String mobile) {
        return obj("id", nextId++, "cardNo", cardNo, "bankCode", bankCode, "bankName", bankName, "mobileNo", mobile);
    }

    JsonObject coupon(double amount, String rule, String status) {
        return obj("id", nextId++, "amount", amount, "ruleDesc", rule, "startDate", today(), "endDate", "2099-12-31",
                "status", status, "memo", rule, "amountUse", amount * 50);
    }

    JsonObject message(String title, String content, String type) {
        return obj("id", nextId++, "title", title, "content", content, "isRead", false, "sendAt", now(), "link", "",
                "picUrl", "", "type", type);
    }

    // ---- products ----

    void loadProducts() {
        try (Reader reader = productsFile()) {
            JsonArray array = new JsonParser().parse(reader).getAsJsonArray();
            for (JsonElement element : array) {
                products.add(element.getAsJsonObject());
            }
        } catch (IOException e) {
            throw new IllegalStateException("products.json not found", e);
        }
    }

    /**
     * products.json: from the classpath when it is there, else beside this source file.
     */
    Reader productsFile() throws IOException {
        InputStream in = StandInBackend.class.getResourceAsStream("products.json");
        if (in == null) {
            File file = new File(System.getProperty("standin.products", "stubs/com/fennoria/backend/products.json"));
            in = Files.newInputStream(file.toPath());
        }
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    JsonObject product(long id) {
        for (JsonObject product : products) {
            if (product.get("id").getAsLong() == id) {
                return product;
            }
        }
        return id == ProductServices.SHENGXIBAO_PLAN.get("id").getAsLong() ? ProductServices.SHENGXIBAO_PLAN : ProductServices.enterprise(id);
    }

    static double progress(JsonObject product) {
        double total = product.get("totalAmount").getAsDouble();
        double remain = product.get("remainAmount").getAsDouble();
        return total <= 0 ? 100 : Math.round((total - remain) * 1000 / total) / 10.0;
    }

    /**
     * A product as the home list shows it (ProductNewModel).
     */
    JsonObject homeProduct(JsonObject product) {
        boolean soldOut = product.get("remainAmount").getAsDouble() <= 0;
        return obj("id", product.get("id"), "name", product.get("name"), "productType", product.get("productType"),
                "planType", product.get("planType"), "minRate", product.get("minRate").getAsDouble() / 100,
                "maxRate", product.get("maxRate").getAsDouble() / 100,
                "remainAmount", product.get("remainAmount"), "tag", product.get("tag"), "topDesc", product.get("topDesc"),
                "topMidDesc", product.get("topMidDesc"), "buttonDesc", soldOut ? "已售罄" : product.get("buttonDesc").getAsString(),
                "l2", product.get("term").getAsInt() + ("month".equals(product.get("period").getAsString()) ? "个月" : "天"),
                "r2", "期限", "progress", progress(product), "nextTime", 0, "iconUrl", "", "isShowCountdown", false);
    }

    /** The loans of the 散标 list: micro credit, car, house and cash loans. */
    static final List<String> LOAN_TYPES = java.util.Arrays.asList("LOAN_REQUEST", "CAR_LOAN_REQUEST", "HOUSE_REQUEST", "CASHING");

    JsonObject microCreditList(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonObject product : products) {
            String type = product.get("productType").getAsString();
            if (!LOAN_TYPES.contains(type)) {
                continue;
            }
            double total = product.get("totalAmount").getAsDouble();
            double remain = product.get("remainAmount").getAsDouble();
            // the list's filter: sfield "type" keeps one type (sorder, "ALL" for all); "rate" or "term" sorts (sorder ASC/DESC)
            if ("type".equals(p.get("sfield")) && !"ALL".equals(p.get("sorder")) && !type.equals(p.get("sorder"))) {
                continue;
            }
            list.add(obj("id", product.get("id"), "type", type, "productType", type, "title", product.get("name"), "rate", product.get("rate").getAsDouble() / 100,
                    "rateDescription", "预期年化", "term", product.get("term"), "period", product.get("period"), "termDescription", "期限(月)",
                    "remainAmount", remain, "investedAmount", total - remain, "totalInvestAmount", total));
        }
        String sort = p.get("sfield");
        if ("rate".equals(sort) || "term".equals(sort)) {
            List<JsonElement> sorted = new ArrayList<>();
            list.forEach(sorted::add);
            sorted.sort(java.util.Comparator.comparingDouble((JsonElement e) -> e.getAsJsonObject().get(sort).getAsDouble()
                    * ("month".equals(e.getAsJsonObject().get("period").getAsString()) && "term".equals(sort) ? 30 : 1)));
            if ("DESC".equals(p.get("sorder"))) {
                java.util.Collections.reverse(sorted);
            }
            list = new JsonArray();
            sorted.forEach(list::add);
        }
        return obj("totalCount", list.size(), "microCreditProducts", list);
    }

    JsonObject canBuyNewUser(Account me) {
        return obj("canBuyNewUserInvest", obj("canBuy", me == null || me.investments.isEmpty()));
    }

    // ---- merge ----

    JsonObject merge(Map<String, String> p, Account me) {
        JsonArray results = new JsonArray();
        String names = p.containsKey("apiNames") ? p.get("apiNames") : "";
        for (String name : names.split(",")) {
            if (name.isEmpty()) {
                continue;
            }
            JsonElement result = mergePart(name.trim(), me);
            results.add(obj("apiName", name.trim(), "apiResult", result));
        }
        return obj("mergeApiResults", results);
    }

    JsonElement mergePart(String name, Account me) {
        switch (name) {
            case "product.index.new.list": {
                JsonArray list = new JsonArray();
                for (JsonObject product : products) {
                    if (product.get("newUserOnly").getAsBoolean() && me != null && !me.investments.isEmpty()) {
                        continue;
                    }
                    list.add(homeProduct(product));
                }
                return list;
            }
            case "product.countdown.timer.get":
                // the next sale starts on the hour after the next; reminders come 5 minutes before it
                return ProductServices.countdown(this);
            case "platform.open.data": {
                double invested = 0; // 累计成交: what was sold; a batch not yet on sale has sold nothing
                int onSale = 0; // 在售产品: those with something left to buy
                for (JsonObject product : products) {
                    invested += ProductServices.awaitingSale(product) ? 0
                            : product.get("totalAmount").getAsDouble() - product.get("remainAmount").getAsDouble();
                    onSale += product.get("remainAmount").getAsDouble() > 0 ? 1 : 0;
                }
                return obj("totalInvestAmount", invested, "registerUserCount", accounts.size(), "productCount", onSale);
            }
            case "operateconfig.json":
                return operateConfig();
            case "new.user.bonuses":
                return ProductServices.userGuide(me);
            case "product.plan.list":
                return ProductServices.planList(this);
            case "can.buy.new.user.invest":
                return canBuyNewUser(me);
            default: {
                // the marketplace's parts (cms.config, product.area.list, ...)
                JsonObject answer = PARTS[5].call(this, name, new HashMap<>(), me);
                return answer == null || !OK.equals(answer.get("code").getAsString()) ? new JsonObject() : answer.get("body");
            }
        }
    }

    // ---- backstreet (static / CMS json) ----

    JsonElement backstreet(String file, Map<String, String> p) {
        switch (file) {
            case "/startpage.json":
                return ok(startPage());
            case "/board.json":
                return obj("Id", 1, "Text", gson.toJson(obj("Title", "公告", "Message", "本环境为本机演示环境。",
                        "CancelButton", "知道了", "LinkButton", "查看")), "LinkUrl", baseUrl() + "/topic/notice.html", "DisplayButton", 0);
            case "/operateConfig.json":
                return ok(operateConfig());
            case "/text.json":
                return textJson();
            case "/share.json":
                return MessageServices.shareList();
            case "/invitationbanner.json":
                return ok(new JsonArray());
            case "/productdetailoperation.json":
                return ok(obj("Images", new JsonArray()));
            case "/conductjsons/hosts":
                return new JsonArray();
            default:
                return null;
        }
    }

    /**
     * Uploads (ID card photos, face photo, trust files, avatar): the user is the one of the
     * "token" part.
     */
    JsonElement upload(String file, Map<String, String> p, Map<String, byte[]> files) {
        Account me = sessionAccount(p.get("token"));
        if (me == null) {
            me = sessionAccount(p.get("session"));
        }
        if (me == null) {
            return obj("code", SESSION_EXPIRED, "uploadResult", "N", "message", "登录已过期, 请重新登录");
        }
        log("upload " + file + " from " + me.phone + ": " + files.size() + " file(s)");
        if (file.startsWith("/attachment/")) {
            me.identityUploaded = true;
        }
        if (file.equals("/account/avatar")) {
            return MessageServices.avatarUploaded(this, me, files.get("image"));
        }
        if (file.equals("/fintech-user/fintech-user-face-upload")) {
            return BankServices.faceUploaded(this, me, p);
        }
        if (file.equals("/trust-product/upload-file")) {
            return TrustServices.uploaded(this, me, p, files.get("file"));
        }
        return obj("code", OK, "msg", "", "uploadResult", "Y", "message", "上传成功", "thumUrl", "");
    }

    /**
     * Keeps an uploaded picture to serve at path, in the format the path's ending names (png, or else jpg); answers
     * the picture's address.
     */
    String keepPicture(String path, byte[] picture) {
        try {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(picture));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, path.endsWith(".png") ? "png" : "jpg", out);
            uploadedPictures.put(path, out.toByteArray());
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return baseUrl() + path;
    }

    static JsonObject startPage() {
        return obj("android", "", "skipButton", "跳过", "countdown", 3, "defaultCountdown", 3, "linkUrl", "");
    }

    static JsonObject operateConfig() {
        JsonObject appConfig = obj("HomeFootRisk", "市场有风险, 投资需谨慎", "HomeFootRiskLink", "", "Holding", "本机演示环境");
        JsonObject config = obj("configCenterData", obj("md_app_config", appConfig), "androidNewUpdate", MessageServices.release());
        ProductServices.homeOperations(config);
        return config;
    }

    static JsonObject textJson() {
        JsonArray couponRule = new JsonArray();
        couponRule.add(obj("Title", "使用规则", "Content", "每笔投资可使用一张优惠券。"));
        return obj("CouponUsageRule", couponRule, "VoicePhoneText", "语音验证码将通过电话告知您",
                "TotalFrozenFundDescription", "充值处理中的金额", "WithdrawPaymentDate", "T+1日到账",
                "NetworkCuts", "0", "QRCodeScanEnabled", true, "SocialQQNumber", MessageServices.qqNumbers());
    }

    static JsonObject config() {
        return obj("withdrawsHandlingFeeRate", 0, "withdrawFeeAppFreeCount", 3, "withdrawsMinAmount", 10,
                "withdrawsMaxAmount", 500000, "needToUpgrade", false, "androidAppVersion", "", "exitDailogShow", false,
                "queryCount", 3, "intervalSecond", 2, "nowTime", nowInChina(), "rechargeMinAmount", MoneyServices.MIN_RECHARGE,
                // the day counts a year's interest is divided by, and the days of one step of a tiered plan
                "planCalculationInterestDays", 365, "ylsCalculationInterestDays", 365, "rqbCalculationInterestDays", 365,
                "houseCalculationInterestDays", 365, "daysOfPeriodOfTieredProduct", 30,
                "couponUseMinAmount", 100, "couponUseMaxRate", 1, "multipleOfMaDouExchangeCoupon", 10, "isUseHotFix", false, "isUseCustomUpdate", false);
    }

    // ---- user ----

    JsonObject user(Account a, String session) {
        return obj("id", a.id, "externalId", "U" + a.id, "name", a.name, "username", a.phone, "phone", a.phone, "status", "NORMAL",
                "authenticated", a.name != null, "mobileAuthenticated", true, "hasDealPassword", a.dealPassword != null,
                "hasPaymentPassword", a.dealPassword != null,
                "token", session == null ? null : obj("session", session, "expiresSeconds", TOKEN_SECONDS),
                "inviteCode", a.inviteCode, "identityNumber", a.identityNumber, "experienceFundAmount", 0,
                "accountVO", obj("availableFund", a.balance, "bonusAvailableFund", 0), "existsInvest", !a.investments.isEmpty(),
                "newStatus", a.depositStatus != null ? a.depositStatus : !a.depositOpened ? "NOT_OPEN_ACCOUNT" : MoneyServices.cardUnbound(a) ? "OPENED_ACCOUNT_BUT_BANK_CARD_IS_UNBIND" : "OPENED_ACCOUNT",
                "identityType", "IDENTITY_CARD", "birthday", a.birthday == null ? "" : a.birthday,
                "userExtendInfoVo", obj("headImageUrl", MessageServices.headImages.get(a.phone)), "partnerUserVO", AccountServices.partners(a),
                "newUserGrade", obj("memberGrade", DiscoverServices.grade(a), "recommendGrade", Math.min(6, RewardServices.invitees(this, a).size())));
    }

    JsonObject tokenUser(Account a, String session) {
        JsonObject body = obj("token", obj("session", session, "expiresSeconds", TOKEN_SECONDS), "user", user(a, session),
                "userIsRegistered", true, "hasRechargeRedPackage", false);
        return body;
    }

    JsonObject unread(Account a) {
        int unreadMessages = 0;
        for (JsonObject message : a.messages) {
            if (!message.get("isRead").getAsBoolean()) {
                unreadMessages++;
            }
        }
        int coupons = 0;
        for (JsonObject coupon : a.coupons) {
            if ("UNUSE".equals(coupon.get("status").getAsString())) {
                coupons++;
            }
        }
        return obj("adCounts", unreadMessages, "couponCounts", coupons, "friendsCounts", 0, "investmentCounts", 0,
                "redPackageCounts", 0, "otherCounts", 0, "withdrawCounts", 0, "managementFundCounts", 0);
    }

    JsonObject userCenter(Account a) {
        double invested = 0;
        int holding = 0;
        // the holdings the account started with (auto-invest, car loan) and those bought
        List<JsonObject> all = ((HoldingServices) PARTS[3]).holdingsOf(this, a);
        double benefit = benefit(all, java.time.LocalDate.now());
        // 昨日收益: what they earned yesterday, 累计收益 to today less 累计收益 to yesterday
        double daily = Math.round((benefit - benefit(all, java.time.LocalDate.now().minusDays(1))) * 100) / 100.0;
        for (JsonObject investment : all) {
            // an ended holding's principal is back in the balance
            String status = investment.get("status").getAsString();
            if ("HOLDING".equals(status) || "TRANSFERRING".equals(status)) {
                invested += investment.get("amount").getAsDouble();
                holding++;
            }
        }
        int coupons = 0;
        double couponAmount = 0;
        for (JsonObject coupon : a.coupons) {
            if ("UNUSE".equals(coupon.get("status").getAsString())) {
                coupons++;
                couponAmount += coupon.get("amount").getAsDouble();
            }
        }
        return obj("totalFund", a.balance + invested, "availableFund", a.balance, "totalFrozenFund", 0, "benefit", benefit, "dailyIncome", daily,
                "remainingPrincipal", invested, "investmentCount", all.size(), "bankCount", a.cards.size(),
                "inviteCount", 0, "unUsedCouponAmount", couponAmount, "holdingInvestmentCount", holding,
                "couponCount", coupons, "redPackageAvailableFund", 0, "maDouCount", RewardServices.madouBalance(a));
    }

    /**
     * 累计收益 as of that day: what each holding has earned to it (to its end once ended), a ShengXiBao one its income
     * (ProductServices.income), any other HoldingServices.earned, never more than its booked benefit (0 once an early
     * exit forfeits it).
     */
    double benefit(List<JsonObject> all, java.time.LocalDate day) {
        double benefit = 0;
        for (JsonObject investment : all) {
            benefit += ProductServices.planOf(this, investment) == ProductServices.SHENGXIBAO_PLAN ? ProductServices.income(investment, day)
                    : Math.min(investment.get("benefit").getAsDouble(), HoldingServices.earned(this, investment, day));
        }
        return benefit;
    }

    // ---- SMS, register, login ----

    JsonObject sendSmsCode(Map<String, String> p, Account me) {
        String phone = p.get("phone");
        if ((phone == null || phone.isEmpty()) && me != null) {
            phone = me.phone;
        }
        if (phone == null || !phone.matches("1\\d{10}")) {
            return error("sms.phone.invalid", "手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, new SmsCode(code, System.currentTimeMillis()));
        log("SMS code for " + phone + " (" + p.get("type") + "): " + code);
        return ok(null);
    }

    /**
     * Checks and uses up the code last sent to the phone.
     */
    boolean takeSmsCode(String phone, String code) {
        SmsCode sent = phone == null ? null : smsCodes.get(phone);
        if (sent == null || code == null || !sent.code.equals(code)
                || System.currentTimeMillis() - sent.issuedAt > SMS_CODE_MILLIS) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    JsonObject securityTicket(String phone) {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        tickets.put(ticket, phone);
        return obj("ticket", ticket, "expiresSeconds", 600);
    }

    JsonObject verifyRegisterCode(Map<String, String> p) {
        String phone = p.get("phone");
        if (accounts.containsKey(phone)) {
            return error("register.phone.invalid.exists", "该手机号已注册");
        }
        if (!takeSmsCode(phone, p.get("code"))) {
            return error("P2P", "验证码错误或已过期");
        }
        return ok(obj("securityTicket", securityTicket(phone)));
    }

    JsonObject verifyRealName(Account me, Map<String, String> p) {
        String name = p.get("realName");
        String number = p.get("identityNumber");
        if (name == null || name.trim().isEmpty() || number == null || !number.matches("\\d{17}[\\dXx]")) {
            return error("realname.invalid", "姓名或身份证号不正确");
        }
        me.name = name.trim();
        me.identityNumber = number;
        return ok(null);
    }

    JsonObject verifyPasswordCode(Map<String, String> p) {
        String phone = p.get("phone");
        if (!accounts.containsKey(phone)) {
            return error("user.not.exist", "该手机号未注册");
        }
        if (!takeSmsCode(phone, p.get("code"))) {
            return error("P2P", "验证码错误或已过期");
        }
        return ok(obj("securityTicket", securityTicket(phone)));
    }

    /**
     * An invite code is good when it is empty or belongs to an account.
     */
    JsonObject checkInviteCode(Map<String, String> p) {
        String code = p.get("inviteCode");
        if (code == null || code.isEmpty()) {
            return ok(null);
        }
        for (Account account : accounts.values()) {
            if (code.equalsIgnoreCase(account.inviteCode)) {
                return ok(null);
            }
        }
        return error("invite.code.invalid", "邀请码不存在");
    }

    JsonObject register(Map<String, String> p) {
        String phone = tickets.remove(p.get("ticket"));
        if (phone == null) {
            return error("register.ticket.invalid", "验证已过期, 请重新获取验证码");
        }
        String password = p.get("password");
        if (password == null || password.length() < 6) {
            return error("register.password.invalid", "密码至少6位");
        }
        if (accounts.containsKey(phone)) {
            return error("register.phone.invalid.exists", "该手机号已注册");
        }
        Account account = newAccount(phone, password);
        account.inviterCode = p.get("inviteCode");
        account.coupons.add(coupon(20, "新手红包, 满1000元可用", "UNUSE"));
        account.messages.add(message("注册成功", "欢迎加入, 新手红包已发放到您的账户。", "NOTIFY"));
        log("registered " + phone);
        return ok(tokenUser(account, newSession(account)));
    }

    JsonObject login(Map<String, String> p) {
        Account account = accounts.get(p.get("phone"));
        if (account == null || !account.password.equals(p.get("password"))) {
            return error("oauth.invalid-error.account-or-password", "账号或密码错误");
        }
        if (p.get("openId") != null && !p.get("openId").isEmpty()) {
            // a third-party sign-in that logs in to link itself to the account
            AccountServices.relate(account, p.get("platformType"), p.get("openId"));
        }
        return ok(tokenUser(account, newSession(account)));
    }

    JsonObject smsLogin(Map<String, String> p) {
        String phone = p.get("phone");
        if (!takeSmsCode(phone, p.get("code"))) {
            return error("P2P", "验证码错误或已过期");
        }
        Account account = accounts.get(phone);
        if (account == null) {
            // not registered yet: the app sets a password with this ticket
            return ok(obj("userIsRegistered", false, "securityTicket", securityTicket(phone)));
        }
        return ok(tokenUser(account, newSession(account)));
    }

    JsonObject ticketLogin(Map<String, String> p) {
        String phone = tickets.remove(p.get("ticket"));
        Account account = phone == null ? null : accounts.get(phone);
        if (account == null) {
            return error("oauth.invalid-ticket", "授权已失效");
        }
        return ok(tokenUser(account, newSession(account)));
    }

    JsonObject resetPassword(Map<String, String> p) {
        String phone = tickets.remove(p.get("ticket"));
        Account account = phone == null ? null : accounts.get(phone);
        if (account == null) {
            return error("reset.ticket.invalid", "验证已过期, 请重新获取验证码");
        }
        account.password = p.get("password");
        return ok(null);
    }

    JsonObject changePassword(Account me, Map<String, String> p) {
        if (!me.password.equals(p.get("oldPassword"))) {
            return error("user.password.error", "原密码错误");
        }
        me.password = p.get("newPassword");
        return ok(null);
    }

    JsonObject createDealPassword(Account me, Map<String, String> p) {
        String password = p.get("password");
        if (password == null || !password.matches("\\d{6}")) {
            return error("deal.password.invalid", "交易密码为6位数字");
        }
        me.dealPassword = password;
        return ok(tokenUser(me, p.get("session")));
    }

    JsonObject changeDealPassword(Account me, Map<String, String> p) {
        if (me.dealPassword == null || !me.dealPassword.equals(p.get("oldPassword"))) {
            return error("deal.password.error", "原交易密码错误");
        }
        if (p.get("newPassword") == null || !p.get("newPassword").equals(p.get("confirmPassword"))) {
            return error("deal.password.mismatch", "两次输入的密码不一致");
        }
        me.dealPassword = p.get("newPassword");
        return ok(null);
    }

    // ---- account lists ----

    /** One page of the coupons of a status: 10 a page unless the request names its pageSize; no page is the first. */
    JsonObject coupons(Account me, String status, Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonObject coupon : me.coupons) {
            if (status == null || status.equals(coupon.get("status").getAsString())) {
                // The list filters by UNUSE; an unused coupon itself is DISTRIBUTED, the status its row reads.
                JsonObject item = JinfuServices.copy(coupon);
                if ("UNUSE".equals(coupon.get("status").getAsString())) {
                    item.addProperty("status", "DISTRIBUTED");
                }
                list.add(item);
            }
        }
        int size = p.get("pageSize") == null ? 10 : (int) parseLong(p.get("pageSize"));
        JsonArray page = new JsonArray();
        for (int i = (int) parseLong(p.get("page")) * size; i >= 0 && i < list.size() && page.size() < size; i++) {
            page.add(list.get(i));
        }
        return obj("coupons", page, "totalCount", list.size());
    }

    JsonObject exchange(Account me, Map<String, String> p) {
        String code = p.get("code");
        if (code == null || !code.matches("[A-Za-z0-9]{6,}")) {
            return error("exchange.code.invalid", "兑换码无效");
        }
        for (JsonObject reward : me.rewards) {
            if (code.equalsIgnoreCase(reward.get("code").getAsString())) {
                return error("exchange.code.used", "兑换码已使用");
            }
        }
        me.rewards.add(obj("code", code, "amount", 10, "rewardType", "COUPON", "rewardTypeDesc", "优惠券", "remark", "兑换所得",
                "updatedAt", now()));
        me.coupons.add(coupon(10, "兑换所得, 满500元可用", "UNUSE"));
        return ok(null);
    }

    JsonObject rewards(Account me) {
        JsonArray list = new JsonArray();
        for (JsonObject reward : me.rewards) {
            list.add(reward);
        }
        return obj("totalCount", list.size(), "exchangeCodes", list);
    }

    JsonObject invitationSummary(Account me) {
        return obj("invitationInfoSummary", obj("inviteCount", String.valueOf(RewardServices.invitees(this, me).size()), "inviteCode", me.inviteCode, "redPackageAmountByInvite", "0",
                "couponAmountByInvite", "0"), "invitationInfoResults", new JsonArray(), "totalCount", 0);
    }

    JsonObject messages(Account me) {
        JsonArray list = new JsonArray();
        for (int i = me.messages.size() - 1; i >= 0; i--) {
            list.add(me.messages.get(i));
        }
        return obj("notifies", list, "totalCount", list.size());
    }

    JsonObject readMessages(Account me, String ids) {
        for (JsonObject message : me.messages) {
            if (ids == null || ids.isEmpty() || containsId(ids, message.get("id").getAsLong())) {
                message.addProperty("isRead", true);
            }
        }
        return ok(null);
    }

    JsonObject deleteMessages(Account me, String ids) {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject message : me.messages) {
            if (ids == null || !containsId(ids, message.get("id").getAsLong())) {
                kept.add(message);
            }
        }
        me.messages.clear();
        me.messages.addAll(kept);
        return ok(null);
    }

    static boolean containsId(String ids, long id) {
        for (String part : ids.replaceAll("[\\[\\]\\s]", "").split(",")) {
            if (!part.isEmpty() && Long.parseLong(part) == id) {
                return true;
            }
        }
        return false;
    }

    JsonObject investments(Account me, String status) {
        JsonArray list = new JsonArray();
        // the holdings the account started with (auto-invest, car loan) come first, then those bought
        List<JsonObject> all = ((HoldingServices) PARTS[3]).holdingsOf(this, me);
        for (JsonObject investment : all) {
            // the "DONE" tab holds the ended investments (a loan holding sold on transfer too), the "HOLDING" tab (and no
            // status) the others
            String state = investment.get("status").getAsString();
            if (status == null || status.isEmpty()
                    || "DONE".equals(status) == ("DONE".equals(state) || "TRANSFERRED".equals(state))) {
                list.add(HoldingServices.row(this, investment));
            }
        }
        return obj("totalCount", list.size(), "recordResults", list, "productTypes", new JsonArray());
    }

    /** Whether a buy or a maturity choice names a wrong trade password. */
    static boolean wrongDealPassword(Account me, Map<String, String> p) {
        // with the bank account open (deposit mode) the app sends no password: the bank confirms
        boolean bankConfirms = me.depositOpened && (p.get("password") == null || p.get("password").isEmpty());
        return me.dealPassword != null && !bankConfirms && !me.dealPassword.equals(p.get("password"));
    }

    /**
     * Buys a product: checks the amount against the product and the balance, moves the money. A transfer request is
     * bought as the loan it sells, at its price ({@link HoldingServices#onSale}), and then ends
     * ({@link HoldingServices#sold}).
     */
    JsonObject invest(Account me, Map<String, String> p) {
        HoldingServices holdings = (HoldingServices) PARTS[3];
        JsonObject product = "TRANSFER_REQUEST".equals(p.get("productType")) ? holdings.onSale(this, p.get("productId"))
                : product(parseLong(p.get("productId")));
        double amount = parseDouble(p.get("amount"));
        if (product == null) {
            return error("product.not.found", "产品不存在");
        }
        if (wrongDealPassword(me, p)) {
            return error("deal.password.error", "交易密码错误");
        }
        if (amount < product.get("minInvestAmount").getAsDouble()) {
            return error("invest.amount.too.small", "投资金额低于起投金额");
        }
        if (p.get("reserveDate") != null && !p.get("reserveDate").isEmpty()) {
            return ((HoldingServices) PARTS[3]).reserve(this, me, product, amount, p);
        }
        if (amount > product.get("remainAmount").getAsDouble()) {
            return error("invest.amount.too.large", "剩余可投金额不足");
        }
        // the coupons chosen on the pay screen pay that much of the amount
        List<JsonObject> coupons = ProductServices.usableCoupons(me, product, p.get("coupons"));
        if (coupons == null) {
            return error("coupon.not.usable", "优惠券不可用");
        }
        double couponAmount = 0;
        for (JsonObject coupon : coupons) {
            couponAmount += coupon.get("amount").getAsDouble();
        }
        if (amount - couponAmount > me.balance) {
            return error("invest.balance.not.enough", "可用余额不足");
        }
        for (JsonObject coupon : coupons) {
            coupon.addProperty("status", "USED");
        }
        me.balance -= amount - couponAmount;
        product.addProperty("remainAmount", product.get("remainAmount").getAsDouble() - amount);
        double benefit = ProductServices.benefit(product, amount);
        JsonObject investment = obj("id", nextId++, "amount", amount, "benefit", benefit, "productName", product.get("name"),
                "productType", product.get("productType"), "planType", product.get("planType"), "startAt", today(),
                "rate", product.get("rate"), "status", "HOLDING", "createdAt", now());
        me.investments.add(investment);
        if (product.has("seller")) {
            holdings.sold(this, me, product);
        }
        me.messages.add(message("投资成功", "您已成功投资" + product.get("name").getAsString() + " " + String.format("%.2f", amount) + "元。", "NOTIFY"));
        JsonObject show = obj("startDate", today(), "investmentStartAt", today(), "investmentNo", investment.get("id").getAsString(),
                "investmentName", product.get("name"), "haveBenefitStartDate", today(), "tipInfo", "预期收益 " + String.format("%.2f", benefit) + " 元");
        return ok(obj("planBuyShowResult", show, "productBuyDoneList", ProductServices.buySteps(amount, benefit)));
    }

    JsonArray cards(Account me) {
        JsonArray list = new JsonArray();
        for (JsonObject card : me.cards) {
            list.add(card);
        }
        return list;
    }

    // ---- holdings ----

    JsonObject findInvestment(Account me, String id) {
        long wanted = parseLong(id);
        for (JsonObject investment : me.investments) {
            if (investment.get("id").getAsLong() == wanted) {
                return investment;
            }
        }
        return null;
    }

    JsonObject investmentShow(Account me, Map<String, String> p) {
        JsonObject investment = findInvestment(me, p.get("investmentId"));
        if (investment == null) {
            return error("investment.not.found", "投资记录不存在");
        }
        JsonObject show = obj("title", investment.get("productName"), "investmentAmount", investment.get("amount"),
                "interestRate", investment.get("rate").getAsDouble() / 100, "expectedBenefit", investment.get("benefit"),
                "settledPrincipalAndInterest", 0, "settledInstalments", 0, "totalNumberOfInstallments", 1,
                "canTransfer", false, "canNotTransferReason", "持有未满30天");
        return ok(obj("investmentShowResult", show, "collectionPlanResults", new JsonArray(),
                "transferRecords", new JsonArray(), "investmentProgresses", new JsonArray()));
    }

    JsonObject investmentRequestShow(Account me, Map<String, String> p) {
        JsonObject investment = findInvestment(me, p.get("investmentId"));
        if (investment == null) {
            return error("investment.not.found", "投资记录不存在");
        }
        return ok(obj("investmentRequestShowResult", obj("title", investment.get("productName"),
                "amount", investment.get("amount"), "status", investment.get("status")), "investmentProgresses", new JsonArray()));
    }

    JsonObject planInvestmentShow(Account me, Map<String, String> p) {
        JsonObject investment = findInvestment(me, p.get("planInvestmentId"));
        if (investment == null) {
            return error("investment.not.found", "投资记录不存在");
        }
        JsonObject show = obj("id", investment.get("id"), "interestRate", investment.get("rate").getAsDouble() / 100,
                "startAt", investment.get("startAt"), "dueManageType", investment.get("dueManageType"));
        CashServices.addCashingTerms(show, investment);
        JsonObject body = obj("planInvestmentShowResult", show, "countInvestments", 1, "planType", investment.get("planType"));
        HoldingServices.addPlanShow(this, investment, show, body);
        return ok(body);
    }

    JsonObject tieredInvestmentShow(Account me, Map<String, String> p) {
        JsonObject investment = findInvestment(me, p.get("planInvestmentId"));
        if (investment == null) {
            return error("investment.not.found", "投资记录不存在");
        }
        JsonObject show = obj("id", investment.get("id"), "startAt", investment.get("startAt"));
        JsonObject body = obj("countInvestments", 1, "tieredPlanInvestmentShowResult", show);
        HoldingServices.addPlanShow(this, investment, show, body);
        return ok(body);
    }

    /**
     * The ways the holding (planId, or planInvestmentId) can take at maturity: a tiered plan's holding before its last
     * period is kept or quit, as its screen handles; with no account, all the ways. A plain note says that a confirmed
     * way is fixed in the 3 days before the lock ends (canNotUpdateDesc, the text of the screen's confirms).
     */
    JsonObject dueManageWays(Account me, Map<String, String> p) {
        JsonObject investment = me == null ? null : findInvestment(me, p.containsKey("planId") ? p.get("planId") : p.get("planInvestmentId"));
        boolean tiered = investment != null && investment.has("planType") && "TIERED".equals(investment.get("planType").getAsString());
        // the money arrives on the holding's pay-back day
        String date = investment == null ? today() : new SimpleDateFormat("yyyy-MM-dd").format(new Date(CashServices.dueDay(this, investment)));
        JsonArray ways = new JsonArray();
        if (!tiered) {
            ways.add(obj("key", "PRINCIPAL_REINVEST", "value", "本金复投", "remark", "到期后本金自动复投, 收益回到账户", "date", date));
            ways.add(obj("key", "INTEREST_REINVEST", "value", "本息复投", "remark", "到期后本金和收益自动复投", "date", date));
        }
        if (tiered || me == null) {
            ways.add(obj("key", "KEEP", "value", "到期持有", "remark", "到期后继续持有, 收益率逐月提升", "date", date));
        }
        ways.add(obj("key", "QUIT", "value", "到期退出", "remark", "到期后本金和收益回到账户", "date", date));
        return obj("dueManageVoList", ways, "planDetails", new JsonArray(), "canNotUpdateDesc", "处理方式一经确认, 锁定结束期前3日内不可修改");
    }

    JsonObject applyDueManage(Account me, Map<String, String> p) {
        JsonObject investment = findInvestment(me, p.get("planId"));
        if (investment == null) {
            return error("investment.not.found", "投资记录不存在");
        }
        if (wrongDealPassword(me, p)) {
            return error("deal.password.error", "交易密码错误");
        }
        ReinvestServices.save(this, investment, p.get("reinvestType"));
        return ok(null);
    }

    JsonObject transferDetail(Account me, Map<String, String> p) {
        JsonObject investment = findInvestment(me, p.get("investmentId"));
        if (investment == null) {
            return error("investment.not.found", "投资记录不存在");
        }
        return ok(obj("transferDetail", obj("expiredHours", "72", "transferCost", HoldingServices.transferCost(investment),
                "transferPrice", investment.get("amount"))));
    }

    JsonObject agileList(Account me) {
        JsonArray details = new JsonArray();
        List<JsonObject> held = new ArrayList<>();
        ProductServices.holding(this, me, held);
        for (JsonObject investment : held) {
            details.add(obj("id", investment.get("id"), "investmentAmount", investment.get("amount"),
                    "incomeAmount", ProductServices.income(investment), "transferDate", investment.get("startAt"), "canBeQuit", true));
        }
        // the plans open to all that the holdings can move into (agile.turn.apply)
        JsonArray plans = new JsonArray();
        for (JsonObject product : products) {
            if ("PLAN_REQUEST".equals(product.get("productType").getAsString()) && !product.get("newUserOnly").getAsBoolean()) {
                plans.add(ProductServices.planModel(product));
            }
        }
        return obj("detailResults", details, "planDetails", plans);
    }

    JsonObject planPayback(Map<String, String> p) {
        JsonObject product = product(parseLong(p.get("productId")));
        product = product != null ? product : ((HoldingServices) PARTS[3]).onSale(this, p.get("productId")); // a transfer's loan
        if (product == null) {
            return error("product.not.found", "产品不存在");
        }
        int instalments = "month".equals(product.get("period").getAsString()) ? product.get("term").getAsInt() : 1;
        double total = product.get("totalAmount").getAsDouble();
        double benefit = ProductServices.benefit(product, total);
        // each due as a holding's instalments (CashServices.instalmentDay): from the sold holding's start, or from today as a buy today's
        String start = product.has("holdingId") ? findInvestment(accounts.get(product.get("seller").getAsString()),
                product.get("holdingId").getAsString()).get("startAt").getAsString() : today();
        JsonArray plans = new JsonArray();
        for (int i = 1; i <= instalments; i++) {
            // as a holding of the loan is repaid (CashServices.paybacks): the interest monthly, the principal with the last
            double[] instalment = CashServices.instalment(total, benefit, instalments, i);
            plans.add(obj("numberOfInstalments", i, "principal", instalment[1], "interest", instalment[0],
                    "remainingPrincipal", i < instalments ? total : 0.0, "status", "UNPAID", "statusCn", "待还款",
                    "repaymentEndAt", new SimpleDateFormat("yyyy-MM-dd").format(new Date(CashServices.instalmentDay(start, i)))));
        }
        return ok(obj("repaymentPlanVOs", plans));
    }

    JsonObject investors(Map<String, String> p) {
        JsonArray list = new JsonArray();
        long planId = parseLong(p.get("planId"));
        JsonObject product = product(planId);
        for (Account account : accounts.values()) {
            for (JsonObject investment : account.investments) {
                if (product != null && product.get("name").equals(investment.get("productName"))) {
                    list.add(obj("phone", maskedPhone(account.phone),
                            "amount", investment.get("amount"), "joinAt", investment.get("startAt")));
                }
            }
        }
        return obj("totalCount", list.size(), "investors", list);
    }

    JsonObject verifyAnyCode(Map<String, String> p) {
        String code = p.get("code");
        for (String phone : new ArrayList<>(smsCodes.keySet())) {
            if (takeSmsCode(phone, code)) {
                return ok(obj("securityTicket", securityTicket(phone)));
            }
        }
        return error("P2P", "验证码错误或已过期");
    }

    JsonObject resetDealPassword(Account me, Map<String, String> p) {
        String phone = tickets.remove(p.get("ticket"));
        if (phone == null || !phone.equals(me.phone)) {
            return error("reset.ticket.invalid", "验证已过期, 请重新获取验证码");
        }
        if (p.get("password") == null || !p.get("password").equals(p.get("confirmPassword"))) {
            return error("deal.password.mismatch", "两次输入的密码不一致");
        }
        me.dealPassword = p.get("password");
        return ok(null);
    }

    // ---- bank gateway (custodial account) ----

    static JsonObject cardLimit(String cardNo) {
        String no = cardNo == null ? "" : cardNo;
        // the pay server's CMB numbers are CMB's, the bank of the SDK channel
        String[] bank = no.startsWith("6222") ? new String[]{"ICBC", "工商银行"}
                : no.startsWith("622588") || no.startsWith("439225") ? new String[]{"CMB", "招商银行"} : new String[]{"CCB", "建设银行"};
        return obj("singleLimitDesc", "单笔5万", "dayLimitDesc", "单日20万", "bankCode", bank[0], "bankName", bank[1]);
    }

    /**
     * The form the app posts to the bank's H5 page: this server's /bank/gateway stands in for it
     * and carries out the operation when the page is posted.
     */
    JsonObject gatewayRequest(Account me, String service, Map<String, String> p) {
        String opId = UUID.randomUUID().toString().replace("-", "");
        Map<String, String> op = new HashMap<>(p);
        op.put("phone", me.phone);
        gatewayOps.put(opId, op);
        JsonObject head = obj("gatewayUrl", baseUrl() + "/bank/gateway", "serviceName", service, "platformNo", "STANDIN",
                "reqData", gson.toJson(obj("opId", opId)), "sign", "", "keySerial", "1", "userDevice", "MOBILE");
        return obj("gatewayRequestHead", gson.toJson(head), "needFaceIdentification", false);
    }

    String applyGateway(Map<String, String> params) {
        String reqData = params.get("reqData");
        String opId = null;
        if (reqData != null && reqData.startsWith("{")) {
            JsonObject data = new JsonParser().parse(reqData).getAsJsonObject();
            opId = data.has("opId") ? data.get("opId").getAsString() : null;
        }
        Map<String, String> op = opId == null ? null : gatewayOps.get(opId);
        Account account = op == null ? null : accounts.get(op.get("phone"));
        if (account == null) {
            return "请求已失效";
        }
        String service = op.get("service");
        if ("deposit.account.open".equals(service) && !"0000".equals(verifyRealName(account, params).get("code").getAsString())) {
            return AccountServices.openingForm(reqData);
        }
        gatewayOps.remove(opId);
        MoneyServices.gatewayDone(account, op);
        if (service.contains("card") && op.get("cardNo") != null) {
            account.cards.clear();
            account.cards.add(card(op.get("cardNo"), cardLimit(op.get("cardNo")).get("bankCode").getAsString(), cardLimit(op.get("cardNo")).get("bankName").getAsString(),
                    op.containsKey("mobileNo") ? op.get("mobileNo") : account.phone));
        }
        if (service.startsWith("deposit.account")) {
            account.depositOpened = true;
        }
        if (service.contains("activate")) {
            account.depositStatus = null;
        }
        log("bank gateway " + service + " done for " + account.phone);
        return "操作成功";
    }

    static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double parseDouble(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
