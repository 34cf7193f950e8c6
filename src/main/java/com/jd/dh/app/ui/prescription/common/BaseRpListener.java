/*
 * Callback contract for prescription flows; onSucceed is called when the launched screen returns
 * RESULT_OK.
 */
package com.jd.dh.app.ui.prescription.common;

public interface BaseRpListener {

    void onSucceed();

}
