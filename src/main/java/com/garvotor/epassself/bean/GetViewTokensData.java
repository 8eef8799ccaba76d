/*
 * Carries one login name string, set at construction and readable or replaceable afterwards; no
 * check is made on null or empty names.
 */
package com.garvotor.epassself.bean;

public class GetViewTokensData {
    private String loginName;

    public String getLoginName() {
        return loginName;
    }

    public GetViewTokensData(String loginName) {
        this.loginName = loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    @Override
    public String toString() {
        return "GetViewTokensData{" +
                "loginName='" + loginName + '\'' +
                '}';
    }
}
