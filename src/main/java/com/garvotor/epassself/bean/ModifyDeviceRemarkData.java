/*
 * Immutable, with both values fixed at construction and no checks, so an unknown nickname is
 * refused only where the pair is used, never here.
 */
package com.garvotor.epassself.bean;

/**
 * Renames a trusted device: deviceId carries the device's current nickname, remark the new one.
 */
public class ModifyDeviceRemarkData {
    private String deviceId;
    private String remark;

    public String getDeviceId() {
        return deviceId;
    }

    public String getRemark() {
        return remark;
    }

    public ModifyDeviceRemarkData(String deviceId, String remark) {
        this.deviceId = deviceId;
        this.remark = remark;
    }
}
