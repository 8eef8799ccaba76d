/*
 * An immutable triple fixed at construction; its order (phone, new password, code) differs from
 * the test's updatePwdByVerCode(phone, code, new password), and all-String arguments swap without
 * a compile error.
 */
package com.garvotor.epassself.bean;

/**
 * Resets the password of the account with this phone, with the code sent to that phone.
 */
public class UpdatePwdByVerCodeData {
    private String phone;
    private String newPassword;
    private String code;

    public String getPhone() {
        return phone;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getCode() {
        return code;
    }

    public UpdatePwdByVerCodeData(String phone, String newPassword, String code) {
        this.phone = phone;
        this.newPassword = newPassword;
        this.code = code;
    }
}
