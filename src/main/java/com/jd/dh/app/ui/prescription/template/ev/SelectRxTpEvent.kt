/*
 * An event class holding one read-only rxTpId, given when it is built.
 */
package com.jd.dh.app.ui.prescription.template.ev

class SelectRxTpEvent(val rxTpId: Long)
