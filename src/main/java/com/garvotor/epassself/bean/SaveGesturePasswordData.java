/*
 * Pairs gesture data with a login name, with the same fields and constructor order as
 * DeleteGesturePasswordData but as a separate type.
 */
package com.garvotor.epassself.bean;

public class SaveGesturePasswordData {
    private String gestureData;
    private String loginName;

    public String getGestureData() {
        return gestureData;
    }

    public void setGestureData(String gestureData) {
        this.gestureData = gestureData;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    /**
     * Gesture data comes first and login name second; both are Strings, so a swap compiles without
     * error.
     */
    public SaveGesturePasswordData(String gestureData, String loginName) {
        this.gestureData = gestureData;
        this.loginName = loginName;
    }

    @Override
    public String toString() {
        return "SaveGesturePasswordData{" +
                "gestureData='" + gestureData + '\'' +
                ", loginName='" + loginName + '\'' +
                '}';
    }
}
