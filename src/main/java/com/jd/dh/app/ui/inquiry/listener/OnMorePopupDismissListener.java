/*
 * Single no-argument callback; MoreActionPopup invokes it from its PopupWindow dismiss listener.
 */
package com.jd.dh.app.ui.inquiry.listener;

/**
 * "More" 按钮弹起的Popup消失时回调接口.
 */
public interface OnMorePopupDismissListener {

  void onEmojiPopupDismiss();
}
