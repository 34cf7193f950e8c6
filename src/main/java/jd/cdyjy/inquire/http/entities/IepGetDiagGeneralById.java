/*
 * Gson model for one consultation's general details. The payload, read from data or result, holds
 * diagnosis and prescription status codes, the patient and the doctor, a timeout, a free-reply
 * count and a helpline. Several fields accept alternate JSON names, so the same model fits
 * responses that name them differently; when both names appear, Gson keeps the later one.
 */
package jd.cdyjy.inquire.http.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IepGetDiagGeneralById implements Serializable {
    @Expose
    @SerializedName(value = "data", alternate = "result")
    public Data data;

    /**
     * Static nested and Serializable, like Patient and Doctor, so Gson can create it without an
     * outer instance and the whole payload can be Java-serialized.
     */
    public static class Data implements Serializable {

        @Expose
        @SerializedName("diagId")
        public long diagId;
        @Expose
        @SerializedName("diagStu")
        public int diagStu;
        @Expose
        @SerializedName("diagStuDesc")
        public String diagStuDesc;
        @Expose
        @SerializedName("serviceType")
        public int serviceType;
        @Expose
        @SerializedName("hasRx")
        public int hasRx;
        @Expose
        @SerializedName("businessType")
        public int businessType;
        @Expose
        @SerializedName("rxStu")
        public int rxStu;
        /**
         * Read from doctorRxAuth, not rxAuth; the JSON key rxAuth belongs to Doctor.rxStu below.
         */
        @Expose
        @SerializedName("doctorRxAuth")
        public int rxAuth;

        @Expose
        @SerializedName("patient")
        public Patient patient;
        @Expose
        @SerializedName("doctor")
        public Doctor doctor;
        @Expose
        @SerializedName("timeout")
        public int timeout;
        @Expose
        @SerializedName(value = "freeReplyCount", alternate = "replyLimitNumbers")
        public int freeReplyCount;
        @Expose
        @SerializedName("helpline")
        public String helpline;

        public static class Patient implements Serializable {
            @Expose
            @SerializedName("app")
            public String app;
            @Expose
            @SerializedName("pin")
            public String pin;
            @Expose
            @SerializedName("name")
            public String name;
            @Expose
            @SerializedName("avatar")
            public String avatar;
            @Expose
            @SerializedName("age")
            public int age;
            /**
             * Kept private so callers go through getAgeString, which passes both this raw string
             * and the numeric age to the shared Patient bean helper.
             */
            @Expose
            @SerializedName("ageString")
            private String ageString;
            @Expose
            @SerializedName("gender")
            public int gender;
            @Expose
            @SerializedName("patientId")
            public long id;

            public String getAgeString() {
                return com.jd.dh.app.api.Bean.Patient.getPatientAgeString(ageString, age);
            }
        }

        public static class Doctor implements Serializable {
            @Expose
            @SerializedName("pin")
            public String pin;
            @Expose
            @SerializedName("name")
            public String name;
            @Expose
            @SerializedName("avatar")
            public String avatar;
            @Expose
            @SerializedName("departmentName")
            public String departmentName;
            @Expose
            @SerializedName("rxAuthDesc")
            public String rxAuthDesc;
            @Expose
            @SerializedName("app")
            public String app;
            /**
             * Filled from rxAuth or rxStu in the doctor object; distinct from Data.rxStu, which
             * reads only rxStu.
             */
            @SerializedName(value = "rxAuth", alternate = "rxStu")
            @Expose
            public int rxStu;
        }
    }
}
