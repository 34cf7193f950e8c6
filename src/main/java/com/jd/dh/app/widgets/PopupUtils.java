/*
 * Static helpers that place a PopupWindow relative to an anchor or parent view. They also set the
 * enter animation for some placements, dismiss a popup, and toggle dismissal on outside touch.
 * Only showDropDown and dismissIfShowing check the popup for null; the others call it directly.
 */
package com.jd.dh.app.widgets;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jd.yz.R;

public class PopupUtils {

  private static final int MODE_DEFAULT = 0;
  private static final int MODE_ALTERNATE = 1;

  public static void showDropDown(PopupWindow popup, View anchor) {
    if (popup == null) {
      return;
    }

    popup.showAsDropDown(anchor);
  }

  public static void showDropDownOffset(PopupWindow popup, View anchor, int x, int y) {
    popup.showAsDropDown(anchor, x, y);
  }

  /**
   * Shows in {@code parent} with the given {@code gravity} at {@code x} and {@code y}.
   */
  public static void showAtLocation(PopupWindow popup, View parent, int gravity, int x, int y) {
    popup.showAtLocation(parent, gravity, x, y);
  }

  public static void dismissIfShowing(PopupWindow popup) {
    if (popup != null && popup.isShowing()) {
      popup.dismiss();
    }
  }

  public static void showAboveAnchor(PopupWindow window, View anchor) {
    showAboveAnchorWithOffset(window, anchor, 0, 0);
  }

  /**
   * Measures the content to get its height, then puts the popup's top-left corner that height
   * above the anchor's window position. For example, an anchor at y=800 and a popup 200 px high
   * give y=600, so the popup's bottom meets the anchor's top.
   */
  public static void showAboveAnchorWithOffset(PopupWindow window, View anchor, int offsetX, int offsetY) {
    window.setAnimationStyle(R.style.AnimationUpPopup);
    window.getContentView().measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    int popwndHeight = window.getContentView().getMeasuredHeight();
    int[] location = new int[2];
    anchor.getLocationInWindow(location);
    window.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP,
        location[0] + offsetX, location[1] - popwndHeight + offsetY);
  }

  public static void showAtBottomLeft(PopupWindow window, View anchor) {
    // Offsets are 0, so the popup sits at the bottom-left of the window holding the anchor.
    window.showAtLocation(anchor, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
  }

  public static void showAtRight(PopupWindow window, View anchor) {
    window.showAtLocation(anchor, Gravity.RIGHT, 0, 0);
  }

  public static void showFromTop(PopupWindow window, View anchor) {
    window.setAnimationStyle(R.style.AnimationFromTop);
    // Left edge, pushed down by getTopOffsetPx.
    window.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, 0, getTopOffsetPx());
  }

  /**
   * Outside touch and focus are switched together: true lets a tap outside dismiss the popup, and
   * false turns both off.
   */
  public static void setTouchDismissable(PopupWindow window, boolean dismissable) {
    if (dismissable) {
      window.setOutsideTouchable(true);
      window.setFocusable(true);
    } else {
      window.setOutsideTouchable(false);
      window.setFocusable(false);
    }
  }

  private static int getTopOffsetPx() {
    // Converts 25 dp to pixels with the system display density. For example, a density of 3.0
    // gives 75 px.
    return Math.round(25 * Resources.getSystem().getDisplayMetrics().density);
  }
}
