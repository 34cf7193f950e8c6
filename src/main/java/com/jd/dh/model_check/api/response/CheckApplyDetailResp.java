/*
 * Serializable holder for a patient's check application: the patient, the application time, the
 * diagnosis type, the requested items with their description, an image URL and the patient's own
 * description. Fields are filled through the JavaBean getters and setters and start out null. The
 * nested PatientExport is also Serializable, so the patient can go through Java serialization
 * together with the application.
 */
package com.jd.dh.model_check.api.response;

import java.io.Serializable;
import java.util.List;

/**
 * A check application sent in by a patient.
 */
public class CheckApplyDetailResp implements Serializable {

    /**
     * Null until set. Callers reading patient details must check it first.
     */
    private PatientExport patientExportVO;
    private String applyTime;
    private String diagTypeName;
    private String procreationStatus;
    /**
     * The ids are boxed Longs, so they are null when absent; unboxing one to long would then
     * throw.
     */
    private Long inspectApplyId;
    private Long diagOrderId;
    /**
     * Each element uses the item type declared inside CheckOpenOrderDetailResp, so this class
     * depends on that one.
     */
    private List<CheckOpenOrderDetailResp.InspectOrderArcimDto> applyAcrimList;
    private String applyItemDesc;
    private String imgUrl;

    public PatientExport getPatientExportVO() {
        return patientExportVO;
    }

    public void setPatientExportVO(PatientExport patientExportVO) {
        this.patientExportVO = patientExportVO;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getDiagTypeName() {
        return diagTypeName;
    }

    public void setDiagTypeName(String diagTypeName) {
        this.diagTypeName = diagTypeName;
    }

    public String getProcreationStatus() {
        return procreationStatus;
    }

    public void setProcreationStatus(String procreationStatus) {
        this.procreationStatus = procreationStatus;
    }

    public Long getInspectApplyId() {
        return inspectApplyId;
    }

    public void setInspectApplyId(Long inspectApplyId) {
        this.inspectApplyId = inspectApplyId;
    }

    public Long getDiagOrderId() {
        return diagOrderId;
    }

    public void setDiagOrderId(Long diagOrderId) {
        this.diagOrderId = diagOrderId;
    }

    public List<CheckOpenOrderDetailResp.InspectOrderArcimDto> getApplyAcrimList() {
        return applyAcrimList;
    }

    public void setApplyAcrimList(List<CheckOpenOrderDetailResp.InspectOrderArcimDto> applyAcrimList) {
        this.applyAcrimList = applyAcrimList;
    }

    public String getApplyItemDesc() {
        return applyItemDesc;
    }

    public void setApplyItemDesc(String applyItemDesc) {
        this.applyItemDesc = applyItemDesc;
    }

    /**
     * An ordinary instance field even though it is declared among the methods, so it is serialized
     * like the others.
     */
    private String diseaseDesc;

    /** The patient's own account of the illness. */
    public String getDiseaseDesc() {
        return diseaseDesc;
    }

    public void setDiseaseDesc(String diseaseDesc) {
        this.diseaseDesc = diseaseDesc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * The patient of an application.
     */
    public static class PatientExport implements Serializable {

        private String name;
        private String phone;
        /**
         * A boxed Integer, so it may be null and must not be unboxed without a check.
         */
        private Integer sex;
        /**
         * Age, height and weight are kept as strings, so no number format or unit is applied here.
         */
        private String age;
        private String height;
        private String weight;

        /**
         * Returns the same field as getName, so setName changes both.
         */
        public String getPatientName() {
            return name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public Integer getSex() {
            return sex;
        }

        public void setSex(Integer sex) {
            this.sex = sex;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

    }

}
