/*
 * Inquiry patient record that Gson reads and writes through private fields, under the JSON keys
 * given by @SerializedName. Code creates one with createPatient, which sets all four fields at
 * once, and reads it through the getters; the class offers no setters.
 */
package jd.cdyjy.jimcore.tcp.protocol.inquire;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The patient of an inquiry, as carried in a chat message's chatinfo.
 */
public class Patient implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose @SerializedName("patientId") private long patientId;
    @Expose @SerializedName("name") private String name;
    @Expose @SerializedName("age") private String age;
    @Expose @SerializedName("gender") private int gender;

    /**
     * Fields are copied as given and not checked; age stays a string and gender an int.
     */
    public static Patient createPatient(long patientId, String name, String age, int gender) {
        Patient patient = new Patient();
        patient.patientId = patientId;
        patient.name = name;
        patient.age = age;
        patient.gender = gender;
        return patient;
    }

    public long getPatientId() {
        return patientId;
    }

    public String getName() {
        return name;
    }

    public String getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }
}
