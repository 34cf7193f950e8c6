/*
 * Keeps the activity it was made for and finishes that activity when the view it is set on is
 * clicked.
 */
package com.jd.dh.app.hotfix;

import android.app.Activity;
import android.view.View;

/** The hotfix screen's back icon: closes it. */
public class TitleBackClickListener implements View.OnClickListener {
    private final Activity activity;

    public TitleBackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
