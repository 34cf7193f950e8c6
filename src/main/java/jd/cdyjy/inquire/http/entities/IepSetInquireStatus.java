/*
 * Gson data holder with two string fields, app and pin, mapped from JSON keys of the same names.
 */
package jd.cdyjy.inquire.http.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IepSetInquireStatus implements Serializable {

    @Expose
    @SerializedName("app")
    public String app;

    @Expose
    @SerializedName("pin")
    public String pin;
}
