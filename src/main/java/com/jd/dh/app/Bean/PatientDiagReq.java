package com.jd.dh.app.Bean;

import java.io.Serializable;

/**
 * Body of getQuickInquiryDetail: the inquiry whose patient is asked for.
 */
public class PatientDiagReq implements Serializable {
    /**
     * This is a long, like the other diag ids; never narrow it to int.
     */
    public long diagId;
}
