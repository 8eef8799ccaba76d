package com.garvotor.epassself.api;

import android.content.Context;

import com.garvotor.epassbase.api.EpassUtils;
import com.garvotor.epassbase.bean.JwtDecodeData;
import com.garvotor.epassself.callback.CommonResultByMessageListener;
import com.garvotor.epassself.callback.CommonResultListener;
import com.garvotor.epassself.callback.GetAuthTypeStatusListener;
import com.garvotor.epassself.callback.GetTrustDeviceListByMessageListener;
import com.garvotor.epassself.callback.GetTrustDeviceListListener;
import com.garvotor.epassself.callback.GetUserInfoByMessageListener;
import com.garvotor.epassself.callback.GetUserInfoListener;
import com.garvotor.epassself.callback.GetViewTokenByMessageListener;
import com.garvotor.epassself.callback.GetViewTokenListener;

import java.util.List;

import self.EpassSelfManager;

/**
 * Thin facade: every method forwards to the EpassSelfManager singleton and keeps no state of its
 * own. Most operations come in two overloads that differ only in listener type, and the ByMessage
 * listener overload always routes to the matching ...ByMessage manager method.
 */
public class EpassSelfSDK {

    /**
     * Created eagerly when the class loads and shared by all callers. It is safe to share because
     * the class has no instance fields.
     */
    public static final EpassSelfSDK eaccount = new EpassSelfSDK();

    /**
     * Returns the same shared instance on every call. Despite the name, it builds nothing new.
     */
    public static EpassSelfSDK Builder(){
        return eaccount;
    }

    /**
     * 获取凭证信息
     * @param context 上下文
     * @param listener get token
     */
    public void getViewTokens(Context context, GetViewTokenListener listener){
        EpassSelfManager.getInstance().getViewToken(context, listener);
    }

    /**
     * Overloads are resolved by listener type at compile time. A bare null listener would be
     * ambiguous, so callers passing null must cast it.
     */
    public void getViewTokens(Context context, GetViewTokenByMessageListener listener){
        EpassSelfManager.getInstance().getViewTokenByMessage(context, listener);
    }

    /**
     * 登出会话
     * @param context
     * @param token
     * @param listener
     */
    public void logoutSession(Context context, String token, CommonResultListener listener){
        // Unlike logout, the caller supplies the token here, so any session can be ended, not only
        // the one in the stored JWT.
        EpassSelfManager.getInstance().logOffSession(context,token, listener);
    }

    /**
     * 登出会话
     * @param context
     * @param token
     * @param listener
     */
    public void logoutSession(Context context, String token, CommonResultByMessageListener listener){
        EpassSelfManager.getInstance().logOffSessionByMessage(context,token, listener);
    }

    /**
     * 登出会话
     * @param context
     * @param listener
     */
    public void logout(Context context, CommonResultListener listener){
        // The token comes from the locally stored JWT rather than from the caller. If
        // parseJwtToInfo returns null, no request is sent and the listener is never called back.
        JwtDecodeData jwtDecodeData = EpassUtils.get().parseJwtToInfo(context);
        if (jwtDecodeData != null) {
            String token = jwtDecodeData.getEptoken();
            EpassSelfManager.getInstance().logOffSession(context,token, listener);
        }
    }

    /**
     * 登出会话
     * @param context
     * @param listener
     */
    public void logout(Context context, CommonResultByMessageListener listener){
        // Same flow as the other logout. When no JWT data is found, the listener gets neither
        // success nor error.
        JwtDecodeData jwtDecodeData = EpassUtils.get().parseJwtToInfo(context);
        if (jwtDecodeData != null) {
            String token = jwtDecodeData.getEptoken();
            EpassSelfManager.getInstance().logOffSessionByMessage(context,token, listener);
        }
    }

    /**
     * 获取绑定状态
     * @param context
     * @param listener
     */
    public void getAuthStatus(Context context, GetAuthTypeStatusListener listener){
        EpassSelfManager.getInstance().getAuthTypeStatus(context, listener);
    }

    /**
     * 获取可信设备列表
     * @param context
     * @param page
     * @param pageSize
     * @param listener
     */
    public void getTrustDevices(Context context, String page, String pageSize, GetTrustDeviceListListener listener) {
        EpassSelfManager.getInstance().getTrustDeviceList(context,page, pageSize, listener);
    }

    /**
     * 获取可信设备列表
     * @param context
     * @param page
     * @param pageSize
     * @param listener
     */
    public void getTrustDevices(Context context, String page, String pageSize, GetTrustDeviceListByMessageListener listener) {
        EpassSelfManager.getInstance().getTrustDeviceListByMessage(context,page, pageSize, listener);
    }

    /**
     * 修改可信设备名称/备注
     * @param context
     * @param oldNickname
     * @param nickname
     * @param listener
     */
    public void modifyTrustDeviceRemark(Context context, String oldNickname, String nickname, CommonResultListener listener) {
        // The device is identified by its current nickname, so oldNickname must match the name the
        // server holds.
        EpassSelfManager.getInstance().modifyDeviceRemark(context,oldNickname,nickname, listener);
    }

    /**
     * 修改可信设备名称/备注
     * @param context
     * @param oldNickname
     * @param nickname
     * @param listener
     */
    public void modifyTrustDeviceRemark(Context context, String oldNickname, String nickname, CommonResultByMessageListener listener) {
        EpassSelfManager.getInstance().modifyDeviceRemarkByMessage(context,oldNickname,nickname, listener);
    }

    /**
     * 删除可信设备
     * @param context
     * @param nickname
     * @param listener
     */
    public void deleteTrustDevice(Context context, String nickname, CommonResultListener listener) {
        // The type is fixed to "long_term", so this entry point can only delete that kind of
        // trusted device.
        EpassSelfManager.getInstance().deleteTrustDevice(context,nickname,"long_term", listener);
    }

    /**
     * 删除可信设备
     * @param context
     * @param nickname
     * @param listener
     */
    public void deleteTrustDevice(Context context, String nickname, CommonResultByMessageListener listener) {
        // Uses the same fixed "long_term" type as the CommonResultListener overload.
        EpassSelfManager.getInstance().deleteTrustDeviceByMessage(context,nickname,"long_term", listener);
    }

    /**
     * 获取客户信息
     * @param context
     * @param forceRefresh
     * @param listener
     */
    public void getUserInfo(Context context, int forceRefresh, GetUserInfoListener listener){
        // This operation has only one overload with no ByMessage variant. forceRefresh is passed
        // to the manager unchanged.
        EpassSelfManager.getInstance().getUserInfo(context,forceRefresh, listener);
    }

    /**
     * 修改密码
     * @param context
     * @param oldPassword
     * @param newPassword
     * @param listener
     */
    public void modifyPassword(Context context, String oldPassword, String newPassword, CommonResultListener listener) {
        EpassSelfManager.getInstance().modifyPassword(context,oldPassword,newPassword, listener);
    }

    /**
     * 修改密码
     * @param context
     * @param oldPassword
     * @param newPassword
     * @param listener
     */
    public void modifyPassword(Context context, String oldPassword, String newPassword, CommonResultByMessageListener listener) {
        EpassSelfManager.getInstance().modifyPasswordByMessage(context,oldPassword,newPassword, listener);
    }

    /**
     * 修改手势密码
     * @param context
     * @param oldPassword
     * @param newPassword
     * @param listener
     */
    public void modifyGesturePassword(Context context, String oldPassword, String newPassword, CommonResultListener listener) {
        EpassSelfManager.getInstance().modifyGesturePassword(context,oldPassword,newPassword, listener);
    }

    /**
     * 修改手势密码
     * @param context
     * @param oldPassword
     * @param newPassword
     * @param listener
     */
    public void modifyGesturePassword(Context context, String oldPassword, String newPassword, CommonResultByMessageListener listener) {
        EpassSelfManager.getInstance().modifyGesturePasswordByMessage(context,oldPassword,newPassword, listener);
    }

    /**
     * 保存手势密码
     * @param context
     * @param newPassword
     * @param listener
     */
    public void saveGesturePassword(Context context, String newPassword, CommonResultListener listener) {
        // The old password is not asked for here, unlike modifyGesturePassword.
        EpassSelfManager.getInstance().saveGesturePassword(context,newPassword, listener);
    }

    /**
     * 保存手势密码
     * @param context
     * @param newPassword
     * @param listener
     */
    public void saveGesturePassword(Context context, String newPassword, CommonResultByMessageListener listener) {
        EpassSelfManager.getInstance().saveGesturePasswordByMessage(context,newPassword, listener);
    }

    /**
     * 添加声纹
     * @param context
     * @param ids
     * @param audioList
     * @param listener
     */
    public void addVoice(Context context, List<String> ids, List<String> audioList, CommonResultListener listener) {
        EpassSelfManager.getInstance().addVoiceInfo(context,ids,audioList, listener);
    }

    /**
     * 添加声纹
     * @param context
     * @param ids
     * @param audioList
     * @param listener
     */
    public void addVoice(Context context, List<String> ids, List<String> audioList, CommonResultByMessageListener listener) {
        EpassSelfManager.getInstance().addVoiceInfoByMessage(context,ids,audioList, listener);
    }

    /**
     * 删除声纹
     * @param context
     * @param listener
     */
    public void deleteVoice(Context context, CommonResultListener listener) {
        EpassSelfManager.getInstance().deleteVoiceInfo(context, listener);
    }

    /**
     * 删除声纹
     * @param context
     * @param listener
     */
    public void deleteVoice(Context context, CommonResultByMessageListener listener) {
        EpassSelfManager.getInstance().deleteVoiceInfoByMessage(context, listener);
    }

    /**
     * 添加面容
     * @param context
     * @param faceArray
     * @param listener
     */
    public void addFace(Context context, List<String> faceArray, CommonResultListener listener) {
        EpassSelfManager.getInstance().addFaceInfo(context,faceArray, listener);
    }

    /**
     * 添加面容
     * @param context
     * @param faceArray
     * @param listener
     */
    public void addFace(Context context, List<String> faceArray, CommonResultByMessageListener listener) {
        EpassSelfManager.getInstance().addFaceInfoByMessage(context,faceArray, listener);
    }

    /**
     * 删除面容
     * @param context
     * @param listener
     */
    public void deleteFace(Context context, CommonResultListener listener) {
        EpassSelfManager.getInstance().deleteFaceInfo(context, listener);
    }

    /**
     * 删除面容
     * @param context
     * @param listener
     */
    public void deleteFace(Context context, CommonResultByMessageListener listener) {
        EpassSelfManager.getInstance().deleteFaceInfoByMessage(context, listener);
    }

    /**
     * 发送忘记密码验证码
     * @param context
     * @param phoneNumber
     * @param listener
     */
    public void sendVerCodeForForgotPWD(Context context, String phoneNumber, CommonResultListener listener) {
        EpassSelfManager.getInstance().sendVerificationCodeForgotPwd(context,phoneNumber, listener);
    }

    /**
     * 发送忘记密码验证码
     * @param context
     * @param phoneNumber
     * @param listener
     */
    public void sendVerCodeForForgotPWD(Context context, String phoneNumber, CommonResultByMessageListener listener) {
        EpassSelfManager.getInstance().sendVerificationCodeForgotPwdByMessage(context,phoneNumber, listener);
    }

    /**
     * 验证码更新密码
     * @param context
     * @param phoneNumber
     * @param verifCode
     * @param password
     * @param listener
     */
    public void updatePwdByVerCode(Context context, String phoneNumber, String verifCode, String password, CommonResultListener listener) {
        // phoneNumber should be the same value given to sendVerCodeForForgotPWD, since the
        // code was sent for it.
        EpassSelfManager.getInstance().updatePwdByVerificationCode(context,phoneNumber,password,verifCode, listener);
    }

    /**
     * 验证码更新密码
     * @param context
     * @param phoneNumber
     * @param verifCode
     * @param password
     * @param listener
     */
    public void updatePwdByVerCode(Context context, String phoneNumber, String verifCode, String password, CommonResultByMessageListener listener) {
        EpassSelfManager.getInstance().updatePwdByVerificationCodeByMessage(context,phoneNumber,password,verifCode, listener);
    }

    /**
     * 删除手势密码
     * @param context
     * @param password
     * @param listener
     */
    public void deleteGesturePassword(Context context, String password, CommonResultListener listener) {
        EpassSelfManager.getInstance().removeGesturePassword(context,password, listener);
    }

    /**
     * 删除手势密码
     * @param context
     * @param password
     * @param listener
     */
    public void deleteGesturePassword(Context context, String password, CommonResultByMessageListener listener) {
        EpassSelfManager.getInstance().removeGesturePasswordByMessage(context,password, listener);
    }

    /**
     * 获取用户信息
     * @param context
     * @param eptoken
     * @param listener
     */
    public void getUserNameByEncryptString(Context context, String eptoken, GetUserInfoListener listener) {
        // eptoken is forwarded unchanged, and the name is delivered through GetUserInfoListener.
        EpassSelfManager.getInstance().getUserName(context,eptoken, listener);
    }

    /**
     * 获取用户信息
     * @param context
     * @param eptoken
     * @param listener
     */
    public void getUserNameByEncryptString(Context context, String eptoken, GetUserInfoByMessageListener listener) {
        EpassSelfManager.getInstance().getUserNameByMessage(context,eptoken, listener);
    }
}
