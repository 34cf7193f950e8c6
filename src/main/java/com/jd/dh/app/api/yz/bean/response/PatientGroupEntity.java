/*
 * Lists the doctor's patient groups, each called a label here, with its id, name, count and
 * patient ids.
 */
package com.jd.dh.app.api.yz.bean.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The doctor's patient groups.
 */
public class PatientGroupEntity implements Serializable {
    public ArrayList<GroupInfo> labelInfoDTOList;

    /**
     * getCount returns the count as the response gave it; it is not worked out from patientIdList.
     */
    public static class GroupInfo implements Serializable {
        public long labelId;
        public String labelName;
        public int count;
        public ArrayList<Long> patientIdList;
        public boolean isSelected;

        public String getLabelName() {
            return labelName;
        }

        public int getCount() {
            return count;
        }
    }
}
