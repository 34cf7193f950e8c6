/*
 * Gson model whose only value is an integer read from the count key.
 */
package jd.cdyjy.inquire.http.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IepGetRxRejectedCountByPin implements Serializable {
    @Expose
    @SerializedName("count")
    public int count;
}
