/*
 * Plain holder pairing the userSig string with the integer meetingId.
 */
package com.jd.dh.app.video_inquire.net.bean;

public class ResponseSingAndRoomId {

    public String userSig;
    public int meetingId;
}
