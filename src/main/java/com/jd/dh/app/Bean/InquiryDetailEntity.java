package com.jd.dh.app.Bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of one inquiry (diag) as the diag endpoints send it: the patient, the IM session ids and
 * the state that the chat screen follows.
 */
public class InquiryDetailEntity implements Serializable {

    public long diagId;
    public long patientId;
    public long doctorId;
    /**
     * 3 means the inquiry is running.
     */
    public int diagnoseStatus;
    public int diagType;
    /**
     * Replies left; -1 for a timed inquiry.
     */
    public int roundNum;
    public int replyLimitNumbers;
    public int packageNum;
    /**
     * Milliseconds left of a timed inquiry.
     */
    public long timeOut;
    /**
     * IM session id and message id of the inquiry.
     */
    public String sid;
    public String mid;
    public String userPin;
    public String doctorPin;
    public String patientName;
    public int patientSex;
    public String patientPhone;
    public String ageStr;
    public Patient patient;
    public List<DiagInfoEntity> diagInfoList;

    /**
     * Fills the patient's name, sex, age and id from the nested patient where the detail left them
     * out; returns this entity.
     */
    public InquiryDetailEntity convert() {
        if (patient != null) {
            // Only empty fields are filled, so a value the detail already gave wins over the
            // nested patient's.
            if (TextUtils.isEmpty(patientName)) {
                patientName = patient.name;
            }
            // 0 counts as missing, since sex uses only 1 and 2; a sex already set is kept.
            if (patientSex == 0) {
                patientSex = patient.gender;
            }
            if (TextUtils.isEmpty(ageStr)) {
                // Patient.getAgeString never returns an empty string, so ageStr is always filled
                // when patient is present.
                ageStr = patient.getAgeString();
            }
            if (patientId == 0) {
                patientId = patient.id;
            }
        }
        // The fields change on this instance in place; the returned value is the same object, for
        // chaining.
        return this;
    }
}
