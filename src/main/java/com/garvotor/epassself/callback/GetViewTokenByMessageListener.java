/*
 * Callback for the ByMessage overload of getViewTokens; the success path is getSessions, which
 * gets the session list, a code and a message.
 */
package com.garvotor.epassself.callback;

import com.garvotor.epassself.bean.ViewTokenResponse;

import java.util.List;

public interface GetViewTokenByMessageListener {

    void getSessions(List<ViewTokenResponse.SessionListBean> sessionList, String code, String msg);

    void error(String code, String msg);
}
