/*
 * Single no-argument callback; MoreActionPopup invokes it when a layout pass finds the keyboard
 * closed.
 */
package com.jd.dh.app.ui.inquiry.listener;

/**
 * 软件键被关闭时回调接口.
 */
public interface OnSoftKeyboardCloseListener {

  void onKeyboardClose();
}
