package com.garvotor.epassself.callback;

/**
 * 公共返回接口
 */
public interface CommonResultListener {

    /**
     * Success carries nothing: the call has been done.
     */
    void success();

    /**
     * Failures arrive as a code and message, not an exception.
     */
    void error(String code, String msg);
}
