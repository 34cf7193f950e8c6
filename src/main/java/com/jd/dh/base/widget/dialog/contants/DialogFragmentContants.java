/*
 * Holds a shared string key for a dialog fragment, so every use spells it the same way.
 */
package com.jd.dh.base.widget.dialog.contants;

public interface DialogFragmentContants {
    //选择处方药房popu
    String SELECT_PHARMACY_POPU = "select_pharmacy_popu";
}
