/*
 * Single no-argument callback; MoreActionPopup invokes it right after showAtBottom displays the
 * popup.
 */
package com.jd.dh.app.ui.inquiry.listener;

/**
 * "More" 按钮弹起的Popup显示时回调接口
 */
public interface OnMorePopupShownListener {

  void onEmojiPopupShown();
}
