/*
 * Single-method callback that is handed the Fragment being dismissed.
 */
package com.jd.dh.base.widget.dialog.listener;

import androidx.fragment.app.Fragment;

public interface OnDismissListener {
    void onDismiss(Fragment fragment);
}
