/*
 * Supplies a ScrollChecker for view types ScrollHelper does not handle itself.
 */
package jd.cdyjy.inquire.ui.widget;

import android.view.View;

/**
 * 用户提供ScrollChecker 用于判断一个View可否在指定方向滚动
 *
 */
public interface ScrollCheckerProvider {
    ScrollHelper.ScrollChecker createChecker(View view);
}
