package com.jd.dh.app.Bean;

/**
 * The JSON of a card message (its customJsonData): follow-up plans, scales, articles, the video
 * call card and the phone call record.
 */
public class FollowupCardBean {
    public String title;
    public String subtitle;
    public String taskGroupId;
    /** 1 scale, 2 inquiry sheet, 3 article, 5 follow-up plan */
    public int itemType;
    public String toolId;
    public String ticketId;
    /** "1" article, "2" video */
    public String articleType;
    public long diagId;
    public String phoneRecordUrl;
    /** call length in milliseconds */
    public String conversationTime;
}
