/*
 * Thin aliases over KeyBoardUtils: isFastClick and isFastDoubleClick make the same no-argument
 * check, and isFastClick(int) passes its duration on. The three hide names each make one identical
 * call, and so do the three show names.
 */
package com.jd.dh.app.utils;

import android.app.Activity;
import android.view.View;

/**
 * 防重复点击、软键盘显示与隐藏
 */
public class ClickUtils {

    public static boolean isFastClick() {
        return KeyBoardUtils.isFastDoubleClick();
    }

    public static boolean isFastClick(int duration) {
        return KeyBoardUtils.isFastDoubleClick(duration);
    }

    public static boolean isFastDoubleClick() {
        return KeyBoardUtils.isFastDoubleClick();
    }

    public static void hideKeyboard(Activity activity) {
        KeyBoardUtils.hideKeyboard(activity);
    }

    public static void hideSoftKeyboard(Activity activity) {
        KeyBoardUtils.hideKeyboard(activity);
    }

    public static void hideSoftInput(Activity activity) {
        KeyBoardUtils.hideKeyboard(activity);
    }

    /**
     * Passes the view's own context along with the view, so callers need only the view.
     */
    public static void showKeyboard(View view) {
        KeyBoardUtils.showKeyBorad(view.getContext(), view);
    }

    public static void showSoftKeyboard(View view) {
        KeyBoardUtils.showKeyBorad(view.getContext(), view);
    }

    public static void showSoftInput(View view) {
        KeyBoardUtils.showKeyBorad(view.getContext(), view);
    }
}
