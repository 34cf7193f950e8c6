/*
 * Update request for a doctor's first-level and second-level department, by id and name, on top of
 * the inherited pin and attachment image.
 */
package com.jd.dh.app.api.mine;

public class UpdateDocDepRequest extends UpdateDocInfoRequest {

    public String firstDepartmentId;
    public String secondDepartmentId;
    public String firstDepartmentName;
    public String secondDepartmentName;
}
