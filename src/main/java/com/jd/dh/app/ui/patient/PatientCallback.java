/*
 * Callback with a single, argument-free completion hook.
 */
package com.jd.dh.app.ui.patient;

public interface PatientCallback {

  void onComplete();
}
