/*
 * Carries one device fingerprint string, shaped like DeleteFaceData but as its own type, so the
 * two cannot be passed in place of each other.
 */
package com.garvotor.epassself.bean;

public class DeleteVoiceData {
    private String deviceFingerprint;

    public String getDeviceFingerprint() {
        return deviceFingerprint;
    }

    public void setDeviceFingerprint(String deviceFingerprint) {
        this.deviceFingerprint = deviceFingerprint;
    }

    /**
     * Requires the fingerprint at construction; null is stored without a check.
     */
    public DeleteVoiceData(String deviceFingerprint) {
        this.deviceFingerprint = deviceFingerprint;
    }

    @Override
    public String toString() {
        return "DeleteVoiceData{" +
                "deviceFingerprint='" + deviceFingerprint + '\'' +
                '}';
    }
}
