package com.jd.dh.app.video_inquire.net.bean;

/**
 * State of a video meeting: its id and the status code the parties last reported
 * (the codes of MeetingStatus).
 */
public class ResponseMeetingStatus {
    /**
     * Compared with the running call's room id, so replies for other meetings are dropped.
     */
    public int meetingId;
    public String meetingStatus;
}
