/*
 * Base for load-more footer styles. Subclasses supply a layout and the ids of the loading, failed
 * and end views, while this class holds the current state. apply toggles those views on a
 * BaseViewHolder2 so only the one matching the state is visible. shouldShow decides whether the
 * footer appears at all.
 */
package com.jd.dh.app.widgets.loadmore.footer;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.jd.dh.app.widgets.recycler.holder.BaseViewHolder2;

/**
 * fetch more style
 */

public abstract class FetchMoreStyle {
    public static final int STATE_IDLE = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_END = 4;

    /**
     * setState stores any int without checking it against the four constants.
     */
    private int state = STATE_IDLE;
    private boolean emptyVisible = false;

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void apply(BaseViewHolder2 viewHolder) {
        // STATE_IDLE and any unknown value match no case. The views keep whatever visibility the
        // previous apply set.
        switch (state) {
            case STATE_LOADING:
                applyLoading(viewHolder, true);
                applyFailed(viewHolder, false);
                applyEnd(viewHolder, false);
                break;
            case STATE_FAILED:
                applyLoading(viewHolder, false);
                applyFailed(viewHolder, true);
                applyEnd(viewHolder, false);
                break;
            case STATE_END:
                applyLoading(viewHolder, false);
                applyFailed(viewHolder, false);
                applyEnd(viewHolder, true);
                break;
        }
    }

    private void applyLoading(BaseViewHolder2 viewHolder, boolean visible) {
        viewHolder.setViewVisible(getLoadingViewId(), visible);
    }

    private void applyFailed(BaseViewHolder2 viewHolder, boolean visible) {
        viewHolder.setViewVisible(getFailViewId(), visible);
    }

    private void applyEnd(BaseViewHolder2 viewHolder, boolean visible) {
        int endViewId = getEndViewId();
        // An end view id of 0 means the style has no end view, so this toggle is skipped.
        if (endViewId != 0) {
            viewHolder.setViewVisible(endViewId, visible);
        }
    }

    public final void setEmptyVisible(boolean visible) {
        emptyVisible = visible;
    }

    /**
     * A style with no end view always shows. Otherwise the result follows emptyVisible, which
     * starts as false.
     */
    public final boolean shouldShow() {
        if (getEndViewId() == 0) {
            return true;
        }
        return emptyVisible;
    }

    @Deprecated
    public boolean isEmptyVisible() {
        return emptyVisible;
    }

    @LayoutRes
    public abstract int getLayoutRes();

    @IdRes
    protected abstract int getLoadingViewId();

    @IdRes
    protected abstract int getFailViewId();

    @IdRes
    protected abstract int getEndViewId();
}
