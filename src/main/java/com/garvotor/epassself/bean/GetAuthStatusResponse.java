/*
 * Holds six independent on/off flags named face, gesture, otp, qq, voice and weChat. They are
 * filled either all at once by the full constructor, or one by one through setters after the
 * no-argument constructor. Getters use the is prefix, and toString prints every flag.
 */
package com.garvotor.epassself.bean;

public class GetAuthStatusResponse {

    /**
     * Each flag defaults to false, so a flag not set after the empty constructor reads as false
     * rather than as unknown.
     */
    private boolean face;
    private boolean gesture;
    private boolean otp;
    private boolean qq;
    private boolean voice;
    private boolean weChat;

    public boolean isFace() {
        return face;
    }

    public void setFace(boolean face) {
        this.face = face;
    }

    public boolean isGesture() {
        return gesture;
    }

    public void setGesture(boolean gesture) {
        this.gesture = gesture;
    }

    public boolean isOtp() {
        return otp;
    }

    public void setOtp(boolean otp) {
        this.otp = otp;
    }

    public boolean isQq() {
        return qq;
    }

    public void setQq(boolean qq) {
        this.qq = qq;
    }

    public boolean isVoice() {
        return voice;
    }

    public void setVoice(boolean voice) {
        this.voice = voice;
    }

    public boolean isWeChat() {
        return weChat;
    }

    public void setWeChat(boolean weChat) {
        this.weChat = weChat;
    }

    /**
     * All six flags are positional booleans in the order face, gesture, otp, qq, voice, weChat; a
     * swap compiles without warning and silently changes which flag is true.
     */
    public GetAuthStatusResponse(boolean face, boolean gesture, boolean otp, boolean qq, boolean voice, boolean weChat) {
        this.face = face;
        this.gesture = gesture;
        this.otp = otp;
        this.qq = qq;
        this.voice = voice;
        this.weChat = weChat;
    }

    /**
     * Lets an instance be created first and filled through setters afterwards, with every flag
     * false until set.
     */
    public GetAuthStatusResponse() {
    }

    @Override
    public String toString() {
        return "GetAuthStatusResponse{" +
                "face=" + face +
                ", gesture=" + gesture +
                ", otp=" + otp +
                ", qq=" + qq +
                ", voice=" + voice +
                ", weChat=" + weChat +
                '}';
    }
}
