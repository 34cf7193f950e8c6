/*
 * Submits the diagnosis and remarks for one prescription. diagnosisCode is transient, so both Java
 * serialization and Gson by default skip it.
 */
package com.jd.dh.app.api.prescription;

public class RxSubmitRequest {
    // 处方id
    public long rxId;
    // 诊断证明
    public String diagnosisName;
    // 诊断icd解码
    public transient String diagnosisCode;
    // 多注意事项
    public String rxRemarks;
}
