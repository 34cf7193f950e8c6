/*
 * Holds one appointment-detail response and flattens it into the ordered rows of the detail list.
 * convertItemEntity copies fields from the embedded appointment record into five row objects, each
 * a MultiItemEntity with its own type code, always in the same order: patient, diagnosis, times,
 * info, verify. The times row is the only one filled from this class's own fields, totalTimes and
 * the plan list, rather than from the appointment record.
 */
package com.jd.dh.app.ui.appointment.adapter.entity;

import com.jd.dh.app.widgets.recyclerview.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppointmentDetailRetEntity implements Serializable {

    public List<TreatPlanDetailEntity> treatPlanDetailVOList;
    public Integer totalTimes;//总次数
    public AppointmentEntity treatServiceAppointmentInfoVO;

    /**
     * Builds a fresh list on each call. When treatServiceAppointmentNo's owning record,
     * treatServiceAppointmentInfoVO, is null, it returns an empty list and never null, so the
     * times row is dropped too even if totalTimes is set.
     */
    public List<MultiItemEntity> convertItemEntity() {
        List<MultiItemEntity> multiItemEntities = new ArrayList<>();
        AppointmentEntity data = treatServiceAppointmentInfoVO;
        if (data != null) {
            AppointmentPatientItem appointmentPatientItem = new AppointmentPatientItem();
            appointmentPatientItem.patientName = data.patientName;
            appointmentPatientItem.patientAge = data.patientAge;
            appointmentPatientItem.patientSex = data.patientSex;
            appointmentPatientItem.departmentName = data.departmentName;
            multiItemEntities.add(appointmentPatientItem);

            AppointmentDiagnosisItem diagnosisItem = new AppointmentDiagnosisItem();
            diagnosisItem.diagnosisIcd = data.diagnosisIcd;
            diagnosisItem.diagnosisDesc = data.diagnosisDesc;
            diagnosisItem.tcmDiagnosisIcd = data.tcmDiagnosisIcd;
            diagnosisItem.tcmDiagnosisDesc = data.tcmDiagnosisDesc;
            diagnosisItem.syndromeTypeIcd = data.syndromeTypeIcd;
            diagnosisItem.syndromeType = data.syndromeType;
            multiItemEntities.add(diagnosisItem);

            AppointmentTimesItem timesItem = new AppointmentTimesItem();
            timesItem.totalTimes = totalTimes;
            // Assigns the same list reference rather than a copy, so later changes to
            // treatPlanDetailVOList also show in the row.
            timesItem.treatPlanDetails = treatPlanDetailVOList;
            multiItemEntities.add(timesItem);

            AppointmentInfoItem infoItem = new AppointmentInfoItem();
            infoItem.treatServiceAppointmentNo = data.treatServiceAppointmentNo;
            infoItem.visitTimeSlot = data.visitTimeSlot;
            infoItem.departmentLocation = data.departmentLocation;
            infoItem.onlineFlag = data.onlineFlag;
            infoItem.created = data.created;
            multiItemEntities.add(infoItem);

            AppointmentVerifyItem verifyItem = new AppointmentVerifyItem();
            verifyItem.verifyName = data.verifyName;
            verifyItem.verifyTime = data.verifyTime;
            multiItemEntities.add(verifyItem);
        }

        return multiItemEntities;
    }

    /**
     * One treatment-plan entry. Every field, the dates included, is a plain string with no parsing
     * done here; it is Serializable so the enclosing response can be serialized with its list.
     */
    public static class TreatPlanDetailEntity implements Serializable {

        public String planCode;
        public String planName;
        public String startDate;
        public String endDate;
        public String status;
        public String remark;

    }

}
