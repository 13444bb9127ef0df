/*
 * Stands in for the game's account/pay/ad server (sdk.vendor.example, pay.payhost.example,
 * api.rewards.example) and for Tap's OAuth/profile API (accounts.tapapis.cn, open.tapapis.cn),
 * which the tests and the start reach through the hosts file (stubs/server/hosts).
 * Plain, not a rebuilt server: accounts, SMS codes, tokens, orders, ad clicks and Tap tokens live
 * in memory and every answer follows from the request and that state. Orders stay unpaid unless
 * a test calls markPaid.
 */
package com.velvaro.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    private static final Object LOCK = new Object();
    private static final char[] STORE_PASSWORD = "changeit".toCharArray();
    private static final String PAY_PAGE = "https://pay.payhost.example/pay/toPay.do?orderId=";
    private static final String UN18_MSG = "根据国家防沉迷规定，未成年人当前时段不能进入游戏";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter ORDER_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final DateTimeFormatter BIRTH = DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT);

    // What the server knows of the game (customer service, its TapTap page).
    private static final String QQ = "800012345";
    private static final String WEIXIN = "velvaro_kf";
    private static final String PHONE = "400-800-1234";
    private static final String EMAIL = "service@vendor.example";
    private static final String TAP_ID = "100001";
    private static final String TAP_URL = "https://www.taptap.cn/app/100001";

    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService executor;
    private static final SecureRandom RANDOM = new SecureRandom();

    // ---- state (guarded by LOCK) ----
    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    private static final Map<String, Account> tokens = new HashMap<>();
    private static final Map<String, String> pendingCodes = new HashMap<>();
    private static final Map<String, String> sentCodes = new HashMap<>();
    private static final Map<String, String> sentSms = new HashMap<>();
    private static final Map<String, Order> orders = new LinkedHashMap<>();
    private static final List<Map<String, String>> roles = new ArrayList<>();
    private static final Map<String, List<Map<String, String>>> requestLog = new LinkedHashMap<>();
    private static final Map<String, AdClick> adClicks = new HashMap<>();
    private static final Map<String, Integer> adSpaces = new HashMap<>();
    private static final Map<String, TapUser> tapUsers = new HashMap<>();
    private static final Map<String, TapToken> tapTokens = new HashMap<>();
    private static final Set<String> usedTapCodes = new HashSet<>();
    private static final Set<String> plainHttpPaths = new HashSet<>();
    private static int nextUserId;
    private static int nextOrder;
    private static int nextAdSpace;
    private static String lastOrderId;

    // ---- rules a test may change (reset() restores them) ----
    private static int statusIDC;
    private static boolean minorsMayPlay;
    private static String latestVersion;
    private static boolean policyOpen;
    private static final Set<String> brokenPaths = new HashSet<>();

    static {
        clearState();
    }

    private StubServer() {
    }

    // =====================================================================================
    // Test API
    // =====================================================================================

    /**
     * Binds 127.0.0.1:80 (http) and 127.0.0.1:443 (https, key from the keystore at
     * System.getProperty("stub.keystore"), password "changeit"). A second call does nothing.
     * Its threads are daemon threads.
     */
    public static void start() {
        synchronized (LOCK) {
            if (http != null) {
                return;
            }
            final Exception[] failure = new Exception[1];
            // The dispatcher threads take their daemon flag from the thread that starts them.
            Thread starter = new Thread(() -> {
                try {
                    startServers();
                } catch (Exception e) {
                    failure[0] = e;
                }
            }, "stub-server-start");
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("interrupted while starting the stub server", e);
            }
            if (failure[0] != null) {
                stopQuietly();
                throw new IllegalStateException("stub server did not start: " + failure[0], failure[0]);
            }
        }
    }

    /** Clears every account, code, token, order, report and Tap grant, and restores the rules. */
    public static void reset() {
        synchronized (LOCK) {
            clearState();
        }
    }

    /** Pays an order (by the server's orderId, or the game's cpOrderID / extension). */
    public static void markPaid(String orderId) {
        synchronized (LOCK) {
            Order order = findOrder(orderId);
            if (order == null) {
                throw new IllegalArgumentException("no such order: " + orderId);
            }
            order.paid = true;
        }
    }

    public static boolean isPaid(String orderId) {
        synchronized (LOCK) {
            Order order = findOrder(orderId);
            return order != null && order.paid;
        }
    }

    /** The orderId of the last order created, or null. */
    public static String lastOrderId() {
        synchronized (LOCK) {
            return lastOrderId;
        }
    }

    /** The last SMS code sent to this phone (AUTH_CODE), or null. */
    public static String lastCode(String phone) {
        synchronized (LOCK) {
            return sentCodes.get(phone);
        }
    }

    /** The last account text sent to this phone (SEND_ACCOUNT_INFO), or null. */
    public static String lastSms(String phone) {
        synchronized (LOCK) {
            return sentSms.get(phone);
        }
    }

    /** The params of the last role report (UPLOAD_ROLE) plus "userId", or null. */
    public static Map<String, String> lastRole() {
        synchronized (LOCK) {
            return roles.isEmpty() ? null : new LinkedHashMap<>(roles.get(roles.size() - 1));
        }
    }

    /** Every request to a path (e.g. "/stimulate/giveClick.html"), oldest first: its params. */
    public static List<Map<String, String>> requests(String path) {
        synchronized (LOCK) {
            List<Map<String, String>> list = requestLog.get(path);
            List<Map<String, String>> copy = new ArrayList<>();
            if (list != null) {
                for (Map<String, String> m : list) {
                    copy.add(new LinkedHashMap<>(m));
                }
            }
            return copy;
        }
    }

    /**
     * A snapshot of an account (userId, userName, password, mobile, realName, idCard, age,
     * certified, tapOpenId), or null.
     */
    public static Map<String, Object> account(String userName) {
        synchronized (LOCK) {
            Account a = accounts.get(userName);
            if (a == null) {
                return null;
            }
            return Json.obj("userId", a.userId, "userName", a.userName, "password", a.password,
                    "mobile", a.mobile, "realName", a.realName, "idCard", a.idCard, "age", a.age,
                    "certified", a.certified, "tapOpenId", a.tapOpenId);
        }
    }

    /** Registers an account as if created earlier; returns its userId. */
    public static int createAccount(String userName, String password) {
        synchronized (LOCK) {
            if (accounts.containsKey(userName)) {
                throw new IllegalArgumentException("account exists: " + userName);
            }
            return newAccount(userName, password).userId;
        }
    }

    /** statusIDC in login answers: 1 or 2 = real-name certification required, 0 = not (default 1). */
    public static void setStatusIDC(int value) {
        synchronized (LOCK) {
            statusIDC = value;
        }
    }

    /** Whether under-18 accounts may play now (default false: their logins get code 1001, their play-time check a refusal). */
    public static void setMinorsMayPlay(boolean value) {
        synchronized (LOCK) {
            minorsMayPlay = value;
        }
    }

    /** The newest game version CHECK_VERSION compares with (default "1.0"). */
    public static void setLatestVersion(String version) {
        synchronized (LOCK) {
            latestVersion = version;
        }
    }

    /** Whether isOpenPolicy asks the app to show the privacy dialog (default true: data "0"). */
    public static void setPolicyOpen(boolean value) {
        synchronized (LOCK) {
            policyOpen = value;
        }
    }

    /** The path answers 200 with an HTML error page (as a broken proxy would) instead of its reply. */
    public static void breakPath(String path) {
        synchronized (LOCK) {
            brokenPaths.add(path);
        }
    }

    /** Whether a request to the path came over plain http rather than https. */
    public static boolean reachedOverPlainHttp(String path) {
        synchronized (LOCK) {
            return plainHttpPaths.contains(path);
        }
    }

    // =====================================================================================
    // Servers
    // =====================================================================================

    private static void startServers() throws Exception {
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        HttpHandler handler = StubServer::handle;
        InetAddress loopback = InetAddress.getByName("127.0.0.1");

        http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        http.createContext("/", handler);
        http.setExecutor(executor);

        https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", handler);
        https.setExecutor(executor);

        http.start();
        https.start();
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("stub.keystore");
        if (path == null || path.isEmpty()) {
            throw new IllegalStateException("system property stub.keystore is not set");
        }
        // The default type (PKCS12) also reads JKS files.
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(path)) {
            store.load(in, STORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, STORE_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void stopQuietly() {
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
        if (executor != null) {
            executor.shutdownNow();
        }
        http = null;
        https = null;
        executor = null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            // Read from the raw request target: in "//api/..." java.net.URI would take "api" for a host.
            String target = exchange.getRequestURI().toString().replaceFirst("^[a-zA-Z]+://[^/]*", "");
            int q = target.indexOf('?');
            String path = decode((q < 0 ? target : target.substring(0, q)).replace("+", "%2B")).replaceAll("/+", "/");
            Map<String, List<String>> params = readParams(exchange, q < 0 ? null : target.substring(q + 1));
            synchronized (LOCK) {
                record(path, params);
                if (!(exchange instanceof HttpsExchange)) {
                    plainHttpPaths.add(path);
                }
                reply = brokenPaths.contains(path) ? Reply.html(200, "<html><body>502 Bad Gateway</body></html>")
                        : route(path, target, new Params(params), exchange);
            }
        } catch (Exception e) {
            reply = Reply.json(500, Json.obj("code", 500, "msg", "server error: " + e));
        }
        byte[] body = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Reply route(String path, String target, Params p, HttpExchange exchange) {
        switch (path) {
            // account and pay server (SCCApi, form posts answered with code/msg/data)
            case "/api/login.html":
                return login(p);
            case "/api/phoneLogin.html":
                return phoneLogin(p);
            case "/api/quickRegister.html":
                return quickRegister(p);
            case "/api/tokenVerify.html":
                return tokenVerify(p);
            case "/api/authCode.html":
                return authCode(p);
            case "/api/bindPhone.html":
                return bindPhone(p);
            case "/api/bindNameIdCard.html":
                return bindNameIdCard(p);
            case "/api/sendAccountInfo.html":
                return sendAccountInfo(p);
            case "/api/un18CheckTime.html":
                return un18CheckTime(p);
            case "/api/tapTapLogin.html":
                return tapTapLogin(p);
            case "/api/init.html":
                return init(p);
            case "/api/checkVersion.html":
                return checkVersion(p);
            case "/api/notice.html":
                return notice(p);
            case "/api/createOrder.html":
                return createOrder(p);
            case "/api/payState.html":
                return payState(p);
            case "/api/uploadRole.html":
                return uploadRole(p);
            case "/api/enterGame.html":
                return enterGame(p);
            case "/api/isOpenPolicy.html":
                return isOpenPolicy(p);
            case "/h5/game.html":
                return h5Game(p);
            // fixed addresses in the code
            case "/pay/burialPointRecord.html":
                return burialPointRecord(p);
            case "/pay/getOrderIsReport.html":
                return getOrderIsReport(p);
            case "/pay/getPayState.html":
                return getPayState(p);
            case "/pay/toPay.do":
                return toPay(p);
            case "/stimulate/giveClick.html":
                return giveClick(p);
            case "/stimulate/giveProps.html":
                return giveProps(p);
            // Tap
            case "/oauth2/v1/token":
                return tapToken(p);
            case "/account/basic-info/v1":
            case "/account/profile/v1":
                return tapProfile(p, exchange, target);
            default:
                if (path.startsWith("/api/protocol_as_yinsi/") || path.startsWith("/api/protocol_as_user/")) {
                    return protocolPage(path);
                }
                return Reply.json(404, Json.obj("code", 404, "msg", "no such path: " + path));
        }
    }

    // =====================================================================================
    // Accounts
    // =====================================================================================

    private static Reply login(Params p) {
        String userName = p.get("userName");
        String password = p.get("password");
        if (userName.isEmpty() || password.isEmpty()) {
            return fail(1, "请输入账号和密码");
        }
        Account a = accounts.get(userName);
        if (a == null) {
            return fail(1, "账号不存在");
        }
        if (!a.password.equals(password)) {
            return fail(1, "密码错误");
        }
        if (minorBlocked(a)) {
            return un18();
        }
        Map<String, Object> data = loginData(a, issueToken(a), false);
        data.put("password", password);
        data.put("smsLoginType", 0);
        return ok("登录成功", data);
    }

    private static Reply phoneLogin(Params p) {
        String phone = p.get("mobile");
        String code = p.get("vcode");
        if (!validPhone(phone)) {
            return fail(1, "请输入正确的手机号");
        }
        if (code.isEmpty() || !code.equals(pendingCodes.get(phone))) {
            return fail(1, "验证码错误");
        }
        pendingCodes.remove(phone);
        List<Account> owners = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (phone.equals(a.mobile)) {
                owners.add(a);
            }
        }
        if (owners.isEmpty()) {
            // A phone no account has yet registers a new account bound to it.
            Account a = newAccount(uniqueName("m"), newPassword());
            a.mobile = phone;
            Map<String, Object> data = loginData(a, issueToken(a), true);
            data.put("smsLoginType", 2);
            return Reply.json(200, Json.obj("code", 0, "msg", "注册成功", "smsLoginType", 2, "data", data));
        }
        if (owners.size() == 1) {
            Account a = owners.get(0);
            if (minorBlocked(a)) {
                return un18();
            }
            Map<String, Object> data = loginData(a, issueToken(a), false);
            data.put("smsLoginType", 1);
            return Reply.json(200, Json.obj("code", 0, "msg", "登录成功", "smsLoginType", 1, "data", data));
        }
        // Several accounts share this phone: the app lets the user pick one and verifies its token.
        List<Object> users = new ArrayList<>();
        for (Account a : owners) {
            users.add(Json.obj("userId", a.userId, "userName", a.userName, "token", issueToken(a)));
        }
        Map<String, Object> data = Json.obj("smsLoginType", 3, "userSizes", owners.size(), "users", users);
        return Reply.json(200, Json.obj("code", 0, "msg", "请选择账号", "smsLoginType", 3, "data", data));
    }

    private static Reply quickRegister(Params p) {
        Account a = newAccount(uniqueName("sc"), newPassword());
        Map<String, Object> data = loginData(a, issueToken(a), true);
        data.put("smsLoginType", 0);
        return ok("注册成功", data);
    }

    private static Reply tokenVerify(Params p) {
        String userName = p.get("userName");
        String token = null;
        Account a = null;
        // The app's own "token" and the common session token may both be present: any one the
        // server issued (for userName when given) is accepted.
        for (String t : p.all("token")) {
            Account owner = tokens.get(t);
            if (owner != null && (userName.isEmpty() || owner.userName.equals(userName))) {
                a = owner;
                token = t;
                break;
            }
        }
        if (a == null) {
            return fail(1, "登录已失效，请重新登录");
        }
        if (minorBlocked(a)) {
            return un18();
        }
        a.activeTime = now();
        Map<String, Object> data = loginData(a, token, false);
        data.put("smsLoginType", 0);
        return ok("登录成功", data);
    }

    private static Reply authCode(Params p) {
        String phone = p.get("mobile");
        if (!validPhone(phone)) {
            return fail(1, "请输入正确的手机号");
        }
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        pendingCodes.put(phone, code);
        sentCodes.put(phone, code);
        return ok("验证码已发送", Json.obj("mobile", phone));
    }

    private static Reply bindPhone(Params p) {
        Account a = session(p);
        if (a == null) {
            return fail(1, "请先登录");
        }
        String phone = p.get("mobile");
        String code = p.get("vcode");
        if (!validPhone(phone)) {
            return fail(1, "请输入正确的手机号");
        }
        if (code.isEmpty() || !code.equals(pendingCodes.get(phone))) {
            return fail(1, "验证码错误");
        }
        pendingCodes.remove(phone);
        a.mobile = phone;
        return ok("绑定成功", Json.obj("userId", a.userId, "userName", a.userName, "mobile", phone));
    }

    private static Reply bindNameIdCard(Params p) {
        Account a = session(p);
        if (a == null) {
            return fail(1, "请先登录");
        }
        String name = p.get("name");
        String idCard = p.get("cardNo");
        if (name.isEmpty()) {
            return fail(1, "请输入姓名");
        }
        int age = ageFromIdCard(idCard);
        if (age < 0) {
            return fail(1, "身份证号码不正确");
        }
        a.realName = name;
        a.idCard = idCard.toUpperCase();
        a.age = age;
        a.certified = true;
        return ok("实名认证成功", Json.obj("userId", a.userId, "isBindCard", 1, "age", age, "isAdult", age >= 18 ? 1 : 0));
    }

    private static Reply sendAccountInfo(Params p) {
        String userName = p.get("userName");
        String password = p.get("password");
        String phone = p.get("mobile");
        Account a = accounts.get(userName);
        if (a == null || !a.password.equals(password)) {
            return fail(1, "账号或密码错误");
        }
        if (!validPhone(phone)) {
            return fail(1, "请输入正确的手机号");
        }
        sentSms.put(phone, "账号:" + userName + " 密码:" + password);
        return ok("账号信息已发送", Json.obj("mobile", phone));
    }

    private static Reply un18CheckTime(Params p) {
        Account a = session(p);
        if (a == null) {
            return fail(1, "请先登录");
        }
        if (minorBlocked(a)) {
            // play time is over: a refusal, which the periodic check shows before logging out
            return fail(1, UN18_MSG);
        }
        return ok("可以继续游戏", Json.obj("userId", a.userId, "age", a.age, "isAdult", isMinor(a) ? 0 : 1));
    }

    private static Reply tapTapLogin(Params p) {
        // The game server checks the access token with Tap (the token's user must be this open id).
        String openId = p.get("thirdUserId");
        TapToken token = tapTokens.get(p.get("thirdToken"));
        if (token == null || !token.macKey.equals(p.get("thirdMacKey")) || !token.user.openid.equals(openId)) {
            return fail(1, "TapTap 账号校验失败");
        }
        TapUser tapUser = token.user;
        Account a = null;
        for (Account x : accounts.values()) {
            if (openId.equals(x.tapOpenId)) {
                a = x;
            }
        }
        boolean created = false;
        if (a == null) {
            a = newAccount(uniqueName("tap"), newPassword());
            a.tapOpenId = openId;
            a.nickname = tapUser.name;
            created = true;
        }
        if (minorBlocked(a)) {
            return un18();
        }
        Map<String, Object> data = loginData(a, issueToken(a), created);
        data.put("smsLoginType", 0);
        return ok("登录成功", data);
    }

    // =====================================================================================
    // Game settings, notices, roles
    // =====================================================================================

    private static Reply init(Params p) {
        return ok("", Json.obj("qq", QQ, "weixin", WEIXIN, "phone", PHONE, "email", EMAIL,
                "isOpenAli", 1, "gameId", p.get("gameId")));
    }

    private static Reply checkVersion(Params p) {
        String version = p.get("version");
        if (version.isEmpty()) {
            return fail(1, "缺少版本号");
        }
        boolean current = compareVersions(version, latestVersion) >= 0;
        return ok(current ? "已是最新版本" : "发现新版本", Json.obj("isNew", current ? 1 : 0,
                "version", version, "latestVersion", latestVersion, "tapUrl", TAP_URL, "tapId", TAP_ID));
    }

    private static Reply notice(Params p) {
        String type = p.get("type");
        if (type.isEmpty()) {
            return fail(1, "缺少公告类型");
        }
        List<Object> general = new ArrayList<>();
        general.add(Json.obj("id", 1, "navId", 1, "time", "2024-01-01 10:00:00", "maxTitle", "游戏公告",
                "smallTile", "欢迎来到游戏",
                "content", "<p>欢迎来到游戏。</p><p><a href=\"code://WELCOME2024\">领取新手礼包</a></p>"));
        general.add(Json.obj("id", 2, "navId", 1, "time", "2024-01-02 10:00:00", "maxTitle", "评价有礼",
                "smallTile", "",
                "content", "<p>去 TapTap 写下评价：<a href=\"http://taptap://taptap.cn/app?tab_name=review&app_id="
                        + TAP_ID + "\">去评价</a></p>"));
        List<Object> vip = new ArrayList<>();
        vip.add(Json.obj("smallTile", "VIP 专属客服", "content", "<p>添加专属客服 QQ " + QQ + "，领取 VIP 礼包。</p>",
                "serviceQQ", QQ));
        return ok("", Json.obj("type", type, "vipAd", 1, "generalList", general, "vipAdlList", vip));
    }

    private static Reply uploadRole(Params p) {
        Account a = session(p);
        if (a == null) {
            return fail(1, "请先登录");
        }
        String roleName = p.get("roleName");
        if (roleName.isEmpty()) {
            return fail(1, "缺少角色名");
        }
        Map<String, String> role = p.first();
        role.put("userId", String.valueOf(a.userId));
        roles.add(role);
        return ok("上报成功", Json.obj("userId", a.userId, "roleName", roleName,
                "level", p.get("level"), "serverId", p.get("serverId")));
    }

    private static Reply enterGame(Params p) {
        Account a = session(p);
        if (a == null) {
            return fail(1, "请先登录");
        }
        a.activeTime = now();
        return ok("", Json.obj("userId", a.userId));
    }

    private static Reply isOpenPolicy(Params p) {
        // "data" "0" shows the privacy dialog; anything else skips it.
        return Reply.json(200, Json.obj("code", 0, "msg", "", "data", policyOpen ? "0" : "1"));
    }

    private static Reply protocolPage(String path) {
        String title = path.startsWith("/api/protocol_as_yinsi/") ? "隐私协议" : "用户协议";
        return Reply.html(200, "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + title + "正文。</p></body></html>");
    }

    private static Reply h5Game(Params p) {
        return Reply.html(200, "<html><head><meta charset=\"utf-8\"><title>H5</title></head><body>"
                + "<p>gameId " + escape(p.get("gameId")) + "</p></body></html>");
    }

    // =====================================================================================
    // Orders
    // =====================================================================================

    private static Reply createOrder(Params p) {
        Account a = session(p);
        if (a == null) {
            return fail(1, "请先登录");
        }
        BigDecimal money;
        try {
            money = new BigDecimal(p.get("money"));
        } catch (NumberFormatException e) {
            return fail(1, "金额错误");
        }
        if (money.signum() <= 0) {
            return fail(1, "金额错误");
        }
        Order o = new Order();
        nextOrder++;
        o.orderId = "SO" + LocalDateTime.now().format(ORDER_TIME) + String.format("%04d", nextOrder);
        o.userId = a.userId;
        o.money = money;
        o.productName = p.get("productName");
        o.cpOrderID = p.get("cpOrderID");
        o.extension = p.get("extension");
        orders.put(o.orderId, o);
        lastOrderId = o.orderId;
        return ok("下单成功", Json.obj("orderId", o.orderId, "payUrl", PAY_PAGE + o.orderId,
                "money", money.toPlainString(), "cpOrderID", o.cpOrderID));
    }

    private static Reply payState(Params p) {
        Order o = findOrder(p.get("orderId"));
        if (o == null) {
            return fail(1, "订单不存在");
        }
        return ok(o.paid ? "支付成功" : "未支付", Json.obj("orderId", o.orderId, "state", o.paid ? 1 : 0,
                "money", o.money.toPlainString(), "cpOrderID", o.cpOrderID));
    }

    private static Reply getPayState(Params p) {
        Order o = findOrder(p.get("orderId"));
        if (o == null) {
            return Reply.json(200, Json.obj("state", 0, "msg", "订单不存在"));
        }
        return Reply.json(200, Json.obj("state", o.paid ? 1 : 0, "orderId", o.orderId, "msg", o.paid ? "已支付" : "未支付"));
    }

    private static Reply getOrderIsReport(Params p) {
        Order o = findOrder(p.get("orderId"));
        if (o == null) {
            return Reply.json(200, Json.obj("code", 0, "msg", "订单不存在"));
        }
        if (!o.paid) {
            return Reply.json(200, Json.obj("code", 0, "msg", "订单未支付"));
        }
        int realMoney = o.money.setScale(0, RoundingMode.HALF_UP).intValue();
        return Reply.json(200, Json.obj("code", 1, "msg", "", "data", Json.obj("orderId", o.orderId, "realMoney", realMoney)));
    }

    private static Reply toPay(Params p) {
        Order o = findOrder(p.get("orderId"));
        if (o == null) {
            return Reply.html(404, "<html><head><meta charset=\"utf-8\"></head><body><p>订单不存在</p></body></html>");
        }
        return Reply.html(200, "<html><head><meta charset=\"utf-8\"><title>收银台</title></head><body>"
                + "<p>订单号 " + escape(o.orderId) + "</p><p>商品 " + escape(o.productName) + "</p>"
                + "<p>金额 " + o.money.toPlainString() + "</p><p>" + (o.paid ? "已支付" : "待支付") + "</p></body></html>");
    }

    private static Reply burialPointRecord(Params p) {
        // The request itself is kept in the request log (requests("/pay/burialPointRecord.html")).
        if (p.get("reportData").isEmpty()) {
            return Reply.json(200, Json.obj("state", 0, "msg", "缺少上报数据"));
        }
        return Reply.json(200, Json.obj("state", 1));
    }

    // =====================================================================================
    // Reward ads
    // =====================================================================================

    private static Reply giveClick(Params p) {
        String cpOrderID = p.get("cpOrderID");
        if (cpOrderID.isEmpty()) {
            return Reply.json(200, Json.obj("state", 0, "msg", "缺少订单号"));
        }
        String adId = p.get("adId");
        Integer space = adSpaces.get(adId);
        if (space == null) {
            // A numeric ad id is its own ad space; any other gets the next free space id.
            space = adId.matches("\\d{1,9}") && Integer.parseInt(adId) > 0 ? Integer.parseInt(adId) : ++nextAdSpace;
            adSpaces.put(adId, space);
        }
        AdClick click = new AdClick();
        click.cpOrderID = cpOrderID;
        click.uid = p.get("uid");
        click.extensionId = space;
        adClicks.put(cpOrderID, click);
        return Reply.json(200, Json.obj("state", 1, "msg", "", "data", Json.obj("cpOrderID", cpOrderID,
                "uid", click.uid, "extensionId", space)));
    }

    private static Reply giveProps(Params p) {
        String cpOrderID = p.get("cpOrderID");
        AdClick click = adClicks.get(cpOrderID);
        if (click == null) {
            return Reply.json(200, Json.obj("state", 0, "msg", "没有该广告订单"));
        }
        if (click.rewarded) {
            return Reply.json(200, Json.obj("state", 0, "msg", "奖励已发放"));
        }
        click.rewarded = true;
        return Reply.json(200, Json.obj("state", 1, "msg", "", "data", Json.obj("cpOrderID", cpOrderID,
                "uid", click.uid, "extensionId", click.extensionId)));
    }

    // =====================================================================================
    // Tap OAuth / profile
    // =====================================================================================

    private static Reply tapToken(Params p) {
        String clientId = p.get("client_id");
        String grantType = p.get("grant_type");
        if (clientId.isEmpty()) {
            return tapError(400, "invalid_client", "client_id is required");
        }
        if ("authorization_code".equals(grantType)) {
            String code = p.get("code");
            String verifier = p.get("code_verifier");
            if (code.isEmpty() || verifier.isEmpty()) {
                return tapError(400, "invalid_request", "code and code_verifier are required");
            }
            // The TapTapLogin stand-in plays the authorize page: code = nonce.challenge.scopes with
            // challenge = BASE64URL(SHA-256(code_verifier)) (PKCE S256).
            String[] parts = code.split("\\.", -1);
            if (parts.length != 3 || parts[0].isEmpty() || !parts[1].equals(s256(verifier))) {
                return tapError(400, "invalid_grant", "code does not match code_verifier");
            }
            if (!usedTapCodes.add(code)) {
                return tapError(400, "invalid_grant", "code already used");
            }
            // The same device (info.uuid) is the same Tap user.
            String device = Json.stringField(p.get("info"), "uuid");
            if (device.isEmpty()) {
                device = Json.stringField(p.get("info"), "device_id");
            }
            if (device.isEmpty()) {
                device = "code:" + code;
            }
            TapUser user = tapUsers.get(device);
            if (user == null) {
                user = new TapUser();
                user.openid = "tapo" + randomHex(12);
                user.unionid = "tapu" + randomHex(12);
                user.name = "TapUser" + (1000 + tapUsers.size());
                tapUsers.put(device, user);
            }
            return tapGrant(clientId, user, parts[2].isEmpty() ? "basic_info" : parts[2]);
        }
        if ("refresh_token".equals(grantType)) {
            TapToken old = tapTokens.get(p.get("token"));
            if (old == null || !old.clientId.equals(clientId)) {
                return tapError(400, "invalid_grant", "unknown token");
            }
            tapTokens.remove(old.kid);
            return tapGrant(clientId, old.user, old.scope);
        }
        return tapError(400, "unsupported_grant_type", "grant_type " + grantType + " is not supported");
    }

    private static Reply tapGrant(String clientId, TapUser user, String scope) {
        TapToken t = new TapToken();
        t.kid = randomHex(20);
        t.macKey = randomHex(20);
        t.clientId = clientId;
        t.scope = scope;
        t.user = user;
        tapTokens.put(t.kid, t);
        return tapOk(Json.obj("kid", t.kid, "access_token", t.kid, "token_type", "mac", "mac_key", t.macKey,
                "mac_algorithm", "hmac-sha-1", "scope", scope));
    }

    private static Reply tapProfile(Params p, HttpExchange exchange, String target) {
        // Authorization: MAC id="kid",ts="..",nonce="..",mac="..", mac = Base64(HMAC-SHA1(mac_key,
        // ts\nnonce\nMETHOD\npathAndQuery\nhost\nport\n\n)) (HTTP MAC draft).
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        TapToken t = tapTokens.get(macField(authorization, "id"));
        if (t == null) {
            return tapError(401, "invalid_token", "unknown access token");
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        String normalized = macField(authorization, "ts") + "\n" + macField(authorization, "nonce") + "\n"
                + exchange.getRequestMethod() + "\n" + target + "\n" + host + "\n"
                + exchange.getLocalAddress().getPort() + "\n" + "" + "\n";
        if (!hmacSha1(t.macKey, normalized).equals(macField(authorization, "mac"))) {
            return tapError(401, "invalid_token", "MAC signature does not match");
        }
        String clientId = p.get("client_id");
        if (!clientId.isEmpty() && !clientId.equals(t.clientId)) {
            return tapError(403, "invalid_client", "token was not issued to this client");
        }
        return tapOk(Json.obj("openid", t.user.openid, "unionid", t.user.unionid, "name", t.user.name, "avatar", ""));
    }

    private static String macField(String authorization, String name) {
        if (authorization == null) {
            return "";
        }
        Matcher m = Pattern.compile("(?:^|[\\s,])" + name + "=\"([^\"]*)\"").matcher(authorization);
        return m.find() ? m.group(1) : "";
    }

    private static String hmacSha1(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String s256(String verifier) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Reply tapOk(Map<String, Object> data) {
        return Reply.json(200, Json.obj("success", true, "now", System.currentTimeMillis() / 1000, "data", data));
    }

    private static Reply tapError(int status, String error, String description) {
        return Reply.json(status, Json.obj("success", false, "now", System.currentTimeMillis() / 1000,
                "data", Json.obj("code", status, "error", error, "error_description", description, "msg", description)));
    }

    // =====================================================================================
    // Helpers
    // =====================================================================================

    private static void clearState() {
        accounts.clear();
        tokens.clear();
        pendingCodes.clear();
        sentCodes.clear();
        sentSms.clear();
        orders.clear();
        roles.clear();
        requestLog.clear();
        adClicks.clear();
        adSpaces.clear();
        tapUsers.clear();
        tapTokens.clear();
        usedTapCodes.clear();
        plainHttpPaths.clear();
        brokenPaths.clear();
        nextUserId = 10000;
        nextOrder = 0;
        nextAdSpace = 1000;
        lastOrderId = null;
        statusIDC = 1;
        minorsMayPlay = false;
        latestVersion = "1.0";
        policyOpen = true;
    }

    private static Account newAccount(String userName, String password) {
        Account a = new Account();
        a.userId = ++nextUserId;
        a.userName = userName;
        a.password = password;
        a.nickname = userName;
        a.createdTime = now();
        a.activeTime = a.createdTime;
        accounts.put(userName, a);
        return a;
    }

    private static String uniqueName(String prefix) {
        String name;
        do {
            name = prefix + (10000000 + RANDOM.nextInt(90000000));
        } while (accounts.containsKey(name));
        return name;
    }

    private static String newPassword() {
        String letters = "abcdefghjkmnpqrstuvwxyz";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(letters.charAt(RANDOM.nextInt(letters.length())));
        }
        for (int i = 0; i < 4; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    private static String issueToken(Account a) {
        String token = randomHex(16);
        tokens.put(token, a);
        a.activeTime = now();
        return token;
    }

    /** The account of the request's session token (and uid, when sent), or null. */
    private static Account session(Params p) {
        String uid = p.get("uid");
        for (String t : p.all("token")) {
            Account a = tokens.get(t);
            if (a != null && (uid.isEmpty() || uid.equals(String.valueOf(a.userId)))) {
                return a;
            }
        }
        return null;
    }

    private static Map<String, Object> loginData(Account a, String token, boolean created) {
        return Json.obj("userId", a.userId, "userName", a.userName, "token", token,
                "password", created ? a.password : "", "niceName", a.nickname, "email", "",
                "mobile", a.mobile, "isBindCard", a.certified ? 1 : 0, "age", a.age, "statusIDC", statusIDC,
                "isReportTT", created ? 1 : 0, "createdTime", a.createdTime, "activeTime", a.activeTime);
    }

    private static boolean isMinor(Account a) {
        return a.certified && a.age < 18;
    }

    private static boolean minorBlocked(Account a) {
        return isMinor(a) && !minorsMayPlay;
    }

    private static Reply un18() {
        return fail(1001, UN18_MSG);
    }

    /** Age in whole years from an 18-digit ID (birth date in chars 6-13), or -1 if it is not one. */
    private static int ageFromIdCard(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
            return -1;
        }
        LocalDate birth;
        try {
            birth = LocalDate.parse(idCard.substring(6, 14), BIRTH);
        } catch (RuntimeException e) {
            return -1;
        }
        LocalDate today = LocalDate.now();
        if (birth.isAfter(today)) {
            return -1;
        }
        return Period.between(birth, today).getYears();
    }

    private static boolean validPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    private static Order findOrder(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        Order found = orders.get(id);
        if (found != null) {
            return found;
        }
        for (Order o : orders.values()) {
            if (id.equals(o.cpOrderID) || id.equals(o.extension)) {
                found = o;
            }
        }
        return found;
    }

    /** Compares dotted versions number by number ("1.10" > "1.9"); a non-number part counts as 0. */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length ? number(x[i]) : 0;
            long v = i < y.length ? number(y[i]) : 0;
            if (u != v) {
                return u < v ? -1 : 1;
            }
        }
        return 0;
    }

    private static long number(String s) {
        String digits = s.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits.length() > 12 ? digits.substring(0, 12) : digits);
    }

    private static Reply ok(String msg, Object data) {
        return Reply.json(200, Json.obj("code", 0, "msg", msg, "data", data));
    }

    private static Reply fail(int code, String msg) {
        return Reply.json(200, Json.obj("code", code, "msg", msg));
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String randomHex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", RANDOM.nextInt(256)));
        }
        return sb.toString();
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void record(String path, Map<String, List<String>> params) {
        Map<String, String> flat = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            flat.put(e.getKey(), e.getValue().get(0));
        }
        requestLog.computeIfAbsent(path, k -> new ArrayList<>()).add(flat);
    }

    /** Query string and form body, in that order; a name may come more than once. */
    private static Map<String, List<String>> readParams(HttpExchange exchange, String query) throws IOException {
        Map<String, List<String>> params = new LinkedHashMap<>();
        parseForm(query, params);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (buffer.size() > 0 && (contentType == null || !contentType.toLowerCase().contains("json"))) {
            parseForm(buffer.toString(StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parseForm(String raw, Map<String, List<String>> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    // =====================================================================================
    // Types
    // =====================================================================================

    private static final class Params {
        private final Map<String, List<String>> values;

        Params(Map<String, List<String>> values) {
            this.values = values;
        }

        /** The first non-empty value of the name, or "". */
        String get(String name) {
            for (String v : all(name)) {
                if (!v.isEmpty()) {
                    return v.trim();
                }
            }
            return "";
        }

        List<String> all(String name) {
            List<String> list = values.get(name);
            return list == null ? Collections.<String>emptyList() : list;
        }

        Map<String, String> first() {
            Map<String, String> flat = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> e : values.entrySet()) {
                flat.put(e.getKey(), e.getValue().get(0));
            }
            return flat;
        }
    }

    private static final class Reply {
        final int status;
        final String contentType;
        final String body;

        private Reply(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, Object value) {
            return new Reply(status, "application/json; charset=utf-8", Json.write(value));
        }

        static Reply html(int status, String page) {
            return new Reply(status, "text/html; charset=utf-8", page);
        }
    }

    private static final class Account {
        int userId;
        String userName;
        String password;
        String nickname;
        String mobile = "";
        String realName = "";
        String idCard = "";
        String tapOpenId = "";
        int age;
        boolean certified;
        String createdTime;
        String activeTime;
    }

    private static final class Order {
        String orderId;
        int userId;
        BigDecimal money;
        String productName;
        String cpOrderID;
        String extension;
        boolean paid;
    }

    private static final class AdClick {
        String cpOrderID;
        String uid;
        int extensionId;
        boolean rewarded;
    }

    private static final class TapUser {
        String openid;
        String unionid;
        String name;
    }

    private static final class TapToken {
        String kid;
        String macKey;
        String clientId;
        String scope;
        TapUser user;
    }
}
