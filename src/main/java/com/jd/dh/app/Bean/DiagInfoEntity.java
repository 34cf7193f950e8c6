package com.jd.dh.app.Bean;

import java.io.Serializable;

/**
 * One of the inquiries a patient holds with the doctor (kind, id and when it was paid).
 */
public class DiagInfoEntity implements Serializable {
    /**
     * This class must stay Serializable, because InquiryDetailEntity is Serializable and holds a
     * list of these.
     */
    public long diagId;
    public int diagType;
    public String orderTime;
}
