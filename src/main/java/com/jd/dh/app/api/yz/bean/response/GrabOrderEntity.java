/*
 * Holds the home page's grab-order data as read from a response: two order counts, the quick
 * medicine switch and a list of waiting patients. The fields have getters and no setters, so their
 * values come only from deserialization.
 */
package com.jd.dh.app.api.yz.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * The grab-order board of the home page: the counts and the patients waiting.
 */
public class GrabOrderEntity implements Serializable {
    private int pendingOrderNum;
    private int stayOrderNum;
    /**
     * 0 when quick medicine orders are off.
     */
    private int quickDrugOnOff;
    /**
     * This field has no initializer, so it stays null when the response leaves it out, and callers
     * must check it before iterating.
     */
    private List<GrabOrderPatientInfo> grabOrderPatientVOs;

    public int getPendingOrderNum() {
        return pendingOrderNum;
    }

    public int getStayOrderNum() {
        return stayOrderNum;
    }

    public int getQuickDrugOnOff() {
        return quickDrugOnOff;
    }

    public List<GrabOrderPatientInfo> getGrabOrderPatientVOs() {
        return grabOrderPatientVOs;
    }

    /**
     * A patient waiting for a doctor to grab the order.
     */
    public static class GrabOrderPatientInfo implements Serializable {
        /**
         * Each patient's fields are private with getters only. Sex and age are plain ints, and the
         * text fields may be null.
         */
        private String patientName;
        private int patientSex;
        private int patientAge;
        private String grabTypeDesc;
        private String topicName;
        private String diseaseDesc;

        public String getPatientName() {
            return patientName;
        }

        public int getPatientSex() {
            return patientSex;
        }

        public int getPatientAge() {
            return patientAge;
        }

        public String getGrabTypeDesc() {
            return grabTypeDesc;
        }

        public String getTopicName() {
            return topicName;
        }

        public String getDiseaseDesc() {
            return diseaseDesc;
        }
    }
}
