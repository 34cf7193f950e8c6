/*
 * Response model combining a doctor's profile fields with conversation state: unread count, last
 * message date and text, and a patient id.
 */
package com.jd.dh.app.api.yz.bean.response;

public class DoctorBean {
    public String docTitleName;

    /**
     * doctorId and patientId are strings, while id is an int.
     */
    public String doctorId;
    public String doctorName;
    public String doctorPic;
    public int id;
    public String firstDepartmentName;
    public String secondDepartmentName;
    public String goodAt;
    public int unreadCount;
    public String lastDate;
    public String lastContext;
    public String patientId;
}
