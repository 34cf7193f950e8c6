/*
 * Carries one list of AppointmentEntity items as a single response payload.
 */
package com.jd.dh.app.ui.appointment.adapter.entity;

import java.util.List;

public class AppointmentHistoryRetEntity {

    public List<AppointmentEntity> list;

}
