package jd.cdyjy.inquire.ui.widget;

import android.view.View;

/**
 * The factory responsible for creating scroll detectors given a view.
 */
public interface ScrollDetectorFactory {

    /**
     * Factory method that creates a new scroll detector for a given view.
     *
     * @param view the associated view
     * @return the newly created scroll detector
     */
    ScrollDetectors.ScrollDetector newScrollDetector(View view);
}
