/*
 * Gson data holder carrying a single int count, which is 0 when the key is absent.
 */
package jd.cdyjy.inquire.http.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IepGetUnreadCountByPin implements Serializable {

    @Expose
    @SerializedName("count")
    public int count;
}
