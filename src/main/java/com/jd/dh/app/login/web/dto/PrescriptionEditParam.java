/*
 * Gson payload that names a prescription by rxId and lists the drug IDs chosen for purchase. Both
 * fields carry @Expose, so they stay included even when Gson skips unannotated fields.
 */
package com.jd.dh.app.login.web.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PrescriptionEditParam {
    /**
     * rxId : 99
     * selectedDrugIds : [124,123]
     */
    @SerializedName("rxId")
    @Expose
    public long rxId;

    /**
     * 需要购买的商品ID列表，纯数字
     */
    @SerializedName("selectedDrugIds")
    @Expose
    public List<Long> selectedDrugIds;
}
