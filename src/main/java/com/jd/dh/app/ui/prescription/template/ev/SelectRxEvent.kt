package com.jd.dh.app.ui.prescription.template.ev

/**
 * Carries rxId of the selected prescription.
 */
class SelectRxEvent(val rxId: Long)
