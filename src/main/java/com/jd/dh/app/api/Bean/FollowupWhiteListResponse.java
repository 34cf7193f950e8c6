/*
 * Carries two flags read from JSON keys of the same names. A key missing from the response leaves
 * its flag at false.
 */
package com.jd.dh.app.api.Bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FollowupWhiteListResponse {
    @Expose
    @SerializedName("patientArticleResult")
    public boolean patientArticleResult;
    @Expose
    @SerializedName("otherResult")
    public boolean otherResult;
}
