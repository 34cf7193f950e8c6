/*
 * Sets the toolbar title from a subclass resource once the activity is created. Subclasses that
 * return true from isNeedTrackWithHidden get StatisticsEngine page start and end calls paired with
 * resume and pause and with show and hide, and onVisiable runs each time the page becomes shown
 * while resumed. isResume and isHiden together decide when a start or end is sent.
 */
package com.jd.dh.app.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;

import com.jd.dh.app.widgets.CenterTitleToolbar;
import com.jd.dh.statistics.StatisticsEngine;

/**
 * 兼容toolbar
 */

public abstract class BaseToolbarFragment extends BaseFragment {

    protected abstract int toolbarTitleRes();

    protected abstract CenterTitleToolbar getToolbar();

    /**
     * Set only when isNeedTrackWithHidden is true, so for other subclasses onHiddenChanged never
     * tracks.
     */
    boolean isResume;

    boolean isHiden = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CenterTitleToolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setTitle(toolbarTitleRes());
        }
    }

    protected boolean isNeedTrackWithHidden() {
        return false;
    }

    protected abstract  void onVisiable();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHiden = hidden;
        // Only tracks while resumed, so hiding a paused page sends no second end after the one
        // from onPause.
        if (isResume) {
            if (hidden) {
                StatisticsEngine.trackPageEnd(getActivity(), getClass().getName());
            } else {
                StatisticsEngine.trackPageStart(getActivity(), getClass().getName());
                onVisiable();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (isNeedTrackWithHidden()) {
            isResume = true;
            // A hidden page sends no start here; it gets one from onHiddenChanged(false) when
            // shown.
            if (!isHiden) {
                StatisticsEngine.trackPageStart(getActivity(), getClass().getName());
                onVisiable();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isNeedTrackWithHidden()) {
            isResume = false;
            if (!isHiden) {
                StatisticsEngine.trackPageEnd(getActivity(), getClass().getName());
            }
        }
    }
}
