/*
 * Serializable response for a page of check templates: the outer bean holds Template entries, and
 * each Template holds its TemplateDetail projects. TemplateDetail is also the item shape of
 * CheckTemplateHistoryResp, so templates and earlier orders move through the same selection code.
 * Every member is a plain field with a getter and setter, and no field is checked or defaulted, so
 * any list may be null.
 */
package com.jd.dh.model_check.api.response;

import java.io.Serializable;
import java.util.List;

/**
 * A page of check templates.
 */
public class CheckTemplateResp implements Serializable {

    /**
     * CheckTemplateActivity replaces a null list with an empty one before handing it to its
     * adapter.
     */
    private List<Template> list;

    public List<Template> getList() {
        return list;
    }

    public void setList(List<Template> list) {
        this.list = list;
    }

    /**
     * A check template and its projects.
     */
    public static class Template implements Serializable {

        /**
         * Primitive id; CheckTemplateActivity sends it back both when deleting the template and
         * when opening it for editing.
         */
        private long inspectionTemplateId;
        private String templateName;
        /**
         * Before the edit screen starts, CheckTemplateActivity copies this list into a new
         * ArrayList, or uses an empty one when it is null.
         */
        private List<TemplateDetail> inspectionTemplateDetails;
        private boolean selectAll;

        public long getInspectionTemplateId() {
            return inspectionTemplateId;
        }

        public void setInspectionTemplateId(long inspectionTemplateId) {
            this.inspectionTemplateId = inspectionTemplateId;
        }

        public String getTemplateName() {
            return templateName;
        }

        public void setTemplateName(String templateName) {
            this.templateName = templateName;
        }

        public List<TemplateDetail> getInspectionTemplateDetails() {
            return inspectionTemplateDetails;
        }

        public void setInspectionTemplateDetails(List<TemplateDetail> inspectionTemplateDetails) {
            this.inspectionTemplateDetails = inspectionTemplateDetails;
        }

        public boolean isSelectAll() {
            return selectAll;
        }

        public void setSelectAll(boolean selectAll) {
            this.selectAll = selectAll;
        }

    }

    /**
     * One project of a template.
     */
    public static class TemplateDetail implements Serializable {

        private String arcimCode;
        private String arcimDesc;
        /**
         * The quantity is kept as a string, not a number; nothing here parses or checks it.
         */
        private String oltQty;
        private String arcimBillingUomdr;
        private String inspectAim;
        /**
         * These three department fields sit side by side, and nothing here keeps execDepartment,
         * execDepartmentId and execDepartmentName in step.
         */
        private String execDepartment;
        private String execDepartmentId;
        private String execDepartmentName;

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

        public void setArcimBillingUomdr(String arcimBillingUomdr) {
            this.arcimBillingUomdr = arcimBillingUomdr;
        }

        public String getInspectAim() {
            return inspectAim;
        }

        public void setInspectAim(String inspectAim) {
            this.inspectAim = inspectAim;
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

        public String getExecDepartmentName() {
            return execDepartmentName;
        }

        public void setExecDepartmentName(String execDepartmentName) {
            this.execDepartmentName = execDepartmentName;
        }

    }

}
