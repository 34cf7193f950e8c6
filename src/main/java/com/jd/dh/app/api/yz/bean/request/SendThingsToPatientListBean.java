package com.jd.dh.app.api.yz.bean.request;

import java.util.ArrayList;

/**
 * Sends an article or scale to the listed patients (or to a group).
 */
public class SendThingsToPatientListBean {
    public long doctorId;
    public String doctorPin;
    public long groupId;
    public String groupName;
    public String patientIds;
    public ArrayList<Long> patientIdList;
}
