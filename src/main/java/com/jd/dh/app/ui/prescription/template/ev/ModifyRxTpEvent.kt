/*
 * An event class holding one rxTpId value, set once at construction.
 */
package com.jd.dh.app.ui.prescription.template.ev

class ModifyRxTpEvent(val rxTpId: Long)
