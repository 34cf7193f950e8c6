/*
 * Low-level IM connection stages, each described with its stage number first (1 track, 2
 * connection, 3 auth, 4 disconnect) except UNKNOWN, plus settable info and timestamp.
 */
package com.jd.dh.jdh_im.listener;

/**
 * 原始im连接状态
 */
public enum JdhImOriginalStateEnum {
    TRACKING("1_TRACK_中"),
    CONNECTING("2_CONNECTION_中"),
    CONNECTION_SUCCEEDED("2_CONNECTION_成功"),
    CONNECTION_FAILED("2_CONNECTION_失败"),
    AUTHING("3_AUTH_中"),
    AUTHENTICATED("3_AUTH_成功"),
    AUTHENTICATED_FAILED("3_AUTH_失败"),
    DISCONNECTED("4_连接断开"),
    UNKNOWN("未知");

    /**
     *  描述
     */
    String desc;
    /**
     * 变更时间
     */
    long timeStamp = 0 ;
    /**
     * 附加信息
     */
    String info;
    
    JdhImOriginalStateEnum(String desc) {
        this.desc = desc;
    }
    
    public String getDesc() {
        return desc;
    }

    public String getInfo() {
        return info;
    }

    /**
     * Enum constants are single shared instances, so setInfo and setTimeStamp change state seen by
     * every holder of that constant; timeStamp reads 0 until set.
     */
    public void setInfo(String info) {
        this.info = info;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
