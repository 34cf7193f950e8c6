/*
 * Answers whether a view can scroll further in a given direction by asking a detector obtained
 * from a globally registered factory. With no factory, or when the factory gives no detector for
 * the view, every answer is false.
 */
package jd.cdyjy.inquire.ui.widget;

import android.view.View;

/**
 * 判断某个子View能否在拖动方向上继续滚动. 标准View由SwipeToFinishLayout自己判断, 这里只问
 * 通过setFactory登记的检测器(例如自定义的滚动控件).
 */
public class ScrollDetectors {

    public interface ScrollDetector {
        boolean canScrollHorizontal(View view, int direction);

        boolean canScrollVertical(View view, int direction);
    }

    /**
     * Static, so it is shared by all callers. setFactory replaces it, and passing null turns every
     * query back to false.
     */
    private static ScrollDetectorFactory factory;

    public static void setFactory(ScrollDetectorFactory scrollDetectorFactory) {
        factory = scrollDetectorFactory;
    }

    private static ScrollDetector detectorFor(View view) {
        // The factory is asked again on every query; no detector is cached here.
        return factory == null ? null : factory.newScrollDetector(view);
    }

    public static boolean canScrollHorizontal(View view, int direction) {
        ScrollDetector detector = detectorFor(view);
        return detector != null && detector.canScrollHorizontal(view, direction);
    }

    public static boolean canScrollVertical(View view, int direction) {
        ScrollDetector detector = detectorFor(view);
        return detector != null && detector.canScrollVertical(view, direction);
    }
}
