/*
 * Pairs a login name with a token key, both stored as passed at construction and replaceable
 * through setters.
 */
package com.garvotor.epassself.bean;

public class LogoutSessionData {
    private String loginName;
    private String tokenKey;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getTokenKey() {
        return tokenKey;
    }

    public void setTokenKey(String tokenKey) {
        this.tokenKey = tokenKey;
    }

    /**
     * Both arguments are Strings in the order loginName then tokenKey; swapping them still
     * compiles, so callers must keep this order.
     */
    public LogoutSessionData(String loginName, String tokenKey) {
        this.loginName = loginName;
        this.tokenKey = tokenKey;
    }

    @Override
    public String toString() {
        return "LogoutSessionData{" +
                "loginName='" + loginName + '\'' +
                ", tokenKey='" + tokenKey + '\'' +
                '}';
    }
}
