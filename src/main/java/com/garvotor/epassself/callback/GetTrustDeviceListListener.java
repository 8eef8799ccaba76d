/*
 * Receives a page of trusted devices as beans, or a failure code and message; this form's success
 * carries no server code or message.
 */
package com.garvotor.epassself.callback;

import com.garvotor.epassself.bean.GetTrustDeviceResponse;

import java.util.List;

public interface GetTrustDeviceListListener {

    /**
     * Success gets the parsed device list.
     */
    void success(List<GetTrustDeviceResponse.DataBean> response);

    /**
     * Failures arrive as a code and message.
     */
    void error(String code, String msg);
}
