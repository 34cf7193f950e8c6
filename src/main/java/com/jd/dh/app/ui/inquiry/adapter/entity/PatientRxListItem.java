package com.jd.dh.app.ui.inquiry.adapter.entity;

/**
 * A row of a patient's prescription list: the prescription, with the patient it was opened for
 * and where it came from (sourcePlat 3: the patient's side).
 */
public class PatientRxListItem extends PatientRxEntity {
    /**
     * Id of the patient the prescription was opened for.
     */
    public long patientId;
    public int sourcePlat;
}
