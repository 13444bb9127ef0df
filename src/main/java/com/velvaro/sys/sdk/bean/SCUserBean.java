/*
 * Holds an account as a mutable record. Its string fields start as "" rather than null and its int
 * fields as 0, so a field the server left out reads as "" or 0. The setters store whatever they
 * get, including null.
 */
package com.velvaro.sys.sdk.bean;

/**
 * An account as the server's login answer describes it ("data" of login, tokenVerify,
 * tapTapLogin), and as saved for quick login (user name and token only).
 */
public class SCUserBean {
    /**
     * "" until set, so a saved quick-login account that has only a user name and token still
     * returns "" from the other string getters.
     */
    private String userName = "";
    private String token = "";
    private String uid = "";
    /**
     * 0 until set, like isBindCard, age and type.
     */
    private int userID;
    private String nickname = "";
    private String email = "";
    private String activeTime = "";
    private String createdTime = "";
    private String mobile = "";
    private int isBindCard;
    private int age;
    /**
     * Read by SCCNewLoginActivity for the success dialog of a just-made account. It stays "" for
     * any account whose answer does not set it.
     */
    private String password = "";
    /** How the account logged in: 0 quick register, 1 token, 2 phone code, 3 account. */
    private int type;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setIsBindCard(int isBindCard) {
        this.isBindCard = isBindCard;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setType(int type) {
        this.type = type;
    }
}
