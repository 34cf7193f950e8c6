/*
 * Carries one consultation record in the older response shape and turns it into an InquireBean.
 * Gson fills the fields that are not transient, and @SerializedName lets several server key
 * spellings land in the same field. Transient fields are never read or written by Gson; they hold
 * only what local code sets through setters. covertInquiryRecord copies a chosen subset of fields
 * into a new InquireBean, and Patient calls it once per record to build its inquiry list.
 * getAgeString borrows its fallback text from Patient.getPatientAgeString.
 */
package com.jd.dh.app.api.Bean;

import com.google.gson.annotations.SerializedName;
import com.jd.dh.app.Bean.DiagLabelEntity;

/**
 * Each field maps to a JSON key of its own name unless annotated. A key missing from the response
 * leaves the Java default, so ids and codes read 0 and strings read null rather than signalling
 * absence.
 */
public class InquiryRecordBean extends BaseBean {
    private long rxId;                  //处方编号
    /**
     * Written out as "rxFinalStatus"; on reading, either "rxFinalStatus" or "rxStu" fills this
     * field.
     */
    @SerializedName(alternate = "rxStu", value = "rxFinalStatus")
    private int rxStu;                  //旧处方状态
    /**
     * Serialized as "platformDiagId", while responses that still send "diagId" are accepted too.
     */
    @SerializedName(alternate = "diagId", value = "platformDiagId")
    private long diagId;                //问诊编号
    /**
     * Reads "diagStatus" or the longer "diagnoseStatus", and writes "diagStatus".
     */
    @SerializedName(alternate = "diagnoseStatus", value = "diagStatus")
    private int diagStatus;             //问诊状态
    /**
     * Not copied by covertInquiryRecord, which sets the new bean's diag type from serviceType
     * instead.
     */
    private int diagType;
    private int diagSource;             //问诊来源
    private long regCode;
    /**
     * Bound only to "doctorRxAuth", so a key literally named "rxAuth" is ignored on reading.
     */
    @SerializedName("doctorRxAuth")
    private int rxAuth;
    private int serviceType;            //服务类型
    @SerializedName("rxType")
    private int rxType;                 //处方类型
    private String diseaseDesc;         //病症描述
    private String treatmentMessage;    //治疗信息
    private String unreadFirstContent;  //问诊第一条未读消息内容
    private long diagStartTime;      //问诊开始时间
    private long unreadFirstTime;         //问诊第一条未读消息时间
    private int rejectedDiagCode;           //患者被拒绝码
    private String rejectDiagDesc;     //问诊拒绝说明
    private long orderId;            //订单编号
    private long doctorId;              //医生ID
    private long patientId;             //患者ID
    /**
     * Emitted as "userPin"; "patientPin" is accepted as an alternative input key.
     */
    @SerializedName(alternate = "patientPin", value = "userPin")
    private String patientPin;          //患者pin
    /**
     * Accepts "patientName" or "name", and writes "patientName".
     */
    @SerializedName(alternate = "name", value = "patientName")
    private String name;                //姓名
    private int age;                    //年龄
    /**
     * Raw text from the server. getAgeString substitutes a value built from age when this is null
     * or empty.
     */
    @SerializedName(alternate = "ageString", value = "patientAgeString")
    private String ageString;           //年龄描述
    /**
     * Read from "patientSex" or "gender", and written as "patientSex".
     */
    @SerializedName(alternate = "gender", value = "patientSex")
    private int gender;                 //性别
    private int payStatus;              //支付状态
    private int cancelStatus;           //取消状态
    private long appointmentTime;    //预约时间
    /**
     * Accepts "timeOut" or "timeout", and writes "timeOut".
     */
    @SerializedName(alternate = "timeout", value = "timeOut")
    private long timeout;               //问诊结束时间
    private int businessType;           //业务类型
    private String app;                 //App描述
    private int notarize;               //公证处方
    private int isRxEdit;               //处方编辑状态
    private int unreadNum;                //未回复条数
    /**
     * This flag and the other transient fields are skipped by Gson in both directions. After
     * parsing they hold false, null or 0 until local code calls their setters.
     */
    private transient boolean isTimeoutOver;      //问诊已经超时
    private int isRead;                 //问诊是否已读
    private transient String overTime;
    private transient long leftTime;
    private transient boolean lessThan24Hour;     //超时剩余时间是否小于24小时
    /**
     * Three input keys fill this field: "diagDesc", "cancelDesc" and "finishReason"; output uses
     * "diagDesc". covertInquiryRecord does not carry it over.
     */
    @SerializedName(alternate = {"cancelDesc", "finishReason"}, value = "diagDesc")
    private String diagDesc;            //问诊描述
    private transient String lastMessage;         //最新一条消息
    private transient String lastMessageAuthor;   //最新一条消息作者
    private transient String lastMessageTime;     //最新一条消息时间
    /**
     * Accepts "diseasePics" or "diseasePic"; either way the value stays a single String.
     */
    @SerializedName(alternate = "diseasePic", value = "diseasePics")
    private String diseasePics;         //病历信息
    private long orderTime;          //下单时间
    private int hasRx;                  //是否有处方
    private DiagLabelEntity diagLabel;     //问诊标签相关
    private String sid;                 //会话id
    private int cancelCode;             //问诊取消码
    private String cancelReason;        //问诊取消原因

    private int openRxAuthType;         //处方选择权

    /**
     * Read through getPromptMessage; covertInquiryRecord does not pass it to the new bean.
     */
    private String promptMessage;       //修改处方提示拼接话术

    public String getServiceTypeString() {
        return serviceTypeString;
    }

    /**
     * Has no annotation, so Gson uses the key "serviceTypeString"; it is not copied into
     * InquireBean.
     */
    private String serviceTypeString;

    public void setServiceTypeString(String serviceTypeString) {
        this.serviceTypeString = serviceTypeString;
    }

    public int getOpenRxAuthType() {
        return openRxAuthType;
    }

    public void setOpenRxAuthType(int openRxAuthType) {
        this.openRxAuthType = openRxAuthType;
    }

    public int getDiagSource() {
        return diagSource;
    }

    public void setDiagSource(int diagSource) {
        this.diagSource = diagSource;
    }

    //剩余可回复消息数
    @SerializedName(alternate = "remainTimes",value = "remainFreeReplyCount")
    private int remainFreeReplyCount;

    /**
     * Filled from "freeReplyCount" or "replyLimitNumbers". The remaining count above is likewise
     * read from "remainFreeReplyCount" or "remainTimes", and covertInquiryRecord copies both
     * counts unchanged.
     */
    @SerializedName(alternate = "replyLimitNumbers",value = "freeReplyCount")
    private int freeReplyCount;

    public int getRemainFreeReplyCount() {
        return remainFreeReplyCount;
    }

    public void setRemainFreeReplyCount(int remainFreeReplyCount) {
        this.remainFreeReplyCount = remainFreeReplyCount;
    }

    public int getFreeReplyCount() {
        return freeReplyCount;
    }

    public void setFreeReplyCount(int freeReplyCount) {
        this.freeReplyCount = freeReplyCount;
    }

    public String getPatientPin() {
        return patientPin;
    }

    public void setPatientPin(String patientPin) {
        this.patientPin = patientPin;
    }

    public long getDiagId() {
        return diagId;
    }

    public void setDiagId(long diagId) {
        this.diagId = diagId;
    }

    public int getRxStu() {
        return rxStu;
    }

    public void setRxStu(int rxStu) {
        this.rxStu = rxStu;
    }

    public int getRxAuth() {
        return rxAuth;
    }

    public void setRxAuth(int rxAuth) {
        this.rxAuth = rxAuth;
    }

    public int getRxType() {
        return rxType;
    }

    public void setRxType(int rxType) {
        this.rxType = rxType;
    }

    public String getDiseaseDesc() {
        return diseaseDesc;
    }

    public void setDiseaseDesc(String diseaseDesc) {
        this.diseaseDesc = diseaseDesc;
    }

    public String getTreatmentMessage() {
        return treatmentMessage;
    }

    public void setTreatmentMessage(String treatmentMessage) {
        this.treatmentMessage = treatmentMessage;
    }

    public long getDiagStartTime() {
        return diagStartTime;
    }

    public void setDiagStartTime(long diagStartTime) {
        this.diagStartTime = diagStartTime;
    }

    public String getUnreadFirstContent() {
        return unreadFirstContent;
    }

    public void setUnreadFirstContent(String unreadFirstContent) {
        this.unreadFirstContent = unreadFirstContent;
    }

    public int getRejectedDiagCode() {
        return rejectedDiagCode;
    }

    public void setRejectedDiagCode(int rejectedDiagCode) {
        this.rejectedDiagCode = rejectedDiagCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getAgeString() {
        // Returns ageString when it is non-empty, and otherwise the integer age plus a years
        // suffix. For example, ageString null with age 35 gives "35岁", while an ageString of "3个月"
        // is returned as is.
        return Patient.getPatientAgeString(ageString, age);
    }

    public void setAgeString(String ageString) {
        this.ageString = ageString;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getCancelStatus() {
        return cancelStatus;
    }

    public void setCancelStatus(int cancelStatus) {
        this.cancelStatus = cancelStatus;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public int getNotarize() {
        return notarize;
    }

    public void setNotarize(int notarize) {
        this.notarize = notarize;
    }

    public int getIsRxEdit() {
        return isRxEdit;
    }

    public void setIsRxEdit(int isRxEdit) {
        this.isRxEdit = isRxEdit;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public int getDiagStatus() {
        return diagStatus;
    }

    public void setDiagStatus(int diagStatus) {
        this.diagStatus = diagStatus;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public long getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(long appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public long getRxId() {
        return rxId;
    }

    public void setRxId(long rxId) {
        this.rxId = rxId;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public long getUnreadFirstTime() {
        return unreadFirstTime;
    }

    public void setUnreadFirstTime(long unreadFirstTime) {
        this.unreadFirstTime = unreadFirstTime;
    }

    public String getRejectDiagDesc() {
        return rejectDiagDesc;
    }

    public void setRejectDiagDesc(String rejectDiagDesc) {
        this.rejectDiagDesc = rejectDiagDesc;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * Because the field is transient, a freshly parsed record reports false here until
     * setTimeoutOver is called. The flag is not carried into InquireBean.
     */
    public boolean isTimeoutOver() {
        return isTimeoutOver;
    }

    public void setTimeoutOver(boolean timeoutOver) {
        isTimeoutOver = timeoutOver;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    /**
     * Transient, so it stays 0 after parsing unless setLeftTime is called; covertInquiryRecord
     * copies whatever value it holds.
     */
    public long getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public boolean isLessThan24Hour() {
        return lessThan24Hour;
    }

    public void setLessThan24Hour(boolean lessThan24Hour) {
        this.lessThan24Hour = lessThan24Hour;
    }

    public String getDiagDesc() {
        return diagDesc;
    }

    public void setDiagDesc(String diagDesc) {
        this.diagDesc = diagDesc;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getLastMessageAuthor() {
        return lastMessageAuthor;
    }

    public void setLastMessageAuthor(String lastMessageAuthor) {
        this.lastMessageAuthor = lastMessageAuthor;
    }

    public String getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(String lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public  String getDiseasePics() {
        return diseasePics;
    }

    public void setDiseasePics(String diseasePics) {
        this.diseasePics = diseasePics;
    }

    public long getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(long doctorId) {
        this.doctorId = doctorId;
    }

    public long getPatientId() {
        return patientId;
    }

    public String getPromptMessage() {
        return promptMessage;
    }

    public void setPatientId(long patientId) {
        this.patientId = patientId;
    }

    public int getHasRx() {
        return hasRx;
    }

    public void setHasRx(int hasRx) {
        this.hasRx = hasRx;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public DiagLabelEntity getDiagLabel() {
        return diagLabel;
    }

    public void setDiagLabel(DiagLabelEntity diagLabel) {
        this.diagLabel = diagLabel;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getCancelCode() {
        return cancelCode;
    }

    public void setCancelCode(int cancelCode) {
        this.cancelCode = cancelCode;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setRegCode(long regCode) {
        this.regCode = regCode;
    }

    public long getRegCode() {
        return regCode;
    }

    /**
     * 将InquiryRecord(旧医端)转换为Inquire(新医端)
     * @param inquiryRecord 旧对象
     * @return 新对象
     */
    public static InquireBean covertInquiryRecord(InquiryRecordBean inquiryRecord){
        // Stays null when the input is null. Patient's list builders add the result without
        // checking, so they can end up holding null entries.
        InquireBean inquire = null;
        // Copies field by field into a fresh InquireBean. ageString, diagDesc, payStatus,
        // unreadNum, unreadFirstTime, rejectDiagDesc, isRead, sid, cancelCode, lastMessageAuthor,
        // promptMessage and serviceTypeString are not transferred, so a new field needs its own
        // line here to survive conversion.
        if(inquiryRecord != null){
            inquire = new InquireBean();
            inquire.setRemainFreeReplyCount(inquiryRecord.getRemainFreeReplyCount());
            inquire.setFreeReplyCount(inquiryRecord.getFreeReplyCount());
            inquire.setPatientPin(inquiryRecord.getPatientPin());

            inquire.setDiagId(inquiryRecord.getDiagId());
            inquire.setRxStu(inquiryRecord.getRxStu());
            inquire.setRxAuth(inquiryRecord.getRxAuth());
            inquire.setDiseaseDesc(inquiryRecord.getDiseaseDesc());
            inquire.setTreatmentMessage(inquiryRecord.getTreatmentMessage());
            inquire.setDiagStartTime(inquiryRecord.getDiagStartTime());
            inquire.setUnreadFirstContent(inquiryRecord.getUnreadFirstContent());
            inquire.setRejectedDiagCode(inquiryRecord.getRejectedDiagCode());
            inquire.setName(inquiryRecord.getName());
            inquire.setAge(inquiryRecord.getAge());
            inquire.setGender(inquiryRecord.getGender());
            inquire.setCancelStatus(inquiryRecord.getCancelStatus());
            inquire.setOrderId(inquiryRecord.getOrderId());
            inquire.setApp(inquiryRecord.getApp());
            inquire.setDiagSource(inquiryRecord.getDiagSource());
            inquire.setRxType(inquiryRecord.getRxType());
            inquire.setNotarize(inquiryRecord.getNotarize());
            // Only the value 1 becomes true; 0, 2 or any other code becomes false.
            inquire.setIsRxEdit(inquiryRecord.getIsRxEdit() == 1);
            inquire.setBusinessType(inquiryRecord.getBusinessType());
            inquire.setDiagStatus(inquiryRecord.getDiagStatus());
            // The new bean's diag type comes from serviceType, not from this bean's own diagType
            // field.
            inquire.setDiagType(inquiryRecord.getServiceType());
            inquire.setAppointmentTimeLong(inquiryRecord.getAppointmentTime());
            inquire.setRxId(inquiryRecord.getRxId());
            inquire.setTimeout(inquiryRecord.getTimeout());
            // leftTime is transient, so unless a caller set it after parsing, this passes 0.
            inquire.setLeftTime(inquiryRecord.getLeftTime());
            inquire.setDoctorId(inquiryRecord.getDoctorId());
            inquire.setPatientId(inquiryRecord.getPatientId());
            inquire.setCancelReason(inquiryRecord.getCancelReason());
            inquire.setOrderTimeLong(inquiryRecord.getOrderTime());
            inquire.setHasRx(inquiryRecord.getHasRx());
            inquire.setDiseasePics(inquiryRecord.getDiseasePics());
            // Both message fields are transient and are null straight after parsing;
            // lastMessageAuthor is not copied at all.
            inquire.setLastMessage(inquiryRecord.getLastMessage());
            inquire.setLastMessageTime(inquiryRecord.getLastMessageTime());
            inquire.setRegCode(inquiryRecord.getRegCode());
            // The same DiagLabelEntity reference is passed to the setter, not a copy.
            inquire.setDiagLabel(inquiryRecord.getDiagLabel());
            inquire.setOpenRxAuthType(inquiryRecord.getOpenRxAuthType());
        }
        return inquire;
    }
}
