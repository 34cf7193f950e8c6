/*
 * Serializable response listing a patient's earlier check orders as nested TemplateHistoryDetail
 * beans. Each entry reuses CheckTemplateResp.TemplateDetail for its projects, so history entries
 * and templates carry their items in the same shape. CheckTemplateUseActivity relies on this and
 * passes either list to the same view model calls. All members are plain getters and setters with
 * no checks.
 */
package com.jd.dh.model_check.api.response;

import java.io.Serializable;
import java.util.List;

/**
 * A page of earlier check orders of the patient.
 */
public class CheckTemplateHistoryResp implements Serializable {

    private List<TemplateHistoryDetail> list;

    public List<TemplateHistoryDetail> getList() {
        return list;
    }

    public void setList(List<TemplateHistoryDetail> list) {
        this.list = list;
    }

    /**
     * An earlier check order: doctor, diagnosis ICD JSON and its projects.
     */
    public static class TemplateHistoryDetail implements Serializable {

        /**
         * CheckTemplateUseActivity passes this id to saveHistoryInspect when it applies the entry
         * to an open order.
         */
        private long inspectOrderId;
        private String headPortrait;
        private String doctorName;
        private String departmantName;
        /**
         * Kept as a raw string; nothing here parses it.
         */
        private String diagnosisIcd;
        /**
         * Primitive, so it stays false unless set.
         */
        private boolean selectAll;
        /**
         * May be null. CheckTemplateUseActivity swaps in an empty list only when filling the
         * picker's selection, not when saving to an order.
         */
        private List<CheckTemplateResp.TemplateDetail> inspectionTemplateDetails;

        public long getInspectOrderId() {
            return inspectOrderId;
        }

        public void setInspectOrderId(long inspectOrderId) {
            this.inspectOrderId = inspectOrderId;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public void setHeadPortrait(String headPortrait) {
            this.headPortrait = headPortrait;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public String getDepartmantName() {
            return departmantName;
        }

        public void setDepartmantName(String departmantName) {
            this.departmantName = departmantName;
        }

        public String getDiagnosisIcd() {
            return diagnosisIcd;
        }

        public void setDiagnosisIcd(String diagnosisIcd) {
            this.diagnosisIcd = diagnosisIcd;
        }

        public boolean isSelectAll() {
            return selectAll;
        }

        public void setSelectAll(boolean selectAll) {
            this.selectAll = selectAll;
        }

        public List<CheckTemplateResp.TemplateDetail> getInspectionTemplateDetails() {
            return inspectionTemplateDetails;
        }

        public void setInspectionTemplateDetails(List<CheckTemplateResp.TemplateDetail> inspectionTemplateDetails) {
            this.inspectionTemplateDetails = inspectionTemplateDetails;
        }

    }

}
