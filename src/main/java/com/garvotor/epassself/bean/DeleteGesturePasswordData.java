/*
 * Pairs gesture data with a login name; both are stored exactly as passed and can be replaced
 * later through the setters.
 */
package com.garvotor.epassself.bean;

public class DeleteGesturePasswordData {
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
     * Gesture data comes first and login name second; both are Strings, so swapping them compiles
     * silently and callers must keep this order.
     */
    public DeleteGesturePasswordData(String gestureData, String loginName) {
        this.gestureData = gestureData;
        this.loginName = loginName;
    }

    @Override
    public String toString() {
        return "DeleteGesturePasswordData{" +
                "gestureData='" + gestureData + '\'' +
                ", loginName='" + loginName + '\'' +
                '}';
    }
}
