// Stand-in for the maker's base SDK, which can't be had: the device fingerprint, the Retrofit
// services and the symmetric encryption that the back end's stand-in shares.
// An app sets the server's address under "bambooclound_base_url", e.g. "http://127.0.0.1:8090/".
package com.garvotor.epassbase.api;

import android.content.Context;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.garvotor.epassbase.sp.SPUtils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class EpassBaseSDK {

    private static final EpassBaseSDK INSTANCE = new EpassBaseSDK();
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final int IV_LENGTH = 16;

    public static EpassBaseSDK Builder() {
        return INSTANCE;
    }

    /**
     * A fingerprint made on the first call and kept for every later one.
     */
    public String getDeviceID(Context context) {
        String id = (String) SPUtils.get(context, "bambooclound_device_id", "");
        if ("".equals(id)) {
            id = UUID.randomUUID().toString();
            SPUtils.put(context, "bambooclound_device_id", id);
        }
        return id;
    }

    /**
     * A service on the server at "bambooclound_base_url" that sends the stored JWT with each request.
     */
    public <T> T getAPi(Context context, Class<T> service) {
        OkHttpClient client = CLIENT.newBuilder().addInterceptor(chain -> {
            String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "");
            Request.Builder request = chain.request().newBuilder();
            if (!"".equals(jwt)) {
                request.header("Authorization", "Bearer " + jwt);
            }
            return chain.proceed(request.build());
        }).build();
        return new Retrofit.Builder()
                .baseUrl((String) SPUtils.get(context, "bambooclound_base_url", ""))
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .build()
                .create(service);
    }

    /**
     * AES-CBC under the SHA-256 of key, with a random IV before the cipher text, in Base64.
     */
    public String encryt(String json, String key) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            byte[] body = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(json.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + body.length);
            System.arraycopy(body, 0, out, IV_LENGTH, body.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Undoes encryt with the same key; a wrong key or damaged text throws.
     */
    public static String decrypt(String text, String key) throws GeneralSecurityException {
        byte[] in = Base64.getDecoder().decode(text);
        byte[] plain = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(in, IV_LENGTH))
                .doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
