/*
 * Ends a bound-factor query; the three flags always come in the fixed order voice, face, gesture,
 * so their position matters.
 */
package com.garvotor.epassself.callback;

public interface GetAuthTypeStatusListener {

    /**
     * Success tells whether voice, face and gesture are bound.
     */
    void success(boolean voice, boolean face, boolean gesture);

    /**
     * Failures arrive as a code and message.
     */
    void error(String code, String msg);
}
