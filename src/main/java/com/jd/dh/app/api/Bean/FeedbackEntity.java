package com.jd.dh.app.api.Bean;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A feedback the doctor gave and the replies to it.
 */
public class FeedbackEntity implements MultiItemEntity, Serializable {
    /**
     * The item type of a feedback in the feedback list.
     */
    public static final int ITEM_TYPE = 1;

    public String id;
    public String doctorName;
    public String feedbackOpinion;
    public String feedbackTime;
    /**
     * Image URLs joined by commas.
     */
    public String imageUrls;
    /**
     * Null when the response has no replies; check before iterating.
     */
    public List<FeedbackReply> feedbackReplyList;

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }

    /**
     * A reply: replyCode 1 is customer service's, others are follow-ups.
     */
    public static class FeedbackReply implements Serializable {
        /**
         * A plain int, so a missing replyCode reads 0 and counts as a follow-up.
         */
        public int replyCode;
        public String replyTime;
        public String feedbackReply;
    }
}
