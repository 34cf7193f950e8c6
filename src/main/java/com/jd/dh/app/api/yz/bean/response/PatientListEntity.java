package com.jd.dh.app.api.yz.bean.response;

import java.util.ArrayList;

/**
 * A page of the doctor's patients with their last message (patient management, scanned patients).
 */
public class PatientListEntity {
    /**
     * The paging values are taken as the server sends them.
     */
    public int pageNum;
    public int pageSize;
    public int total;
    public ArrayList<PatientItem> list;

    public static class PatientItem {
        /**
         * A boxed Long, so a missing id stays null.
         */
        public Long patientId;
        public String patientName;
        public int patientSex;
        /**
         * age is an int here, but text in GroupPatientListEntity.
         */
        public int age;
        public int unreadMesTotal;
        public String lastMsg;
        public String lastMsgTime;
        public String consultTypeName;
        public int annulmentFlag;
    }
}
