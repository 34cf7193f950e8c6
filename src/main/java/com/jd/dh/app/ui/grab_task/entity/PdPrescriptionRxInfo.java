package com.jd.dh.app.ui.grab_task.entity;

import java.util.List;

/**
 * 处方信息
 *
 */
public class PdPrescriptionRxInfo {
    /**
     * Subset of the patient info fields that describes a single prescription.
     */
    public long drugstoreId;//药店ID
    public String drugstoreName;//药店名称
    public List<PdPrescriptionDrugInfo> drugListVO;//处方对照表详情
    public String rxCreateTime;//处方创建时间
    public long diagId;// 问诊单ID
    public long rxId;
    public List<String> prescriptionPic;//处方图片
    public int rxCategory;//处方类别
}
