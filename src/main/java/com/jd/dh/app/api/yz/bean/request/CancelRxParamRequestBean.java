/*
 * Serializable request body for a prescription operation, carrying patient, visit and doctor
 * identifiers with diagnosis text and codes.
 */
package com.jd.dh.app.api.yz.bean.request;

import java.io.Serializable;

public class CancelRxParamRequestBean implements Serializable {
    /**
     * patientId and diagId are boxed Longs, so they can stay null, unlike the primitive rxId,
     * which defaults to 0.
     */
    public Long patientId;
    public Long diagId;
    public String doctorPin;
    public long rxId;
    public String syndromeType;
    public String syndromeTypeIcd;
    public String tcmDiagnosisIcd;
    public String tcmDiagnosisDesc;
    public String diagnosisIcd;
    public String diagnosisDesc;
    public String noticeInfo;
    public int operateType;
    public int rxType;
}
