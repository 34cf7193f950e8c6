/*
 * Simplified IM connection state with a readable description for each of its four values.
 */
package com.jd.dh.jdh_im.listener;

public enum JdhImStateEnum {
    CONNECTING("连接中"),
    CONNECTED("已连接"),
    DISCONNECTED("失去连接"),
    UNKNOWN("未知");

    String desc;

    JdhImStateEnum (String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
