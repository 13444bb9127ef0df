/*
 * Keeps each server address as a compile-time constant made by adding a page name to HOST, so
 * every address follows HOST. Callers pass one of these to SCCHttpUtils.post with the parameters
 * listed beside it. post adds gameId, channelId and udid itself, plus uid and token once logged
 * in, so those are never listed here.
 */
package com.velvaro.sys.sdk.http;

/**
 * The account and pay server's addresses. Every request is a form post answered with
 * {"code":int,"msg":String,"data":...}; SCCHttpUtils reads the code.
 */
public class SCCApi {
    /**
     * HOST ends in a slash, so each page name joins it directly. Each constant below is a constant
     * expression, so javac copies its value into every class that reads it. After changing HOST,
     * rebuild those classes too, or they keep the old address.
     */
    public static final String HOST = "http://sdk.vendor.example/api/";

    /** Account and password login (params: userName, password). */
    public static final String LOGIN = HOST + "login.html";
    /** Phone and SMS code login (params: mobile, vcode). */
    public static final String PHONE_LOGIN = HOST + "phoneLogin.html";
    /** A new account with a generated name and password. */
    public static final String QUICK_REGISTER = HOST + "quickRegister.html";
    /** Logs in again with a saved token (params: token). */
    public static final String TOKEN_VERIFY = HOST + "tokenVerify.html";
    /** Sends an SMS code (params: mobile). */
    public static final String AUTH_CODE = HOST + "authCode.html";
    /** Binds a phone to the logged-in account (params: mobile, vcode). */
    public static final String BINGPHONE = HOST + "bindPhone.html";
    /** Real-name certification (params: name, cardNo, uid, appid, token). */
    public static final String BIND_NAMEIDCARD = HOST + "bindNameIdCard.html";
    /** Texts the quick-registered account to a phone (params: mobile, userName, password). */
    public static final String SEND_ACCOUNT_INFO = HOST + "sendAccountInfo.html";
    /** Whether an under-18 account may play now. */
    public static final String UN18CheckTime = HOST + "un18CheckTime.html";
    /**
     * Logs a Tap account in (params: thirdUserId the open id, thirdToken and thirdMacKey the Tap
     * access token's kid and mac_key, which the server checks with Tap, loginType 12).
     */
    public static final String TapTapLogin = HOST + "tapTapLogin.html";
    /** Customer service contacts and the one-click login switch. */
    public static final String INIT = HOST + "init.html";
    /** Whether the game version is current (params: version). */
    public static final String CHECK_VERSION = HOST + "checkVersion.html";
    /** The notice list (params: type). */
    public static final String NOTICE = HOST + "notice.html";
    /** Creates an order (params: money, productName, cpOrderID, ...); data.orderId, data.payUrl. */
    public static final String CREATE_ORDER = HOST + "createOrder.html";
    /** An order's state (params: orderId); data.state 1 paid, 0 unpaid. */
    public static final String PAY_STATE = HOST + "payState.html";
    /** Role report (params: roleName, level, serverId, money). */
    public static final String UPLOAD_ROLE = HOST + "uploadRole.html";
    /** Entering the game. */
    public static final String ENTER_GAME = HOST + "enterGame.html";
}
