package com.jd.dh.app.ui.inquiry.listener;

/**
 * 软件键被打开时回调接口.
 */
public interface OnSoftKeyboardOpenListener {

  /**
   * 软件键被打开时回调接口.
   * @param keyboardHeight 打开键盘的高度
   */
  void onKeyboardOpen(int keyboardHeight);
}
