/*
 * Receives the account's sessions as beans through getSessions rather than a method named success,
 * or a failure code and message.
 */
package com.garvotor.epassself.callback;

import com.garvotor.epassself.bean.ViewTokenResponse;

import java.util.List;

public interface GetViewTokenListener {

    /**
     * The session list of the signed-in account.
     */
    void getSessions(List<ViewTokenResponse.SessionListBean> sessionList);

    /**
     * Failures arrive as a code and message.
     */
    void error(String code, String msg);
}
