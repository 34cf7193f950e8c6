/*
 * Response model for a doctor's profile: identity, hospital and department placement, practice
 * certificates, service switches, titles, and text shown to patients, such as an introduction and
 * a welcome message.
 */
package com.jd.dh.app.api.yz.bean.response;

public class DoctorBaseInfoResponse {

    public long id;
    public int yn;
    public String doctorName;
    public String doctorPinYin;
    public long hospitalId;
    public String hospitalName;
    public int sex;
    /**
     * Dates and timestamps stay strings, exactly as received; nothing in this class parses them.
     */
    public String registerPracticeCertificateDate;
    public String idCard;
    public String practiceCertificateCode;
    public String practiceScope;
    public String source;
    public String practiceMedicalInstitution;
    public String practiceCategory;
    public String qualificationCode;
    public long departmentId;
    public String departmentName;
    public int doctorHonor;
    public String introduction;
    public String workNumber;
    public String createTime;
    public String updateTime;
    public String pin;
    /**
     * These service switches are ints rather than booleans, and this class defines no meaning for
     * their values.
     */
    public int openInternetServices;
    public int openPrescription;
    /**
     * The parentDepartment fields sit beside departmentId and departmentName, which gives the
     * doctor's department on two levels.
     */
    public long parentDepartmentId;
    public String parentDepartmentName;
    public String doctorPhone;
    public int onSellStatus;
    public String goodAt;
    public String welcomeMessage;
    public String headPortrait;
    public int technicalLevel;
    public String technicalLevelName;
    public String achieveTechnicalLevelDate;
    public String doctorProportion;
    public String organizationStructure;
    public String multiPointPracticeCertificateStartTime;
    public String multiPointPracticeCertificateEndTime;
    public int isFullTime;
    public String teamworkInstitution;
    public String shareQrCode;
    public String electronicStamp;
    public String associationName;
    public int quickDrugNotifyOnOff;
    public String achieveQualificationDate;
}
