/*
 * Response model holding a diagnosis status code, a time limit and an integer rightPackage value.
 */
package com.jd.dh.app.api.yz.bean.response;

public class DoctorReplyResponse {

    public int diagnoseStatus;
    public int limitTime;
    public int rightPackage;
}
