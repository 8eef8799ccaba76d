// Stand-in for the maker's base SDK, which can't be had: the stored JWT's payload.
package com.garvotor.epassbase.bean;

public class JwtDecodeData {

    private String eptoken;

    public String getEptoken() {
        return eptoken;
    }

    public void setEptoken(String eptoken) {
        this.eptoken = eptoken;
    }
}
