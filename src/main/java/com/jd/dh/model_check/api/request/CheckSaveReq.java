/*
 * Request body that saves an order's draft fields. It links the order, the consultation order and
 * the patient by boxed Long ids, and it carries three pairs of text and ICD field: western
 * diagnosis, TCM diagnosis and syndrome type. Each ICD field is a string that holds the diagnosis
 * JSON list.
 */
package com.jd.dh.model_check.api.request;

import java.io.Serializable;

/**
 * The order fields saved as a draft.
 */
public class CheckSaveReq implements Serializable {

    /**
     * Boxed Long ids, so any of them can be left null instead of defaulting to 0.
     */
    private Long inspectOrderId;
    private Long diagOrderId;
    private Long patientId;
    /**
     * Free text on the disease, separate from the diagnosis pairs below.
     */
    private String diseaseDesc;
    /**
     * Western diagnosis as display text; its codes go in diagnosisIcd.
     */
    private String diagnosisDesc;
    /**
     * A JSON string listing ICD code and name entries, not a bare single code.
     */
    private String diagnosisIcd;
    /**
     * TCM diagnosis pair, laid out the same way as the western pair.
     */
    private String tcmDiagnosisDesc;
    private String tcmDiagnosisIcd;
    /**
     * Syndrome type pair, with its ICD JSON in syndromeTypeIcd.
     */
    private String syndromeType;
    private String syndromeTypeIcd;

    public Long getInspectOrderId() {
        return inspectOrderId;
    }

    public void setInspectOrderId(Long inspectOrderId) {
        this.inspectOrderId = inspectOrderId;
    }

    public Long getDiagOrderId() {
        return diagOrderId;
    }

    public void setDiagOrderId(Long diagOrderId) {
        this.diagOrderId = diagOrderId;
    }

    public Long getPatientId() {
        return patientId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    public String getDiseaseDesc() {
        return diseaseDesc;
    }

    public void setDiseaseDesc(String diseaseDesc) {
        this.diseaseDesc = diseaseDesc;
    }

    public String getDiagnosisDesc() {
        return diagnosisDesc;
    }

    public void setDiagnosisDesc(String diagnosisDesc) {
        this.diagnosisDesc = diagnosisDesc;
    }

    public String getDiagnosisIcd() {
        return diagnosisIcd;
    }

    public void setDiagnosisIcd(String diagnosisIcd) {
        this.diagnosisIcd = diagnosisIcd;
    }

    public String getTcmDiagnosisDesc() {
        return tcmDiagnosisDesc;
    }

    public void setTcmDiagnosisDesc(String tcmDiagnosisDesc) {
        this.tcmDiagnosisDesc = tcmDiagnosisDesc;
    }

    public String getTcmDiagnosisIcd() {
        return tcmDiagnosisIcd;
    }

    public void setTcmDiagnosisIcd(String tcmDiagnosisIcd) {
        this.tcmDiagnosisIcd = tcmDiagnosisIcd;
    }

    public String getSyndromeType() {
        return syndromeType;
    }

    public void setSyndromeType(String syndromeType) {
        this.syndromeType = syndromeType;
    }

    public String getSyndromeTypeIcd() {
        return syndromeTypeIcd;
    }

    public void setSyndromeTypeIcd(String syndromeTypeIcd) {
        this.syndromeTypeIcd = syndromeTypeIcd;
    }

}
