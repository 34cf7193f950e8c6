package com.jd.andcomm.listener;

/**
 * Told when a view or fragment becomes visible (true) or hidden (false).
 */
public interface OnVisibilityChangedListener {

    /**
     * Called with the new state, so true means the view is now visible.
     */
    void onVisibilityChanged(boolean visible);
}
