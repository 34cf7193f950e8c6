/*
 * Holds one consultation record as parsed by Gson, mixing private fields behind accessors with
 * public fields read directly. Several accessors use a field other than the one their name points
 * to: getName reads patientName, getGender uses patientSex, getPatientPin uses userPin, getTimeout
 * uses timeOut and getDiagStatus uses diagnoseStatus. Many fields accept more than one JSON key
 * through SerializedName alternates. Transient fields hold client-side list state, such as
 * countdowns and the last message, that neither Gson nor Java serialization carries. The time
 * getters turn stored date strings into epoch milliseconds.
 */
package com.jd.dh.app.api.Bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.jd.dh.app.Bean.DiagLabelEntity;
import com.jd.dh.app.ui.grab_task.entity.PdPrescriptionDrugInfo;
import com.jd.dh.model_check.api.response.CheckOpenOrderDetailResp;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InquireBean extends BaseBean  {
    /**
     * 问诊id
     */
    private int id;
    /**
     * 姓名
     */
    private String name;
    /**
     * 年龄
     */
    private int age;

    /**
     * Holds the value that getAgeString prefers when set. setAgeString writes here as well as to ageString.
     */
    private String ageStr;
    /**
     * Gson fills this from patientAgeString or ageString but leaves ageStr null, so right after
     * parsing getAgeString falls back to this field until setAgeStr or setAgeString is called.
     */
    @SerializedName(value="patientAgeString", alternate={"ageString"})
    private String ageString;
    public void setAgeString(String ageString){
        this.ageString = ageString;
        this.ageStr = ageString;
    }
    /**
     * Returns ageStr, or ageString when ageStr is unset.
     */
    public String getAgeString(){
        return ageStr != null ? ageStr : ageString;
    }
    /**
     * getGender and setGender go to patientSex instead, so a JSON gender key lands only here and
     * is not returned by them.
     */
    private int gender;
    /**
     * 是否在线
     */
    private String app;

    /*******************长链接订阅消息**************************************/
    /**
     * 取消状态
     */
    private int cancelStatus;
    /**
     * 订单id
     */
    private long orderId;
    /**
     * 是否认证
     */
    private int notarize;
    /**
     * 是否显示开处方的入口， 1：显示， 0：不显示
     */
    private int openRxAuthType;
    /**
     * 是否显示处方编辑, true:显示编辑页面 false：不显示
     */
    private boolean isRxEdit;
    /**
     * 业务类型
     */
    private int businessType;
    /**
     * 问诊状态 1=未接诊，2=待支付, 3=已完成，4=已失效
     */
    private int diagnoseStatus;

    /**
     * Reads diagnoseStatus, the same field as getDiagnoseStatus, not the diagStatus field that
     * Gson fills from a diagStatus key.
     */
    public int getDiagStatus() {
        return diagnoseStatus;
    }

    public void setDiagStatus(int diagnoseStatus) {
        this.diagnoseStatus = diagnoseStatus;
    }

    /**
     * 0:图文问诊, 10:视频问诊，19：到院 22:门诊转图文
     */
    @SerializedName("rxType")
    private int rxType;
    /**
     * 会话结束时间
     */
    private transient String overTime;
    //会话剩余时间

    private transient long leftTime;//倒计时剩余时间

    /**
     * Transient fields like this one are skipped by Gson by default and by Java serialization, so
     * they never come from the server payload and are null, zero or false on a freshly parsed or
     * deserialized copy.
     */
    private transient String lastMessage;//最新一条消息文本内容
    private transient String lastMessageTime;//最新一条消息时间
    private transient String lastMessageAuthor;//最新一条消息发送方 0：患者，1：医生
    private String promptMessage;

    /**
     * 问诊单状态
     */
    private String statusReason;
    /**
     * diagnoseStatus为已结束状态,倒计时结束后的状态，1-未接单过时  2-完成接待过时
     */
    private int cancelCode;


    private transient boolean lessThan24Hour;//是否少于24小时
    /**
     * 问诊预约时间
     */
    private String appointmentTime;

    /**
     * 问诊方式
     0：图文 10：视频 22：门诊转图文 19：到院
     */
    private int diagType;
    public String diagTypeName;

    private DiagLabelEntity diagLabel;
    private List<DiagLabelEntity> specialLabels;


    private int isRead;
    //超时时间
    private long timeOut;
    private transient boolean isTimeoutOver;
    //最后一条消息未读条数
    private int unReadNum;
    private long unreadFirstTime;
    private String unreadFirstContent;

    //处方id 用于查看处方详情
    private long rxId;
    //1：接诊， 2：取消接诊
    private int serviceType;
    private String serviceTypeString;

    public boolean isCurrentInquiry;   //是否是当前接诊
    public boolean shouldShowHeader;

    /**
     * The class has a no-argument constructor, so Gson runs these initializers and an absent key
     * leaves false; both flags still take matching keys if the payload sends them.
     */
    private boolean isOpen = false;
    private boolean isAgainRefresh = false;  //是否需要重新刷新
    //能否开处方
    @SerializedName("doctorRxAuth")
    private int rxAuth;
    public String rxCreateTime;
    public int rxCategory;

    /**
     * Reads hasRxBool, which Gson fills from the boolean hasRx key and setHasRx(int) also writes
     * from a 0/1 value.
     */
    public boolean isHasRxBool() {
        return hasRxBool;
    }

    public void setHasRxBool(boolean hasRxBool) {
        this.hasRxBool = hasRxBool;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isAgainRefresh() {
        return isAgainRefresh;
    }

    public void setAgainRefresh(boolean againRefresh) {
        isAgainRefresh = againRefresh;
    }

    public int getOpenRxAuthType() {
        return openRxAuthType;
    }

    public void setOpenRxAuthType(int openRxAuthType) {
        this.openRxAuthType = openRxAuthType;
    }

    /**
     * 问诊id
     */
    @SerializedName(value = "platformDiagId", alternate = {"diagId"})
    private long diagId;
    /**
     * 问诊开始时间
     */
    private long diagStartTime;
    /**
     * Distinct from timeOut: getTimeout and getTimeOut both use timeOut, so a JSON timeout key is
     * stored here and no accessor in this class reads it.
     */
    private long timeout;
    /**
     * 问诊状态
     */
    private int diagStatus;
    /**
     * 问诊单状态
     */
    @SerializedName(value = "rxFinalStatus", alternate = {"rxStu"})
    private int rxStu;
    /**
     * 所属医院code
     */
    private String sid;
    /**
     * 所属机构code
     */
    private String mid;
    /**
     * 一级科室名
     */
    private String firstDepartmentName;
    /**
     * 二级科室名
     */
    private String secondDepartmentName;
    /**
     * 接诊医生姓名
     */
    private String doctorName;
    /**
     * 接诊医生证件号
     */
    private String doctorPin;
    /**
     * 医生头像url
     */
    private String doctorPic;
    /**
     * 用户id
     */
    private String userPin;
    /**
     * 患者id
     */
    private long patientId;
    /**
     * The int hasRxInt key arrives here while the boolean hasRx key goes to hasRxBool; Gson fills
     * them independently and nothing here keeps them in step.
     */
    @SerializedName("hasRxInt")
    private int hasRx;
    @SerializedName("hasRx")
    private boolean hasRxBool;
    /**
     * 问诊单生成时间
     */
    private String orderTime;
    /**
     * id
     */
    private long doctorId;

    public int isAllergy;//是否过敏史 0 : 否 1: 是 100：不填写
    public String foodAllergy;//食物过敏史
    public String drugAllergy;//药物过敏史
    public String historyAllergy;//过敏史

    public String familyIllHistory;//家族疾病史
    public String ownIllHistory;//本人既往病史
    public String marriedHistory;
    public String habit;
    public boolean drugListShowType;// 0：完整药单展示  1：简易药单展示
    public String prescriptionShowType;
    /**
     * profix 号
     */
    private String profix;
    //下单拒绝编码， 1是距离超出限制，2是余额不足
    private int rejectedDiagCode;
    //下单拒绝情况下医生给患者的留言
    private String rejectDiagDesc;

    //追加购药的流转处方号
    private long regCode;
    //问诊诊断信息
    private String diseaseDesc;
    //诊疗意见(如果是流转处方，可能会无法获取);
    private String treatmentMessage;


    //患者总共剩余的免费次数
    @SerializedName(value = "remainFreeReplyCount", alternate = {"remainTimes"})
    private int remainFreeReplyCount;

    //总的免费次数
    @SerializedName(value = "freeReplyCount", alternate = {"replyLimitNumbers"})
    private int freeReplyCount;

    //问诊来源
    private int sourceFlag;

    private int payStatus;

    /**
     * diagId is read from platformDiagId or diagId; if a payload carries both keys, Gson keeps the
     * one that appears last.
     */
    public long getDiagId() {
        return diagId;
    }

    public void setDiagId(long diagId) {
        this.diagId = diagId;
    }

    /**
     * rxStu comes from rxFinalStatus or rxStu, with the same last-key-wins rule as diagId.
     */
    public int getRxStu() {
        return rxStu;
    }

    public void setRxStu(int rxStu) {
        this.rxStu = rxStu;
    }

    /**
     * Gson fills rxAuth from the doctorRxAuth key, not from an rxAuth key.
     */
    public int getRxAuth() {
        return rxAuth;
    }

    public void setRxAuth(int rxAuth) {
        this.rxAuth = rxAuth;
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

    public long getRegCode() {
        return regCode;
    }

    public void setRegCode(long regCode) {
        this.regCode = regCode;
    }

    public String getProfix() {
        return profix;
    }

    public void setProfix(String profix) {
        this.profix = profix;
    }

    public int getRejectedDiagCode() {
        return rejectedDiagCode;
    }

    public void setRejectedDiagCode(int rejectedDiagCode) {
        this.rejectedDiagCode = rejectedDiagCode;
    }


    /**
     * Returns patientName rather than name, so a value Gson put into name from a name key is not
     * seen here; only setName or setPatientName change the result.
     */
    public String getName() {
        return patientName;
    }

    /**
     * Writes the argument into both name and patientName, so getName returns it afterwards.
     */
    public void setName(String name) {
        this.name = this.patientName = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Reads and writes patientSex, shared with getPatientSex and setPatientSex.
     */
    public int getGender() {
        return patientSex;
    }

    public void setGender(int gender) {
        this.patientSex = gender;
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

    /**
     * Same field as isRxEdit(); setIsRxEdit and setRxEdit are interchangeable.
     */
    public boolean getIsRxEdit() {
        return isRxEdit;
    }

    public void setIsRxEdit(boolean isRxEdit) {
        this.isRxEdit = isRxEdit;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public int getRxType() {
        return rxType;
    }

    public void setRxType(int rxType) {
        this.rxType = rxType;
    }

    /**
     * Parses appointmentTime with pattern yyyy-MM-dd HH:mm:ss in the device's default time zone
     * and returns epoch milliseconds. Null or empty text returns 0, and any exception, parse
     * errors included, is printed and also yields 0. Each call builds its own SimpleDateFormat, so
     * no formatter state is shared between calls or threads. The pattern has no milliseconds, so
     * storing 1500 through setAppointmentTimeLong and reading back gives 1000.
     */
    public long getAppointmentTime() {
        long timestamp = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            if(!TextUtils.isEmpty(appointmentTime)){
                timestamp = format.parse(appointmentTime).getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    //时间戳转日期
    public void setAppointmentTimeLong(long nextWorkTime) {
        // Formats in the default time zone at whole-second precision, the inverse of
        // getAppointmentTime apart from the dropped milliseconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(nextWorkTime);
        appointmentTime = simpleDateFormat.format(date);
    }

    public long getRxId() {
        return rxId;
    }

    public void setRxId(long rxId) {
        this.rxId = rxId;
    }


    public long getUnreadFirstTime() {
        return unreadFirstTime;
    }

    public void setUnreadFirstTime(long unreadFirstTime) {
        this.unreadFirstTime = unreadFirstTime;
    }

    public int getUnreadNum() {
        return unReadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unReadNum = unreadNum;
    }

    /**
     * getTimeout, getTimeOut and both setters share timeOut; the separately declared timeout field
     * is not involved.
     */
    public long getTimeout() {
        return timeOut;
    }

    public void setTimeout(long timeout) {
        this.timeOut = timeout;
    }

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

    public long getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    /**
     * lessThan24Hour has no getter in this class and, being transient, is never serialized.
     */
    public void setLessThan24Hour(boolean lessThan24Hour) {
        this.lessThan24Hour = lessThan24Hour;
    }

    /**
     * diagDesc is parsed from diagDesc, cancelDesc or finishReason, the last present key winning;
     * this setter is its only accessor here.
     */
    public void setDiagDesc(String diagDesc) {
        this.diagDesc = diagDesc;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setLastMessageTime(String lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    /**
     * Accepts either the diseasePics or the diseasePic key from JSON.
     */
    @SerializedName(value = "diseasePics", alternate = {"diseasePic"})
    private String diseasePics;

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

    public void setPatientId(long patientId) {
        this.patientId = patientId;
    }


    /**
     * Turns a 0/1 flag into hasRxBool, true only for exactly 1 (so 2 gives false); the int hasRx
     * field is left unchanged.
     */
    public void setHasRx(int hasRx) {
        this.hasRxBool = hasRx == 1;
    }


    /**
     * Same parsing as getAppointmentTime but catches only ParseException, so any other runtime
     * exception from parse propagates to the caller. SimpleDateFormat is lenient by default, so an
     * out-of-range field such as month 13 rolls into the next year instead of failing.
     */
    public long getOrderTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long timestamp = 0;
        try {
            if (!TextUtils.isEmpty(orderTime)) {
                timestamp = format.parse(orderTime).getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    //时间戳转日期
    public void setOrderTimeLong(long nextWorkTime) {
        // Writes the same orderTime string that setOrderTime sets and getOrderTime parses;
        // milliseconds are lost on the way.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(nextWorkTime);
        orderTime = simpleDateFormat.format(date);
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public DiagLabelEntity getDiagLabel() {
        return diagLabel;
    }

    public List<DiagLabelEntity> getSpecialLabels() {
        return specialLabels;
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

    public String getDiagnoseEndReason() {
        return diagnoseEndReason;
    }

    public void setDiagnoseEndReason(String diagnoseEndReason) {
        this.diagnoseEndReason = diagnoseEndReason;
    }

    public int getSourceFlag() {
        return sourceFlag;
    }

    public void setSourceFlag(int sourceFlag) {
        this.sourceFlag = sourceFlag;
    }

    public boolean isRxEdit() {
        return isRxEdit;
    }

    public void setRxEdit(boolean rxEdit) {
        isRxEdit = rxEdit;
    }

    /**
     * Same unReadNum field as getUnreadNum and setUnreadNum.
     */
    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public int getDiagType() {
        return diagType;
    }

    public void setDiagType(int diagType) {
        this.diagType = diagType;
    }

    /**
     * 取消问诊原因
     */
    private String cancelReason;
    /**
     * 结束问诊原因
     */
    private String diagnoseEndReason;

    /**
     * 取消原因说明
     */

    @SerializedName(value = "diagDesc", alternate = {"cancelDesc", "finishReason"})
    private String diagDesc;

    public void setSpecialLabels(List<DiagLabelEntity> specialLabels) {
        this.specialLabels = specialLabels;
    }

    public void setPromptMessage(String promptMessage) {
        this.promptMessage = promptMessage;
    }

    /**
     * isCurrentInquiry and shouldShowHeader are public, so these accessors and direct field access
     * reach the same value.
     */
    public boolean isCurrentInquiry() {
        return isCurrentInquiry;
    }

    public void setCurrentInquiry(boolean currentInquiry) {
        isCurrentInquiry = currentInquiry;
    }

    public boolean isShouldShowHeader() {
        return shouldShowHeader;
    }

    public void setShouldShowHeader(boolean shouldShowHeader) {
        this.shouldShowHeader = shouldShowHeader;
    }

    /**
     * Reads ageStr, the field getAgeString prefers when set.
     */
    public String getAgeStr() {
        return ageStr;
    }

    /**
     * A non-null ageStr makes getAgeString return it whatever ageString holds; setting null
     * restores the fallback to ageString.
     */
    public void setAgeStr(String ageStr) {
        this.ageStr = ageStr;
    }


    private String diagName;

    public String getDiagName() {
        return diagName;
    }

    public void setDiagName(String diagName) {
        this.diagName = diagName;
    }





    public int getDiagnoseStatus() {
        return diagnoseStatus;
    }

    public void setDiagnoseStatus(int diagnoseStatus) {
        this.diagnoseStatus = diagnoseStatus;
    }


    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorPic() {
        return doctorPic;
    }

    public void setDoctorPic(String doctorPic) {
        this.doctorPic = doctorPic;
    }

    public String getDoctorPin() {
        return doctorPin;
    }

    public void setDoctorPin(String doctorPin) {
        this.doctorPin = doctorPin;
    }

    public String getFirstDepartmentName() {
        return firstDepartmentName;
    }

    public void setFirstDepartmentName(String firstDepartmentName) {
        this.firstDepartmentName = firstDepartmentName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }


    /**
     * Backs getName as well as getPatientName; Gson fills it from a patientName key.
     */
    private String patientName;

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    /**
     * Backs getGender, setGender, getPatientSex and setPatientSex alike.
     */
    private int patientSex;

    public int getPatientSex() {
        return patientSex;
    }

    public void setPatientSex(int patientSex) {
        this.patientSex = patientSex;
    }

    public String getSecondDepartmentName() {
        return secondDepartmentName;
    }

    public void setSecondDepartmentName(String secondDepartmentName) {
        this.secondDepartmentName = secondDepartmentName;
    }

    public int getSynthStatus() {
        return synthStatus;
    }

    public void setSynthStatus(int synthStatus) {
        this.synthStatus = synthStatus;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public String getUserPin() {
        return userPin;
    }

    public void setUserPin(String userPin) {
        this.userPin = userPin;
    }

    public boolean isAnnulmentFlag() {
        return annulmentFlag;
    }

    public void setAnnulmentFlag(boolean annulmentFlag) {
        this.annulmentFlag = annulmentFlag;
    }

    private int synthStatus;

    private boolean annulmentFlag;
    /**
     * getPatientPin and setPatientPin go through userPin, so a patientPin key from JSON is stored
     * here but not returned by them.
     */
    private String patientPin;

    /**
     * Returns userPin, the same value getUserPin gives; setPatientPin overwrites it.
     */
    public String getPatientPin() {
        return userPin;
    }

    public void setPatientPin(String patientPin) {
        this.userPin = patientPin;
    }

    public int getDiagSource() {
        return diagSource;
    }

    public void setDiagSource(int diagSource) {
        this.diagSource = diagSource;
    }

    private int diagSource;

    public String getStatusReason() {
        return statusReason;
    }

    public void setStatusReason(String statusReason) {
        this.statusReason = statusReason;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    //是否已经评价过,0：否，1：是。
    public boolean hasEvaluate;
    //是否有未读消息，0：否，1：是。
    public boolean hasUnread;

    /**
     * Filled from the remainFreeReplyCount or remainTimes key.
     */
    public int getRemainFreeReplyCount() {
        return remainFreeReplyCount;
    }

    public void setRemainFreeReplyCount(int remainFreeReplyCount) {
        this.remainFreeReplyCount = remainFreeReplyCount;
    }


    /**
     * Filled from the freeReplyCount or replyLimitNumbers key.
     */
    public int getFreeReplyCount() {
        return freeReplyCount;
    }

    public void setFreeReplyCount(int freeReplyCount) {
        this.freeReplyCount = freeReplyCount;
    }

    /**
     * TopicInfoList and TopicOptionReqList are static nested types, so they are created without an
     * enclosing InquireBean; each topic carries its list of chosen option texts.
     */
    public static class TopicInfoList{
        public String topicName;  //问诊题目
        public ArrayList<TopicOptionReqList> topicOptionReqList;  //问题内容列表
    }

    public static class TopicOptionReqList{
        public String optionName;  //问题内容
    }

    public ArrayList<TopicInfoList> topicInfoList; //问诊题目内容问答列表
    public String topicName;
    // 2＝短问诊 3＝文字转语音 4=公共消息闪购问诊
    public String businessId;

    public String diseaseName;
    public List<Integer> discomfortList;
    public String otherDiscomfor;  //不适症状（多选,使用","分隔）  0-发热 1咳嗽 2流鼻涕 3咳痰 4喉咙痛 5胸痛 6呼吸困难 7腹痛 8腹泻 9皮疹 10尿频尿急尿痛 11头痛头晕 12无不适 13 指自定义其他

    public String applyRxDesc;//问诊申请处方类型描述

    public String applyRxType;//问诊申请处方

    /**
     * 肝功能
     */
    public String liverFunction;
    /**
     * 肾功能
     */
    public String renalFunction;
    /*
    * 对药物或食物是否有过敏反应
     */
    public int isDiscomfort;   //对药物或食物是否有过敏反应 0:没有，1:有
    public int isPregnant;
    public String procreationStatus;
    public String mainSymptom;//主要症状
    public String mainSymptomDesc;//主要症状描述
    public String needHelp;
    public String takeDrug;
    public String technicalLevelName;//医生技术等级
    public String version;
    public boolean oneKeyRecipeShow;//是否展示一键复诊
    public boolean oneKeyRecipeUse; //	true:获取历史处方可进行下单
    public List<String> prescriptionPic; //处方图片(数组)
    /**
     * 处方图片 字符串
     */
    public String prescriptionPicStr;
    /**
     * 线下就诊：医院名称
     */
    public String offlineDiagHospital;
    public boolean offlineDiag;
    //接诊时常线下就诊标识说明 0 非线下就诊 1线下就诊
    public String offlineDiagResult;//	线下就诊结果:0 不确诊,1 确诊
    public String offlineDiagPic; //线下就诊结果图片(多图片,号分隔)
    /**
     * Kept apart from the comma-separated offlineDiagPic string; nothing in this class derives one
     * from the other.
     */
    public ArrayList<String> offlineDiagPicList;

    public String patientPhone;
    public int patientHeight;
    public int patientWeight;
    public List<String> hideColumn;

    public InspectApplyInfo inspectApplyInfo;

    /**
     * Implements Serializable to match InquireBean's Serializable base, so an InquireBean holding
     * it can go through Java serialization as long as its lists and their elements can too.
     */
    public static class InspectApplyInfo implements Serializable{
        public long inspectApplyId;  //检查申请单id.
        public List<String> imgUrl;
        public String applyItemDesc;//已申请项目
        public String procreationStatus;
        public List<CheckOpenOrderDetailResp.InspectOrderArcimDto> applyAcrimList;

        public long diagOrderId;//搜诊id
        public String diseaseDesc;//内容主要描述
    }
    //舌象及望面部照片文件
    public String tongueAndFacePics;
    /**
     * Kept apart from the tongueAndFacePics string; nothing in this class fills one from the
     * other.
     */
    public ArrayList<String> tongueAndFacePicsList;

    public int isTreat;  //0：未做过 1：做过
    public long drugstoreId;
    public String drugstoreName;  //已做过的药店信息

    //每个商品信息
    public List<PdPrescriptionDrugInfo> drugListVO;
}
