/*
 * Result callback for the ByMessage calls in EpassSelfSDK; both outcomes carry a message string.
 */
package com.garvotor.epassself.callback;

/**
 * 公共返回接口
 */
public interface CommonResultByMessageListener {

    void success(String data, String msg);

    void error(String code, String msg);
}
