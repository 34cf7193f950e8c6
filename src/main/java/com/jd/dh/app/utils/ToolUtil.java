/*
 * Delegates the fast-click check to KeyBoardUtils and formats unread-count labels.
 */
package com.jd.dh.app.utils;

/**
 * 列表用到的小工具
 */
public class ToolUtil {

    public static boolean isFastClick() {
        return KeyBoardUtils.isFastDoubleClick();
    }

    /**
     * 未读数超过 99 时显示 99+
     */
    public static String formatMsgCountMore99(int count) {
        // 100 gives "99+", while 99 and negative counts print as they are.
        return count > 99 ? "99+" : String.valueOf(count);
    }
}
