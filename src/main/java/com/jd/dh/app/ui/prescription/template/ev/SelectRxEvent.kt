package com.jd.dh.app.ui.prescription.template.ev

/**
 * Carries rxTpId as the selected id.
 */
class SelectRxEvent(val rxTpId: Long)
