/*
 * One appointment record, used both as an element of a history page and as the appointment block
 * inside a detail response. All fields are strings, including age, dates and flags, so nothing is
 * parsed or checked here. It also counts as a list row with type code 8193, which differs from the
 * five detail row types. It must stay Serializable because AppointmentDetailRetEntity is
 * Serializable and holds it as a field, and Java serialization of the response would fail
 * otherwise.
 */
package com.jd.dh.app.ui.appointment.adapter.entity;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

import java.io.Serializable;

public class AppointmentEntity implements MultiItemEntity, Serializable {

    public String treatServiceAppointmentNo; //预约单号
    public String patientId;//患者ID
    public String patientName;//患者姓名
    public String patientSex;//性别
    public String patientAge;//年龄
    public String doctorId;//预约医生ID
    public String doctorName;//预约医生姓名
    public String technicalLevel;
    public String technicalName;
    public String departmentId;//科室编码
    public String departmentName;//科室名称
    public String syndromeTypeIcd;//证型编码
    public String syndromeType;//证型名称
    public String diagnosisIcd;//西医诊断ICD编码
    public String diagnosisDesc;//西医诊断名称
    public String tcmDiagnosisIcd;//中医诊断ICD编码
    public String tcmDiagnosisDesc;//中医诊断名称
    public String visitDate;
    public String visitTimeSlot;
    public String beginTime;
    public String endTime;
    public String created;
    /**
     * Kept as a raw string. The detail screen copies it unchanged into AppointmentInfoItem.
     */
    public String onlineFlag;
    public String verifyName;
    public String verifyTime;
    public String departmentLocation;
    public String appointmentState;

    @Override
    public String toString() {
        // Each value is wrapped in single quotes by concatenation, so a null field prints as the
        // text null inside them, for example patientName='null'.
        return "AppointmentEntity{" +
                "treatServiceAppointmentNo='" + treatServiceAppointmentNo + '\'' +
                ", patientId='" + patientId + '\'' +
                ", patientName='" + patientName + '\'' +
                ", patientSex='" + patientSex + '\'' +
                ", patientAge='" + patientAge + '\'' +
                ", doctorId='" + doctorId + '\'' +
                ", doctorName='" + doctorName + '\'' +
                ", technicalLevel='" + technicalLevel + '\'' +
                ", technicalName='" + technicalName + '\'' +
                ", departmentId='" + departmentId + '\'' +
                ", departmentName='" + departmentName + '\'' +
                ", syndromeTypeIcd='" + syndromeTypeIcd + '\'' +
                ", syndromeType='" + syndromeType + '\'' +
                ", diagnosisIcd='" + diagnosisIcd + '\'' +
                ", diagnosisDesc='" + diagnosisDesc + '\'' +
                ", tcmDiagnosisIcd='" + tcmDiagnosisIcd + '\'' +
                ", tcmDiagnosisDesc='" + tcmDiagnosisDesc + '\'' +
                ", visitDate='" + visitDate + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", created='" + created + '\'' +
                ", onlineFlag='" + onlineFlag + '\'' +
                ", verifyName='" + verifyName + '\'' +
                ", verifyTime='" + verifyTime + '\'' +
                ", departmentLocation='" + departmentLocation + '\'' +
                ", appointmentState='" + appointmentState + '\'' +
                '}';
    }

    @Override
    public int getItemType() {
        // Type code for the history list rows. It differs from the 65537–65541 codes used by the
        // detail rows.
        return 8193;
    }
}
