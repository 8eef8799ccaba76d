/*
 * Gets the account data as an unparsed JSON string, which the caller parses itself, or a failure
 * code and message.
 */
package com.garvotor.epassself.callback;

public interface GetUserInfoListener {

    /**
     * Success gets the raw data as a string.
     */
    void success(String data);

    /**
     * Failures arrive as a code and message.
     */
    void error(String code, String msg);
}
