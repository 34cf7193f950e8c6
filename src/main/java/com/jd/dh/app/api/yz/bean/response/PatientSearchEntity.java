package com.jd.dh.app.api.yz.bean.response;

import java.io.Serializable;

/**
 * A patient found by a search (or listed in a group).
 */
public class PatientSearchEntity implements Serializable {
    public Long patientId;
    public String patientName;
    public int sex;
    /**
     * age arrives as text, the way the server sends it, not as a number.
     */
    public String age;
    public String tag;
    public String doctorPin;
    public boolean isSelected;
}
