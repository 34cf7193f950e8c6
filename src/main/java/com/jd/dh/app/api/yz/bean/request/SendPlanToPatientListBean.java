package com.jd.dh.app.api.yz.bean.request;

import java.util.ArrayList;

/**
 * Sends a follow-up plan to the listed patients (or to a group).
 */
public class SendPlanToPatientListBean {
    public long doctorId;
    public String doctorPin;
    public long groupId;
    public String groupName;
    public String patientIds;
    public ArrayList<Long> patientIdList;
}
