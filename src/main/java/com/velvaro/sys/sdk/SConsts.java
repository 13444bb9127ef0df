/*
 * Holds compile-time constants, public static mutable fields that act as process-wide shared
 * state, and a nested class of key names and key-name templates.
 */
package com.velvaro.sys.sdk;

public class SConsts {
	public static final boolean DEBUG = true;
	public static final String LOGINED_DEFAULT_PASSWORD="SCSDKPWD";
	
	/**
	 * These fields are not final, so any code may reassign them. They start as empty strings, zero
	 * or false and keep their last assigned value for as long as the class stays loaded.
	 */
	public static String CUR_USERNAME = "";
	public static String CUR_UID = "";
	public static String LOGIN_USERNAME = "";
	public static String CUR_TOKEN = "";
	public static int LOGIN_USEID = 0;
	public static int UNREADMSG = 0;
	public static String DO_THIRD_LOGIN ="do_third_login";
	public static boolean IS_REMEMBER_PASSWORD=true;
	public static boolean IS_THIRD_PART = false;
	public static String SCC_USER = "scc_user_pws_token";
	/**
	 * Declared as boxed Boolean rather than primitive, so unlike the other flags it can hold null.
	 */
	public static Boolean isPhoneReg = false;
	public static String isPhoneSP = "isPhoneSP";
	public static String LoginED = "LOGINED";
	public static boolean IsQuickLogining = false;
	public static String isActiveHideFloat = "isActiveHideFloat";
	public static boolean H5WebViewLoginout = false;
	public static boolean alitoTap = false;
	public static boolean CheckGameVer = false;
	public static int uptoTap = 0;
	public static boolean isTapLogin = false;
	public static String weixin = "";
	public static String qq = "";
	public static String phone = "";
	public static String email = "";
	public static String TapUrl = "";
	public static String TapurlID = "";
	public static int toAli = 0;
	public static boolean verifySuccess = false;
	//阿里初始化是否成功
	public static boolean initAliCom = false;
	public static String strHumeSDK = "";

	/**
	 * The three entries containing %1$s are templates for String.format with one argument, for
	 * example String.format(TOKEN_NAME, "42") gives "token_42".
	 */
	public static class Cache{
		
		public static final String PSW_NAME = "psw_%1$s";
		public static final String TOKEN_NAME = "token_%1$s";
		public static final String TOKEN_BY_INDEX = "token_index_%1$s";
		public static final String SHIELD_LIST = "shield_list";
		public static final String USERNAME_LIST = "username_list";
		public static final String UDID = "udid";
		public static final String CONFIG="configuration";
		/**
		 * Both fields hold the identical string.
		 */
		public static final String U_X_Y_SharedPreferences = "KEEPYINSI";
		public static final String U_X_Y_YinSiKey = "KEEPYINSI";

	}

}
