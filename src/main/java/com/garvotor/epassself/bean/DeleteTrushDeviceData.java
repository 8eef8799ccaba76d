/*
 * Holds an id and, optionally, a token id and a device fingerprint. Three constructors take one,
 * two or three of these values in the same order, and any field not passed stays null until its
 * setter is called.
 */
package com.garvotor.epassself.bean;

public class DeleteTrushDeviceData {
    private String id;
    private String tokenId;
    private String deviceFingerprint;

    /**
     * Leaves tokenId and deviceFingerprint null.
     */
    public DeleteTrushDeviceData(String id) {
        this.id = id;
    }

    /**
     * Leaves deviceFingerprint null; the three-argument constructor further down fills all three
     * fields.
     */
    public DeleteTrushDeviceData(String id, String tokenId) {
        this.id = id;
        this.tokenId = tokenId;
    }

    public String getDeviceFingerprint() {
        return deviceFingerprint;
    }

    public void setDeviceFingerprint(String deviceFingerprint) {
        this.deviceFingerprint = deviceFingerprint;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Parameter order is id, tokenId, deviceFingerprint, so each constructor extends the shorter
     * one by one trailing argument.
     */
    public DeleteTrushDeviceData(String id, String tokenId, String deviceFingerprint) {
        this.id = id;
        this.tokenId = tokenId;
        this.deviceFingerprint = deviceFingerprint;
    }

    @Override
    public String toString() {
        return "DeleteTrushDeviceData{" +
                "id='" + id + '\'' +
                ", tokenId='" + tokenId + '\'' +
                ", deviceFingerprint='" + deviceFingerprint + '\'' +
                '}';
    }
}
