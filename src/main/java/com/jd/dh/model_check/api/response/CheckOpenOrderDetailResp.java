/*
 * Reply model that carries a full order in one object: the ids, patient and department, the three
 * pairs of diagnosis text and ICD JSON, the aims, the total, the list of project lines, the state
 * and the signature. The ids, sex, status and line type are primitives, so a key missing from the
 * JSON leaves them at 0. The money, age and time fields are Strings and are passed on as text,
 * unparsed.
 */
package com.jd.dh.model_check.api.response;

import java.io.Serializable;
import java.util.List;

/**
 * A check/lab order: patient, diagnoses (text and ICD JSON), projects, state and total.
 */
public class CheckOpenOrderDetailResp implements Serializable {

    /**
     * Primitive long, so an order without this key reads as id 0, never null.
     */
    private long inspectOrderId;
    /**
     * The consultation order id, the same id CheckSaveReq sends back as diagOrderId.
     */
    private long diagOrderId;
    private long patientId;
    private long doctorId;
    private String patientName;
    /**
     * An int code whose values are not interpreted here; an absent key gives 0.
     */
    private int patientSex;
    /**
     * Age is text, not a number, so it is shown as received.
     */
    private String patientAge;
    /**
     * The field name is also the JSON key, so it must stay spelled as it is.
     */
    private String departmantName;
    private String diseaseDesc;
    private String diagnosisDesc;
    /**
     * A JSON string listing ICD code and name entries for the western diagnosis, paired with
     * diagnosisDesc.
     */
    private String diagnosisIcd;
    private String tcmDiagnosisDesc;
    /**
     * A JSON string for the TCM diagnosis, paired with tcmDiagnosisDesc.
     */
    private String tcmDiagnosisIcd;
    private String syndromeType;
    /**
     * A JSON string for the syndrome type, paired with syndromeType.
     */
    private String syndromeTypeIcd;
    /**
     * All aims of the order in one string, while each line also has its own inspectAim.
     */
    private String inspectAims;
    /**
     * The total is text, not a number, so any arithmetic on it needs parsing first.
     */
    private String totalAmount;
    /**
     * Null when the reply has no lines, so readers must check before iterating.
     */
    private List<InspectOrderArcimDto> arcimInfoList;
    /**
     * A primitive int status code; an absent key reads as 0.
     */
    private int orderStatus;
    /**
     * Expiry time is kept as the raw string from the reply.
     */
    private String expireTime;
    private String title;
    /**
     * Patient id in the outside record system, kept as a string, separate from the numeric
     * patientId.
     */
    private String hisPatientId;
    private String submitTime;
    /**
     * Signature data is carried as a string.
     */
    private String doctorSignature;

    public long getInspectOrderId() {
        return inspectOrderId;
    }

    public void setInspectOrderId(long inspectOrderId) {
        this.inspectOrderId = inspectOrderId;
    }

    public long getDiagOrderId() {
        return diagOrderId;
    }

    public void setDiagOrderId(long diagOrderId) {
        this.diagOrderId = diagOrderId;
    }

    public long getPatientId() {
        return patientId;
    }

    public void setPatientId(long patientId) {
        this.patientId = patientId;
    }

    public long getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(long doctorId) {
        this.doctorId = doctorId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public int getPatientSex() {
        return patientSex;
    }

    public void setPatientSex(int patientSex) {
        this.patientSex = patientSex;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public String getDepartmantName() {
        return departmantName;
    }

    public void setDepartmantName(String departmantName) {
        this.departmantName = departmantName;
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

    public String getInspectAims() {
        return inspectAims;
    }

    public void setInspectAims(String inspectAims) {
        this.inspectAims = inspectAims;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Returns the list object itself, so changes made to it also change this order.
     */
    public List<InspectOrderArcimDto> getArcimInfoList() {
        return arcimInfoList;
    }

    public void setArcimInfoList(List<InspectOrderArcimDto> arcimInfoList) {
        this.arcimInfoList = arcimInfoList;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHisPatientId() {
        return hisPatientId;
    }

    public void setHisPatientId(String hisPatientId) {
        this.hisPatientId = hisPatientId;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public String getDoctorSignature() {
        return doctorSignature;
    }

    public void setDoctorSignature(String doctorSignature) {
        this.doctorSignature = doctorSignature;
    }

    /**
     * One project (arcim) of the order: code, name, quantity, aim, price and executing department.
     */
    public static class InspectOrderArcimDto implements Serializable {

        /**
         * Code that identifies the project line, the same key sent in SubmitProjectInfo.arcimCode.
         */
        private String arcimCode;
        private String arcimDesc;
        /**
         * Quantity as text, the same form that SubmitProjectInfo sends back.
         */
        private String oltQty;
        /**
         * Has a getter but no setter, so only deserialization fills it.
         */
        private String arcimBillingUomdr;
        private String inspectAim;
        /**
         * The price of one line, as text.
         */
        private String arcimPrice;
        private String execDepartment;
        /**
         * Department id and name, matching the department fields of SubmitProjectInfo.
         */
        private String execDepartmentId;
        /**
         * Primitive int type code, the same field as ProjectItem.inspectType.
         */
        private int inspectType;

        public String getArcimCode() {
            return arcimCode;
        }

        public void setArcimCode(String arcimCode) {
            this.arcimCode = arcimCode;
        }

        public String getArcimDesc() {
            return arcimDesc;
        }

        public void setArcimDesc(String arcimDesc) {
            this.arcimDesc = arcimDesc;
        }

        public String getOltQty() {
            return oltQty;
        }

        public void setOltQty(String oltQty) {
            this.oltQty = oltQty;
        }

        public String getArcimBillingUomdr() {
            return arcimBillingUomdr;
        }

        public String getInspectAim() {
            return inspectAim;
        }

        public void setInspectAim(String inspectAim) {
            this.inspectAim = inspectAim;
        }

        public String getArcimPrice() {
            return arcimPrice;
        }

        public void setArcimPrice(String arcimPrice) {
            this.arcimPrice = arcimPrice;
        }

        public String getExecDepartment() {
            return execDepartment;
        }

        public void setExecDepartment(String execDepartment) {
            this.execDepartment = execDepartment;
        }

        public String getExecDepartmentId() {
            return execDepartmentId;
        }

        public void setExecDepartmentId(String execDepartmentId) {
            this.execDepartmentId = execDepartmentId;
        }

        public int getInspectType() {
            return inspectType;
        }

        public void setInspectType(int inspectType) {
            this.inspectType = inspectType;
        }

    }

}
