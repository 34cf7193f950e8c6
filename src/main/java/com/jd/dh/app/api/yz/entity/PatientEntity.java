/*
 * Identifies a patient's diagnosis; all three ids start at -1, marking them unset until assigned.
 */
package com.jd.dh.app.api.yz.entity;

import java.io.Serializable;

public class PatientEntity implements Serializable {
    public long diagId = -1;
    public int diagnoseStatus = -1;
    public long patientId = -1;
}
