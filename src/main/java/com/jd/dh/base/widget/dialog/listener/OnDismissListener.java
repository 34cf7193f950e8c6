package com.jd.dh.base.widget.dialog.listener;

import android.support.v4.app.Fragment;

/**
 * Callback given the fragment that was dismissed.
 */
public interface OnDismissListener {
    void onDismiss(Fragment fragment);
}
