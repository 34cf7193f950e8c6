/*
 * Holds one consultation record for a list, with patient, doctor, department, diagnosis, payment
 * and unread-message fields, each behind a plain getter and setter. It also has helper fields that
 * callers fill in themselves. Only the read state is computed: isRead() derives it from unReadNum
 * rather than from a stored flag. The helper values timeOver, lessThan24hour, leftTime and
 * overTime are never derived here from orderTime or timeOut, so whoever builds the bean must set
 * them.
 */
package com.jd.dh.app.api.yz.entity;

import com.jd.dh.app.api.Bean.BaseBean;

import java.util.Date;

public class InquireEEBean extends BaseBean {

    /**
     * Each setter below stores its value as given, with no range checks or conversion, so int
     * fields read 0 and String fields read null until set.
     */
    private String ageStr;
    private int diagId;
    private String diagName;
    private int diagType;
    private int diagnoseStatus;
    private String diseaseDesc;
    private int doctorId;
    private String doctorName;
    private String doctorPic;
    private String doctorPin;
    private String firstDepartmentName;
    private int id;
    private String mid;
    /**
     * The setter and getter hand over this Date object itself, so changing that object elsewhere
     * also changes what getOrderTime returns.
     */
    private Date orderTime;
    private Date appointmentTime;
    private int patientId;
    private String patientName;
    private int patientSex;
    private int payStatus;
    private String profix;
    private String secondDepartmentName;
    private String sid;
    private int synthStatus;
    /**
     * Plain int that isTimeOver does not read; the timeOver flag is independent of it.
     */
    private int timeOut;
    private int unReadNum;
    private String unreadFirstContent;
    private int unreadFirstTime;
    private String userPin;

//辅助参数
    /**
     * 是否已读状态，辅助类
     */
    private boolean isRead;
    /**
     * Stored only: isTimeOver returns whatever was last set, and false before any call.
     */
    private boolean timeOver;
    /**
     * Like timeOver, it is set from outside and returned unchanged, and it is false until
     * setLessThan24hour is called.
     */
    private boolean lessThan24hour;
    /**
     * Stored as given by setLeftTime, with no unit or sign enforced; it starts at 0.
     */
    private long leftTime;
    /**
     * Display text set by setOverTime; it is null until set.
     */
    private String overTime;
//辅助参数 end

    public void setRead(boolean isRead){
        this.isRead = isRead;
    }

    /**
     * Computes the read state from unReadNum instead of the isRead field. An unReadNum of 0 gives
     * true, 3 gives false, and a negative count also gives false.
     */
    public boolean isRead() {
        return unReadNum == 0;
    }

    public void setTimeOver(boolean timeOver){
        this.timeOver = timeOver;
    }

    public boolean isTimeOver() {
       return timeOver;
    }

    public void setLessThan24hour(boolean lessThan24hour){
        this.lessThan24hour = lessThan24hour;
    }

    public boolean isLessThan24hour() {
        return lessThan24hour;
    }

    public void setLeftTime(long leftTime){
        this.leftTime = leftTime;
    }

    public long getLeftTime() {
        return leftTime;
    }

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public void setAgeStr(String ageStr) {
        this.ageStr = ageStr;
    }

    public void setDiagId(int diagId) {
        this.diagId = diagId;
    }

    public void setDiagName(String diagName) {
        this.diagName = diagName;
    }

    public void setDiagType(int diagType) {
        this.diagType = diagType;
    }

    public void setDiagnoseStatus(int diagnoseStatus) {
        this.diagnoseStatus = diagnoseStatus;
    }

    public void setDiseaseDesc(String diseaseDesc) {
        this.diseaseDesc = diseaseDesc;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setDoctorPic(String doctorPic) {
        this.doctorPic = doctorPic;
    }

    public void setDoctorPin(String doctorPin) {
        this.doctorPin = doctorPin;
    }

    public void setFirstDepartmentName(String firstDepartmentName) {
        this.firstDepartmentName = firstDepartmentName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setOrderTime(Date orderTime) {
        this.orderTime = orderTime;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPatientSex(int patientSex) {
        this.patientSex = patientSex;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setProfix(String profix) {
        this.profix = profix;
    }

    public void setSecondDepartmentName(String secondDepartmentName) {
        this.secondDepartmentName = secondDepartmentName;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSynthStatus(int synthStatus) {
        this.synthStatus = synthStatus;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * Changing the unread count also changes isRead(): 0 marks the record read, and any other
     * value marks it unread.
     */
    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    /**
     * Stored independently of unReadNum, so this and unreadFirstTime may hold values while
     * isRead() returns true.
     */
    public void setUnreadFirstContent(String unreadFirstContent) {
        this.unreadFirstContent = unreadFirstContent;
    }

    /**
     * Kept as an int, unlike orderTime, which is a Date; this class does no conversion between the
     * two.
     */
    public void setUnreadFirstTime(int unreadFirstTime) {
        this.unreadFirstTime = unreadFirstTime;
    }

    public void setUserPin(String userPin) {
        this.userPin = userPin;
    }

    public String getAgeStr() {
        return ageStr;
    }

    public int getDiagId() {
        return diagId;
    }

    public String getDiagName() {
        return diagName;
    }

    public int getDiagType() {
        return diagType;
    }

    public int getDiagnoseStatus() {
        return diagnoseStatus;
    }

    public String getDiseaseDesc() {
        return diseaseDesc;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorPic() {
        return doctorPic;
    }

    public String getDoctorPin() {
        return doctorPin;
    }

    public String getFirstDepartmentName() {
        return firstDepartmentName;
    }

    public int getId() {
        return id;
    }

    public String getMid() {
        return mid;
    }

    public Date getOrderTime() {
        return orderTime;
    }

    public int getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public int getPatientSex() {
        return patientSex;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getProfix() {
        return profix;
    }

    public String getSecondDepartmentName() {
        return secondDepartmentName;
    }

    public String getSid() {
        return sid;
    }

    public int getSynthStatus() {
        return synthStatus;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public String getUnreadFirstContent() {
        return unreadFirstContent;
    }

    public int getUnreadFirstTime() {
        return unreadFirstTime;
    }

    public String getUserPin() {
        return userPin;
    }
}
