/*
 * Holds a list of session entries, each a SessionListBean of ten string fields describing one
 * session: create, expire and last-active times, device, host name, login IP and its area, token
 * key, token source and user id. The outer list and each entry are filled through setters after
 * their default constructors, so every field starts null. Nothing here parses the times or checks
 * any value.
 */
package com.garvotor.epassself.bean;

import java.util.List;

public class ViewTokenResponse {

    /**
     * Null until setSessionList is called, since no constructor sets it; callers iterating the
     * getter's result should expect null as well as an empty list.
     */
    private List<SessionListBean> sessionList;

    /**
     * Returns the stored list reference itself, so changes made through it show up in this object.
     */
    public List<SessionListBean> getSessionList() {
        return sessionList;
    }

    public void setSessionList(List<SessionListBean> sessionList) {
        this.sessionList = sessionList;
    }

    /**
     * Static nested class, so entries can be created without an outer ViewTokenResponse instance.
     */
    public static class SessionListBean {

        /**
         * The time fields are plain Strings, so sorting or comparing sessions by time needs
         * parsing by the caller; string order only matches time order when every value uses one
         * fixed-width format.
         */
        private String createDateTime;
        private String device;
        private String expireDateTime;
        private String hostName;
        private String lastActiveTime;
        private String loginIp;
        private String loginIpArea;
        private String tokenKey;
        private String tokenSource;
        private String userId;

        public String getCreateDateTime() {
            return createDateTime;
        }

        public void setCreateDateTime(String createDateTime) {
            this.createDateTime = createDateTime;
        }

        public String getDevice() {
            return device;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public String getExpireDateTime() {
            return expireDateTime;
        }

        public void setExpireDateTime(String expireDateTime) {
            this.expireDateTime = expireDateTime;
        }

        public String getHostName() {
            return hostName;
        }

        public void setHostName(String hostName) {
            this.hostName = hostName;
        }

        public String getLastActiveTime() {
            return lastActiveTime;
        }

        public void setLastActiveTime(String lastActiveTime) {
            this.lastActiveTime = lastActiveTime;
        }

        public String getLoginIp() {
            return loginIp;
        }

        public void setLoginIp(String loginIp) {
            this.loginIp = loginIp;
        }

        public String getLoginIpArea() {
            return loginIpArea;
        }

        public void setLoginIpArea(String loginIpArea) {
            this.loginIpArea = loginIpArea;
        }

        public String getTokenKey() {
            return tokenKey;
        }

        public void setTokenKey(String tokenKey) {
            this.tokenKey = tokenKey;
        }

        public String getTokenSource() {
            return tokenSource;
        }

        public void setTokenSource(String tokenSource) {
            this.tokenSource = tokenSource;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Prints all ten fields, showing the text null for any unset one.
         */
        @Override
        public String toString() {
            return "SessionListBean{" +
                    "createDateTime='" + createDateTime + '\'' +
                    ", device='" + device + '\'' +
                    ", expireDateTime='" + expireDateTime + '\'' +
                    ", hostName='" + hostName + '\'' +
                    ", lastActiveTime='" + lastActiveTime + '\'' +
                    ", loginIp='" + loginIp + '\'' +
                    ", loginIpArea='" + loginIpArea + '\'' +
                    ", tokenKey='" + tokenKey + '\'' +
                    ", tokenSource='" + tokenSource + '\'' +
                    ", userId='" + userId + '\'' +
                    '}';
        }
    }
}
