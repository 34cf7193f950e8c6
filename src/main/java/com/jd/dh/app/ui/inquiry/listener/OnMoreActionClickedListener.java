/*
 * Single-method callback contract that receives an int position from its caller.
 */
package com.jd.dh.app.ui.inquiry.listener;

public interface OnMoreActionClickedListener {

    void onEmojiClicked(int positon);
}
