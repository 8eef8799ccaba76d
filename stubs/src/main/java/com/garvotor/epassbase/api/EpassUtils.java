// Stand-in for the maker's base SDK, which can't be had: reads and drops the stored login.
package com.garvotor.epassbase.api;

import android.content.Context;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.garvotor.epassbase.bean.JwtDecodeData;
import com.garvotor.epassbase.sp.SPUtils;

import java.nio.charset.StandardCharsets;

public class EpassUtils {

    private static final EpassUtils INSTANCE = new EpassUtils();

    public static EpassUtils get() {
        return INSTANCE;
    }

    /**
     * The payload of the JWT stored under "bambooclound_jwt", or null when none is stored.
     */
    public JwtDecodeData parseJwtToInfo(Context context) {
        String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "");
        if ("".equals(jwt)) {
            return null;
        }
        byte[] payload = Base64.decode(jwt.split("\\.")[1], Base64.URL_SAFE);
        return JSON.parseObject(new String(payload, StandardCharsets.UTF_8), JwtDecodeData.class);
    }

    /**
     * Drops the stored login, so that calls needing one answer NoJwt.
     */
    public void clearUserInfo(Context context) {
        SPUtils.put(context, "bambooclound_jwt", "");
    }
}
