package com.jd.dh.app.plaster.event

/**
 * Has no fields or methods, so instances differ only by type.
 */
class AppointmentEvent
