/*
 * A mutable wrapper and device bean with no-argument constructors and setters for every field, the
 * shape a JSON binder needs to fill them. Every device field is text, createTime included, so
 * nothing is parsed or checked here.
 */
package com.garvotor.epassself.bean;

import java.util.List;

/**
 * Wraps one page of trusted devices. The list stays null until set.
 */
public class GetTrustDeviceResponse {

    /**
     * getData hands back the very list setData received, so a change through either side is seen
     * by both.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One trusted device. Modify and delete find it by its nickname; delete also by its type.
     */
    public static class DataBean {

        private String id;
        private String deviceId;
        private String nickname;
        private String type;
        private String createTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
