package jd.cdyjy.jimcore.tcp.protocol.inquire;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The doctor of an inquiry, as carried in a chat message's chatinfo.
 */
public class Doctor implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * doctorPin is the doctor's pin; name and departmentName are display text.
     */
    @Expose @SerializedName("doctorPin") public String doctorPin;
    @Expose @SerializedName("name") public String name;
    @Expose @SerializedName("departmentName") public String departmentName;
}
