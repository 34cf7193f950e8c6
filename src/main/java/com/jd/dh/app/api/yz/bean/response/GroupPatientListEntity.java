/*
 * One row of a group's patient list, with public fields and a getter for most of them; doctorPin
 * has no getter and is read directly.
 */
package com.jd.dh.app.api.yz.bean.response;

import java.io.Serializable;

/**
 * A patient of one group.
 */
public class GroupPatientListEntity implements Serializable {
    /**
     * This field is boxed, so it may be null, and unboxing it into a long then throws.
     */
    public Long patientId;
    public String patientName;
    public int sex;
    public String age;
    public String tag;
    public String doctorPin;

    public Long getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public int getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getTag() {
        return tag;
    }
}
