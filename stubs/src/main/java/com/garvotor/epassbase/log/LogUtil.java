// Stand-in for the maker's base SDK, which can't be had: logging over android.util.Log.
package com.garvotor.epassbase.log;

import android.util.Log;

public class LogUtil {

    private static final LogUtil INSTANCE = new LogUtil();
    private static final String TAG = "EpassSelf";

    public static LogUtil getInstance() {
        return INSTANCE;
    }

    public void d(String msg) {
        Log.d(TAG, msg);
    }

    public void i(String msg) {
        Log.i(TAG, msg);
    }
}
