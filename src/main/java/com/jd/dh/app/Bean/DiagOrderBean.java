package com.jd.dh.app.Bean;

import java.io.Serializable;

/**
 * Body of skipInquiryOrder: the inquiry order to skip.
 */
public class DiagOrderBean implements Serializable {
    /**
     * Left at 0 unless set; fill in the inquiry to skip before sending.
     */
    public long diagId;
}
