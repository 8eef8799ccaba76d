/*
 * An immutable pair of this device's id and a session token, fixed at construction and read
 * through getters only, with no checks of its own.
 */
package com.garvotor.epassself.bean;

/**
 * Asks for the name of the account that holds the session eptoken, from this device.
 */
public class GetUserNameByEncryptData {
    private String deviceId;
    private String eptoken;

    public String getDeviceId() {
        return deviceId;
    }

    public String getEptoken() {
        return eptoken;
    }

    public GetUserNameByEncryptData(String deviceId, String eptoken) {
        this.deviceId = deviceId;
        this.eptoken = eptoken;
    }
}
