package com.jd.dh.app.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * Candidate replies offered before chatting (getReply) and the prescription category.
 */
public class DoctorReplyListBean implements Serializable {
    public List<String> candidateMsgList;
    /**
     * Reads 0 when the response leaves it out, the default for an int field.
     */
    public int rxCategory;
}
