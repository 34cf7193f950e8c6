package com.jd.dh.app.Bean;

import java.io.Serializable;

/**
 * A patient's health file as the doctor sees it beside the chat.
 */
public class PdPatientFileEntity implements Serializable {
    public long patientId;
    public String hisPatientId;
    public String patientName;
    /**
     * 1 male, 2 female.
     */
    public int patientSex;
    public String ageString;
    /**
     * Height and weight stay strings as received; parse them before comparing.
     */
    public String height;
    public String weight;
    public String firstRegionName;
    public String secondRegionName;
    public String joinTime;
    public String marriedHistory;
    public String allergyAll;
    public String ownIllHistoryAll;
    public String remark;
    /**
     * Whether the patient is followed up (revisit reminder).
     */
    public boolean revisitFlag;
}
