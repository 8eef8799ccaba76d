/*
 * Pairs a phone number with a template type string. The class offers FORGOT_PASSWORD as one ready
 * template value, but the constructor accepts any string.
 */
package com.garvotor.epassself.bean;

public class SendVerCodeByForgotPwdData {
    /**
     * Public constant that callers can pass as templateType; nothing in this class applies it by
     * default.
     */
    public static final String FORGOT_PASSWORD="sms.send.resetpwd.template";
    private String phone;
    private String templateType;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    /**
     * templateType is not checked against FORGOT_PASSWORD, so any value, including null, is
     * stored.
     */
    public SendVerCodeByForgotPwdData(String phone, String templateType) {
        this.phone = phone;
        this.templateType = templateType;
    }

    @Override
    public String toString() {
        return "SendVerCodeByForgotPwdData{" +
                "phone='" + phone + '\'' +
                ", templateType='" + templateType + '\'' +
                '}';
    }
}
