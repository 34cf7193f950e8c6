/*
 * An empty class with no state, so only its type identifies it.
 */
package com.jd.dh.app.plaster.events

class AppointmentEvent
