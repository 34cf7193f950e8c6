/*
 * A serializable row of the quick inquiry list: the inquiry, a patient summary, order time,
 * disease description, read flag and special labels.
 */
package com.jd.dh.app.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * An entry of the quick inquiry list.
 */
public class QuickInquiryBean implements Serializable {
    public long diagId;
    public int diagType;
    public String patientName;
    public int patientSex;
    public String patientAgeString;
    public String orderTime;
    public String diseaseDesc;
    public boolean readed;
    public List<DiagLabelEntity> specialLabels;
}
