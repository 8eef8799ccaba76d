// Stand-in for the maker's base SDK, which can't be had: turns a BaseResponse into the SDK's calls.
package com.garvotor.epassbase.bean;

import android.content.Context;

import com.garvotor.epassbase.log.LogUtil;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<BaseResponse<T>> {

    /**
     * The code the back end answers a request that it has done.
     */
    public static final String SUCCESS_CODE = "1";

    protected final Context context;

    public BaseObserver(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(T data, String code, String msg);

    public abstract void onCodeError(String code, String msg, T data);

    /**
     * isNetworkError is true when the server could not be reached or read.
     */
    public void onFailure(Throwable e, boolean isNetworkError) {
        LogUtil.getInstance().d("request failed, network error " + isNetworkError + ": " + e);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        if (SUCCESS_CODE.equals(response.getCode())) {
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
