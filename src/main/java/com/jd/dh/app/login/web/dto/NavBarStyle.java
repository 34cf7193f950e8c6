/*
 * Gson data holder for navigation bar styling, made of three exposed string fields serialized
 * under the same names as the fields.
 */
package com.jd.dh.app.login.web.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NavBarStyle {

    @SerializedName("tintStyle")
    @Expose
    public String tintStyle;

    @SerializedName("bgColor")
    @Expose
    public String bgColor;

    @SerializedName("menuTag")
    @Expose
    public String menuTag;
}
