/*
 * Holds the current gesture data and an optional new gesture data string. The one-argument
 * constructor leaves the new value null, while the two-argument one sets both.
 */
package com.garvotor.epassself.bean;

public class ModifyGestureData {
    private String gestureData;
    private String newGestureData;

    public String getNewGestureData() {
        return newGestureData;
    }

    public void setNewGestureData(String newGestureData) {
        this.newGestureData = newGestureData;
    }

    public String getGestureData() {
        return gestureData;
    }

    public void setGestureData(String gestureData) {
        this.gestureData = gestureData;
    }

    /**
     * newGestureData stays null here until setNewGestureData is called.
     */
    public ModifyGestureData(String gestureData) {
        this.gestureData = gestureData;
    }

    /**
     * Current value comes first and new value second; both are Strings, so a swap compiles without
     * error.
     */
    public ModifyGestureData(String gestureData, String newGestureData) {
        this.gestureData = gestureData;
        this.newGestureData = newGestureData;
    }

    @Override
    public String toString() {
        return "ModifyGestureData{" +
                "gestureData='" + gestureData + '\'' +
                '}';
    }
}
