/*
 * Scroller that remembers whether its last scroll was stopped with abortAnimation, so callers can
 * tell an aborted scroll from one that ran to its end.
 */
package jd.cdyjy.inquire.ui.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class AbandonableScroller extends Scroller {
    public AbandonableScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    public AbandonableScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public AbandonableScroller(Context context) {
        super(context);
    }

    /**
     * Set by abortAnimation and cleared only by startScroll; fling leaves it unchanged.
     */
    private boolean aborted;

    @Override
    public void abortAnimation() {
        aborted = true;
        super.abortAnimation();
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        aborted = false;
        super.startScroll(startX, startY, dx, dy, duration);
    }

    public boolean isAborted() {
        return aborted;
    }

}
