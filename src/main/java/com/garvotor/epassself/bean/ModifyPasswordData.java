/*
 * Immutable; both fields are Strings, so swapped arguments compile, and this order is the reverse
 * of the test helper modifyPassword(old, new).
 */
package com.garvotor.epassself.bean;

/**
 * The new password first, then the old one that must match.
 */
public class ModifyPasswordData {
    private String newPassword;
    private String oldPassword;

    public String getNewPassword() {
        return newPassword;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public ModifyPasswordData(String newPassword, String oldPassword) {
        this.newPassword = newPassword;
        this.oldPassword = oldPassword;
    }
}
