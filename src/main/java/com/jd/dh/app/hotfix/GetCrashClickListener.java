package com.jd.dh.app.hotfix;

import android.app.Activity;
import android.view.View;

/** Crashes the app on purpose, to try a patch that fixes a crash. */
public class GetCrashClickListener implements View.OnClickListener {
    private final Activity activity;

    public GetCrashClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Thrown uncaught on the main thread, so the process crashes; the activity name shows
        // where it came from.
        throw new RuntimeException("hotfix test crash in " + activity.getClass().getSimpleName());
    }
}
