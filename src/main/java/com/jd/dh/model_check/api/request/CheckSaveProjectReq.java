/*
 * Request body that ties a list of project lines to one order id. The nested SubmitProjectInfo is
 * also the line type in CheckOperateTemplateReq, so an order and a template describe their
 * projects with the same fields.
 */
package com.jd.dh.model_check.api.request;

import java.io.Serializable;
import java.util.List;

/**
 * The projects to save on an order.
 */
public class CheckSaveProjectReq implements Serializable {

    /**
     * Boxed Long naming the order that the lines belong to; it can be left null.
     */
    private Long inspectOrderId;
    /**
     * The full set of project lines being saved for the order.
     */
    private List<SubmitProjectInfo> arcimInfos;

    public Long getInspectOrderId() {
        return inspectOrderId;
    }

    public void setInspectOrderId(Long inspectOrderId) {
        this.inspectOrderId = inspectOrderId;
    }

    public List<SubmitProjectInfo> getArcimInfos() {
        return arcimInfos;
    }

    public void setArcimInfos(List<SubmitProjectInfo> arcimInfos) {
        this.arcimInfos = arcimInfos;
    }

    /**
     * One project sent with an order or a template.
     */
    public static class SubmitProjectInfo implements Serializable {

        /**
         * Project code, the same key that queryArcimExecDepart takes to list departments.
         */
        private String arcimCode;
        /**
         * Quantity is carried as a String, not a number, so the caller formats it.
         */
        private String oltQty;
        /**
         * Free-text aim of the check for this line.
         */
        private String inspectAim;
        /**
         * The executing department is carried three times: id, department and name. Each is sent
         * as its own JSON field, so a caller fills whichever fields the gateway reads.
         */
        private String execDepartmentId;
        private String execDepartment;
        private String execDepartmentName;

        public String getArcimCode() {
            return arcimCode;
        }

        public void setArcimCode(String arcimCode) {
            this.arcimCode = arcimCode;
        }

        public String getOltQty() {
            return oltQty;
        }

        public void setOltQty(String oltQty) {
            this.oltQty = oltQty;
        }

        public String getInspectAim() {
            return inspectAim;
        }

        public void setInspectAim(String inspectAim) {
            this.inspectAim = inspectAim;
        }

        public String getExecDepartmentId() {
            return execDepartmentId;
        }

        public void setExecDepartmentId(String execDepartmentId) {
            this.execDepartmentId = execDepartmentId;
        }

        public String getExecDepartment() {
            return execDepartment;
        }

        public void setExecDepartment(String execDepartment) {
            this.execDepartment = execDepartment;
        }

        public String getExecDepartmentName() {
            return execDepartmentName;
        }

        public void setExecDepartmentName(String execDepartmentName) {
            this.execDepartmentName = execDepartmentName;
        }

    }

}
