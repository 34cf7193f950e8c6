/*
 * A display holder for one patient row, with setters and getters over plain strings except
 * patientId and annulmentFlag. Several getters are second names for one field: getGender reads
 * sex, getUnRead reads unreadMsg, getMsg reads lastMsg, and getType reads consultTypeName.
 * Whichever name a reader binds to, it sees the same value.
 */
package com.jd.dh.app.ui.patient.adapter;

/**
 * One row of the patient list (patient tab and scan result), already turned into display text.
 * name and patientName, time and lastMsgTime name the same values.
 */
public class JDPatientManagerAdapterBean {

    private String patientName;
    private String age;
    private String sex;
    private String unreadMsg;
    private String lastMsg;
    private String lastMsgTime;
    /**
     * patientId is held as Number, so callers pick the conversion (for example longValue()). It
     * stays null until set.
     */
    private Number patientId;
    private String consultTypeName;
    /**
     * An unset flag is 0, so getCancelFlag reports false until a 1 is stored.
     */
    private int annulmentFlag;

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getName() {
        return patientName;
    }

    public void setName(String name) {
        this.patientName = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * There is no setGender; setSex changes what this returns.
     */
    public String getGender() {
        return sex;
    }

    public String getUnreadMsg() {
        return unreadMsg;
    }

    public void setUnreadMsg(String unreadMsg) {
        this.unreadMsg = unreadMsg;
    }

    /**
     * There is no matching setter under this name; setUnreadMsg changes what this returns.
     */
    public String getUnRead() {
        return unreadMsg;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    /**
     * setLastMsg changes what this returns.
     */
    public String getMsg() {
        return lastMsg;
    }

    public String getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(String lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public String getTime() {
        return lastMsgTime;
    }

    public void setTime(String time) {
        this.lastMsgTime = time;
    }

    public Number getPatientId() {
        return patientId;
    }

    public void setPatientId(Number patientId) {
        this.patientId = patientId;
    }

    public String getConsultTypeName() {
        return consultTypeName;
    }

    public void setConsultTypeName(String consultTypeName) {
        this.consultTypeName = consultTypeName;
    }

    /**
     * setConsultTypeName changes what this returns.
     */
    public String getType() {
        return consultTypeName;
    }

    public int getAnnulmentFlag() {
        return annulmentFlag;
    }

    public void setAnnulmentFlag(int annulmentFlag) {
        this.annulmentFlag = annulmentFlag;
    }

    /**
     * True when the patient's record is annulled (flag 1).
     */
    public boolean getCancelFlag() {
        // Any other value gives false, for example the default 0 or a 2.
        return annulmentFlag == 1;
    }
}
