/*
 * Wraps a single int value, isForceFefresh, passed in at construction and readable or replaceable
 * afterwards.
 */
package com.garvotor.epassself.bean;

public class GetUserInfoData {
    private int isForceFefresh;

    public int getIsForceFefresh() {
        return isForceFefresh;
    }

    public void setIsForceFefresh(int isForceFefresh) {
        this.isForceFefresh = isForceFefresh;
    }

    /**
     * Any int is accepted; the class itself gives no meaning to particular values such as 0 or 1.
     */
    public GetUserInfoData(int isForceFefresh) {
        this.isForceFefresh = isForceFefresh;
    }

    @Override
    public String toString() {
        return "GetUserInfoData{" +
                "isForceFefresh=" + isForceFefresh +
                '}';
    }
}
