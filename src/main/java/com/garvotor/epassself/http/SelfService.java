/*
 * Retrofit service that names each self-service endpoint as a path constant and offers four
 * generic calls that take one of those paths as the whole request path. POST variants also send a
 * body object, while GET variants send only the path. The encrypted variants emit EncrypteData,
 * and the plain variants emit BaseResponse<Object>, so the caller chooses the method to match how
 * each endpoint answers.
 */
package com.garvotor.epassself.http;

import com.garvotor.epassbase.bean.BaseResponse;
import com.garvotor.epassbase.bean.EncrypteData;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface SelfService {
    /**
     * Every path constant below begins with this prefix, so changing it moves all endpoints
     * together.
     */
    String CONTEXT_NAME = "/epass-api";// 当前项目名称

    String getViewTokenDetail = CONTEXT_NAME + "/api/v3/session/viewTokenDetail";// 获取token详情

    String logoutSession = CONTEXT_NAME + "/api/v3/session/logOffSession";// 注销会话

    String modifyDeviceRemark = CONTEXT_NAME + "/api/v3/outDevice/update";// 修改设备备注

    String getDeviceList = CONTEXT_NAME + "/api/v3/outDevice/list";// 获取设备列表

    String deleteDeviceList = CONTEXT_NAME + "/api/v3/outDevice/delete";// 删除设备

    String getUserInfo = CONTEXT_NAME + "/api/v3/user/userInfo";// 获取用户信息

    String modifyUserPassword = CONTEXT_NAME + "/api/v3/user/userPwdUpdate";// 修改用户密码

    String modifyUserGesturePassword = CONTEXT_NAME + "/api/v3/user/authinfo/updateGesturePassword";// 修改用户手势密码

    String sendVerCodeForForgotPwd = CONTEXT_NAME + "/api/v3/user/sendVerificationCode";// 忘记密码获取验证码

    String updatePwdFromVerCode = CONTEXT_NAME + "/api/v3/user/userPwdUpdateByVerificationCode";// 忘记密码更改密码

    //    手势密码
    String deleteGesturePassword = CONTEXT_NAME + "/api/v3/user/authinfo/removeGesturePassword";// 删除手势密码密码

    String saveGesturePassword = CONTEXT_NAME + "/api/v3/user/authinfo/saveGesturePassword";// 添加手势密码

    //    特征认证
    String addVoice = CONTEXT_NAME + "/api/v3/userInfo/voiceInfoAdd";//添加声音特征

    String deleteVoice = CONTEXT_NAME + "/api/v3/userInfo/voiceInfoDelete";//删除声音特征

    String addFace = CONTEXT_NAME + "/api/v3/userInfo/faceInfoAdd";//添加人脸特征

    String deleteFace = CONTEXT_NAME + "/api/v3/userInfo/faceInfoDelete";//删除人脸特征

    String getAuthStatus = CONTEXT_NAME + "/api/v3/user/authinfo/viewStatus";//获取用户认证状态

    /**
     * encoded = true keeps the slashes in a path constant from being percent-encoded, so the whole
     * constant is substituted into the template and resolved against the Retrofit base URL.
     */
    @POST("{url}")
    Observable<EncrypteData> commonRequestByEncrypt(@Path(value = "url", encoded = true) String url,
                                                    @Body Object param);

    /**
     * Same request shape as above, but the reply is decoded as BaseResponse with an untyped
     * payload that the caller must convert.
     */
    @POST("{url}")
    Observable<BaseResponse<Object>> commonRequest(@Path(value = "url", encoded = true) String url,
                                                   @Body Object param);

    /**
     * No query parameters are declared, so any needed query string must already be part of url.
     */
    @GET("{url}")
    Observable<EncrypteData> commonRequestEncryptByGet(@Path(value = "url", encoded = true) String url);

    @GET("{url}")
    Observable<BaseResponse<Object>> commonRequestByGet(@Path(value = "url", encoded = true) String url);
}
