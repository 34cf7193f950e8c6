package com.jd.dh.app.api.yz.bean.request;

/**
 * A group to save: its name, its patients (ids joined by commas) and its id (0 for a new group).
 */
public class SavePatientToGroupRequestBean {
    public String groupName;
    /**
     * Example: patients 3, 8 and 12 give "3,8,12".
     */
    public String patientIds;
    public long groupId;
}
