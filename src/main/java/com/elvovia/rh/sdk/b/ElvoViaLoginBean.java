/*
 * ElvoViaVSDK.onLoginResult builds it with success set to true. All four values are fixed in the
 * constructor and only read afterwards, as there are no setters.
 */
package com.elvovia.rh.sdk.b;

/**
 * Login result given to IElvoViaOverallCallInter.onTruthResult: the token, user id and user name
 * of the account that just logged in.
 */
public class ElvoViaLoginBean {
    private boolean suc;
    private String token;
    private String suid;
    private String username;

    public ElvoViaLoginBean(boolean suc, String token, String suid, String username) {
        this.suc = suc;
        this.token = token;
        this.suid = suid;
        this.username = username;
    }

    public boolean isSuc() {
        return suc;
    }

    public String getToken() {
        return token;
    }

    public String getSuid() {
        return suid;
    }

    public String getUsername() {
        return username;
    }
}
