/*
 * Gson data holder for a response with three string fields: code, desc and msg, each bound to the
 * JSON key of the same name.
 */
package jd.cdyjy.inquire.http.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IepCallBackByPin implements Serializable {

    @Expose
    @SerializedName("code")
    public String code;

    @Expose
    @SerializedName("desc")
    public String desc;

    @Expose
    @SerializedName("msg")
    public String msg;
}
