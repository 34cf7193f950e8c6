/*
 * Listener type for PrescriptionManager.editRp, notified through onSucceed.
 */
package com.jd.dh.app.ui.prescription.common;

public interface RpEditListener extends BaseRpListener {

}
