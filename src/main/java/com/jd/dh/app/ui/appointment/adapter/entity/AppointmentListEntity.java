/*
 * One page of the history response. The list may be null, which AppointmentHistoryFragment treats
 * the same as an empty page.
 */
package com.jd.dh.app.ui.appointment.adapter.entity;

import java.util.List;

public class AppointmentListEntity {

    public List<AppointmentEntity> appointments;

}
