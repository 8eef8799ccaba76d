// Stand-in for the maker's base SDK, which can't be had: decrypts an EncrypteData reply with the
// key stored under "bambooclound_key_encrypt", then answers as BaseObserver does.
package com.garvotor.epassbase.bean;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.garvotor.epassbase.api.EpassBaseSDK;
import com.garvotor.epassbase.log.LogUtil;
import com.garvotor.epassbase.sp.SPUtils;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseEncryptObserver implements Observer<EncrypteData> {

    protected final Context context;

    public BaseEncryptObserver(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(Object data, String code, String msg);

    public abstract void onCodeError(String code, String msg, Object data);

    /**
     * isNetworkError is true when the server could not be reached or read.
     */
    public void onFailure(Throwable e, boolean isNetworkError) {
        LogUtil.getInstance().d("encrypted request failed, network error " + isNetworkError + ": " + e);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(EncrypteData data) {
        BaseResponse<?> response;
        try {
            String key = (String) SPUtils.get(context, "bambooclound_key_encrypt", "");
            response = JSON.parseObject(EpassBaseSDK.decrypt(data.getEncryptData(), key), BaseResponse.class);
        } catch (Exception e) {
            onFailure(e, false);
            return;
        }
        if (BaseObserver.SUCCESS_CODE.equals(response.getCode())) {
            onSuccess(response.getData(), response.getCode(), response.getMsg());
        } else {
            onCodeError(response.getCode(), response.getMsg(), response.getData());
        }
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e, e instanceof IOException);
    }

    @Override
    public void onComplete() {
    }
}
