package jd.cdyjy.jimcore.http.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the IM web answers: code 100 is success, body the payload.
 */
public class IepBaseResp<T> {
    /**
     * Any code other than 100 means failure.
     */
    @Expose @SerializedName("code") public int code;
    @Expose @SerializedName("msg") public String msg;
    @Expose @SerializedName("body") public T body;
}
