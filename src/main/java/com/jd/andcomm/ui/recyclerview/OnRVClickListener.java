/*
 * Callback for a click on a list row, given its layout position and an int id.
 */
package com.jd.andcomm.ui.recyclerview;

public interface OnRVClickListener {
    void onClick(int layoutPosition, int id);
}
