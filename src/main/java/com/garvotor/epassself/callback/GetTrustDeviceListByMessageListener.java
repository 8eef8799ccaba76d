/*
 * Callback for the ByMessage overload of EpassSelfSDK.getTrustDevices; success gets the device
 * entries along with data and message strings.
 */
package com.garvotor.epassself.callback;

import com.garvotor.epassself.bean.GetTrustDeviceResponse;

import java.util.List;

public interface GetTrustDeviceListByMessageListener {

    void success(List<GetTrustDeviceResponse.DataBean> response, String data, String msg);

    void error(String code, String msg);
}
