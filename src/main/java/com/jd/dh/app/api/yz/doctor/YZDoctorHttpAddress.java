/*
 * Holds the path constant YZDoctorService uses to look up doctor info.
 */
package com.jd.dh.app.api.yz.doctor;

public class YZDoctorHttpAddress {
    /**
     * 查询医生信息
     */
    public static final String D_BASEDATA_DOCTOR_SELECTDOCTORINFOBYDOCTORID = "/d/basedata/doctor/selectDoctorInfoByDoctorId";

}
