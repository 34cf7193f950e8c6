/*
 * Update request carrying the practice time, plus the inherited pin and attachment image.
 */
package com.jd.dh.app.api.mine;

public class UpdateDocLicenseRequest extends UpdateDocInfoRequest {

    public String practiceTime;
}
