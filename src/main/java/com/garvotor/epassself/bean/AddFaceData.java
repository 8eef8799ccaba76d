/*
 * Holds a device fingerprint and face samples, each sample one data string; there are no setters,
 * so an instance changes only through the list it was built with.
 */
package com.garvotor.epassself.bean;

import java.util.List;

/**
 * Face samples to enrol for this device. The list is kept as given, not copied.
 */
public class AddFaceData {
    private String deviceFingerprint;
    private List<DatasBean> datas;

    public String getDeviceFingerprint() {
        return deviceFingerprint;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public AddFaceData(String deviceFingerprint, List<DatasBean> datas) {
        this.deviceFingerprint = deviceFingerprint;
        this.datas = datas;
    }

    /**
     * One face sample.
     */
    public static class DatasBean {
        private String data;

        public String getData() {
            return data;
        }

        public DatasBean(String data) {
            this.data = data;
        }
    }
}
