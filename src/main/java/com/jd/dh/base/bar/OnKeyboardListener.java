/*
 * Callback for keyboard visibility changes, with the current keyboard height.
 */
package com.jd.dh.base.bar;

public interface OnKeyboardListener {

    void onKeyboardChange(boolean isShow, int keyboardHeight);
}
