/*
 * Gson-mapped login token payload; each @SerializedName fixes a JSON key, and @Expose keeps the
 * field when Gson is set to honour only exposed fields.
 */
package com.jd.dh.app.api.yz.bean.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YzLoginTokenEntity {
    /**
     * 医生pin
     */
    @Expose
    @SerializedName("pin")
    public String pin;

    @Expose
    @SerializedName("appid")
    public String appid;

    @Expose
    @SerializedName("loginToken")
    public String loginToken;

    @Expose
    @SerializedName("nonce")
    public String nonce;
}
