/*
 * Callback that receives a patient note as a String.
 */
package com.jd.dh.app.ui.inquiry.fragment;

public interface PatientNoteCallback {
    void onPatientNoteReturned(String note);
}
