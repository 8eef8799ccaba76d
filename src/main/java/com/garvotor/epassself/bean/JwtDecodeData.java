/*
 * Holds six string fields, eptoken, appid, subtoken, userid, iat and updt. All start null and are
 * filled only through setters. toString lists all six.
 */
package com.garvotor.epassself.bean;

import android.support.annotation.NonNull;

/**
 * With no constructor declared, Java provides a public no-argument one, so every field begins as
 * null.
 */
public class JwtDecodeData {
    private String eptoken;
    private String appid;
    private String subtoken;
    private String userid;
    /**
     * Kept as a String like the other fields, so any numeric or date meaning must be parsed by the
     * caller.
     */
    private String iat;
    private String updt;

    public String getEptoken() {
        return eptoken;
    }

    public void setEptoken(String eptoken) {
        this.eptoken = eptoken;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getSubtoken() {
        return subtoken;
    }

    public void setSubtoken(String subtoken) {
        this.subtoken = subtoken;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getIat() {
        return iat;
    }

    public void setIat(String iat) {
        this.iat = iat;
    }

    public String getUpdt() {
        return updt;
    }

    public void setUpdt(String updt) {
        this.updt = updt;
    }

    @Override
    @NonNull
    public String toString() {
        return "JwtDecodeData{" +
                "eptoken='" + eptoken + '\'' +
                ", appid='" + appid + '\'' +
                ", subtoken='" + subtoken + '\'' +
                ", userid='" + userid + '\'' +
                ", iat='" + iat + '\'' +
                ", updt='" + updt + '\'' +
                '}';
    }
}
