/*
 * Wraps the signed-in user's account calls behind listener callbacks: listing and ending sessions,
 * listing and editing trusted devices, gesture, voice and face enrolment, password changes and
 * user lookup. Each public method reads stored preferences through SPUtils, checks for a saved JWT
 * where it needs a login, builds a request bean, raises the session-check flag and passes the bean
 * and an endpoint path to request or requestByMessage. Those two send the call through the SDK's
 * SelfService, encrypting the JSON body when preferences ask for it, and report back on the
 * Android main thread through a private callback that also lowers the flag. Most operations come
 * in pairs: a plain form, and a ByMessage form whose listener also gets the server's code and
 * message. The gesture methods branch on the stored auth type, and on the offline branch they only
 * read and write preferences, with no network call.
 */
package self;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.garvotor.epassbase.api.EpassBaseSDK;
import com.garvotor.epassbase.api.EpassUtils;
import com.garvotor.epassbase.bean.BaseEncryptObserver;
import com.garvotor.epassbase.bean.BaseObserver;
import com.garvotor.epassbase.bean.EncrypteData;
import com.garvotor.epassbase.log.LogUtil;
import com.garvotor.epassbase.sp.SPUtils;
import com.garvotor.epassself.bean.AddFaceData;
import com.garvotor.epassself.bean.AddVoiceData;
import com.garvotor.epassself.bean.DeleteFaceData;
import com.garvotor.epassself.bean.DeleteGesturePasswordData;
import com.garvotor.epassself.bean.DeleteTrushDeviceData;
import com.garvotor.epassself.bean.DeleteVoiceData;
import com.garvotor.epassself.bean.GetAuthStatusResponse;
import com.garvotor.epassself.bean.GetTrustDeviceList;
import com.garvotor.epassself.bean.GetTrustDeviceResponse;
import com.garvotor.epassself.bean.GetUserInfoData;
import com.garvotor.epassself.bean.GetUserNameByEncryptData;
import com.garvotor.epassself.bean.JwtDecodeData;
import com.garvotor.epassself.bean.LogoutSessionData;
import com.garvotor.epassself.bean.LogoutSessionResponse;
import com.garvotor.epassself.bean.ModifyDeviceRemarkData;
import com.garvotor.epassself.bean.ModifyGestureData;
import com.garvotor.epassself.bean.ModifyPasswordData;
import com.garvotor.epassself.bean.SaveGesturePasswordData;
import com.garvotor.epassself.bean.SendVerCodeByForgotPwdData;
import com.garvotor.epassself.bean.UpdatePwdByVerCodeData;
import com.garvotor.epassself.bean.ViewTokenResponse;
import com.garvotor.epassself.callback.CommonResultByMessageListener;
import com.garvotor.epassself.callback.CommonResultListener;
import com.garvotor.epassself.callback.GetAuthTypeStatusListener;
import com.garvotor.epassself.callback.GetTrustDeviceListByMessageListener;
import com.garvotor.epassself.callback.GetTrustDeviceListListener;
import com.garvotor.epassself.callback.GetUserInfoByMessageListener;
import com.garvotor.epassself.callback.GetUserInfoListener;
import com.garvotor.epassself.callback.GetViewTokenByMessageListener;
import com.garvotor.epassself.callback.GetViewTokenListener;
import com.garvotor.epassself.http.SelfService;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class EpassSelfManager {

    /**
     * Created eagerly when the class loads. The class has no instance fields, so every piece of
     * state it reads or writes lives in stored preferences or in the SDK singletons it calls.
     */
    public static final EpassSelfManager INSTANCE = new EpassSelfManager();


    /**
     * Returns the same object as the public INSTANCE field, so both ways of reaching the manager
     * share one object.
     */
    public static EpassSelfManager getInstance() {
        return INSTANCE;
    }

    /**
     * 获取当前登录的JWT明文
     *
     * @return 结果
     */
    @Nullable
    public JwtDecodeData getJwtData(Context context) {
        // Reads the stored JWT, with an empty string as the default. An empty result means there
        // is no token, so the method returns null without trying to parse anything.
        String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "");
        if ("".equals(jwt)) {
            return null;
        }
        // A JWT has the form header.payload.signature, so splitting on a literal dot (the regex
        // needs the escape) gives three parts, and index 1 is the payload. URL-safe Base64 is used
        // because JWT segments are encoded with that alphabet rather than the standard one.
        String[] jwtSplit = jwt.split("\\.");
        byte[] bodyData = Base64.decode(jwtSplit[1], Base64.URL_SAFE);
        // new String with no charset uses the platform default, which is UTF-8 on Android.
        // fastjson then maps the payload's claims onto JwtDecodeData, whose user id and eptoken
        // the logout and gesture methods use.
        String bodyString = new String(bodyData);
        return JSON.parseObject(bodyString, JwtDecodeData.class);
    }

    /**
     * 获取当前登录账号的所有在线令牌，一定要登录后才能调用此接口
     *
     * @param context  context
     * @param callback 接口回调
     */
    public void getViewToken(Context context, GetViewTokenListener callback) {
        // Login guard. With no stored JWT the listener gets the error code NoJwt at once; no
        // request is built and the session-check flag is left as it was.
        String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "");
        if ("".equals(jwt)) {
            callback.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
            return;
        }

        // The session-check flag goes to true just before the request. Both callbacks below set it
        // back to false, so it stays raised only while the call is in flight. Any new exit added
        // between this line and the request would have to lower it as well.
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        // The method takes no input, so a bare Object is given as the request body.
        this.request(context, new Object(), SelfService.getViewTokenDetail, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // The success payload is turned into text with toString and parsed again as
                // ViewTokenResponse. If that parse gives null, the listener hears nothing on
                // success, but the flag is still lowered.
                ViewTokenResponse responseData = JSON.parseObject(data.toString(), ViewTokenResponse.class);
                if (responseData != null && callback != null) {
                    callback.getSessions(responseData.getSessionList());
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Network and server failures both arrive here, already reduced to a code and a
                // message by request.
                if (callback != null) {
                    callback.error(errorCode, errorMessage);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * Same flow as getViewToken, but it goes through requestByMessage, so the listener also gets
     * the server's code and message with the session list.
     */
    public void getViewTokenByMessage(Context context, GetViewTokenByMessageListener callback) {
        String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "");
        if ("".equals(jwt)) {
            callback.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
            return;
        }

        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        this.requestByMessage(context, new Object(), SelfService.getViewTokenDetail, new MessageResultCallback() {
            @Override
            public void onMessageSuccess(Object data, String code, String message) {
                // Same reparse as in getViewToken. The code and message come from the base
                // observer's success callback, not from the parsed body.
                ViewTokenResponse responseData = JSON.parseObject(data.toString(), ViewTokenResponse.class);
                if (responseData != null && callback != null) {
                    callback.getSessions(responseData.getSessionList(), code, message);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.error(errorCode, errorMessage);
                }
                // Lowered on failure too. Without this, a failed request would leave the flag
                // raised in preferences for later calls.
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * 强制下线，注销指定的sessionToken，一定要登录后才能调用此接口
     *
     * @param context      context
     * @param sessionToken 令牌
     * @param callback     回调
     */
    public void logOffSession(Context context, String sessionToken, CommonResultListener callback) {
        // Two guards come before the request. A JWT must be stored, and its payload must decode.
        // If decoding gives null, the method returns without calling the listener and without
        // raising the flag.
        String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "");
        if ("".equals(jwt)) {
            callback.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
            return;
        }

        // Decoded once here. The captured object is used again inside the success callback to
        // compare eptokens, so a JWT that changes during the request does not affect that
        // comparison.
        JwtDecodeData jwtDecodeData = this.getJwtData(context);
        if (jwtDecodeData == null) {
            return;
        }
        // The body pairs the user id from the current JWT with the session token to end, in that
        // constructor order.
        LogoutSessionData data = new LogoutSessionData(jwtDecodeData.getUserid(), sessionToken);
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        this.request(context, data, SelfService.logoutSession, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                LogoutSessionResponse responseData = JSON.parseObject(data.toString(), LogoutSessionResponse.class);
                // When the ended session's token equals this login's own eptoken, local user data
                // is cleared through EpassUtils before the listener is told of success.
                // sessionToken must be non-null, because equals is called on it.
                if (sessionToken.equals(jwtDecodeData.getEptoken())) {
                    LogUtil.getInstance().d("如果是注销的自己，则需要清除内部用户数据");
                    EpassUtils.get().clearUserInfo(context);
                }
                if (callback != null) {
                    // The plain listener gets no data on success. The ByMessage form passes the
                    // server's code and message instead.
                    callback.success();
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.error(errorCode, errorMessage);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * ByMessage form of logOffSession. The guards, the body and the clearing of local data on a
     * self-logout are the same; only the success callback also carries the server's code and
     * message.
     */
    public void logOffSessionByMessage(Context context, String sessionToken, CommonResultByMessageListener callback) {
        String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "");
        if ("".equals(jwt)) {
            callback.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
            return;
        }

        JwtDecodeData jwtDecodeData = this.getJwtData(context);
        if (jwtDecodeData == null) {
            return;
        }
        LogoutSessionData data = new LogoutSessionData(jwtDecodeData.getUserid(), sessionToken);
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        this.requestByMessage(context, data, SelfService.logoutSession, new MessageResultCallback() {
            @Override
            public void onMessageSuccess(Object data, String code, String message) {
                LogoutSessionResponse responseData = JSON.parseObject(data.toString(), LogoutSessionResponse.class);
                // Same self-logout check as logOffSession, using the eptoken captured before the
                // request.
                if (sessionToken.equals(jwtDecodeData.getEptoken())) {
                    LogUtil.getInstance().d("如果是注销的自己，则需要清除内部用户数据");
                    EpassUtils.get().clearUserInfo(context);
                }
                if (callback != null) {
                    callback.success(code, message);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.error(errorCode, errorMessage);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * 获取当前用户认证状态
     *
     * @param context  context
     * @param callback 回调
     */
    public void getAuthTypeStatus(Context context, GetAuthTypeStatusListener callback) {
        // Unlike most methods here, no JWT check comes first; the request is sent whatever the
        // login state.
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        this.request(context, new Object(), SelfService.getAuthStatus, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // The response is parsed as GetAuthStatusResponse. Its voice, face and gesture
                // booleans are passed to the listener in that order, so keep the order if the
                // listener signature changes.
                GetAuthStatusResponse responseData = JSON.parseObject(data.toString(), GetAuthStatusResponse.class);
                if (callback != null) {
                    callback.success(responseData.isVoice(), responseData.isFace(), responseData.isGesture());
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.error(errorCode, errorMessage);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * 分页获取可信设备列表，一定要登录后才能调用此接口
     *
     * @param context         content
     * @param page            页码
     * @param pageSize        当前页一共多少请求
     * @param getTrustDevList 回调
     */
    public void getTrustDeviceList(Context context, String page, String pageSize, GetTrustDeviceListListener getTrustDevList) {
        // Delegates to the five-argument overload with an empty deviceId, so all the work and the
        // login guard live there. page and pageSize are passed on as strings, unchanged.
        getTrustDeviceList(context, "", page, pageSize, getTrustDevList);
    }

    /**
     * ByMessage counterpart of the short overload; it delegates the same way, with an empty
     * deviceId.
     */
    public void getTrustDeviceListByMessage(Context context, String page, String pageSize, GetTrustDeviceListByMessageListener getTrustDevList) {
        getTrustDeviceListByMessage(context, "", page, pageSize, getTrustDevList);
    }

    /**
     * 分页获取可信设备列表，一定要登录后才能调用此接口
     *
     * @param context         content
     * @param deviceId        筛选指定的设备id
     * @param page            页码
     * @param pageSize        当前页一共多少请求
     * @param getTrustDevList 回调
     */
    public void getTrustDeviceList(Context context, String deviceId, String page, String pageSize, GetTrustDeviceListListener getTrustDevList) {
        // Here the listener parameter is named getTrustDevList, not callback. The guard calls it
        // directly, while the callbacks below check it for null.
        String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "");
        if ("".equals(jwt)) {
            getTrustDevList.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
            return;
        }

        // GetTrustDeviceList takes deviceId, page and pageSize in that order. No range check is
        // made here, so any page values the caller passes go to the server as given.
        GetTrustDeviceList data = new GetTrustDeviceList(deviceId, page, pageSize);
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        this.request(context, data, SelfService.getDeviceList, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                GetTrustDeviceResponse responseData = JSON.parseObject(data.toString(), GetTrustDeviceResponse.class);
                // A null device list in the response is replaced by a new empty ArrayList, so on
                // success the listener always gets a list and never null.
                if (responseData.getData() != null) {
                    if (getTrustDevList != null) {
                        getTrustDevList.success(responseData.getData());
                    }
                } else if (getTrustDevList != null) {
                    // The empty list is new on each call, so a listener may keep or change it
                    // without touching any shared object.
                    getTrustDevList.success(new ArrayList<>());
                }

                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (getTrustDevList != null) {
                    getTrustDevList.error(errorCode, errorMessage);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * 分页获取可信设备列表，一定要登录后才能调用此接口
     *
     * @param context         content
     * @param deviceId        筛选指定的设备id
     * @param page            页码
     * @param pageSize        当前页一共多少请求
     * @param getTrustDevList 回调
     */
    public void getTrustDeviceListByMessage(Context context, String deviceId, String page, String pageSize, GetTrustDeviceListByMessageListener getTrustDevList) {
        // ByMessage form of the paged device list. The body and the null-to-empty rule match the
        // plain form; the server's code and message are also forwarded.
        String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "");
        if ("".equals(jwt)) {
            getTrustDevList.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
            return;
        }

        GetTrustDeviceList data = new GetTrustDeviceList(deviceId, page, pageSize);
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        this.requestByMessage(context, data, SelfService.getDeviceList, new MessageResultCallback() {
            @Override
            public void onMessageSuccess(Object data, String code, String message) {
                GetTrustDeviceResponse responseData = JSON.parseObject(data.toString(), GetTrustDeviceResponse.class);
                // The same null check as the plain form, so a ByMessage listener also never gets a
                // null list on success.
                if (responseData.getData() != null) {
                    if (getTrustDevList != null) {
                        getTrustDevList.success(responseData.getData(), code, message);
                    }
                } else if (getTrustDevList != null) {
                    getTrustDevList.success(new ArrayList<>(), code, message);
                }

                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (getTrustDevList != null) {
                    getTrustDevList.error(errorCode, errorMessage);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * 设置可信设备备注名，一定要登录后才能调用此接口
     *
     * @param context  content
     * @param deviceId id
     * @param remark   备注名
     * @param callback 回调
     */
    public void modifyDeviceRemark(Context context, String deviceId, String remark, CommonResultListener callback) {
        // Guarded by the stored JWT like the other device calls.
        String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "");
        if ("".equals(jwt)) {
            callback.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
            return;
        }

        // The body carries only the device id and the new remark. The success callback does not
        // read the response payload.
        ModifyDeviceRemarkData data = new ModifyDeviceRemarkData(deviceId, remark);
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        this.request(context, data, SelfService.modifyDeviceRemark, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.success();
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.error(errorCode, errorMessage);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * ByMessage form of modifyDeviceRemark. The body and guard are the same; the server's code and
     * message go to the listener on success.
     */
    public void modifyDeviceRemarkByMessage(Context context, String deviceId, String remark, CommonResultByMessageListener callback) {
        String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "");
        if ("".equals(jwt)) {
            callback.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
            return;
        }

        ModifyDeviceRemarkData data = new ModifyDeviceRemarkData(deviceId, remark);
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        this.requestByMessage(context, data, SelfService.modifyDeviceRemark, new MessageResultCallback() {
            @Override
            public void onMessageSuccess(Object data, String code, String message) {
                if (callback != null) {
                    callback.success(code, message);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.error(errorCode, errorMessage);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * 删除可信设备，一定要登录后才能调用此接口
     *
     * @param context  content
     * @param id       id
     * @param deviceId 设备id
     * @param callback 回调
     */
    public void deleteTrustDevice(Context context, String id, String deviceId, CommonResultListener callback) {
        // Login guard; on failure no request is made and the flag is not touched.
        String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "");
        if ("".equals(jwt)) {
            callback.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
            return;
        }

        // Besides the record id and the target device id, the body carries the id that
        // EpassBaseSDK reports for this context. The request therefore names both the device being
        // removed and the device making the call.
        DeleteTrushDeviceData data = new DeleteTrushDeviceData(id, deviceId, EpassBaseSDK.Builder().getDeviceID(context));
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        this.request(context, data, SelfService.deleteDeviceList, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.success();
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.error(errorCode, errorMessage);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * ByMessage form of deleteTrustDevice. It builds the same three-field body, including the SDK
     * device id.
     */
    public void deleteTrustDeviceByMessage(Context context, String id, String deviceId, CommonResultByMessageListener callback) {
        String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "");
        if ("".equals(jwt)) {
            callback.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
            return;
        }

        DeleteTrushDeviceData data = new DeleteTrushDeviceData(id, deviceId, EpassBaseSDK.Builder().getDeviceID(context));
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        this.requestByMessage(context, data, SelfService.deleteDeviceList, new MessageResultCallback() {
            @Override
            public void onMessageSuccess(Object data, String code, String message) {
                if (callback != null) {
                    callback.success(code, message);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.error(errorCode, errorMessage);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param context  content
     * @param forceRefresh 是否强制刷新
     * @param callback 回调
     */
    public void getUserInfo(Context context, int forceRefresh, GetUserInfoListener callback) {
        // No login guard here. forceRefresh is an int placed directly into GetUserInfoData.
        GetUserInfoData data = new GetUserInfoData(forceRefresh);
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        this.request(context, data, SelfService.getUserInfo, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    // The raw success payload is passed on as its toString text, without parsing,
                    // so the listener must parse it itself.
                    callback.success(data.toString());
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.error(errorCode, errorMessage);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * 修改密码
     *
     * @param context     content
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @param callback    回调
     */
    public void modifyPassword(Context context, String oldPassword, String newPassword, CommonResultListener callback) {
        // ModifyPasswordData takes the new password first and the old one second, the reverse of
        // this method's parameters. Swapping them here would put each value in the other's slot.
        ModifyPasswordData data = new ModifyPasswordData(newPassword, oldPassword);
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        // No stored-JWT check comes before this request; the server alone decides whether the old
        // password is accepted.
        this.request(context, data, SelfService.modifyUserPassword, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.success();
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.error(errorCode, errorMessage);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * ByMessage form of modifyPassword. It uses the same reversed constructor order and also has
     * no login guard.
     */
    public void modifyPasswordByMessage(Context context, String oldPassword, String newPassword, CommonResultByMessageListener callback) {
        ModifyPasswordData data = new ModifyPasswordData(newPassword, oldPassword);
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        this.requestByMessage(context, data, SelfService.modifyUserPassword, new MessageResultCallback() {
            @Override
            public void onMessageSuccess(Object data, String code, String message) {
                if (callback != null) {
                    callback.success(code, message);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.error(errorCode, errorMessage);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * 修改手势密码
     *
     * @param context  content
     * @param oldCode  旧密码
     * @param newCode  新密码
     * @param callback 回调
     */
    public void modifyGesturePassword(Context context, String oldCode, String newCode, CommonResultListener callback) {
        // The stored auth type chooses the path. Empty or the online value goes to the server
        // branch below. Any other non-empty value uses the offline branch, which works only on
        // local preferences and sends no request.
        String authType = (String) SPUtils.get(context, "bambooclound_global_auth_type", "");
        if (!"".equals(authType) && !"global_auth_type_online".equals(authType)) {
            // Each offline user's gesture is stored under its own key: the offline user name
            // placed before the auth-type key string. For a user name u1, the key is u1 followed
            // by that string.
            String offlineUserName = (String) SPUtils.get(context, "bambooclound_offline_user_name", "");
            // This value is read before the empty-name check, but it is used only after the name
            // is known to be non-empty.
            String oldGesture = (String) SPUtils.get(context, offlineUserName + "bambooclound_global_auth_type", "");
            if ("".equals(offlineUserName)) {
                if (callback != null) {
                    callback.error("-1", "没有设置离线用户名");
                }

            } else {
                // Modifying needs an existing gesture. An empty slot is refused with code -1, and
                // saveGesturePassword is the way to create one.
                if (oldGesture.equals("")) {
                    if (callback != null) {
                        callback.error("-1", "没有设置过手势密码");
                    }
                } else {
                    // The stored gesture sequence must match oldCode exactly. Only then is newCode
                    // written over it. This branch never raises the session-check flag, since it
                    // makes no request.
                    if (oldGesture.equals(oldCode)) {
                        SPUtils.put(context, offlineUserName + "bambooclound_global_auth_type", newCode);
                        if (callback != null) {
                            callback.success();
                        }
                    } else {
                        if (callback != null) {
                            callback.error("-1", "旧手势密码和检验密码不一致");
                        }
                    }
                }
            }

        } else {
            // On the server branch a stored JWT is needed; without one, NoJwt is reported and
            // nothing is sent.
            String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "");
            if ("".equals(jwt)) {
                callback.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
                return;
            }

            // ModifyGestureData takes the old code and then the new one, the same order as this
            // method's parameters.
            ModifyGestureData data = new ModifyGestureData(oldCode, newCode);
            SPUtils.put(context, "bambooclound_body_is_check_session", true);
            this.request(context, data, SelfService.modifyUserGesturePassword, new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    if (callback != null) {
                        callback.success();
                    }
                    SPUtils.put(context, "bambooclound_body_is_check_session", false);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    if (callback != null) {
                        callback.error(errorCode, errorMessage);
                    }
                    SPUtils.put(context, "bambooclound_body_is_check_session", false);
                }
            });
        }

    }

    /**
     * ByMessage form of modifyGesturePassword. On the offline branch there is no server reply, so
     * success reports the fixed code "1" and a fixed message.
     */
    public void modifyGesturePasswordByMessage(Context context, String oldCode, String newCode, CommonResultByMessageListener callback) {
        String authType = (String) SPUtils.get(context, "bambooclound_global_auth_type", "");
        if (!"".equals(authType) && !"global_auth_type_online".equals(authType)) {
            String offlineUserName = (String) SPUtils.get(context, "bambooclound_offline_user_name", "");
            String oldGesture = (String) SPUtils.get(context, offlineUserName + "bambooclound_global_auth_type", "");
            if ("".equals(offlineUserName)) {
                if (callback != null) {
                    callback.error("-1", "没有设置离线用户名");
                }

            } else {
                if (oldGesture.equals("")) {
                    if (callback != null) {
                        callback.error("-1", "没有设置过手势密码");
                    }
                } else {
                    if (oldGesture.equals(oldCode)) {
                        SPUtils.put(context, offlineUserName + "bambooclound_global_auth_type", newCode);
                        if (callback != null) {
                            // This fixed code and message are the only success values a ByMessage
                            // listener ever gets from the offline branch.
                            callback.success("1", "修改成功");
                        }
                    } else {
                        if (callback != null) {
                            callback.error("-1", "旧手势密码和检验密码不一致");
                        }
                    }
                }
            }

        } else {
            String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "");
            if ("".equals(jwt)) {
                callback.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
                return;
            }

            ModifyGestureData data = new ModifyGestureData(oldCode, newCode);
            SPUtils.put(context, "bambooclound_body_is_check_session", true);
            // The server branch goes through requestByMessage, so here the code and message on
            // success come from the server.
            this.requestByMessage(context, data, SelfService.modifyUserGesturePassword, new MessageResultCallback() {
                @Override
                public void onMessageSuccess(Object data, String code, String message) {
                    if (callback != null) {
                        callback.success(code, message);
                    }
                    SPUtils.put(context, "bambooclound_body_is_check_session", false);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    if (callback != null) {
                        callback.error(errorCode, errorMessage);
                    }
                    SPUtils.put(context, "bambooclound_body_is_check_session", false);
                }
            });
        }

    }

    /**
     * 新增手势密码
     *
     * @param context             content
     * @param gesturePassWordCode 手势密码序列
     * @param callback            回调
     */
    public void saveGesturePassword(Context context, String gesturePassWordCode, final CommonResultListener callback) {
        // Uses the same auth-type rule as modifyGesturePassword. The value read is logged first,
        // which helps trace which branch was taken.
        String authType = (String) SPUtils.get(context, "bambooclound_global_auth_type", "");
        LogUtil.getInstance().d("saveGesturePassword authType:" + authType);
        if (!"".equals(authType) && !"global_auth_type_online".equals(authType)) {
            String offlineUserName = (String) SPUtils.get(context, "bambooclound_offline_user_name", "");
            String oldGesture = (String) SPUtils.get(context, offlineUserName + "bambooclound_global_auth_type", "");
            if ("".equals(offlineUserName)) {
                if (callback != null) {
                    callback.error("-1", "没有设置离线用户名");
                }
            } else {
                // The offline save only creates a gesture. A non-empty stored gesture blocks it
                // with code -1, so changing one must go through modifyGesturePassword, and
                // clearing one through removeGesturePassword.
                if (!oldGesture.equals("")) {
                    if (callback != null) {
                        callback.error("-1", "已经含有手势密码，无法新增");
                    }
                } else {
                    // Writes the gesture sequence as given into the per-user slot and reports
                    // success at once; no check is made on the sequence's length or content.
                    SPUtils.put(context, offlineUserName + "bambooclound_global_auth_type", gesturePassWordCode);
                    if (callback != null) {
                        callback.success();
                    }
                }
            }

        } else {

            String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "");
            if ("".equals(jwt)) {
                callback.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
                return;
            }
            // The online save needs the user id, so the JWT payload must decode. A null result
            // ends the call without telling the listener and without raising the flag.
            JwtDecodeData jwtDecodeData = this.getJwtData(context);
            if (jwtDecodeData == null) {
                return;
            }

            // SaveGesturePasswordData takes the gesture code first and the user id second.
            SaveGesturePasswordData data = new SaveGesturePasswordData(gesturePassWordCode, jwtDecodeData.getUserid());
            SPUtils.put(context, "bambooclound_body_is_check_session", true);
            this.request(context, data, SelfService.saveGesturePassword, new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    if (callback != null) {
                        callback.success();
                    }
                    SPUtils.put(context, "bambooclound_body_is_check_session", false);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    if (callback != null) {
                        callback.error(errorCode, errorMessage);
                    }
                    SPUtils.put(context, "bambooclound_body_is_check_session", false);
                }
            });

        }

    }

    /**
     * ByMessage form of saveGesturePassword. Offline success reports the fixed code "1"; online
     * success passes on the server's code and message.
     */
    public void saveGesturePasswordByMessage(Context context, String gesturePassWordCode, final CommonResultByMessageListener callback) {
        String authType = (String) SPUtils.get(context, "bambooclound_global_auth_type", "");
        LogUtil.getInstance().d("saveGesturePassword authType:" + authType);
        if (!"".equals(authType) && !"global_auth_type_online".equals(authType)) {
            String offlineUserName = (String) SPUtils.get(context, "bambooclound_offline_user_name", "");
            String oldGesture = (String) SPUtils.get(context, offlineUserName + "bambooclound_global_auth_type", "");
            if ("".equals(offlineUserName)) {
                if (callback != null) {
                    callback.error("-1", "没有设置离线用户名");
                }
            } else {
                if (!oldGesture.equals("")) {
                    if (callback != null) {
                        callback.error("-1", "已经含有手势密码，无法新增");
                    }
                } else {
                    // Stores under the same per-user key that the modify and remove methods read,
                    // so all three work on one slot per offline user name.
                    SPUtils.put(context, offlineUserName + "bambooclound_global_auth_type", gesturePassWordCode);
                    if (callback != null) {
                        callback.success("1", "修改成功");
                    }
                }
            }

        } else {

            String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "");
            if ("".equals(jwt)) {
                callback.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
                return;
            }
            JwtDecodeData jwtDecodeData = this.getJwtData(context);
            if (jwtDecodeData == null) {
                return;
            }

            SaveGesturePasswordData data = new SaveGesturePasswordData(gesturePassWordCode, jwtDecodeData.getUserid());
            SPUtils.put(context, "bambooclound_body_is_check_session", true);
            this.requestByMessage(context, data, SelfService.saveGesturePassword, new MessageResultCallback() {
                @Override
                public void onMessageSuccess(Object data, String code, String message) {
                    if (callback != null) {
                        callback.success(code, message);
                    }
                    SPUtils.put(context, "bambooclound_body_is_check_session", false);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    if (callback != null) {
                        callback.error(errorCode, errorMessage);
                    }
                    SPUtils.put(context, "bambooclound_body_is_check_session", false);
                }
            });

        }

    }

    /**
     * 新增声纹信息，一定要登录后才能调用此接口
     *
     * @param context  content
     * @param ids      从服务端取的时间戳id
     * @param datas    声纹信息
     * @param callback 回调
     */
    public void addVoiceInfo(Context context, List<String> ids, List<String> datas, CommonResultListener callback) {
        // Login guard; without a stored JWT the ids and datas lists are never read.
        String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "");
        if ("".equals(jwt)) {
            callback.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
            return;
        }

        // The loop pairs ids and datas by index and runs over the size of ids. datas needs at
        // least as many entries as ids, and any extra datas entries are dropped. For example, with
        // ids of size 2 and datas of size 3, two beans are built, from positions 0 and 1.
        List<AddVoiceData.DatasBean> datasBean = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            // DatasBean takes the voice data first and the id second, the reverse of the parameter
            // order of this method.
            datasBean.add(new AddVoiceData.DatasBean(datas.get(i), ids.get(i)));
        }
        // AddVoiceData combines the id the SDK reports for this context with the paired list.
        AddVoiceData data = new AddVoiceData(EpassBaseSDK.Builder().getDeviceID(context), datasBean);
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        this.request(context, data, SelfService.addVoice, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.success();
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.error(errorCode, errorMessage);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * ByMessage form of addVoiceInfo. The index pairing and its size rule are the same; the
     * server's code and message go to the listener.
     */
    public void addVoiceInfoByMessage(Context context, List<String> ids, List<String> datas, CommonResultByMessageListener callback) {
        String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "");
        if ("".equals(jwt)) {
            callback.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
            return;
        }

        List<AddVoiceData.DatasBean> datasBean = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            // Same pairing as addVoiceInfo: positions in ids drive the loop, and datas is read at
            // the same index.
            datasBean.add(new AddVoiceData.DatasBean(datas.get(i), ids.get(i)));
        }
        AddVoiceData data = new AddVoiceData(EpassBaseSDK.Builder().getDeviceID(context), datasBean);
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        this.requestByMessage(context, data, SelfService.addVoice, new MessageResultCallback() {
            @Override
            public void onMessageSuccess(Object data, String code, String message) {
                if (callback != null) {
                    callback.success(code, message);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.error(errorCode, errorMessage);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * 删除声纹信息，一定要登录后才能调用此接口
     *
     * @param context  content
     * @param callback 回调
     */
    public void deleteVoiceInfo(Context context, CommonResultListener callback) {
        String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "");
        if ("".equals(jwt)) {
            callback.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
            return;
        }

        // The body holds only the SDK device id. Unlike the gesture calls, no user id is read from
        // the JWT here.
        DeleteVoiceData data = new DeleteVoiceData(EpassBaseSDK.Builder().getDeviceID(context));
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        this.request(context, data, SelfService.deleteVoice, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.success();
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.error(errorCode, errorMessage);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * ByMessage form of deleteVoiceInfo, with the same device-id-only body.
     */
    public void deleteVoiceInfoByMessage(Context context, CommonResultByMessageListener callback) {
        String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "");
        if ("".equals(jwt)) {
            callback.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
            return;
        }

        DeleteVoiceData data = new DeleteVoiceData(EpassBaseSDK.Builder().getDeviceID(context));
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        this.requestByMessage(context, data, SelfService.deleteVoice, new MessageResultCallback() {
            @Override
            public void onMessageSuccess(Object data, String code, String message) {
                if (callback != null) {
                    callback.success(code, message);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.error(errorCode, errorMessage);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * 新增人脸信息，一定要登录后才能调用此接口
     *
     * @param context  content
     * @param list_str 人脸信息列表
     * @param callback 回调
     */
    public void addFaceInfo(Context context, List<String> list_str, CommonResultListener callback) {
        String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "");
        if ("".equals(jwt)) {
            callback.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
            return;
        }

        // Each face string becomes one DatasBean, in the caller's order. An empty list still sends
        // a request, with an empty bean list.
        List<AddFaceData.DatasBean> datasBean = new ArrayList<>();
        for (String str : list_str) {
            datasBean.add(new AddFaceData.DatasBean(str));
        }
        // AddFaceData takes the SDK device id first and then the list, the same shape as
        // AddVoiceData.
        AddFaceData data = new AddFaceData(EpassBaseSDK.Builder().getDeviceID(context), datasBean);
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        this.request(context, data, SelfService.addFace, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.success();
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.error(errorCode, errorMessage);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * ByMessage form of addFaceInfo. It builds one bean per string, in the same order.
     */
    public void addFaceInfoByMessage(Context context, List<String> list_str, CommonResultByMessageListener callback) {
        String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "");
        if ("".equals(jwt)) {
            callback.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
            return;
        }

        List<AddFaceData.DatasBean> datasBean = new ArrayList<>();
        for (String str : list_str) {
            datasBean.add(new AddFaceData.DatasBean(str));
        }
        AddFaceData data = new AddFaceData(EpassBaseSDK.Builder().getDeviceID(context), datasBean);
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        this.requestByMessage(context, data, SelfService.addFace, new MessageResultCallback() {
            @Override
            public void onMessageSuccess(Object data, String code, String message) {
                if (callback != null) {
                    callback.success(code, message);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.error(errorCode, errorMessage);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * 删除人脸信息，一定要登录后才能调用此接口
     *
     * @param context  content
     * @param callback 回调
     */
    public void deleteFaceInfo(Context context, final CommonResultListener callback) {
        String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "");
        if ("".equals(jwt)) {
            callback.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
            return;
        }

        // Like deleteVoiceInfo, the body holds only the SDK device id.
        DeleteFaceData data = new DeleteFaceData(EpassBaseSDK.Builder().getDeviceID(context));
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        this.request(context, data, SelfService.deleteFace, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.success();
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.error(errorCode, errorMessage);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * ByMessage form of deleteFaceInfo, with the same device-id-only body.
     */
    public void deleteFaceInfoByMessage(Context context, final CommonResultByMessageListener callback) {
        String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "");
        if ("".equals(jwt)) {
            callback.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
            return;
        }

        DeleteFaceData data = new DeleteFaceData(EpassBaseSDK.Builder().getDeviceID(context));
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        this.requestByMessage(context, data, SelfService.deleteFace, new MessageResultCallback() {
            @Override
            public void onMessageSuccess(Object data, String code, String message) {
                if (callback != null) {
                    callback.success(code, message);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.error(errorCode, errorMessage);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * 忘记密码短信下发
     *
     * @param context     content
     * @param phoneNumber 手机号码
     * @param callback    回调
     */
    public void sendVerificationCodeForgotPwd(Context context, String phoneNumber, CommonResultListener callback) {
        // No login guard. The body needs only the phone number and the FORGOT_PASSWORD purpose
        // constant from SendVerCodeByForgotPwdData.
        SendVerCodeByForgotPwdData data = new SendVerCodeByForgotPwdData(phoneNumber, SendVerCodeByForgotPwdData.FORGOT_PASSWORD);
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        this.request(context, data, SelfService.sendVerCodeForForgotPwd, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.success();
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.error(errorCode, errorMessage);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * ByMessage form of sendVerificationCodeForgotPwd. The body and purpose constant are the same,
     * and it also has no login guard.
     */
    public void sendVerificationCodeForgotPwdByMessage(Context context, String phoneNumber, CommonResultByMessageListener callback) {
        SendVerCodeByForgotPwdData data = new SendVerCodeByForgotPwdData(phoneNumber, SendVerCodeByForgotPwdData.FORGOT_PASSWORD);
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        this.requestByMessage(context, data, SelfService.sendVerCodeForForgotPwd, new MessageResultCallback() {
            @Override
            public void onMessageSuccess(Object data, String code, String message) {
                if (callback != null) {
                    callback.success(code, message);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.error(errorCode, errorMessage);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * 通过短信验证码修改密码
     *
     * @param context     content
     * @param phoneNumber 手机号码
     * @param newPassword 新密码
     * @param code        验证码
     * @param callback    回调
     */
    public void updatePwdByVerificationCode(Context context, String phoneNumber, String newPassword, String code, CommonResultListener callback) {
        // UpdatePwdByVerCodeData takes the phone number, the new password and then the
        // verification code. Like the send step, this needs no stored JWT.
        UpdatePwdByVerCodeData data = new UpdatePwdByVerCodeData(phoneNumber, newPassword, code);
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        this.request(context, data, SelfService.updatePwdFromVerCode, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.success();
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.error(errorCode, errorMessage);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * ByMessage form of updatePwdByVerificationCode. The constructor order and the lack of a login
     * guard are the same.
     */
    public void updatePwdByVerificationCodeByMessage(Context context, String phoneNumber, String newPassword, String code, CommonResultByMessageListener callback) {
        UpdatePwdByVerCodeData data = new UpdatePwdByVerCodeData(phoneNumber, newPassword, code);
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        this.requestByMessage(context, data, SelfService.updatePwdFromVerCode, new MessageResultCallback() {
            // Inside this callback the parameter named code hides the method's verification code,
            // so code here is the server's result code.
            @Override
            public void onMessageSuccess(Object data, String code, String message) {
                if (callback != null) {
                    callback.success(code, message);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.error(errorCode, errorMessage);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * 删除手势密码
     *
     * @param context  content
     * @param code     手势密码序列
     * @param callback 回调
     */
    public void removeGesturePassword(Context context, String code, CommonResultListener callback) {
        // Same auth-type rule as the other gesture methods. The offline branch only touches
        // preferences; the online branch sends DeleteGesturePasswordData.
        String authType = (String) SPUtils.get(context, "bambooclound_global_auth_type", "");
        if (!"".equals(authType) && !"global_auth_type_online".equals(authType)) {
            String offlineUserName = (String) SPUtils.get(context, "bambooclound_offline_user_name", "");
            if ("".equals(offlineUserName)) {
                if (callback != null) {
                    callback.error("-1", "目前还未设置离线用户名");
                }
            } else {
                // Unlike modify and save, this branch reads the stored gesture only after the user
                // name is confirmed non-empty.
                String oldGesture = (String) SPUtils.get(context, offlineUserName + "bambooclound_global_auth_type", "");
                // The stored gesture must equal the given code exactly; otherwise the error reuses
                // the mismatch message from modify.
                if (!oldGesture.equals(code)) {
                    if (callback != null) {
                        callback.error("-1", "旧手势密码和检验密码不一致");
                    }
                } else {
                    // Removal writes an empty string, the same value the empty checks in save and
                    // modify read as no gesture set. After this, a new saveGesturePassword call
                    // succeeds.
                    SPUtils.put(context, offlineUserName + "bambooclound_global_auth_type", "");
                    if (callback != null) {
                        callback.success();
                    }
                }
            }
        } else {
            String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "");
            if ("".equals(jwt)) {
                callback.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
                return;
            }
            // As in saveGesturePassword, the online branch needs the user id from a payload that
            // decodes; a null result returns silently.
            JwtDecodeData jwtDecodeData = this.getJwtData(context);
            if (jwtDecodeData == null) {
                return;
            }

            // DeleteGesturePasswordData takes the gesture code first and the user id second.
            DeleteGesturePasswordData data = new DeleteGesturePasswordData(code, jwtDecodeData.getUserid());
            SPUtils.put(context, "bambooclound_body_is_check_session", true);
            this.request(context, data, SelfService.deleteGesturePassword, new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    if (callback != null) {
                        callback.success();
                    }
                    SPUtils.put(context, "bambooclound_body_is_check_session", false);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    if (callback != null) {
                        callback.error(errorCode, errorMessage);
                    }
                    SPUtils.put(context, "bambooclound_body_is_check_session", false);
                }
            });
        }

    }

    /**
     * ByMessage form of removeGesturePassword. Offline success reports the fixed code "1"; online
     * success forwards the server's values.
     */
    public void removeGesturePasswordByMessage(Context context, String code, CommonResultByMessageListener callback) {
        String authType = (String) SPUtils.get(context, "bambooclound_global_auth_type", "");
        if (!"".equals(authType) && !"global_auth_type_online".equals(authType)) {
            String offlineUserName = (String) SPUtils.get(context, "bambooclound_offline_user_name", "");
            if ("".equals(offlineUserName)) {
                if (callback != null) {
                    callback.error("-1", "目前还未设置离线用户名");
                }
            } else {
                String oldGesture = (String) SPUtils.get(context, offlineUserName + "bambooclound_global_auth_type", "");
                if (!oldGesture.equals(code)) {
                    if (callback != null) {
                        callback.error("-1", "旧手势密码和检验密码不一致");
                    }
                } else {
                    SPUtils.put(context, offlineUserName + "bambooclound_global_auth_type", "");
                    if (callback != null) {
                        callback.success("1", "修改成功");
                    }
                }
            }
        } else {
            String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "");
            if ("".equals(jwt)) {
                callback.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
                return;
            }
            JwtDecodeData jwtDecodeData = this.getJwtData(context);
            if (jwtDecodeData == null) {
                return;
            }

            DeleteGesturePasswordData data = new DeleteGesturePasswordData(code, jwtDecodeData.getUserid());
            SPUtils.put(context, "bambooclound_body_is_check_session", true);
            this.requestByMessage(context, data, SelfService.deleteGesturePassword, new MessageResultCallback() {
                @Override
                public void onMessageSuccess(Object data, String code, String message) {
                    if (callback != null) {
                        callback.success(code, message);
                    }
                    SPUtils.put(context, "bambooclound_body_is_check_session", false);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    if (callback != null) {
                        callback.error(errorCode, errorMessage);
                    }
                    SPUtils.put(context, "bambooclound_body_is_check_session", false);
                }
            });
        }

    }

    /**
     * 根据 EptoKen 获取用户名称，一定要登录后才能调用此接口
     *
     * @param context  content
     * @param eptoken  令牌
     * @param callback 回调
     */
    public void getUserName(Context context, String eptoken, GetUserInfoListener callback) {
        // Login guard comes first, as for the other calls that state they need a login.
        String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "");
        if ("".equals(jwt)) {
            callback.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
            return;
        }

        // The body pairs the SDK device id with the given eptoken.
        GetUserNameByEncryptData data = new GetUserNameByEncryptData(EpassBaseSDK.Builder().getDeviceID(context), eptoken);
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        // The endpoint path is written inline here rather than taken from SelfService. Changing
        // the service's paths will not update this call.
        this.request(context, data, "/epass-api/api/v3/getUserName", new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    // As in getUserInfo, the raw payload text goes to the listener unparsed.
                    callback.success(data.toString());
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.error(errorCode, errorMessage);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * ByMessage form of getUserName. It uses the same inline path and body, and passes on the raw
     * text with the server's code and message.
     */
    public void getUserNameByMessage(Context context, String eptoken, GetUserInfoByMessageListener callback) {
        String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "");
        if ("".equals(jwt)) {
            callback.error("NoJwt", "当前内部无JWT数据，未登录，需要登录后才能调用此接口");
            return;
        }

        GetUserNameByEncryptData data = new GetUserNameByEncryptData(EpassBaseSDK.Builder().getDeviceID(context), eptoken);
        SPUtils.put(context, "bambooclound_body_is_check_session", true);
        this.requestByMessage(context, data, "/epass-api/api/v3/getUserName", new MessageResultCallback() {
            @Override
            public void onMessageSuccess(Object data, String code, String message) {
                if (callback != null) {
                    callback.success(data.toString(), code, message);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.error(errorCode, errorMessage);
                }
                SPUtils.put(context, "bambooclound_body_is_check_session", false);
            }
        });
    }

    /**
     * Shared transport for the plain methods. It reads the encryption setting and the service on
     * every call, so a change in preferences takes effect on the next request.
     */
    public final <T> void request(Context context, T data, String action, final ResultCallback callback) {
        boolean isEncryption = SPUtils.isEncrytContent(context);
        SelfService service = EpassBaseSDK.Builder().getAPi(context, SelfService.class);
        Observable observable;
        Observer observer;
        if (isEncryption) {
            // Encrypted path. The bean is turned into JSON with fastjson, encrypted through the
            // SDK with the stored key, wrapped in EncrypteData and posted with
            // commonRequestByEncrypt. Field names in the JSON therefore follow fastjson's bean
            // rules.
            String dataJson = JSON.toJSONString(data);
            String encryptKey = (String) SPUtils.get(context, "bambooclound_key_encrypt", "");
            observable = service.commonRequestByEncrypt(action, new EncrypteData(EpassBaseSDK.Builder().encryt(dataJson, encryptKey)));
            // BaseEncryptObserver handles the encrypted reply and then calls the three methods
            // overridden below.
            observer = new BaseEncryptObserver(context) {
                // Only the data is passed on. The code and message that the base observer supplies
                // are dropped in this plain form.
                public void onSuccess(Object data, String errorCode, String errorMessage) {
                    LogUtil.getInstance().i("请求成功");
                    callback.onSuccess(data);
                }

                // A server-side error reaches the callback as a code and message; the data that
                // came with it is not forwarded.
                public void onCodeError(String errorCode, String errorMessage, Object data) {
                    LogUtil.getInstance().d("请求失败：" + errorCode);
                    callback.onError(errorCode, errorMessage);
                }

                @Override
                public void onFailure(Throwable e, boolean netWork) {
                    // super.onFailure runs first, then the callback gets the exception message as
                    // both code and message. That message may be null for exceptions that carry
                    // none.
                    super.onFailure(e, netWork);
                    callback.onError(e.getMessage(), e.getMessage());
                }
            };
        } else {
            // Plain path. The bean itself is given to commonRequest, so how it is serialized is
            // left to the service layer, not to fastjson here.
            observable = service.commonRequest(action, data);
            observer = new BaseObserver<Object>(context) {
                public void onSuccess(Object data, String errorCode, String errorMessage) {
                    LogUtil.getInstance().i("请求成功");
                    callback.onSuccess(data);
                }

                public void onCodeError(String errorCode, String errorMessage, Object data) {
                    LogUtil.getInstance().d("请求失败：" + errorCode);
                    callback.onError(errorCode, errorMessage);
                }

                @Override
                public void onFailure(Throwable e, boolean netWork) {
                    super.onFailure(e, netWork);
                    callback.onError(e.getMessage(), e.getMessage());
                }
            };
        }
        // The call runs on the IO scheduler and results are observed on the Android main thread.
        // Every listener call and every flag reset in the methods above therefore runs on the main
        // thread. This method returns before any result arrives.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    /**
     * Same as request, except that success forwards the data together with the base observer's
     * code and message to MessageResultCallback.
     */
    public final <T> void requestByMessage(Context context, T data, String action, final MessageResultCallback callback) {
        boolean isEncryption = SPUtils.isEncrytContent(context);
        SelfService service = EpassBaseSDK.Builder().getAPi(context, SelfService.class);
        Observable observable;
        Observer observer;
        if (isEncryption) {
            String dataJson = JSON.toJSONString(data);
            String encryptKey = (String) SPUtils.get(context, "bambooclound_key_encrypt", "");
            observable = service.commonRequestByEncrypt(action, new EncrypteData(EpassBaseSDK.Builder().encryt(dataJson, encryptKey)));
            observer = new BaseEncryptObserver(context) {
                public void onSuccess(Object data, String errorCode, String errorMessage) {
                    LogUtil.getInstance().i("请求成功");
                    // On success the base observer's values, named errorCode and errorMessage, are
                    // passed through unchanged. They are the code and message every ByMessage
                    // listener receives.
                    callback.onMessageSuccess(data, errorCode, errorMessage);
                }

                public void onCodeError(String errorCode, String errorMessage, Object data) {
                    LogUtil.getInstance().d("请求失败：" + errorCode);
                    callback.onError(errorCode, errorMessage);
                }

                @Override
                public void onFailure(Throwable e, boolean netWork) {
                    super.onFailure(e, netWork);
                    // Failure handling is the same as in request: super first, then the exception
                    // message as both code and message.
                    callback.onError(e.getMessage(), e.getMessage());
                }
            };
        } else {
            // On the plain path the bean is sent as given, just as in request.
            observable = service.commonRequest(action, data);
            observer = new BaseObserver<Object>(context) {
                public void onSuccess(Object data, String errorCode, String errorMessage) {
                    LogUtil.getInstance().i("请求成功");
                    callback.onMessageSuccess(data, errorCode, errorMessage);
                }

                public void onCodeError(String errorCode, String errorMessage, Object data) {
                    LogUtil.getInstance().d("请求失败：" + errorCode);
                    callback.onError(errorCode, errorMessage);
                }

                @Override
                public void onFailure(Throwable e, boolean netWork) {
                    super.onFailure(e, netWork);
                    callback.onError(e.getMessage(), e.getMessage());
                }
            };
        }
        // Same scheduling as request: the call runs on the IO scheduler and results arrive on the
        // main thread.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    /**
     * Private link between requestByMessage and the public ByMessage methods. Each anonymous
     * implementation above forwards to a listener and then lowers the session-check flag.
     */
    private interface MessageResultCallback {
        void onMessageSuccess(Object data, String errorCode, String errorMessage);

        void onError(String errorCode, String errorMessage);
    }

    /**
     * Private link for request. onSuccess carries only the payload, which the callers parse again
     * from its toString text or pass on as it is.
     */
    private interface ResultCallback {
        void onSuccess(Object data);

        void onError(String errorCode, String errorMessage);
    }
}
