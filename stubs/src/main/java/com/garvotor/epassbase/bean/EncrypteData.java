// Stand-in for the maker's base SDK, which can't be had: an encrypted request or reply body.
package com.garvotor.epassbase.bean;

public class EncrypteData {

    private String encryptData;

    public EncrypteData() {
    }

    public EncrypteData(String encryptData) {
        this.encryptData = encryptData;
    }

    public String getEncryptData() {
        return encryptData;
    }

    public void setEncryptData(String encryptData) {
        this.encryptData = encryptData;
    }
}
