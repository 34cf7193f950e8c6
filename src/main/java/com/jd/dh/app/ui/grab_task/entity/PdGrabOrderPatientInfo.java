package com.jd.dh.app.ui.grab_task.entity;

import com.jd.dh.app.api.Bean.InquireBean;

import java.util.List;

/**
 * 患者信息
 *
 */
public class PdGrabOrderPatientInfo {
    public String topicName;//主题
    public long patientId;// 患者id
    public String patientName;//患者名字
    /**
     * Interpreted by the adapter as 1 for male, anything else female.
     */
    public int patientSex;
    /**
     * Kept as a string; the adapter appends the age unit directly.
     */
    public String patientAge;
    public long diagId;// 问诊单ID
    public long rxId;// 处方ID
    public String mainSymptom;//主症
    public String mainSymptomDesc;//病情描述
    public String orderTime;// 下单时间
    public String diagName;// 业务类型名
    public long drugstoreId;//药店ID
    public String drugstoreName;//药店名称
    public List<PdPrescriptionDrugInfo> drugListVO;//处方对照表详情
    public boolean drugListShowType;//用类型判断选用什么类型展示处方

    public String applyRxType;//处方类型
    public String applyRxDesc;//备注信息
    public String rxCreateTime;//处方创建时间
    public List<String> prescriptionPic;//处方图片
    public String prescriptionPicStr;//处方图片字符串
    public String diseaseDesc; //病历描述
    public InquireBean.InspectApplyInfo inspectApplyInfo;// 检查单
    public int businessType;
    public String prescriptionShowType;
    public int rxCategory;//处方类别
    public int grabType;
}
