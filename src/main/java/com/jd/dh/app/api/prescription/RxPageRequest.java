/*
 * Paged prescription search request with its filters in the nested Param. Every field, page size
 * and page index included, is sent as a String.
 */
package com.jd.dh.app.api.prescription;

public class RxPageRequest {
    public Param param;
    public String pageSize;
    public String pageIndex;
    public static class Param{
        /**
         * 处方状态 1-5（审核中、核实、失败、失效、疾病跳转）
         */
        public String rxStatus;
        public String rxId;
        public String patientName;
        public String doctorName;
        public String hospitalName;
        public String diagId;
        public String patientPhone;
        public String departmentName;
        public String doctorPin;
    }
}
