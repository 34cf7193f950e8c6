/*
 * Update request setting the hospital by id and name, on top of the inherited pin and attachment
 * image.
 */
package com.jd.dh.app.api.mine;

public class UpdateDocHosRequest extends UpdateDocInfoRequest {
    public String hospitalId;
    public String hospitalName;
}
