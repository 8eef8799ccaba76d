/*
 * Holds a device fingerprint and voiceprint samples, each pairing a data string with an id; there
 * are no setters, so an instance changes only through the list it was built with.
 */
package com.garvotor.epassself.bean;

import java.util.List;

/**
 * Voiceprint samples to enrol for this device. The list is kept as given, not copied.
 */
public class AddVoiceData {
    private String deviceFingerprint;
    private List<DatasBean> datas;

    public String getDeviceFingerprint() {
        return deviceFingerprint;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public AddVoiceData(String deviceFingerprint, List<DatasBean> datas) {
        this.deviceFingerprint = deviceFingerprint;
        this.datas = datas;
    }

    /**
     * One voice sample with the id the server gave for it.
     */
    public static class DatasBean {
        private String data;
        private String id;

        public String getData() {
            return data;
        }

        public String getId() {
            return id;
        }

        /**
         * Both arguments are Strings, data first and then id, so swapping them still compiles.
         */
        public DatasBean(String data, String id) {
            this.data = data;
            this.id = id;
        }
    }
}
