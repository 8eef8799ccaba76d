/*
 * Carries a device filter and a page position for a trusted-device listing, fixed at construction,
 * with no parsing or checks here, so a page such as "one" passes through untouched.
 */
package com.garvotor.epassself.bean;

/**
 * One page request of trusted devices. page and pageSize are strings, sent as given; an empty
 * deviceId asks for every device.
 */
public class GetTrustDeviceList {
    private String deviceId;
    private String page;
    private String pageSize;

    public String getDeviceId() {
        return deviceId;
    }

    public String getPage() {
        return page;
    }

    public String getPageSize() {
        return pageSize;
    }

    public GetTrustDeviceList(String deviceId, String page, String pageSize) {
        this.deviceId = deviceId;
        this.page = page;
        this.pageSize = pageSize;
    }
}
