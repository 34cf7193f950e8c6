/*
 * Response model for a call meeting: recording flag, owner app and pin, maximum duration,
 * conference id, sid and conference app.
 */
package com.jd.dh.app.api.yz.bean.response;

public class YzActivePhoneResponse {
    public boolean isRecord;
    public String ownerApp;
    public int maxDuration;   // 会议最大时长
    public String ownerPin;   // 会议主持人pin
    public String confId;
    public String sid;
    public String confApp;
}
