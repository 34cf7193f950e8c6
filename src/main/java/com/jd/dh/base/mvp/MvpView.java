package com.jd.dh.base.mvp;

import android.app.Activity;

/**
 * A screen driven by an {@link MvpPresenter}.
 */
public interface MvpView extends BaseActivityMvpView {

    /**
     * The screen's activity, for navigation.
     */
    default Activity getActivity() {
        // Passes context() through as is, typed as the screen's Activity.
        return context();
    }
}
