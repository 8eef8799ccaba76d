/*
 * Callback for the ByMessage overload of getUserNameByEncryptString; success gets the name with
 * data and message.
 */
package com.garvotor.epassself.callback;

public interface GetUserInfoByMessageListener {

    void success(String name, String data, String msg);

    void error(String code, String msg);
}
