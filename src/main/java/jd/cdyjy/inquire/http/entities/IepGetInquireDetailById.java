/*
 * Gson data holder for a detail response: top-level status, time and flag fields plus one nested
 * Doctor and one nested Patient object, each mapped from the JSON key named in @SerializedName.
 * Primitive fields stay 0 when their key is missing from the JSON, so 0 cannot be told apart from
 * an absent value.
 */
package jd.cdyjy.inquire.http.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IepGetInquireDetailById implements Serializable {

    /**
     * Read as a long, so identifiers above the int range survive deserialization.
     */
    @Expose
    @SerializedName("diagId")
    public long diagId;

    @Expose
    @SerializedName("diagStu")
    public int diagStu;

    @Expose
    @SerializedName("diagStuDesc")
    public String diagStuDesc;

    /**
     * Kept as an int flag, not a boolean, so it matches the number sent in the JSON.
     */
    @Expose
    @SerializedName("hasRx")
    public int hasRx;

    @Expose
    @SerializedName("orderTime")
    public long orderTime;    // 创建时间

    /**
     * Same long type as orderTime, so the two can be compared directly.
     */
    @Expose
    @SerializedName("overTime")
    public long overTime;

    @Expose
    @SerializedName("serviceType")
    public int serviceType;

    @Expose
    @SerializedName("timeout")
    public int timeout;

    @Expose
    @SerializedName("doctor")
    public Doctor doctor;

    @Expose
    @SerializedName("patient")
    public Patient patient;

    /**
     * Static nested so Gson can create it on its own; stays null when the response has no doctor
     * object.
     */
    public static class Doctor {

        @Expose
        @SerializedName("app")
        public String app;

        @Expose
        @SerializedName("departmentName")
        public String departmentName;

        @Expose
        @SerializedName("name")
        public String name;

        @Expose
        @SerializedName("pin")
        public String pin;

        @Expose
        @SerializedName("rxAuth")
        public int rxAuth;

    }

    /**
     * Static nested like Doctor; stays null when the response has no patient object. Its numeric
     * fields default to 0 when absent.
     */
    public static class Patient {

        @Expose
        @SerializedName("app")
        public String app;

        @Expose
        @SerializedName("age")
        public int age;

        @Expose
        @SerializedName("gender")
        public int gender;

        @Expose
        @SerializedName("height")
        public int height;

        @Expose
        @SerializedName("name")
        public String name;

        @Expose
        @SerializedName("phone")
        public String phone;

        @Expose
        @SerializedName("pin")
        public String pin;

        @Expose
        @SerializedName("weight")
        public int weight;

        /**
         * Kept as one string as received; any splitting into separate pictures happens elsewhere.
         */
        @Expose
        @SerializedName("diseasePics")
        public String diseasePics;

        @Expose
        @SerializedName("diseaseDesc")
        public String diseaseDesc;

        @Expose
        @SerializedName("drugAllergy")
        public String drugAllergy;

        @Expose
        @SerializedName("familyIllHistory")
        public String familyIllHistory;

        @Expose
        @SerializedName("foodAllergy")
        public String foodAllergy;

        @Expose
        @SerializedName("habit")
        public String habit;

        @Expose
        @SerializedName("ownIllHistory")
        public String ownIllHistory;

    }

}
