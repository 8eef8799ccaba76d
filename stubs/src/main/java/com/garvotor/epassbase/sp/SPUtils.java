// Stand-in for the maker's base SDK, which can't be had: settings kept in SharedPreferences.
package com.garvotor.epassbase.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("bambooclound_sp", Context.MODE_PRIVATE);
    }

    /**
     * Reads key with the type of defaultObject; a missing key gives defaultObject.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = prefs(context);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }

    /**
     * Stores value under key with the value's own type.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * Whether requests and replies go encrypted, as the app set under "bambooclound_encrypt_content".
     */
    public static boolean isEncrytContent(Context context) {
        return (Boolean) get(context, "bambooclound_encrypt_content", false);
    }
}
