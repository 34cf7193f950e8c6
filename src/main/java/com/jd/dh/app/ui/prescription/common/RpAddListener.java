/*
 * Listener type for PrescriptionManager.addRp, notified through onSucceed.
 */
package com.jd.dh.app.ui.prescription.common;

public interface RpAddListener extends BaseRpListener {

}
